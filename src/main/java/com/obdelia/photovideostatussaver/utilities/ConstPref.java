/*
 * Key strings for stored preferences and intent extras; changing a value loses access to data
 * already saved under it.
 */
package com.obdelia.photovideostatussaver.utilities;

public class ConstPref {
    public static String STATUS_PATH_PERMISSION = "StatusPathPermission";
    public static String FIRST_TIME_LAUNCH = "FirstTimeAppLaunch";
    public static String PRIVACY_POLICY = "PrivacyPolicy";
    public static String MORE_STATUS = "MoreStatus";
    public static String SAVED_ITEM_LIST = "savedItemList";
    public static String POLICY_INTENT = "Policy";
}
