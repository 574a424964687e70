/*
 * Stand-in for Android's media provider (authority "media"), which the host device has and
 * Robolectric lacks. The launcher and tests register it as the host would:
 *     Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
 * It answers the image queries and inserts the app makes from the image files on external
 * storage: each query rescans the storage into an in-memory SQLite table, so selections and
 * sort orders are real SQL; an insert creates the file that the returned uri then opens.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // the columns the app and the libraries it hands media uris to read
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER,"
                + " orientation INTEGER)");
        return true;
    }

    private static String mimeOf(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".webp")) return "image/webp";
        if (lower.endsWith(".gif")) return "image/gif";
        return null;
    }

    /** Brings the table in line with the image files now on external storage. */
    private void scan() {
        try (Cursor c = db.query("images", new String[]{"_id", "_data"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                if (!new File(c.getString(1)).exists()) {
                    db.delete("images", "_id=?", new String[]{String.valueOf(c.getLong(0))});
                }
            }
        }
        File root = Environment.getExternalStorageDirectory();
        scan(root);
        // The host may keep its public folders outside the storage root (Robolectric does).
        for (String type : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOWNLOADS}) {
            File dir = Environment.getExternalStoragePublicDirectory(type);
            if (!dir.getAbsolutePath().startsWith(root.getAbsolutePath() + "/")) {
                scan(dir);
            }
        }
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f);
            } else if (mimeOf(f.getName()) != null) {
                ContentValues v = new ContentValues();
                v.put("bucket_id", f.getParentFile().getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
                v.put("bucket_display_name", f.getParentFile().getName());
                v.put("datetaken", f.lastModified());
                v.put("date_added", f.lastModified() / 1000);
                v.put("orientation", orientationOf(f));
                if (db.update("images", v, "_data=?", new String[]{f.getAbsolutePath()}) == 0) {
                    v.put("_data", f.getAbsolutePath());
                    db.insert("images", null, v);
                }
            }
        }
    }

    private static int orientationOf(File f) {
        try {
            return new ExifInterface(f.getAbsolutePath()).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan();
        if (isItem(uri)) {
            selection = selection == null || selection.isEmpty() ? "_id=?" : "_id=? AND (" + selection + ")";
            String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
            args[0] = uri.getLastPathSegment();
            if (selectionArgs != null) System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            selectionArgs = args;
        }
        return db.query("images", projection, selection == null || selection.isEmpty() ? null : selection,
                selectionArgs, null, null, sortOrder == null || sortOrder.isEmpty() ? null : sortOrder);
    }

    private static boolean isItem(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    @Override
    public String getType(Uri uri) {
        String path = pathOf(uri);
        return path == null ? null : mimeOf(path);
    }

    /** Creates the file named by DISPLAY_NAME (its extension taken from MIME_TYPE) in RELATIVE_PATH. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String mime = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        String relative = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        if (mimeOf(name) == null) {
            name += "image/png".equals(mime) ? ".png" : ".jpg";
        }
        // RELATIVE_PATH starts with a public folder such as "DCIM/".
        String[] parts = (relative == null ? Environment.DIRECTORY_PICTURES : relative).split("/", 2);
        File dir = Environment.getExternalStoragePublicDirectory(parts[0]);
        if (parts.length > 1) {
            dir = new File(dir, parts[1]);
        }
        File file = new File(dir, name);
        try {
            if (!dir.isDirectory() && !dir.mkdirs() || !file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        scan();
        try (Cursor c = db.query("images", new String[]{"_id"}, "_data=?", new String[]{file.getAbsolutePath()}, null, null, null)) {
            return c.moveToFirst() ? ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)) : null;
        }
    }

    private String pathOf(Uri uri) {
        if (!isItem(uri)) return null;
        try (Cursor c = db.query("images", new String[]{"_data"}, "_id=?", new String[]{uri.getLastPathSegment()}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = pathOf(uri);
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    /** The app deletes and updates no media entry. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
