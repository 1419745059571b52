/*
 * Stores member records (name, display name, mobile, location, longitude, latitude, street, city)
 * in one local SQLite table and reads them back. Each public method opens the database through the
 * helper, runs a single insert, query, update or delete, and returns plain Java values, with rows
 * as string maps keyed by column name. All member fields, coordinates included, are stored and
 * returned as text. Raising the schema version makes the helper drop the table and recreate it
 * empty.
 */
package ae.rennorix.filexexpress.activities.Guest.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DbHandler extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which drops every
     * stored member.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "membersdb";
    private static final String TABLE_Users = "customerdetails";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_DISPLAY_NAME = "displayname";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_LONG = "long";
    private static final String KEY_LAT = "lat";
    private static final String KEY_STREET = "street";
    private static final String KEY_CITY = "city";
    public DbHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column names here are repeated as KEY_ constants and as literals in GetUsers, so a
        // rename must change all three. SQLite assigns id itself; every other column is TEXT, so
        // "25.2" is stored as a string, not a number.
        String sql = "CREATE TABLE customerdetails(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,displayname TEXT,mobile TEXT,location TEXT,long TEXT,lat TEXT,street TEXT,city TEXT)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Any version change, upward, loses all rows, because the table is dropped and recreated
        // rather than migrated.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_Users);
        onCreate(sqLiteDatabase);
    }

    /**
     * Parameter order is not column order: display_name comes seventh and city last, so callers
     * must pass them in that position. The insert's return value (the new row id, or -1 on
     * failure) is discarded, so a caller cannot tell whether the row was written.
     */
    public void InsertMemberDetails(String name, String mobile,String location,String longt,String lat,String street,String display_name,String city){

        SQLiteDatabase db = this.getWritableDatabase ();
        ContentValues contentValues = new ContentValues ();
        contentValues.put (KEY_NAME, name);
        contentValues.put (KEY_DISPLAY_NAME, display_name);
        contentValues.put (KEY_MOBILE,mobile);
        contentValues.put (KEY_LOCATION,location);
        contentValues.put (KEY_LONG,longt);
        contentValues.put (KEY_LAT,lat);
        contentValues.put (KEY_STREET,street);
        contentValues.put (KEY_CITY,city);

        db.insert (TABLE_Users, null, contentValues);
        db.close (); // Closing database connection
    }

    /**
     * Returns one map per row in the table, in query order, or an empty list when the table is
     * empty. Every value is read with getString, so id arrives as text, for example "3", not an
     * int.
     */
    public ArrayList<HashMap<String, String>> GetUsers() {

        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> userList = new ArrayList<>();
        String query = "SELECT id, name, displayname, mobile, location, long, lat, street, city FROM customerdetails";
        Cursor cursor = db.rawQuery(query, null);
        // A new cursor sits before the first row, so moveToNext both advances and tests, visiting
        // each row exactly once.
        while (cursor.moveToNext()) {
            HashMap<String, String> user = new HashMap<>();

            user.put("id", cursor.getString(cursor.getColumnIndex("id")));
            user.put("name", cursor.getString(cursor.getColumnIndex("name")));
            user.put("displayname", cursor.getString(cursor.getColumnIndex("displayname")));
            user.put("mobile", cursor.getString(cursor.getColumnIndex("mobile")));
            user.put("location", cursor.getString(cursor.getColumnIndex("location")));
            user.put("long", cursor.getString(cursor.getColumnIndex("long")));
            user.put("lat",  cursor.getString(cursor.getColumnIndex("lat")));
            user.put("street", cursor.getString(cursor.getColumnIndex("street")));
            user.put("city",cursor.getString(cursor.getColumnIndex("city")));

            userList.add(user);
        }
        cursor.close();
        return userList;
    }
    /**
     * Because id is the primary key, the list holds at most one map, and it is empty when no row
     * has that id. The projection leaves out id, so the returned map has no "id" key, unlike the
     * maps from GetUsers.
     */
    public ArrayList<HashMap<String, String>> GetUserByUserId(int Userid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<HashMap<String, String>> userList = new ArrayList<>();
        Cursor cursor = db.query(TABLE_Users, new String[]{KEY_NAME, KEY_DISPLAY_NAME,
                        KEY_MOBILE,KEY_LOCATION,KEY_LONG,KEY_LAT,KEY_STREET,KEY_CITY}, KEY_ID + "=?",
                new String[]{String.valueOf(Userid)}, null, null, null, null);
        if (cursor.moveToNext()) {
            HashMap<String, String> user = new HashMap<>();
            user.put("name", cursor.getString(cursor.getColumnIndex("name")));
            user.put("mobile", cursor.getString(cursor.getColumnIndex("mobile")));
            user.put("location", cursor.getString(cursor.getColumnIndex("location")));
            user.put("long", cursor.getString(cursor.getColumnIndex("long")));
            user.put("lat",  cursor.getString(cursor.getColumnIndex("lat")));
            user.put("street", cursor.getString(cursor.getColumnIndex("street")));
            user.put("displayname",cursor.getString(cursor.getColumnIndex("displayname")));
            user.put("city",cursor.getString(cursor.getColumnIndex("city")));
            userList.add(user);
        }
        cursor.close();
        return userList;
    }
    public void DeleteMember(int _id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matching zero rows is not an error; nothing is deleted and no result is returned.
        db.delete (TABLE_Users, KEY_ID + " = ?",
                new String[]{String.valueOf (_id)});
        db.close ();
    }
    /**
     * Here _id comes between display_name and city. All eight text columns are overwritten, so a
     * null argument clears that field. Returns the count of rows changed: 1 when the id exists, 0
     * when it does not.
     */
    public int UpdateMemberDetails(String name, String mobile,String location,String longt,String lat,String street,String display_name,int _id,String city){
        SQLiteDatabase db = this.getWritableDatabase ();
        ContentValues contentValues = new ContentValues ();
        contentValues.put (KEY_NAME, name);
        contentValues.put (KEY_DISPLAY_NAME, display_name);
        contentValues.put (KEY_MOBILE,mobile);
        contentValues.put (KEY_LOCATION,location);
        contentValues.put (KEY_LONG,longt);
        contentValues.put (KEY_LAT,lat);
        contentValues.put (KEY_STREET,street);
        contentValues.put (KEY_CITY,city);

        return db.update(TABLE_Users, contentValues, KEY_ID + " = ?",
                new String[]{String.valueOf(_id)});
    }

}
