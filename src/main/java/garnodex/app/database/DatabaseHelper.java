/*
 * Keeps a local SQLite database with three tables: cart product rows tagged with a user id, a list
 * of branches, and saved addresses. One helper is shared through getInstance and built on the
 * application context. Most data methods open the writable database, run one statement or query,
 * copy any rows into model objects, and close it before returning, storing the handle in the
 * shared db field as they go. Product rows are matched by product id together with user id, branch
 * rows are replaced as a whole list, and address rows are only appended.
 */
package garnodex.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import garnodex.app.models.Address;
import garnodex.app.models.Branch;
import garnodex.app.models.Cart;
import garnodex.app.models.ProductsInCart;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The single instance handed out by getInstance; it is created on the first request and then
     * reused.
     */
    private static DatabaseHelper sInstance;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops and recreates every table,
     * so all stored rows are lost.
     */
    private static final int DATABASE_VERSION = 1;

    //tbl product
    public static final String PRODUCT_TABLE = "product_table";
    /**
     * The id column is only a row key; lookups use prod_id together with user_id, which have no
     * unique constraint, so the table itself allows several rows for the same pair.
     */
    private static final String COLUMN_ID_PROD_TABLE = "id";
    private static final String COLUMN_PROD_ID = "prod_id";
    private static final String COLUMN_USER_ID = "user_id";
    private static final String COLUMN_PROD_NAME = "prod_name";
    private static final String COLUMN_PROD_QUANTITY = "prod_quantity";
    private static final String COLUMN_PROD_ATTRIBUTE = "prod_attribute";
    private static final String COLUMN_PROD_COST = "prod_total_cost";


    //tbl branch
    public static final String BRANCH_TABLE = "branch_table";
    private static final String COLUMN_ID_BRANCH_TABLE = "id";
    private static final String COLUMN_BRANCH_ID = "branch_id";
    private static final String COLUMN_BRANCH_NAME = "branch_name";

    //tbl address
    public static final String ADDRESS_TABLE = "address_table";
    private static final String COLUMN_ID_ADDRESS_TABLE = "id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_COUNTRY = "country";
    private static final String COLUMN_CITY = "city";
    private static final String COLUMN_AREA = "area";
    private static final String COLUMN_STREET = "street";
    private static final String COLUMN_HOUSE = "house";
    private static final String COLUMN_FLAT = "flat";
    private static final String COLUMN_MOBILE = "mobile";
    private static final String COLUMN_EMAIL = "email";


    //table create statement
    private static final String PRODUCT_TABLE_CREATE = "CREATE TABLE " + PRODUCT_TABLE + "("
            + COLUMN_ID_PROD_TABLE + " INTEGER PRIMARY KEY autoincrement, "
            + COLUMN_PROD_ID + " TEXT, "
            + COLUMN_USER_ID + " TEXT, "
            + COLUMN_PROD_NAME + " TEXT, "
            + COLUMN_PROD_QUANTITY + " INTEGER, "
            + COLUMN_PROD_ATTRIBUTE + " TEXT, "
            + COLUMN_PROD_COST + " INTEGER"
            + ")";


    /**
     * Column order here fixes the indexes getBranches reads: 0 is id, 1 is branch_id and 2 is
     * branch_name.
     */
    private static final String BRANCH_TABLE_CREATE = "CREATE TABLE " + BRANCH_TABLE + "("
            + COLUMN_ID_BRANCH_TABLE + " INTEGER PRIMARY KEY autoincrement, "
            + COLUMN_BRANCH_ID + " TEXT, "
            + COLUMN_BRANCH_NAME + " TEXT"
            + ")";


    /**
     * getAddresses reads columns 1 to 9 by position in this order, name through email, so
     * reordering or inserting a column here shifts every field it fills.
     */
    private static final String ADDRESS_TABLE_CREATE = "CREATE TABLE " + ADDRESS_TABLE + "("
            + COLUMN_ID_ADDRESS_TABLE + " INTEGER PRIMARY KEY autoincrement, "
            + COLUMN_NAME + " TEXT, "
            + COLUMN_COUNTRY + " TEXT, "
            + COLUMN_CITY + " TEXT, "
            + COLUMN_AREA + " TEXT, "
            + COLUMN_STREET + " TEXT, "
            + COLUMN_HOUSE + " TEXT, "
            + COLUMN_FLAT + " TEXT, "
            + COLUMN_MOBILE + " TEXT, "
            + COLUMN_EMAIL + " TEXT"
            + ")";

    /**
     * Name of the database file; a different name opens a different, new file, and the old data is
     * not moved.
     */
    static String DATABASE_NAME = "appylitecartDB";
    /**
     * Handle last opened by any method. Each method reassigns it before use, and because the
     * helper is a singleton, every caller shares it.
     */
    SQLiteDatabase db;


    /**
     * synchronized so that two threads calling at first use cannot both create an instance. The
     * application context is kept so the helper does not hold on to an activity passed in.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Private, so instances come only from getInstance. No database is opened here;
     * SQLiteOpenHelper creates or upgrades the file on the first getWritableDatabase call.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    /**
     * Runs only when the database file does not exist yet, and creates all three tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //create table
        db.execSQL(PRODUCT_TABLE_CREATE);
        db.execSQL(BRANCH_TABLE_CREATE);
        db.execSQL(ADDRESS_TABLE_CREATE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        // called when database upgraded
        String tableProduct = "DROP TABLE IF EXISTS " + PRODUCT_TABLE;
        String tableBranch = "DROP TABLE IF EXISTS " + BRANCH_TABLE;
        String tableAddress = "DROP TABLE IF EXISTS " + ADDRESS_TABLE;
        db.execSQL(tableProduct);
        db.execSQL(tableBranch);
        db.execSQL(tableAddress);

        // After the drops, onCreate rebuilds the current schema, so no data is carried across any
        // version step.
        onCreate(db);

    }


    /**
     * Adds a new row on every call without checking for an existing one. checkProductsInCart
     * reports whether the product and user pair is already stored, and updateProductsInCart
     * changes existing rows.
     */
    public void insertProductsInCart(ProductsInCart productsInCart, String user_id) {
        db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(DatabaseHelper.COLUMN_USER_ID, user_id);
        values.put(DatabaseHelper.COLUMN_PROD_ID, productsInCart.getId());
        values.put(DatabaseHelper.COLUMN_PROD_NAME, productsInCart.getName());
        values.put(DatabaseHelper.COLUMN_PROD_QUANTITY, productsInCart.getQuantity());
        values.put(DatabaseHelper.COLUMN_PROD_ATTRIBUTE, productsInCart.getAttribute());
        values.put(DatabaseHelper.COLUMN_PROD_COST, productsInCart.getTotalCost());

        db.insert(DatabaseHelper.PRODUCT_TABLE, null, values);

        db.close();
    }



    public void updateProductsInCart(ProductsInCart productsInCart, String user_id) {
        db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(DatabaseHelper.COLUMN_PROD_ID, productsInCart.getId());
        values.put(DatabaseHelper.COLUMN_PROD_NAME, productsInCart.getName());
        values.put(DatabaseHelper.COLUMN_PROD_QUANTITY, productsInCart.getQuantity());
        values.put(DatabaseHelper.COLUMN_PROD_ATTRIBUTE, productsInCart.getAttribute());
        values.put(DatabaseHelper.COLUMN_PROD_COST, productsInCart.getTotalCost());

        // Writes to every row that matches both product id and user id, and leaves user_id
        // unchanged. If no row matches, nothing is written, and the returned row count is dropped.
        db.update(DatabaseHelper.PRODUCT_TABLE, values, DatabaseHelper.COLUMN_PROD_ID + " = ? AND " + DatabaseHelper.COLUMN_USER_ID + " = ?", new String[]{productsInCart.getId(), user_id});
        db.close();
    }

    /**
     * Counts rows, not units: a user with two products at quantity 3 each gets 2.
     */
    public int countProductsInCart(String user_id) {
        int count;
        String selectQuery = "SELECT * FROM " + DatabaseHelper.PRODUCT_TABLE
                + " WHERE " + DatabaseHelper.COLUMN_USER_ID + " = ?";

        db = this.getWritableDatabase();
        // String.valueOf turns a null user_id into the text "null", so the query still runs and
        // matches only rows that store that text.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(user_id)});

        count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    public boolean checkProductsInCart(String product_id, String user_id) {
        boolean flag = false;

        String selectQuery = "SELECT * FROM " + DatabaseHelper.PRODUCT_TABLE
                + " WHERE " + DatabaseHelper.COLUMN_PROD_ID + " = ?"
                + " AND " + DatabaseHelper.COLUMN_USER_ID + " = ?";

        db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(product_id), String.valueOf(user_id)});

        int count = cursor.getCount();

        // True for one or more matching rows; the rows themselves are never read.
        if (count > 0) {
            flag = true;
        }

        cursor.close();
        db.close();

        return flag;
    }

    public String getProductsQuantity(String product_id, String user_id) {

        String quantity = null;

        String selectQuery = "SELECT * FROM " + DatabaseHelper.PRODUCT_TABLE
                + " WHERE " + DatabaseHelper.COLUMN_PROD_ID + " = ?"
                + " AND " + DatabaseHelper.COLUMN_USER_ID + " = ?";

        db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(product_id), String.valueOf(user_id)});

        // A matching row must exist. The result of moveToFirst is not checked, and with no rows
        // getString throws. When several rows match, the first one returned is used, and its
        // INTEGER quantity comes back as text, e.g. 3 becomes "3".
        cursor.moveToFirst();

        quantity = cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_PROD_QUANTITY));

        cursor.close();
        db.close();


        return quantity;
    }


    /**
     * Each Cart gets id, name, quantity and attribute, but the stored total cost is not copied;
     * getProductsTotalCostInCart reads that separately. No matching rows gives an empty list, not
     * null.
     */
    public ArrayList<Cart> getCarts(String user_id) {

        ArrayList<Cart> productsInCarts = new ArrayList<Cart>();

        String selectQuery = "SELECT  * FROM " + DatabaseHelper.PRODUCT_TABLE
                + " WHERE " + DatabaseHelper.COLUMN_USER_ID + " = ?";

        db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(user_id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Cart productsInCart = new Cart();

                productsInCart.setId(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_PROD_ID)));
                productsInCart.setName(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_PROD_NAME)));
                productsInCart.setQuantity(cursor.getInt(cursor.getColumnIndex(DatabaseHelper.COLUMN_PROD_QUANTITY)));
                productsInCart.setAttribute(cursor.getString(cursor.getColumnIndex(DatabaseHelper.COLUMN_PROD_ATTRIBUTE)));

                productsInCarts.add(productsInCart);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return productsInCarts;

    }


    /**
     * Adds up the cost column of every row for the user in Java; e.g. rows of 120 and 80 give 200,
     * and no rows give 0.
     */
    public int getProductsTotalCostInCart(String user_id) {

        int totalCost = 0;

        String selectQuery = "SELECT " + DatabaseHelper.COLUMN_PROD_COST + " FROM " + DatabaseHelper.PRODUCT_TABLE
                + " WHERE " + DatabaseHelper.COLUMN_USER_ID + " = ?";

        db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(user_id)});

        // summing the cost of all rows
        if (cursor.moveToFirst()) {
            do {

                int prodCost = cursor.getInt(cursor.getColumnIndex(DatabaseHelper.COLUMN_PROD_COST));
                totalCost = totalCost + prodCost;

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return totalCost;

    }


    /**
     * Deletes by product id only, so the product leaves every user's cart at once; this call does
     * not close the handle.
     */
    public void deleteProductsInCartTable(String prod_id) {
        db = this.getWritableDatabase();
        db.delete(DatabaseHelper.PRODUCT_TABLE, DatabaseHelper.COLUMN_PROD_ID + "=?", new String[]{prod_id});

    }

    /**
     * Clears all of one user's cart rows, whatever the product.
     */
    public void deleteUserProductsInCartTable(String user_id) {
        db = this.getWritableDatabase();
        db.delete(DatabaseHelper.PRODUCT_TABLE, DatabaseHelper.COLUMN_USER_ID + "=?", new String[]{user_id});
    }


    /**
     * Replaces the whole branch table: deleteFromTable empties it using its own handle, then each
     * branch is inserted. An empty list leaves the table empty.
     */
    public void insertBranch(ArrayList<Branch> branches) {

        this.deleteFromTable(DatabaseHelper.BRANCH_TABLE);

        // Reopened here because deleteFromTable closed the handle it used.
        db = this.getWritableDatabase();

        for (Branch branch : branches) {
            ContentValues values = new ContentValues();

            values.put(DatabaseHelper.COLUMN_BRANCH_ID, branch.getBranch_id());
            values.put(DatabaseHelper.COLUMN_BRANCH_NAME, branch.getBranch_name());

            db.insert(DatabaseHelper.BRANCH_TABLE, null, values);

        }

        db.close();
    }


    public ArrayList<Branch> getBranches() {

        ArrayList<Branch> branches = new ArrayList<Branch>();

        String selectQuery = "SELECT  * FROM " + DatabaseHelper.BRANCH_TABLE;

        db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                Branch aBranch = new Branch();
                // Reads by position, relying on SELECT * returning columns in the order they were
                // created.
                aBranch.setBranch_id(cursor.getString(1));
                aBranch.setBranch_name(cursor.getString(2));

                branches.add(aBranch);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return branches;
    }

    /**
     * Always appends, so saving the same address twice stores two separate rows.
     */
    public void insertAddress(Address address) {

        db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(DatabaseHelper.COLUMN_NAME, address.getName());
        values.put(DatabaseHelper.COLUMN_COUNTRY, address.getCountry());
        values.put(DatabaseHelper.COLUMN_CITY, address.getCity());
        values.put(DatabaseHelper.COLUMN_AREA, address.getArea());
        values.put(DatabaseHelper.COLUMN_STREET, address.getStreet());
        values.put(DatabaseHelper.COLUMN_HOUSE, address.getHouse());
        values.put(DatabaseHelper.COLUMN_FLAT, address.getFlat());
        values.put(DatabaseHelper.COLUMN_MOBILE, address.getMobile());
        values.put(DatabaseHelper.COLUMN_EMAIL, address.getEmail());

        db.insert(DatabaseHelper.ADDRESS_TABLE, null, values);

        db.close();
    }


    public ArrayList<Address> getAddresses() {

        ArrayList<Address> addresses = new ArrayList<Address>();

        String selectQuery = "SELECT  * FROM " + DatabaseHelper.ADDRESS_TABLE;

        db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                Address address = new Address();
                // Indexes 1 to 9 follow ADDRESS_TABLE_CREATE; index 0, the row id, is not copied
                // into the Address.
                address.setName(cursor.getString(1));
                address.setCountry(cursor.getString(2));
                address.setCity(cursor.getString(3));
                address.setArea(cursor.getString(4));
                address.setStreet(cursor.getString(5));
                address.setHouse(cursor.getString(6));
                address.setFlat(cursor.getString(7));
                address.setMobile(cursor.getString(8));
                address.setEmail(cursor.getString(9));

                addresses.add(address);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return addresses;
    }


    /**
     * table_name is placed directly into the SQL text, so it must name an existing table such as
     * BRANCH_TABLE, or execSQL throws SQLException. Only the rows are removed; the table and its
     * schema stay.
     */
    public void deleteFromTable(String table_name) {

        db = this.getWritableDatabase();

        db.execSQL("delete from " + table_name);

        db.close();
    }


}
