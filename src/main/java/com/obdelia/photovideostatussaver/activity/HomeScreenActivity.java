/*
 * Runs the main screen. It fills the shared Constant.allStatusList with the status files it finds,
 * shows a banner ad and the interstitial held in Constant.interstitialAd, shows a popup driven by
 * a Firebase Realtime Database node, and swaps four tab fragments into HomeFrameContainer. On
 * Android R and later the list comes from a document tree whose uri is stored under StatusUri;
 * earlier versions read Constant.STATUS_DIRECTORY or STATUS_DIRECTORY_NEW on a background thread.
 * Opening WhatsApp sets Constant.OPEN_WHATSAPP so that onResume reloads the list on return.
 * First-launch hints follow preference flags, and onDestroy removes the Firebase listener that
 * onCreate adds.
 */
package com.obdelia.photovideostatussaver.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obdelia.photovideostatussaver.R;
import com.obdelia.photovideostatussaver.SharedPreference;
import com.obdelia.photovideostatussaver.databinding.ActivityHomeScreenBinding;
import com.obdelia.photovideostatussaver.fragment.HowUseDialogFragment;
import com.obdelia.photovideostatussaver.fragment.ImageFragment;
import com.obdelia.photovideostatussaver.fragment.SavedFragment;
import com.obdelia.photovideostatussaver.fragment.ToolFragment;
import com.obdelia.photovideostatussaver.fragment.VideosFragment;
import com.obdelia.photovideostatussaver.model.StatusItemModel;
import com.obdelia.photovideostatussaver.utilities.ConstMethod;
import com.obdelia.photovideostatussaver.utilities.ConstPref;
import com.obdelia.photovideostatussaver.utilities.Constant;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.util.Arrays;

/**
 * Handles its own clicks: onClick serves the WhatsApp button, the four tab labels and the settings
 * icon.
 */
public class HomeScreenActivity extends AppCompatActivity implements View.OnClickListener {

    ActivityHomeScreenBinding binding;
    private static int OPEN_WHATS = 100;

    private final Handler handler = new Handler();
    private SharedPreference preference;
    private Context context;
    private DatabaseReference databaseReference;
    /**
     * Handle returned by addValueEventListener, kept so that onDestroy can detach the same
     * listener from databaseReference.
     */
    private ValueEventListener customAdListener;

    private InterstitialAd mInterstitialAd;
    private String TAG = "Home Screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home_screen);

        Log.e("Activity", "Home Screen");

        preference = new SharedPreference(this);
        // The saved list is read back from preferences into the shared Constant.savedItemLists
        // each time this screen is created.
        Constant.savedItemLists = preference.getList(ConstPref.SAVED_ITEM_LIST);
        // context must be set here, before bannerAd, FirebasePopupMessage and interstitialAd,
        // which all use it.
        context = this;
        bannerAd();
        // loadData runs before the checks at the end of this method. On R and later it has already
        // filled Constant.allStatusList synchronously by then.
        loadData();
        FirebasePopupMessage();
        interstitialAd();

        binding.btnOpenWhatsApp.setOnClickListener(this);
        binding.txtImages.setOnClickListener(this);
        binding.txtVideos.setOnClickListener(this);
        binding.txtSaved.setOnClickListener(this);
        binding.txtTools.setOnClickListener(this);
        binding.imgSettings.setOnClickListener(this);

