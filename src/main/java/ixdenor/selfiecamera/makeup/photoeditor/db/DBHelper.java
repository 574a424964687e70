package ixdenor.selfiecamera.makeup.photoeditor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import ixdenor.selfiecamera.makeup.photoeditor.model.Category;

/**
 * Keeps the sticker categories of the last server answer, so the sticker sheets open without the
 * network. One row per category name, in the order they first came.
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "stickers.db";
    public static final String TABLE_CATEGORY = "category";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CATEGORY + " (id INTEGER PRIMARY KEY AUTOINCREMENT, category_name TEXT UNIQUE,"
                + " category_small_thumb TEXT, category_zip_url TEXT, is_lock INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
        onCreate(db);
    }

    /**
     * Adds the category, or updates its row when one with its name is already kept.
     */
    public void insertCAT(Category.Data data) {
        ContentValues values = new ContentValues();
        values.put("category_name", data.getCategory_name());
        values.put("category_small_thumb", data.getCategory_small_thumb());
        values.put("category_zip_url", data.getCategory_zip_url());
        values.put("is_lock", data.getIs_lock() ? 1 : 0);
        SQLiteDatabase db = getWritableDatabase();
        if (db.update(TABLE_CATEGORY, values, "category_name = ?", new String[]{data.getCategory_name()}) == 0) {
            db.insert(TABLE_CATEGORY, null, values);
        }
    }

    /**
     * Updates the category's row; a category the server has added since is inserted.
     */
    public void updateCategory(Category.Data data) {
        insertCAT(data);
    }

    public ArrayList<Category.Data> getCategory() {
        ArrayList<Category.Data> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_CATEGORY, null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                Category.Data data = new Category.Data();
                data.category_name = cursor.getString(cursor.getColumnIndexOrThrow("category_name"));
                data.category_small_thumb = cursor.getString(cursor.getColumnIndexOrThrow("category_small_thumb"));
                data.category_zip_url = cursor.getString(cursor.getColumnIndexOrThrow("category_zip_url"));
                data.is_lock = cursor.getInt(cursor.getColumnIndexOrThrow("is_lock")) != 0;
                list.add(data);
            }
        }
        return list;
    }
}
