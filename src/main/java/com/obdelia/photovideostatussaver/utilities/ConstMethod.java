/*
 * Saves a status item into the app's media folder and records it in a persisted saved-items list,
 * and also resolves a media URI to its DATA path and formats millisecond timestamps. copyFile
 * picks a timestamped name and then takes one of two routes. On Android 11 and later it inserts a
 * MediaStore entry under DCIM/<app name> and streams the item's content URI into it. Older
 * versions copy the item's File directly and broadcast a media scan. Both routes append to the
 * shared static Constant.savedItemLists, persist it through SharedPreference and set
 * Constant.DOWNLOAD_SUCCESSFULL.
 */
package com.obdelia.photovideostatussaver.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.obdelia.photovideostatussaver.R;
import com.obdelia.photovideostatussaver.SharedPreference;
import com.obdelia.photovideostatussaver.model.SavedItemModel;
import com.obdelia.photovideostatussaver.model.StatusItemModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class ConstMethod {

    public static void copyFile(StatusItemModel item, Context context, SharedPreference sharedPreference) {
        // The folder is made before either branch runs; if mkdirs fails, only a toast is shown and
        // the copy still goes ahead.
        File folder = new File(Constant.APP_DIR);
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Toast.makeText(context.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("Directory", "Exists");
        }

        // Names have one-second resolution, so a video saved at 14:05:09 becomes
        // "VID_<yyyyMMdd>_140509.mp4".
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String fileName;
        if (item.isVideo()) {
            fileName = "VID_" + timeStamp + ".mp4";
        } else {
            fileName = "IMG_" + timeStamp + ".jpg";
        }
        File newFile = new File(folder + File.separator + fileName);

        // From API 30 the copy goes through a MediaStore entry rather than a direct file path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Uri path = null;
            try {
                ContentValues contentValues = new ContentValues();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);

                    // The extension chosen above decides whether the entry goes into the video or
                    // the images collection; both use the same DCIM subfolder.
                    if (fileName.endsWith(".mp4")) {
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + context.getResources().getString(R.string.app_name));
                        path = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } else {
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + context.getResources().getString(R.string.app_name));
                        path = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }
                }

                // On this branch the source is read through the item's content URI, not through a
                // File. Both streams are closed when the copy ends.
                try (InputStream inputStream = context.getContentResolver().openInputStream(item.getPath());
                     OutputStream outputStream = context.getContentResolver().openOutputStream(path)) {
                    //Using Commons-IO libRary.
                    IOUtils.copy(inputStream, outputStream);
                }

                // The record is added and persisted only after the stream copy returns without
                // throwing.
                Constant.savedItemLists.add(new SavedItemModel(fileName, item.getTitle()));
                sharedPreference.setList(ConstPref.SAVED_ITEM_LIST, Constant.savedItemLists);
                Constant.DOWNLOAD_SUCCESSFULL = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e("FileNotFound", e.getMessage());
                // A failed copy removes the half-made entry so no empty item is left in the
                // gallery.
                deleteEntry(context, path);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IoException", e.getMessage());
                deleteEntry(context, path);
            }
        } else {
            try {
                //Using Commons-IO libRary.
                FileUtils.copyFile(item.getFile(), newFile);
                // The copy is stamped with the current time, not the source file's time.
                newFile.setLastModified(System.currentTimeMillis());

                Constant.savedItemLists.add(new SavedItemModel(fileName, item.getTitle()));
                sharedPreference.setList(ConstPref.SAVED_ITEM_LIST, Constant.savedItemLists);

                // Without this broadcast, older versions would not show the new file in the
                // gallery until a later scan.
                Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                scanIntent.setData(Uri.fromFile(newFile));
                context.sendBroadcast(scanIntent);

                Constant.DOWNLOAD_SUCCESSFULL = true;

            } catch (IOException e) {
                // On failure nothing is recorded and DOWNLOAD_SUCCESSFULL keeps its previous
                // value.
                e.printStackTrace();
            }
        }
    }

    /** Removes the media entry that a failed copy leaves behind, if one was made. */
    private static void deleteEntry(Context context, Uri path) {
        if (path != null) {
            context.getContentResolver().delete(path, null, null);
        }
    }

    /**
     * This returns the DATA column of the first row, or null when the query gives no cursor or no
     * row. The cursor is closed before it returns.
     */
    public static String getPath(Uri uri, Context context) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String path = cursor.moveToFirst() ? cursor.getString(column_index) : null;
            cursor.close();
            return path;
        } else return null;

    }

    /**
     * The string is parsed as epoch milliseconds, so a non-numeric value throws
     * NumberFormatException; formatting uses the device's time zone.
     */
    public static String convertDate(String dateInMilliseconds, String dateFormat) {
        return DateFormat.format(dateFormat, Long.parseLong(dateInMilliseconds)).toString();
    }
}
