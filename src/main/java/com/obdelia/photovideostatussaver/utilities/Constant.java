/*
 * Holds static state for the whole process that screens and tests read and write directly: the
 * save folder path, two possible status folders, the status lists the tabs fill, the save records,
 * one interstitial ad and three flags.
 */
package com.obdelia.photovideostatussaver.utilities;

import android.os.Environment;

import com.obdelia.photovideostatussaver.model.SavedItemModel;
import com.obdelia.photovideostatussaver.model.StatusItemModel;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * State that the screens share.
 */
public class Constant {
    /**
     * Null until assigned. It must be set before the Saved tab is built, because new File(null)
     * throws.
     */
    public static String APP_DIR;
    public static File STATUS_DIRECTORY = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/.Statuses");
    /**
     * Sits under Android/media, the same path the folder picker opens at; STATUS_DIRECTORY is the
     * older path directly under external storage.
     */
    public static File STATUS_DIRECTORY_NEW = new File(Environment.getExternalStorageDirectory() + File.separator + "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");

    /**
     * Plain ArrayLists with no locking, so reads and writes belong on one thread.
     */
    public static List<StatusItemModel> allStatusList = new ArrayList<>();
    public static List<StatusItemModel> imageList = new ArrayList<>();
    public static List<StatusItemModel> videoList = new ArrayList<>();
    public static List<StatusItemModel> savedList = new ArrayList<>();
    public static List<SavedItemModel> savedItemLists = new ArrayList<>();
    public static List<String> savedFileNameList = new ArrayList<>();

    public static InterstitialAd interstitialAd;

    public static boolean NO_WHATSAPP_FOUND = false;
    public static boolean OPEN_WHATSAPP = false;
    public static boolean DOWNLOAD_SUCCESSFULL = false;
}
