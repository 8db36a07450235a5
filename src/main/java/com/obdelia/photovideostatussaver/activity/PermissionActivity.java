/*
 * Gets storage and contacts permissions and then routes the user on. onCreate requests all four
 * permissions when any is missing. onRequestPermissionsResult moves on when all are granted, and
 * otherwise records which permissions the system wants a rationale for. onResume rechecks on every
 * return and uses those records to tell a first denial from a permanent one, asking again or
 * sending the user to the app's settings page. getActivity picks the next screen: on Android R and
 * later it depends on the ScoopedPermission preference and on whether WhatsApp is installed, while
 * earlier versions go straight to HomeScreenActivity.
 */
package com.obdelia.photovideostatussaver.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.obdelia.photovideostatussaver.R;
import com.obdelia.photovideostatussaver.SharedPreference;
import com.obdelia.photovideostatussaver.databinding.ActivityPermissionBinding;
import com.obdelia.photovideostatussaver.utilities.Constant;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class PermissionActivity extends AppCompatActivity {

    ActivityPermissionBinding binding;

    private Context context;
    /**
     * Shown by displayNeverAskAgainDialog whichever of the four permissions was denied for good.
     */
    public static final String storageManualAlertMsg = "We need your permissions to access the storage and read contacts. Please permit the permission through\n" + "Settings screen.\n\n" + "Select Permissions -> Enable permission";

    /**
     * Request code shared by the request in hasPermissions and the one onResume makes through
     * isStoragePermissionGranted, so both results land in the same case below.
     */
    private static final int MULTIPLE_PERMISSIONS = 100;
    private SharedPreference preference;
    /** Set when the permission result has routed on, so the resume that follows does not again. */
    private boolean routedOnResult;

    /**
     * The four permissions are requested together under code MULTIPLE_PERMISSIONS, which
     * onRequestPermissionsResult matches.
     */
    String[] permissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_permission);

        preference = new SharedPreference(this);
        context = this;
        hasPermissions(this, permissions);

    }

    /**
     * Only a false result acts, opening this app's details page in system settings; true does
     * nothing.
     */
    public void isPermissionGranted(boolean result) {
        if (!result) {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS:
            {
                // Gathers every requested name, one per line, for the log below.
                String permissionsDenied = "";

                // Moving on needs every requested permission granted.
                boolean allGranted = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    allGranted = allGranted && grantResult == PackageManager.PERMISSION_GRANTED;
                }
                if (allGranted) {
                    getActivity();
                    routedOnResult = true;
                } else {
                    for (String perms : permissions) {
                        permissionsDenied += "\n" + perms;
                        // Remembers that the system asked for a rationale, so that its later
                        // absence tells a denial for good (see neverAskAgainSelected).
                        if (shouldShowRequestPermissionRationale(perms)) {
                            setRatinaleDisplayStatus(this, perms);
                        }
                    }
                    Log.e("Permission", permissionsDenied + "::");
                }
                break;
            }

            default:
                // Any other request code is only logged.
                Log.e("No", "Permission");
        }
    }

    /**
     * Always returns true. The first permission not yet granted triggers one request for the whole
     * array under MULTIPLE_PERMISSIONS.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, permissions, MULTIPLE_PERMISSIONS);
                    break;
                } else {
                    isPermissionGranted(true);
                }
            }
        }
        return true;
    }

    /**
     * Returns true only when all four permissions are held. Otherwise it checks each permission in
     * turn for a permanent denial and shows the manual-settings dialog for the first one found.
     * With none found it requests all four again under requestCode. Either way it returns false,
     * and the outcome arrives later through onRequestPermissionsResult or a later resume.
     */
    public boolean isStoragePermissionGranted(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && activity.checkSelfPermission(android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && activity.checkSelfPermission(android.Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED && activity.checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("meaning", "Permission is granted");
                return true;
            } else {
                if (neverAskAgainSelected(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    displayNeverAskAgainDialog(activity, storageManualAlertMsg);
                } else if (neverAskAgainSelected(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    displayNeverAskAgainDialog(activity, storageManualAlertMsg);
                } else if (neverAskAgainSelected(activity, android.Manifest.permission.WRITE_CONTACTS)) {
                    displayNeverAskAgainDialog(activity, storageManualAlertMsg);
                } else if (neverAskAgainSelected(activity, android.Manifest.permission.READ_CONTACTS)) {
                    displayNeverAskAgainDialog(activity, storageManualAlertMsg);
                } else {
                    // The contacts permissions are listed in the opposite order to the permissions
                    // field, which does not change what is requested.
                    ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, requestCode);
                }
                return false;
            }
        } else {
            //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * A difference between the rationale flag stored under the permission's name in
     * GENERIC_PREFERENCES and the current shouldShowRequestPermissionRationale counts as "never
     * ask again". The flag is stored when a denial leaves the system asking for a rationale; a
     * later denial for good clears the rationale while the flag stays.
     */
    public boolean neverAskAgainSelected(Activity context, final String permission) {
        final boolean prevShouldShowStatus = getRatinaleDisplayStatus(context, permission);
        final boolean currShouldShowStatus = context.shouldShowRequestPermissionRationale(permission);
        // Example: after one denial the flag is true and the rationale is still shown, so true ==
        // true gives false and the request is made again. After a denial with do-not-ask-again the
        // rationale turns false, and true != false gives true.
        return prevShouldShowStatus != currShouldShowStatus;
    }

    /**
     * A permission never recorded reads as false.
     */
    public boolean getRatinaleDisplayStatus(Context context, String permission) {
        SharedPreferences genPrefs = context.getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE);
        return genPrefs.getBoolean(permission, false);
    }

    /**
     * Writes only true; nothing in this class resets the flag.
     */
    public void setRatinaleDisplayStatus(Context context, String permission) {
        context.getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean(permission, true).apply();
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Permit Manually opens this
     * app's settings page, and onResume checks again on return. Cancel moves the task back and
     * ends the process.
     */
    private void displayNeverAskAgainDialog(final Activity activity, String msg) {
        new MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_OK_color).setMessage(msg).setCancelable(false).setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        }).show();
    }

    /**
     * The check runs on every resume, so returning from the settings page with all four
     * permissions granted continues without another tap. The resume right after a granting
     * permission result skips it, since that result has routed on already.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (routedOnResult) {
            routedOnResult = false;
        } else if (isStoragePermissionGranted(this, MULTIPLE_PERMISSIONS)) {
            getActivity();
        }
    }

    /**
     * Picks the next screen without finishing this one. On R and later a true ScoopedPermission
     * goes straight to HomeScreenActivity. Otherwise an installed WhatsApp leads to
     * DirectoryAccessPermissionActivity, and a missing one stores the NoWhatsApp preference and
     * shows a dialog that cannot be cancelled.
     */
    public void getActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean scoopedPermission = preference.getFromPref_Boolean("ScoopedPermission");
            if (scoopedPermission) {
                startActivity(new Intent(this, HomeScreenActivity.class));
            } else {
                boolean whatsAppAvailable = available("com.whatsapp");

                String message = "";
                if (whatsAppAvailable) {
                    startActivity(new Intent(this, DirectoryAccessPermissionActivity.class));
                } else {
                    preference.addToPref_String("NoWhatsApp", "NoWhatsAppFound");
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_OK_color);
                    alertDialogBuilder.setCancelable(false);
                    message = "There are no WhatsApp Found on this Device. Please click download to install WhatsApp.";
                    alertDialogBuilder.setMessage(message);
                    // Opens WhatsApp's Play Store page, falling back to the web address when no
                    // app handles the market scheme. On return, onResume runs getActivity again
                    // and finds WhatsApp if it was installed.
                    alertDialogBuilder.setPositiveButton("download", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.whatsapp")));
                            }
                        }
                    });

                    // Sets Constant.NO_WHATSAPP_FOUND, which makes HomeScreenActivity hide its
                    // progress bar, and then opens that screen anyway.
                    alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Constant.NO_WHATSAPP_FOUND = true;
                            startActivity(new Intent(PermissionActivity.this, HomeScreenActivity.class));
                        }
                    });

                    alertDialogBuilder.show();
                }
            }
        } else {
            startActivity(new Intent(this, HomeScreenActivity.class));
        }
    }

    /**
     * Same installed-package test as in HomeScreenActivity: getPackageInfo throws
     * NameNotFoundException when the package is absent.
     */
    private boolean available(String packageName) {
        try {
            this.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException none) {
            return false;
        }
    }

}
