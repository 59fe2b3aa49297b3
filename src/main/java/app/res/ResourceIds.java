package app.res;

public final class ResourceIds {
    /**
     * Both ids come from another library's R class, so they change only when that library's
     * resources change.
     */
    public static final int sizeSmallId = com.appsflyer.share.R.id.textHalfSize;
    public static final int sizeLargeId = com.appsflyer.share.R.id.textFullSize;
}
