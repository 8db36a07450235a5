/*
 * Stand-in for the phone's media store (authority "media"), which Robolectric lacks. Insert with
 * DISPLAY_NAME and RELATIVE_PATH makes that file under external storage and returns its content
 * URI; the URI opens the file, a query answers its DATA column, and delete removes by DATA or by
 * the item's URI.
 * Registered by the tests and the start, never by the app.
 */
package com.obdelia.photovideostatussaver.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.MediaColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    /** The files inserted so far; an item's id is its place in this list, from 1. */
    private final List<File> items = new ArrayList<>();

    private File item(Uri uri) throws FileNotFoundException {
        long id = ContentUris.parseId(uri);
        if (id < 1 || id > items.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return items.get((int) id - 1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File folder = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaColumns.RELATIVE_PATH));
        File file = new File(folder, values.getAsString(MediaColumns.DISPLAY_NAME));
        try {
            folder.mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        items.add(file);
        return ContentUris.withAppendedId(uri, items.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(item(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaColumns.DATA});
        try {
            cursor.addRow(new Object[]{item(uri).getAbsolutePath()});
        } catch (FileNotFoundException e) {
            // An unknown item gives no row.
        }
        return cursor;
    }

    /**
     * Deletes the file whose path the selection's argument gives (selection "_data=?"), or with no
     * selection the item that the URI names.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            return new File(selectionArgs == null ? item(uri).getPath() : selectionArgs[0]).delete() ? 1 : 0;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
