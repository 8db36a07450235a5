package com.obdelia.photovideostatussaver.model;

import android.net.Uri;

import java.io.File;

/**
 * One status: its file, its name, the Uri it is read through and its date as shown.
 */
public class StatusItemModel {
    private File file;
    private String title;
    private Uri path;
    private String time;

    public StatusItemModel(File file, String title, Uri path, String time) {
        this.file = file;
        this.title = title;
        this.path = path;
        this.time = time;
    }

    public File getFile() {
        return file;
    }

    public String getTitle() {
        return title;
    }

    public Uri getPath() {
        return path;
    }

    public String getTime() {
        return time;
    }

    /**
     * Videos are told apart by the ".mp4" suffix, as everywhere else in the app.
     */
    public boolean isVideo() {
        return title.endsWith(".mp4");
    }
}
