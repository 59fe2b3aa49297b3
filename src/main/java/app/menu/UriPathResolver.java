/*
 * Resolves a URI to a file path according to its kind. A file URI gives its own path. A document
 * URI from the external storage, downloads or media provider is mapped through its document id.
 * Any other content URI is queried directly. Every provider lookup ends in getDataColumn, which
 * reads the DATA column of the first matching row. A URI that fits no branch, or whose id cannot
 * be read, yields null rather than an exception.
 */
package app.menu;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Finds the file behind a picked or captured content URI, for uploading it.
 */
public class UriPathResolver {

    /**
     * The file path of the URI, or null when it has none (for example a document that lives
     * only in the cloud).
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            String[] parts = documentId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the primary volume resolves: "primary:DCIM/a.jpg" splits at the colon and
                // becomes the external storage directory plus "/DCIM/a.jpg". Ids of any other
                // volume return null.
                if ("primary".equalsIgnoreCase(parts[0]) && parts.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A raw: id already holds the path after its four-character prefix, so
                // "raw:/x/y.pdf" gives "/x/y.pdf".
                if (documentId.startsWith("raw:")) {
                    return documentId.substring(4);
                }
                long id;
                try {
                    // Any other downloads id must be a plain number so it can be appended to the
                    // public downloads URI; an id that is not a number ends in null.
                    id = Long.parseLong(documentId);
                } catch (NumberFormatException e) {
                    return null;
                }
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id);
                return getDataColumn(context, contentUri, null, null);
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                Uri contentUri = null;
                // The type part picks the MediaStore table and the value part is matched against
                // its _id, so "image:42" looks up row 42 of the images table.
                if ("image".equals(parts[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(parts[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(parts[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null || parts.length < 2) {
                    return null;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Asks only for the DATA column and returns it from the first row. A null cursor, no rows or
     * an absent column all give null, and the finally block closes the cursor even when the query
     * throws.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
