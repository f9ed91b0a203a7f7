/*
 * Keeps picture rows in one static list, which `install` and `insert` fill and `query` filters and
 * sorts into a cursor. `install` empties the list and registers this provider under the media
 * authority. It then writes one JPEG per picture to DCIM and inserts a row for each through the
 * content resolver, so those rows also pass through `insert`. `delete` and `update` change nothing
 * and return 0.
 */
package com.talteza;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device's media store (the "media" provider behind MediaStore): keeps the pictures a phone
 * holds and those the app registers (a camera shot) as rows, and answers queries on them, filtered by the
 * MIME types asked for and newest first when the order asks "desc". Used by the runner and the tests.
 */
public class DeviceMedia extends ContentProvider {
    /**
     * Shared between the static `install` and the provider instance that Robolectric creates;
     * `query` and `insert` lock on it.
     */
    private static final List<ContentValues> sRows = new ArrayList<>();

    /** Registers the store and puts the given number of generated pictures (one colour each) in the phone's DCIM folder. */
    public static void install(Context context, int pictures) throws Exception {
        // Each install starts from an empty list, so rows from an earlier setup do not remain.
        sRows.clear();
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        int[] colours = {0xFFD9534F, 0xFF5CB85C, 0xFF337AB7, 0xFFF0AD4E, 0xFF8E44AD, 0xFF16A085};
        for (int i = 0; i < pictures; i++) {
            File file = new File(dir, "IMG_" + (i + 1) + ".jpg");
            Bitmap picture = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
            // Colours cycle through the six entries, e.g. the seventh picture (i = 6) reuses the
            // first colour.
            picture.eraseColor(colours[i % colours.length]);
            try (OutputStream o = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // the first picture is the newest
            row.put(MediaStore.Images.Media.DATE_MODIFIED, 1800000000L - i);
            // Goes through the resolver, so the row is stored by `insert` below rather than added
            // directly.
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> rows = new ArrayList<>();
        synchronized (sRows) {
            for (ContentValues row : sRows) {
                // `selectionArgs` is read as a list of MIME types and the selection string is
                // ignored; null args keep every row.
                if (selectionArgs == null || Arrays.asList(selectionArgs).contains(row.getAsString(MediaStore.Images.Media.MIME_TYPE))) {
                    rows.add(row);
                }
            }
        }
        // Only an order naming the `DATE_MODIFIED` column sorts; otherwise rows keep insertion
        // order. "desc" is matched in any case.
        if (sortOrder != null && sortOrder.contains(MediaStore.Images.Media.DATE_MODIFIED)) {
            boolean desc = sortOrder.toLowerCase().contains("desc");
            // With desc, 1800000000 against 1799999999 compares to 1, negated to -1, so the larger
            // date comes first. `List.sort` is stable, so equal dates keep insertion order.
            rows.sort((a, b) -> (desc ? -1 : 1) * Long.compare(a.getAsLong(MediaStore.Images.Media.DATE_MODIFIED), b.getAsLong(MediaStore.Images.Media.DATE_MODIFIED)));
        }
        // Columns absent from a row come out as null in the cursor.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copies the values, and a row without a date gets the current time in seconds.
        ContentValues row = new ContentValues(values);
        if (!row.containsKey(MediaStore.Images.Media.DATE_MODIFIED)) {
            row.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        }
        synchronized (sRows) {
            sRows.add(row);
            // The id is the list size after adding, so ids run 1, 2, 3… and restart after
            // `install` clears the list.
            return ContentUris.withAppendedId(uri, sRows.size());
        }
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
