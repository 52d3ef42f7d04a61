/*
 * Persists favourite articles in the single SQLite table FAV, one row per article id.
 * Frag_ArticlesDetails adds and deletes rows, and Frag_Fav reads all rows back into
 * StaticData.MyFavList. Each write method opens its own connection and closes it when done.
 */
package mirabex.ubqarimagazine.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import mirabex.ubqarimagazine.DataStructure.ArticleFav;
import mirabex.ubqarimagazine.DataStructure.StaticData;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "FavoritsList";
    private static final String TABLE_FAVOURITES = "FAV";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "articleName";
    private static final String KEY_CONTENT = "articleContent";
    private static final String KEY_YEAR = "articleYear";
    private static final String KEY_MONTH = "articleMonth";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getAllFavourites reads columns by position, so this order (id, name, content, year,
        // month) is what lines up with the ArticleFav arguments. Year comes before month.
        String CREATE_FAVOURITES_TABLE = "CREATE TABLE " + TABLE_FAVOURITES + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                + KEY_CONTENT + " TEXT," + KEY_YEAR + " TEXT," + KEY_MONTH + " TEXT" + " )";
        db.execSQL(CREATE_FAVOURITES_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION runs this and discards every saved favourite before the table
        // is recreated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITES);

        onCreate(db);
    }

    public void addFavourite(ArticleFav favourite) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id column is the primary key. Adding an id that is already present makes insert
        // return -1 instead of throwing, so the same article is stored only once.
        values.put(KEY_ID, favourite.getArticleid()); // Article ID
        values.put(KEY_NAME, favourite.getArticletitle()); // Article Name
        values.put(KEY_CONTENT, favourite.getArticlecontent()); // Article content
        // The favourite's own month and year are not read. The stored values are whatever
        // StaticData holds when the row is added.
        values.put(KEY_MONTH, StaticData.month); // Article Month
        values.put(KEY_YEAR, StaticData.year); // Article Year

        db.insert(TABLE_FAVOURITES, null, values);
        db.close(); // Closing database connection
    }

    public ArticleFav getFavourite(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Columns are requested as id, name, content, year, month, the order ArticleFav takes.
        Cursor cursor = db.query(TABLE_FAVOURITES, new String[]{KEY_ID,
                        KEY_NAME, KEY_CONTENT, KEY_YEAR, KEY_MONTH}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        // With no matching row, moveToFirst leaves no current row and getString(0) throws, so
        // callers must pass an id that exists.
        if (cursor != null)
            cursor.moveToFirst();

        ArticleFav favourite = new ArticleFav(cursor.getString(0),
                cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
        cursor.close();

        return favourite;
    }

    public ArrayList<ArticleFav> getAllFavourites() {
        ArrayList<ArticleFav> favourites = new ArrayList<ArticleFav>();
        String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITES;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty table makes moveToFirst false, and the method returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                ArticleFav favourite = new ArticleFav(cursor.getString(0),
                        cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
                favourites.add(favourite);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return favourites;
    }

    public void deleteFavourite(ArticleFav favourite) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes by id. An id with no row deletes nothing and raises no error.
        db.delete(TABLE_FAVOURITES, KEY_ID + " = ?",
                new String[]{String.valueOf(favourite.getArticleid())});
        db.close();
    }

    /**
     * Frag_ArticlesDetails calls this with the id string from the page's arguments.
     */
    public void deleteFavourite(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_FAVOURITES, KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
        db.close();
    }
}