        // Output folder named after the app: under the public DCIM directory on R and later, at
        // the root of external storage before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Constant.APP_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + File.separator + getResources().getString(R.string.app_name);
        } else {
            Constant.APP_DIR = Environment.getExternalStorageDirectory().getPath() + File.separator + getResources().getString(R.string.app_name);
        }

        // NO_WHATSAPP_FOUND is set by getStatus when neither status directory exists, or by the
        // permission screen's Cancel choice. In either case there is nothing to load, so the
        // progress bar is hidden; otherwise the intro hints appear only when at least one status
        // item was listed.
        if (Constant.NO_WHATSAPP_FOUND) {
            binding.Progressbar.setVisibility(View.GONE);

        } else {
            if (!Constant.allStatusList.isEmpty()) {
                firstTime();
            }

        }

    }

    /**
     * Rebuilds Constant.allStatusList from scratch. On R and later it lists the tree uri saved
     * under StatusUri through DocumentFile, and each entry becomes a StatusItemModel holding a
     * File built from the uri's path, the display name, the content uri and a formatted date. Any
     * exception is logged and ends the scan, so the list keeps whatever it held at that point.
     */
    private void loadData() {

        Uri uri = Uri.parse(preference.getFromPref_String("StatusUri"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                DocumentFile documentFile = DocumentFile.fromTreeUri(this, uri);
                DocumentFile[] allFiles = documentFile.listFiles();
                // The clear comes after listFiles, so a failure while opening or listing the tree
                // leaves the previous list untouched.
                Constant.allStatusList.clear();
                if (allFiles != null && allFiles.length > 0) {
                    for (DocumentFile file : allFiles) {
                        String dString = String.valueOf(file.lastModified());
                        // lastModified is milliseconds since the epoch, passed as text. This
                        // pattern gives day/month/year with a 12-hour clock and AM/PM marker. The
                        // older path also shows seconds.
                        String convertToDate = ConstMethod.convertDate(dString, "dd/MM/yyyy hh:mm a");
                        StatusItemModel model = new StatusItemModel(new File(file.getUri().getPath()), file.getName(), file.getUri(), convertToDate);
                        // Entries named .nomedia are skipped, so that marker file never reaches
                        // the list.
                        if (!(model.getTitle().endsWith(".nomedia"))) {
                            Constant.allStatusList.add(model);
                        }
                    }
                    if (!Constant.allStatusList.isEmpty()) {
                        Log.e("All Status Size", Constant.allStatusList.size() + ":::");
                    }
                }
            } catch (Exception e) {
                Log.e("MainActivity", e.getMessage());
            }
        } else {
            getStatus();
        }
    }

    /**
     * Prefers Constant.STATUS_DIRECTORY and falls back to STATUS_DIRECTORY_NEW; the first one that
     * exists is scanned. When neither exists it sets NO_WHATSAPP_FOUND and stores
     * FIRST_TIME_LAUNCH as true, which keeps firstTime from showing the download and saved hints.
     */
    private void getStatus() {
        if (Constant.STATUS_DIRECTORY.exists()) {
            execute(Constant.STATUS_DIRECTORY);
        } else if (Constant.STATUS_DIRECTORY_NEW.exists()) {
            execute(Constant.STATUS_DIRECTORY_NEW);
        } else {
            try {
                Constant.NO_WHATSAPP_FOUND = true;
                preference.addToPref_Boolean(ConstPref.FIRST_TIME_LAUNCH, true);
            } catch (Exception e) {
                Log.e("Main Activity", e.getMessage());
            }
        }
    }

    /**
     * Scans dir on a new thread and returns at once, so Constant.allStatusList may not yet be
     * filled when this method returns. The list is cleared and refilled from that thread.
     */
    private void execute(File dir) {

        Thread thread = new Thread(() -> {
            File[] allFilesList = dir.listFiles();
            Constant.allStatusList.clear();
            if (allFilesList != null && allFilesList.length > 0) {
                // File's natural order compares pathnames as strings, so items come in name order
                // within the folder.
                Arrays.sort(allFilesList);

                for (final File file : allFilesList) {
                    String dString = String.valueOf(file.lastModified());
                    String convertToDate = ConstMethod.convertDate(dString, "dd/MM/yyyy   hh:mm:ss a");
                    // Here the uri is a plain file path parsed into a Uri, not a content uri as on
                    // R and later.
                    StatusItemModel model = new StatusItemModel(file, file.getName(), Uri.parse(file.getAbsolutePath()), convertToDate);

                    if (!(model.getTitle().endsWith(".nomedia"))) {
                        Constant.allStatusList.add(model);
                        Log.e("ImageList", Constant.allStatusList.size() + "::::");
                    }

                }

                if (!Constant.allStatusList.isEmpty()) {
                    Log.e("All Status Size", Constant.allStatusList.size() + ":::");
                }
            }
        });
        thread.start();
    }

    /**
     * Starts the Mobile Ads SDK and loads the banner right away. The load does not wait for the
     * initialization callback, which only logs the status.
     */
    private void bannerAd() {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("Adssss", initializationStatus.toString());
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        binding.mainBannerAd.loadAd(adRequest);
    }

    /**
     * Replaces whatever fragment is in HomeFrameContainer. The transaction is not added to the
     * back stack, so Back cannot undo a tab change.
     */
    public void setFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.HomeFrameContainer, fragment);
        ft.commit();
    }

    /**
     * Asks before leaving. On ok, super.onBackPressed finishes this activity and the home intent
     * then brings the launcher to the front; Cancel only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        new MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_OK_color)
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        HomeScreenActivity.super.onBackPressed();
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    /**
     * Shows hints driven by two preference flags. While FIRST_TIME_LAUNCH is false, a tap on the
     * download hint swaps it for the saved hint. A tap on the saved hint hides it, stores the flag
     * as true so the hints stay hidden on later launches, and calls onRestart. While MORE_STATUS
     * is false the more-status strip is shown, and tapping it hides the strip and opens
     * HowUseDialogFragment.
     */
    private void firstTime() {
        boolean firstTimeLaunch = preference.getFromPref_Boolean(ConstPref.FIRST_TIME_LAUNCH);
        Log.e("FirstTime", firstTimeLaunch + "::::");

        if (!firstTimeLaunch) {
            binding.relativeDownloadIntro.setVisibility(View.VISIBLE);
            if (binding.relativeDownloadIntro.getVisibility() == View.VISIBLE) {
                binding.relativeDownloadIntro.setOnClickListener(view -> {
                    binding.relativeDownloadIntro.setVisibility(View.GONE);
                    binding.relativeSavedIntro.setVisibility(View.VISIBLE);
                });
            }
            binding.relativeSavedIntro.setOnClickListener(view -> {
                binding.relativeSavedIntro.setVisibility(View.GONE);
                preference.addToPref_Boolean(ConstPref.FIRST_TIME_LAUNCH, true);
                onRestart();
            });

        }

        boolean moreStatus = preference.getFromPref_Boolean(ConstPref.MORE_STATUS);
        Log.e("More Status", moreStatus + ":::::");

        if (!moreStatus) {
            binding.linearMoreStatus.setVisibility(View.VISIBLE);
            binding.linearMoreStatus.setOnClickListener(view -> {
                binding.linearMoreStatus.setVisibility(View.GONE);

                HowUseDialogFragment bottomSheet = new HowUseDialogFragment();
                bottomSheet.show(getSupportFragmentManager(), "HowUseDialogFragment");
            });
        }

    }

    /**
     * Reloads the list only when Constant.OPEN_WHATSAPP is set, which the WhatsApp button does
     * right after launching it. Clearing the flag limits the reload to the first resume after each
     * launch.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (Constant.OPEN_WHATSAPP) {
            loadData();
            Constant.OPEN_WHATSAPP = false;
            Log.e("Activity", "on Resume open whatsapp");
        }
    }

    /**
     * Shows the interstitial already stored in the shared Constant.interstitialAd, if there is
     * one, as soon as this screen is created. This method never loads a new ad.
     */
    private void interstitialAd() {
        if (Constant.interstitialAd != null) {
            Constant.interstitialAd.show((Activity) context);
            Constant.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d(TAG, "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    Log.d(TAG, "Ad dismissed fullscreen content.");
                    Constant.interstitialAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    Log.e(TAG, "Ad failed to show fullscreen content.");
                    Constant.interstitialAd = null;
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d(TAG, "Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(TAG, "Ad showed fullscreen content.");
                }
            });
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }

    }

    /**
     * Dispatches on view id. Each tab label loads its fragment and gives the chosen label
     * border_round_background while the other three get round_background. txtTitle is shown for
     * Images and Videos and hidden for Saved and Tools.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnOpenWhatsApp: {
                // When WhatsApp is installed it is launched, and OPEN_WHATSAPP is set for
                // onResume. Otherwise its Play Store page opens through the market scheme, or
                // through the web address when no app handles that scheme.
                boolean isWhatsappInstalled = available("com.whatsapp");

                if (isWhatsappInstalled) {
                    startActivity(this.getPackageManager().getLaunchIntentForPackage("com.whatsapp"));
                    Constant.OPEN_WHATSAPP = true;
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.whatsapp")));
                    }
                }
            }
            break;

            case R.id.txtImages: {
                setFragment(new ImageFragment());
                binding.txtTitle.setVisibility(View.VISIBLE);
                binding.txtImages.setBackground(getResources().getDrawable(R.drawable.border_round_background));
                binding.txtVideos.setBackground(getResources().getDrawable(R.drawable.round_background));
                binding.txtSaved.setBackground(getResources().getDrawable(R.drawable.round_background));
                binding.txtTools.setBackground(getResources().getDrawable(R.drawable.round_background));
            }
            break;

            case R.id.txtVideos: {
                setFragment(new VideosFragment());
                binding.txtTitle.setVisibility(View.VISIBLE);
                binding.txtImages.setBackground(getResources().getDrawable(R.drawable.round_background));
                binding.txtVideos.setBackground(getResources().getDrawable(R.drawable.border_round_background));
                binding.txtSaved.setBackground(getResources().getDrawable(R.drawable.round_background));
                binding.txtTools.setBackground(getResources().getDrawable(R.drawable.round_background));
            }
            break;

            case R.id.txtSaved: {
                setFragment(new SavedFragment());
                binding.txtTitle.setVisibility(View.GONE);
                binding.txtImages.setBackground(getResources().getDrawable(R.drawable.round_background));
                binding.txtVideos.setBackground(getResources().getDrawable(R.drawable.round_background));
                binding.txtSaved.setBackground(getResources().getDrawable(R.drawable.border_round_background));
                binding.txtTools.setBackground(getResources().getDrawable(R.drawable.round_background));
            }
            break;

            case R.id.txtTools: {
                setFragment(new ToolFragment());
                binding.txtTitle.setVisibility(View.GONE);
                binding.txtImages.setBackground(getResources().getDrawable(R.drawable.round_background));
                binding.txtVideos.setBackground(getResources().getDrawable(R.drawable.round_background));
                binding.txtSaved.setBackground(getResources().getDrawable(R.drawable.round_background));
                binding.txtTools.setBackground(getResources().getDrawable(R.drawable.border_round_background));
            }
            break;

            case R.id.imgSettings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so this
     * returns true only when the package is present.
     */
    private boolean available(String packageName) {
        try {
            this.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException none) {
            return false;
        }
    }

    /**
     * Listens to the "customAd" node and builds a dialog whose texts and target URL come from that
     * node. The listener stays attached until the activity is destroyed, so every change to the
     * node meanwhile reruns onDataChange and may show the dialog again.
     */
    private void FirebasePopupMessage() {
        // Initializes the default Firebase app before asking for the database instance, which
        // depends on it.
        FirebaseApp.initializeApp(getApplicationContext());
        databaseReference = FirebaseDatabase.getInstance().getReference("customAd");

        // One dialog and one inflated view are built up front and reused on every data change.
        // Each change only resets the texts and click handlers.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        final AlertDialog dialog = alertBuilder.create();
        dialog.setCanceledOnTouchOutside(true);

        View view = getLayoutInflater().inflate(R.layout.firebase_customad_design_layout, null);

        dialog.setView(view);

        final TextView txttitle = view.findViewById(R.id.txtFirebaseTitle);
        final TextView txtMessage = view.findViewById(R.id.txtFirebaseMessage);
        final TextView txtbtnClose = view.findViewById(R.id.btnFirebaseClose);
        final TextView txtbtnInstall = view.findViewById(R.id.btnFirebaseInstall);

        customAdListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The dialog is filled and shown only when isShow is true. Title, message, both
                // button labels and url come from sibling children. A missing isShow or node counts
                // as false.
                boolean isShowAd = Boolean.TRUE.equals(snapshot.child("isShow").getValue(Boolean.class));
                if (isShowAd) {
                    String fTitle = snapshot.child("title").getValue(String.class);
                    String fmessage = snapshot.child("message").getValue(String.class);
                    String negativeBtn = snapshot.child("negative").getValue(String.class);
                    String positiveBtn = snapshot.child("positive").getValue(String.class);
                    String appURL = snapshot.child("url").getValue(String.class);

                    txttitle.setText(fTitle);
                    txtMessage.setText(fmessage);
                    txtbtnClose.setText(negativeBtn);
                    txtbtnInstall.setText(positiveBtn);

                    txtbtnClose.setOnClickListener((view1) -> {
                        dialog.dismiss();
                    });

                    // The handler is set again on every change, so the button opens the url from
                    // the latest snapshot.
                    txtbtnInstall.setOnClickListener((view1) -> {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appURL)));
                            dialog.dismiss();
                        } catch (Exception e) {
                            // No app opens the url, or there is none: the popup stays.
                            Log.e(TAG, "Cannot open " + appURL);
                        }
                    });

                    // A data change can arrive while the activity is finishing, and the dialog is
                    // shown only when it is not.
                    if (!((Activity) context).isFinishing()) {
                        dialog.show();
                    }

                }

            }

            // Read errors are ignored, and no dialog is shown for them.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener added in FirebasePopupMessage, so later changes to customAd no
        // longer reach this destroyed activity's dialog.
        databaseReference.removeEventListener(customAdListener);
    }
}
