package com.obdelia.photovideostatussaver.model;

/**
 * A save record: the file name that copyFile wrote and the title of the status it came from.
 */
public class SavedItemModel {
    private String savedName;
    private String title;

    public SavedItemModel(String savedName, String title) {
        this.savedName = savedName;
        this.title = title;
    }

    public String getSavedName() {
        return savedName;
    }

    public String getTitle() {
        return title;
    }
}
