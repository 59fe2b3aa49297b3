/*
 * Keeps the shopping cart and saved addresses in a local SQLite file through SQLiteOpenHelper, and
 * creates six tables when the file is first made. The constructor opens a writable handle at once,
 * and every public query or write goes through that one shared field, so the schema exists before
 * any method runs. Cart rows whose order id is -1 form the open cart. Reads map cursor rows to
 * CartItem or Address objects field by field, and writes go the other way through ContentValues
 * builders that use the same column names.
 */
package app.cart;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class LocalDatabase extends SQLiteOpenHelper {
    private Context context;
    /**
     * Writable handle opened once in the constructor and reused by every public method; it is not
     * reassigned anywhere in this class.
     */
    private SQLiteDatabase db;

    public LocalDatabase(Context context){
        // Passes the file name and schema version 11 to the helper: an existing file with a lower
        // version gets onUpgrade, and a fresh install gets onCreate.
        super(context, "markeet.db", null, 11);
        this.context = context;
        // Opening here runs onCreate or onUpgrade synchronously inside the constructor, so a
        // schema error surfaces from construction rather than from a later query.
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createNotificationTable(db);
        createWishListTable(db);
        createOrderTable(db);
        createCartTable(db);
        createAddressTable(db);
        createNewAddressTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("DB ", "onUpgrade " + oldVersion + " to " + newVersion);
        // Versions 9 and below take this branch, which only writes a second log line.
        if (oldVersion <= 9) {
            Log.d("executed", "value");
        }
    }

    private void createNotificationTable(SQLiteDatabase db) {
        // COL_NOTIF_READ falls back to 0 when an insert leaves it out; a plain INTEGER PRIMARY KEY
        // becomes the rowid, so SQLite picks a value when none is given.
        String query = "CREATE TABLE notification (" +
                "COL_NOTIF_ID INTEGER PRIMARY KEY" + ", " +
                "COL_NOTIF_TITLE TEXT" + ", " +
                "COL_NOTIF_CONTENT TEXT" + ", " +
                "COL_NOTIF_TYPE TEXT" + ", " +
                "COL_NOTIF_OBJ_ID NUMERIC" + ", " +
                "COL_NOTIF_IMAGE TEXT" + ", " +
                "COL_NOTIF_READ INTEGER DEFAULT 0" + ", " +
                "COL_NOTIF_CREATED_AT NUMERIC" +
                " )";
        db.execSQL(query);
    }
    private void createWishListTable(SQLiteDatabase db) {
        // Unlike the plain rowid keys, AUTOINCREMENT keeps SQLite from reusing ids of deleted
        // rows; the key column has the same name as the cart table's key.
        String query = "CREATE TABLE wish_list (" +
                "COL_CART_ID INTEGER PRIMARY KEY AUTOINCREMENT" + ", " +
                "COL_WISH_PRODUCT_ID INTEGER" + ", " +
                "COL_WISH_NAME TEXT" + ", " +
                "COL_WISH_IMAGE TEXT" + ", " +
                "COL_WISH_CREATED_AT NUMERIC" + ", " +
                "COL_WISH_SELECTEDSPINNER_AT TEXT" + ", " +
                "COL_WISH_SELECTEDSTOCK TEXT" +
                " )";
        db.execSQL(query);
    }
    private void createOrderTable(SQLiteDatabase db) {
        // The total is stored as TEXT, so any SQL ordering or comparison on it works on strings
        // rather than numbers.
        String query = "CREATE TABLE table_order (" +
                "COL_ORDER_ID INTEGER PRIMARY KEY" + ", " +
                "COL_ORDER_CODE TEXT" + ", " +
                "COL_ORDER_TOTAL_FEES TEXT" + ", " +
                "COL_ORDER_CREATED_AT NUMERIC" + ", " +
                "COL_ORDER_STATUS TEXT" +
                " )";
        db.execSQL(query);
    }
    private void createCartTable(SQLiteDatabase db) {
        // COL_CART_ORDER_ID marks the open cart with -1, as the queries below expect. The spinner,
        // pack, brand, model and colour columns hold the chosen variant, and the spinner value is
        // part of deleteCartItem's match.
        String query = "CREATE TABLE cart (" +
                "COL_CART_ID INTEGER PRIMARY KEY AUTOINCREMENT" + ", " +
                "COL_CART_ORDER_ID INTEGER" + ", " +
                "COL_CART_PRODUCT_ID INTEGER" + ", " +
                "COL_CART_PRODUCT_NAME TEXT" + ", " +
                "COL_CART_IMAGE TEXT" + ", " +
                "COL_CART_AMOUNT INTEGER" + ", " +
                "COL_CART_STOCK INTEGER" + ", " +
                "COL_CART_PRICE_ITEM NUMERIC" + ", " +
                "COL_CART_CREATED_AT NUMERIC" +", "+
                "COL_CART_CREATED_AT_SPINNER TEXT" +", "+
                "COL_CART_CREATED_AT_SPINNERPACK TEXT" +", "+
                "COL_CART_CREATED_AT_BRAND TEXT" +", "+
                "COL_CART_CREATED_AT_MODEL TEXT" +", "+
                "COL_CART_CREATED_AT_COLOR TEXT"+
                " )";
        db.execSQL(query);
    }
    private void createAddressTable(SQLiteDatabase db) {
        String query = "CREATE TABLE address (" +
                "COL_NOTIF_ID INTEGER PRIMARY KEY" + ", " +
                "COL_FIRSTNAME TEXT" + ", " +
                "COL_LASTNAME TEXT" + ", " +
                "COL_CONTACTNUMBER TEXT" + ", " +
                "COL_ADDRESS TEXT" + ", " +
                "COL_CITY TEXT" + ", " +
                "COL_COUNTRY TEXT" + ", " +
                "COL_DEFAULTADDRESSNEW TEXT"+
                " )";
        db.execSQL(query);
    }
    private void createNewAddressTable(SQLiteDatabase db) {
        // All address reads and writes in this class use this table; addressToValues never
        // supplies the key, so SQLite assigns it on insert.
        String query = "CREATE TABLE newaddress (" +
                "COL_NOTIF_ID INTEGER PRIMARY KEY AUTOINCREMENT" + ", " +
                "COL_FIRSTNAME TEXT" + ", " +
                "COL_LASTNAME TEXT" + ", " +
                "COL_CONTACTNUMBER TEXT" + ", " +
                "COL_ADDRESS TEXT" + ", " +
                "COL_CITY TEXT" + ", " +
                "COL_COUNTRY TEXT" + ", " +
                "COL_ADDRESSTYPENEW TEXT" + ", "+
                "COL_LANDMARK TEXT" + ", "+
                "COL_DEFAULTADDRESSNEW TEXT"+
                " )";
        db.execSQL(query);
    }

    /**
     * Returns the open cart, meaning rows whose order id is -1; when no row matches, the result is
     * an empty list, never null.
     */
    public List<CartItem> getCartItems() {
        List<CartItem> items = new ArrayList<>();
        String query = " SELECT * FROM cart c WHERE c.COL_CART_ORDER_ID=-1";
        Cursor cursor = db.rawQuery(query, null);
        // A false moveToFirst means no rows. cursorToCartItems rewinds the cursor itself, so this
        // check only decides whether the empty list gets replaced.
        if (cursor.moveToFirst()) {
            items = cursorToCartItems(cursor);
        }
        return items;
    }
    /**
     * Lists every newaddress row; there is no ORDER BY, so the order is whatever SQLite returns,
     * and the result is an empty list when the table is empty.
     */
    public ArrayList<Address> getAddresses() {
        ArrayList<Address> items = new ArrayList<>();
        String query = " SELECT * FROM newaddress";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            items = cursorToAddresses(cursor);
        }
        return items;
    }
    @Nullable
    public CartItem getCartItemByProductId(long product_id) {
        CartItem item = null;
        Cursor cursor = db.rawQuery("SELECT * FROM cart c WHERE COL_CART_ORDER_ID=-1 AND c.COL_CART_PRODUCT_ID = ?", new String[]{product_id + ""});
        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            item = cursorToCartItem(cursor);
        }
        return item;
    }

    /**
     * Removes only open-cart rows that match both the product id and the spinner value, so each
     * variant of a product is removed on its own. The createdAt argument is compared with
     * COL_CART_CREATED_AT_SPINNER, and String.valueOf turns a null into the text "null".
     */
    public void deleteCartItem(int product_id, String createdAt) {
        db.delete("cart", "COL_CART_ORDER_ID = ? AND COL_CART_PRODUCT_ID = ? AND COL_CART_CREATED_AT_SPINNER = ?",
                new String[]{"-1", String.valueOf(product_id).toString(), String.valueOf(createdAt)});
    }


    /**
     * The values carry no key and the table has no other unique constraint, so CONFLICT_REPLACE
     * never triggers and each call adds a new row.
     */
    public void insertAddress(Address address) {
        ContentValues values = addressToValues(address);
        db.insertWithOnConflict("newaddress", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
    /**
     * cartItemToValues writes the row id explicitly, so an item whose id equals an existing
     * COL_CART_ID replaces that whole row instead of adding one.
     */
    public void insertCartItem(CartItem item) {
        ContentValues values = cartItemToValues(item);
        db.insertWithOnConflict("cart", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
    /**
     * Overwrites the editable columns of the newaddress row whose key equals address.id. If no row
     * has that id, nothing changes; any exception is printed and swallowed, so the caller gets no
     * failure signal.
     */
    public void updateAddress(Address address) {
        try {
            ContentValues values = new ContentValues();
            values.put("COL_FIRSTNAME", address.firstName);
            values.put("COL_FIRSTNAME", address.firstName);
            values.put("COL_LASTNAME", address.lastName);
            values.put("COL_CONTACTNUMBER", address.contactNumber);
            values.put("COL_ADDRESS", address.address);
            values.put("COL_CITY", address.city);
            values.put("COL_COUNTRY", address.country);
            values.put("COL_DEFAULTADDRESSNEW", address.defaultAddress);
            values.put("COL_ADDRESSTYPENEW", address.addressType);
            values.put("COL_LANDMARK", address.landmark);
            db.update("newaddress", values, "COL_NOTIF_ID = ?", new String[]{String.valueOf(address.id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites every column except the row id and order id. Every open-cart row with this product
     * id receives the same values, and exceptions are printed rather than thrown.
     */
    public void updateCartItem(CartItem item) {
        try {
            ContentValues values = new ContentValues();
            values.put("COL_CART_PRODUCT_ID", item.productId);
            values.put("COL_CART_PRODUCT_NAME", item.productName);
            values.put("COL_CART_IMAGE", item.image);
            values.put("COL_CART_AMOUNT", item.amount);
            values.put("COL_CART_STOCK", item.stock);
            values.put("COL_CART_PRICE_ITEM", item.priceItem);
            values.put("COL_CART_CREATED_AT", item.createdAt);
            values.put("COL_CART_CREATED_AT_SPINNER", item.selectedSpinner);
            values.put("COL_CART_CREATED_AT_SPINNERPACK", item.selectedSpinnerPack);
            values.put("COL_CART_CREATED_AT_BRAND", item.brand);
            values.put("COL_CART_CREATED_AT_MODEL", item.model);
            values.put("COL_CART_CREATED_AT_COLOR", item.color);

            // Matches on product id within the open cart (order id -1), so rows of placed orders
            // are left alone; callers build the item without a row id.
            db.update("cart", values, "COL_CART_ORDER_ID = ? AND COL_CART_PRODUCT_ID = ?", new String[]{ "-1", String.valueOf(item.productId) });
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Leaves out COL_NOTIF_ID, so each insert gets a fresh key from SQLite.
     */
    private ContentValues addressToValues(Address addressItem){
        ContentValues values= new ContentValues();
        values.put("COL_FIRSTNAME",addressItem.firstName);
        values.put("COL_LASTNAME",addressItem.lastName);
        values.put("COL_CONTACTNUMBER",addressItem.contactNumber);
        values.put("COL_ADDRESS",addressItem.address);
        values.put("COL_CITY",addressItem.city);
        values.put("COL_COUNTRY",addressItem.country);
        values.put("COL_DEFAULTADDRESSNEW",addressItem.defaultAddress);
        values.put("COL_ADDRESSTYPENEW",addressItem.addressType);
        values.put("COL_LANDMARK",addressItem.landmark);

        return  values;
    }

    /**
     * Unlike updateCartItem, this includes COL_CART_ID and the order id, which is what lets
     * insertCartItem replace an existing row by id.
     */
    private ContentValues cartItemToValues(CartItem cartItem){
        ContentValues values = new ContentValues();
        values.put("COL_CART_ID", cartItem.id);
        values.put("COL_CART_ORDER_ID", cartItem.orderId);
        values.put("COL_CART_PRODUCT_ID", cartItem.productId);
        values.put("COL_CART_PRODUCT_NAME", cartItem.productName);
        values.put("COL_CART_IMAGE", cartItem.image);
        values.put("COL_CART_AMOUNT", cartItem.amount);
        values.put("COL_CART_STOCK", cartItem.stock);
        values.put("COL_CART_PRICE_ITEM", cartItem.priceItem);
        values.put("COL_CART_CREATED_AT", cartItem.createdAt);
        values.put("COL_CART_CREATED_AT_SPINNER", cartItem.selectedSpinner);
        values.put("COL_CART_CREATED_AT_SPINNERPACK", cartItem.selectedSpinnerPack);
        values.put("COL_CART_CREATED_AT_BRAND", cartItem.brand);
        values.put("COL_CART_CREATED_AT_MODEL", cartItem.model);
        values.put("COL_CART_CREATED_AT_COLOR", cartItem.color);

        return values;
    }

    @SuppressLint("Range")
    private CartItem cursorToCartItem(Cursor cursor) {
        CartItem item = new CartItem();
        item.id = cursor.getLong(cursor.getColumnIndex("COL_CART_ID"));
        item.orderId = cursor.getLong(cursor.getColumnIndex("COL_CART_ORDER_ID"));
        item.productId = cursor.getInt(cursor.getColumnIndex("COL_CART_PRODUCT_ID"));
        item.productName = cursor.getString(cursor.getColumnIndex("COL_CART_PRODUCT_NAME"));
        item.image = cursor.getString(cursor.getColumnIndex("COL_CART_IMAGE"));
        item.amount = cursor.getInt(cursor.getColumnIndex("COL_CART_AMOUNT"));
        item.stock = cursor.getLong(cursor.getColumnIndex("COL_CART_STOCK"));
        item.priceItem = cursor.getDouble(cursor.getColumnIndex("COL_CART_PRICE_ITEM"));
        item.createdAt = cursor.getLong(cursor.getColumnIndex("COL_CART_CREATED_AT"));
        item.selectedSpinner = cursor.getString(cursor.getColumnIndex("COL_CART_CREATED_AT_SPINNER"));
        item.selectedSpinnerPack = cursor.getString(cursor.getColumnIndex("COL_CART_CREATED_AT_SPINNERPACK"));
        item.model = cursor.getString(cursor.getColumnIndex("COL_CART_CREATED_AT_MODEL"));
        item.brand = cursor.getString(cursor.getColumnIndex("COL_CART_CREATED_AT_BRAND"));
        item.color = cursor.getString(cursor.getColumnIndex("COL_CART_CREATED_AT_COLOR"));
        return item;
    }

    @SuppressLint("Range")
    private Address cursorToAddress(Cursor cursor){
        Address address = new Address();
        // COL_LANDMARK is written by addressToValues and read back here with the other columns.
        address.id = cursor.getString(cursor.getColumnIndex("COL_NOTIF_ID"));
        address.firstName = cursor.getString(cursor.getColumnIndex("COL_FIRSTNAME"));
        address.lastName = cursor.getString(cursor.getColumnIndex("COL_LASTNAME"));
        address.contactNumber = cursor.getString(cursor.getColumnIndex("COL_CONTACTNUMBER"));
        address.address = cursor.getString(cursor.getColumnIndex("COL_ADDRESS"));
        address.city = cursor.getString(cursor.getColumnIndex("COL_CITY"));
        address.country = cursor.getString(cursor.getColumnIndex("COL_COUNTRY"));
        address.defaultAddress = cursor.getString(cursor.getColumnIndex("COL_DEFAULTADDRESSNEW"));
        address.addressType = cursor.getString(cursor.getColumnIndex("COL_ADDRESSTYPENEW"));
        address.landmark = cursor.getString(cursor.getColumnIndex("COL_LANDMARK"));


        return address;
    }

    @SuppressLint("Range")
    private List<CartItem> cursorToCartItems(Cursor cursor) {
        List<CartItem> items = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                items.add(cursorToCartItem(cursor));
            } while (cursor.moveToNext());
        }

        return items;
    }
    @SuppressLint("Range")
    private  ArrayList<Address> cursorToAddresses(Cursor cursor){
        ArrayList<Address>  items = new ArrayList<Address>();
        if(cursor.moveToFirst()){
            do{
                items.add(cursorToAddress(cursor));
            }   while (cursor.moveToNext());
        }

        return items;
    }

}
