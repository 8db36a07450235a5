/*
 * Shows a full-screen splash, starts loading an interstitial ad into the shared static
 * Constant.interstitialAd, and after a 2500 ms delay sends the user to the next screen. The route
 * depends on stored preferences and runtime permissions. Without the stored PRIVACY_POLICY flag it
 * opens TermsAndPolicyActivity tagged "Splash". With the flag, on API 23 and up, missing storage
 * or contacts permissions lead to PermissionActivity, and a pending "ScoopedPermission" step leads
 * to DirectoryAccessPermissionActivity or an install prompt; otherwise it goes to
 * HomeScreenActivity. onDestroy cancels the pending delayed routing.
 */
package com.obdelia.photovideostatussaver.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.obdelia.photovideostatussaver.R;
import com.obdelia.photovideostatussaver.SharedPreference;
import com.obdelia.photovideostatussaver.databinding.ActivitySplashScreenBinding;
import com.obdelia.photovideostatussaver.utilities.ConstPref;
import com.obdelia.photovideostatussaver.utilities.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class SplashScreenActivity extends AppCompatActivity {

    ActivitySplashScreenBinding binding;

    private Context context;
    private String TAG = "Splash Activity";
    /**
     * Used only by the terms-and-policy route in activity().
     */
    private Intent intent;
    private SharedPreference preference;
    private static final int REQUEST_PERMISSIONS = 1234;
    /**
     * Kept as a field so onDestroy can remove the same callbacks that onCreate posted on it.
     */
    private final Handler handler = new Handler();


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //      Remove notification bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature and the window flags are set before setContentView, because
        // requestWindowFeature must be called before any content is added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // DataBindingUtil inflates activity_splash_screen, sets it as the content view and returns
        // the generated binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash_screen);

        context = this;
        preference = new SharedPreference(this);


        // Adm interstitial
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        // The loaded ad is parked in the static Constant.interstitialAd for later use; a failed
        // load sets it to null, so anything that reads it must check for null.
        InterstitialAd.load(this, getString(R.string.admob_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                Constant.interstitialAd = interstitialAd;
                Log.e("START", "ADS");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.e("ADS FAILED", loadAdError.toString() + "::::");
                Constant.interstitialAd = null;
            }
        });

        //Its Simple Loading
        handler.postDelayed(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @SuppressLint("NewApi")
            @Override
            public void run() {

                // Runs 2500 ms after onCreate on the main thread's looper, because the no-argument
                // Handler binds to the thread that created it; onDestroy cancels it.
                activity();

            }
        }, 2500);


    }


    /**
     * The checks run in a fixed order: policy flag, then all four permissions together, then the
     * ScoopedPermission flag. So a user who lacks any one permission goes to PermissionActivity
     * even if the later flag is already set.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("NewApi")
    private void activity() {
        if (preference.getFromPref_Boolean(ConstPref.PRIVACY_POLICY)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // All four permissions must be granted; a denial of any single one routes to
                // PermissionActivity.
                if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    // When ScoopedPermission is not true, the directory-access step is still
                    // pending and depends on whether the com.whatsapp package is installed.
                    if (!preference.getFromPref_Boolean("ScoopedPermission")) {
                        if (available("com.whatsapp")) {
                            startActivity(new Intent(SplashScreenActivity.this, DirectoryAccessPermissionActivity.class));
                            finish();
                        } else {
                            // Records a marker string under the NoWhatsApp key before the install
                            // prompt is shown.
                            preference.addToPref_String("NoWhatsApp", "NoWhatsAppFound");
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.MaterialAlertDialog_OK_color);
                            // The dialog cannot be cancelled, so the user has to pick download or
                            // Cancel to leave it.
                            builder.setCancelable(false);
                            builder.setMessage("There are no WhatsApp Found on this Device. Please click download to install WhatsApp.")
                                    .setPositiveButton("download", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            // The market: scheme needs a store app; if no activity
                                            // can handle it, ActivityNotFoundException falls back
                                            // to the store's web page over http.
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp")));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.whatsapp")));
                                            }
                                            finish();
                                        }
                                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Sets the static NO_WHATSAPP_FOUND flag before
                                            // opening the home screen; unlike the other routes,
                                            // this one does not call finish().
                                            Constant.NO_WHATSAPP_FOUND = true;
                                            startActivity(new Intent(SplashScreenActivity.this, HomeScreenActivity.class));
                                        }
                                    });
                            builder.show();
                        }
                    } else {
                        Log.e("Splash", "To Main Activity");
                        startActivity(new Intent(SplashScreenActivity.this, HomeScreenActivity.class));
                        finish();
                    }
                } else {
                    Log.e("Splash", "To Main Activity");
                    startActivity(new Intent(SplashScreenActivity.this, PermissionActivity.class));
                    finish();
                }
            }
        } else {
            // The "Splash" tag makes TermsAndPolicyActivity show its Accept button and wire it to
            // PermissionActivity.
            intent = new Intent(this, TermsAndPolicyActivity.class);
            intent.putExtra(ConstPref.POLICY_INTENT, "Splash");
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, so the delayed activity() call
        // cannot start screens after this activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * getPackageInfo throws NameNotFoundException when packageName is not installed, which maps to
     * false; flags 0 requests no extra package details.
     */
    private boolean available(String packageName) {
        try {
            getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
