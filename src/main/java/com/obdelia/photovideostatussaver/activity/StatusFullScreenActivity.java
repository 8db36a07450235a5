/*
 * Shows one status image or video full screen and lets the user swipe through a whole list of
 * them, save the shown item, delete a saved one, or share it through a chooser or straight to a
 * single messaging app. onCreate loads the saved-item records from SharedPreference into a local
 * title list and the shared savedFileNameList. getStatus then reads the intent extras, fills
 * swipeList from Constant's savedList, imageList or videoList, and renders the starting item. The
 * field position is the index into swipeList used by every handler: next and previous move it with
 * wraparound, and save, delete and share all act on swipeList.get(position). Interstitial ads load
 * after each save attempt and on each swipe, and are shown when the swipe counter reaches four;
 * temporary share copies gather in shareFiles and are deleted in onDestroy.
 */
package com.obdelia.photovideostatussaver.activity;

import static com.obdelia.photovideostatussaver.utilities.ConstMethod.copyFile;
import static com.obdelia.photovideostatussaver.utilities.ConstPref.SAVED_ITEM_LIST;
import static com.obdelia.photovideostatussaver.utilities.Constant.APP_DIR;
import static com.obdelia.photovideostatussaver.utilities.Constant.DOWNLOAD_SUCCESSFULL;
import static com.obdelia.photovideostatussaver.utilities.Constant.imageList;
import static com.obdelia.photovideostatussaver.utilities.Constant.savedFileNameList;
import static com.obdelia.photovideostatussaver.utilities.Constant.savedItemLists;
import static com.obdelia.photovideostatussaver.utilities.Constant.savedList;
import static com.obdelia.photovideostatussaver.utilities.Constant.videoList;
import static org.apache.commons.io.IOUtils.copy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.obdelia.photovideostatussaver.OnSwipeTouchListener;
import com.obdelia.photovideostatussaver.R;
import com.obdelia.photovideostatussaver.SharedPreference;
import com.obdelia.photovideostatussaver.databinding.ActivityStatusFullScreenBinding;
import com.obdelia.photovideostatussaver.model.SavedItemModel;
import com.obdelia.photovideostatussaver.model.StatusItemModel;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StatusFullScreenActivity extends AppCompatActivity implements View.OnClickListener {
    ActivityStatusFullScreenBinding binding;
    /**
     * Set from the "StatusType" extra; when true, getStatus opens the starting item in the video
     * view instead of the image view.
     */
    private boolean statusType;
    private String path;
    /**
     * The items the user can swipe through; getStatus replaces its contents with the list that
     * matches fileType.
     */
    private List<StatusItemModel> swipeList;
    private SharedPreference preference;
    private List<SavedItemModel> savedItemModelList;
    /**
     * Titles of items already saved, checked before saving so the same title is not copied twice,
     * and extended after each successful save.
     */
    private List<String> savedItemList;
    /**
     * File built from only the path part of the "Status" extra URI.
     */
    private File statusPath;
    private int getPos;
    /**
     * Current index into swipeList; next and previous keep it within 0 to size minus 1 by wrapping
     * at both ends.
     */
    private int position;
    /**
     * One of "SavedFile", "ImageFile" or "VideoFile" from the launching intent; it picks the list,
     * turns the download button into delete for saved items, and on API 30+ decides whether
     * sharing uses the file itself or a temporary copy.
     */
    private String fileType;
    private File shareFile;
    /**
     * Display name set by tempSaveImage and read back by the share handlers to find the copy it
     * just wrote.
     */
    private String fileName;
    private Context context;
    /**
     * Most recently loaded interstitial, shared by the save flow and the swipe flow; set to null
     * once it has been shown or has failed to show.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Swipes since the last ad; reaching 4 triggers an ad attempt.
     */
    private int swipeCount=0;
    private String TAG=StatusFullScreenActivity.class.getSimpleName();
    /**
     * Temporary share copies to delete when the activity is destroyed.
     */
    private List<File>shareFiles;
    private Uri imgUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_status_full_screen);
        preference=new SharedPreference(this);
        swipeList = new ArrayList<>();
        shareFiles=new ArrayList<>();
        savedItemList = new ArrayList<>();
        savedItemModelList = new ArrayList<>();
        context=this;
        try {
            // Any exception while reading the stored records falls back to an empty list, so the
            // screen still opens with nothing marked as saved.
            savedItemModelList = preference.getList(SAVED_ITEM_LIST);
            // savedFileNameList is shared static state, so it is cleared before refilling; that
            // way it mirrors the stored records without duplicates from earlier openings.
            savedFileNameList.clear();
            if (savedItemModelList.isEmpty()) {
                savedItemModelList = new ArrayList<>();
            } else {
                Log.e("SavedItemListSize", savedItemModelList.size() + "::::::");
                for (int i = 0; i < savedItemModelList.size(); i++) {
                    savedItemList.add(savedItemModelList.get(i).getTitle());
                    savedFileNameList.add(savedItemModelList.get(i).getSavedName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            savedItemModelList = new ArrayList<>();
        }
        // This first fill is only a default, because getStatus clears swipeList and refills it
        // from the list that matches fileType.
        swipeList.addAll(imageList);
        binding.imgShare.setOnClickListener(this);
        binding.imgFullDownload.setOnClickListener(this);
        binding.imgWhatsapp.setOnClickListener(this);
        binding.imgFullBack.setOnClickListener(this);

        bannerAd();
        // getStatus must run before any click or swipe, because those handlers read fileType and
        // position, which only it sets.
        getStatus();
        swipeStatus();
    }

    /**
     * Initializes the Mobile Ads SDK and loads a banner into the layout's ad view; the init
     * callback only logs the status.
     */
    private void bannerAd() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("Adssss", initializationStatus.toString());
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        binding.fullScreenBannerAd.loadAd(adRequest);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgFullBack:
                finish();
                break;

            case R.id.imgFullDownload:
                // For saved items this button deletes instead of downloading, after a confirmation
                // dialog that cannot be dismissed by tapping outside it.
                if (fileType.equals("SavedFile")) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_OK_color);
                    builder.setCancelable(false);
                    builder.setMessage("Are you sure you want to delete?")
                    .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // The file on disk is deleted first; the stored records change only if
                            // File.delete reports success.
                            if (swipeList.get(position).getFile().delete()) {
                                // The loop runs backwards so removing index n does not shift
                                // entries still to be visited; every record whose saved name
                                // equals the item's title is removed, and preferences are
                                // rewritten after each removal.
                                for (int n = savedItemLists.size() - 1; n >= 0; n--){
                                    if(swipeList.get(position).getTitle().equals(savedItemLists.get(n).getSavedName())){
                                        savedItemLists.remove(n);
                                        preference.setList(SAVED_ITEM_LIST, savedItemLists);
                                        Log.e("Delete","File");
                                    }
                                }
                                Toast.makeText(StatusFullScreenActivity.this, "Delete Successfully", Toast.LENGTH_SHORT).show();
                                // Both outcomes close the screen, so the deleted index is never
                                // shown again here.
                                finish();
                            }else{
                                Toast.makeText(context,"some thing went wrong. Can't Delete",Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                } else {
                    // Duplicates are caught by title, using the titles loaded in onCreate plus
                    // those added by saves on this screen.
                    if (savedItemList.contains(swipeList.get(position).getTitle())) {
                        Toast.makeText(this, "Already Downloaded", Toast.LENGTH_SHORT).show();
                    } else {
                        copyFile(swipeList.get(position), this,preference);
                        // DOWNLOAD_SUCCESSFULL is a shared flag read right after copyFile; the
                        // title is recorded only when it is true, and loadInterstitialAds later
                        // clears it once the saved toast is shown.
                        if (DOWNLOAD_SUCCESSFULL) {
                            savedItemList.add(swipeList.get(position).getTitle());
                        }
                        // The ad flow runs after every save attempt, whether or not the copy
                        // succeeded.
                        loadInterstitialAds();
                    }
                }
                break;
            case R.id.imgShare:
                Intent intent = new Intent(Intent.ACTION_SEND);
                if (swipeList.get(position).getTitle().endsWith(".mp4")) {
                    intent.setType("video/mp4");
                } else {
                    intent.setType("image/*");
                }
                String shareBody = "App: " + "http://play.google.com/store/apps/details?id=" + getPackageName();
                // Below API 30 the status file itself is shared through the FileProvider
                // authority; on API 30+ only saved items are shared directly, and other items are
                // first copied into DCIM/Share by tempSaveImage.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    imgUri = FileProvider.getUriForFile(getApplicationContext(), "com.obdelia.photovideostatussaver.provider", swipeList.get(position).getFile().getAbsoluteFile());
                }else{
                    if (fileType.equals("SavedFile")) {
                        imgUri = FileProvider.getUriForFile(getApplicationContext(), "com.obdelia.photovideostatussaver.provider", swipeList.get(position).getFile().getAbsoluteFile());
                            } else {
                        tempSaveImage();
                        // The path is rebuilt from the same DCIM/Share directory and fileName that
                        // tempSaveImage used for its MediaStore entry, so the URI points at that
                        // copy.
                        shareFile = new File(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Share/" + fileName).getPath());
                        imgUri = FileProvider.getUriForFile(getApplicationContext(), "com.obdelia.photovideostatussaver.provider", shareFile.getAbsoluteFile());
                    }
                }
                intent.putExtra(Intent.EXTRA_STREAM, imgUri);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share image"));
                // Recorded so onDestroy can delete the temporary copy after the user has left the
                // screen.
                shareFiles.add(shareFile);
                break;

            case R.id.imgWhatsapp:
                Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
                if (swipeList.get(position).getTitle().endsWith(".mp4")) {
                    whatsAppIntent.setType("video/mp4");
                } else {
                    whatsAppIntent.setType("image/*");
                }
                // Setting the package sends the intent straight to that one app without a chooser.
                whatsAppIntent.setPackage("com.whatsapp");
                Uri shareUri;
                // Uses the same API-level and fileType split as the share button above.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    shareUri = FileProvider.getUriForFile(this, "com.obdelia.photovideostatussaver.provider", swipeList.get(position).getFile().getAbsoluteFile());
                }else{
                    if(fileType.equals("SavedFile")){
                        shareUri = FileProvider.getUriForFile(getApplicationContext(), "com.obdelia.photovideostatussaver.provider", swipeList.get(position).getFile().getAbsoluteFile());
                    }else{
                        tempSaveImage();
                        shareFile= new File(Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)+"/Share/"+fileName).getPath());
                        shareUri = FileProvider.getUriForFile(this, "com.obdelia.photovideostatussaver.provider", shareFile.getAbsoluteFile());
                    }
                }

                whatsAppIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                String shareBody1 = "App: " + "http://play.google.com/store/apps/details?id=" + getPackageName();
                whatsAppIntent.putExtra(Intent.EXTRA_TEXT, shareBody1);
                startActivity(whatsAppIntent);
                shareFiles.add(shareFile);
                Log.e("StatusPath", statusPath.getAbsolutePath()+":::");
                break;
        }
    }

    private void getStatus() {
        // The extras read here are "StatusType", "Status", "StatusPosition" (default 0) and
        // "FileType"; the position is an index into whichever list fileType selects.
        statusType = getIntent().getBooleanExtra("StatusType", false);
        path = getIntent().getStringExtra("Status");
        getPos = getIntent().getIntExtra("StatusPosition", 0);
        fileType = getIntent().getStringExtra("FileType");
        Log.e("File Type", fileType + "::::::::");

        Uri uri = Uri.parse(path);
        statusPath = new File(uri.getPath());
        position = getPos;
        Log.e("Position", position + "::::");

        // Each branch swaps the list and the button icon; the "SavedFile" branch leaves view
        // visibility to the statusType block below, since a saved list can mix images and videos.
        if (fileType.equals("SavedFile")) {
            swipeList.clear();
            binding.imgFullDownload.setImageDrawable(getResources().getDrawable(R.drawable.icon_delete_fullscreen));
            swipeList.addAll(savedList);
            Log.e("SavedList", swipeList.size() + "::::");

        } else if (fileType.equals("ImageFile")) {
            swipeList.clear();
            binding.imgFullDownload.setImageDrawable(getResources().getDrawable(R.drawable.icon_download_fullscreen));
            swipeList.addAll(imageList);
            binding.imgStatusImage.setVisibility(View.VISIBLE);
            binding.linearVideo.setVisibility(View.GONE);
            Log.e("ImageList", swipeList.size() + "::::");
        } else if (fileType.equals("VideoFile")) {
            swipeList.clear();
            binding.imgFullDownload.setImageDrawable(getResources().getDrawable(R.drawable.icon_download_fullscreen));
            swipeList.addAll(videoList);
            binding.imgStatusImage.setVisibility(View.GONE);
            binding.linearVideo.setVisibility(View.VISIBLE);
            Log.e("VideoList", swipeList.size() + "::::");
        }

        // statusType, not fileType or isVideo, decides how the first item is shown; video errors
        // are caught and logged so the screen still opens.
        if (statusType) {
            try {
                Log.e("Video", "Exists");
                binding.linearVideo.setVisibility(View.VISIBLE);
                binding.videoStatus.setVisibility(View.VISIBLE);
                binding.imgStatusImage.setVisibility(View.GONE);
                binding.videoStatus.setVideoURI(swipeList.get(position).getPath());
                Log.e("VideoPAth", swipeList.get(position).getPath() + "::::");
                binding.videoStatus.requestFocus();
                binding.videoStatus.start();
                binding.txtTime.setText(swipeList.get(position).getTime());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("VideoPlayer", e.getMessage());
            }
        } else {
            Log.e("Image", "Exists");
            binding.imgStatusImage.setVisibility(View.VISIBLE);
            binding.videoStatus.setVisibility(View.GONE);
            binding.linearVideo.setVisibility(View.GONE);
            binding.txtTime.setText(swipeList.get(position).getTime());
            // Below API 30 images load from the File; on API 30+ saved items still load from the
            // File, while status items load from their content URI via getPath.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                Glide.with(this).load(swipeList.get(position).getFile()).into(binding.imgStatusImage);
            }else{
                if (fileType.equals("SavedFile")) {
                    Glide.with(this).load(swipeList.get(position).getFile()).into(binding.imgStatusImage);
                } else {
                  Glide.with(this).load(swipeList.get(position).getPath()).into(binding.imgStatusImage);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called again after the default back handling, which normally finishes the
        // activity itself.
        super.onBackPressed();
        Log.e("On BackPreseed", "Press");
        finish();
    }

    /**
     * Shows a progress dialog that cannot be cancelled, with a custom layout on a transparent
     * background, while an interstitial loads. Every outcome (ad dismissed, failed to show, failed
     * to load, or a null ad) dismisses the dialog and, if DOWNLOAD_SUCCESSFULL is set, shows the
     * "Saved to" toast and resets the flag, so the confirmation waits until the ad is over.
     */
    private void loadInterstitialAds() {
        ProgressDialog progressDialog = ProgressDialog.show(context, null, null, true, false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progressbar_dialog_design_layout);
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, context.getString(R.string.admob_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.e("START", "ADS");
                if (mInterstitialAd != null) {
                    mInterstitialAd.show((Activity) context);

                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                            Log.d(TAG, "Ad was clicked.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d(TAG, "Ad dismissed fullscreen content.");
                            // Clearing the reference stops the swipe flow from showing an ad that
                            // has already been used.
                            mInterstitialAd = null;
                            progressDialog.dismiss();
                            if (DOWNLOAD_SUCCESSFULL) {
                                Toast.makeText(context.getApplicationContext(), "Saved to " + APP_DIR, Toast.LENGTH_SHORT).show();
                                DOWNLOAD_SUCCESSFULL = false;
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            Log.e(TAG, "Ad failed to show fullscreen content.");
                            mInterstitialAd = null;
                            progressDialog.dismiss();
                            if (DOWNLOAD_SUCCESSFULL) {
                                Toast.makeText(context.getApplicationContext(), "Saved to " + APP_DIR, Toast.LENGTH_SHORT).show();
                                DOWNLOAD_SUCCESSFULL = false;
                            }

                        }
                    });
                } else {
                    progressDialog.dismiss();
                    if (DOWNLOAD_SUCCESSFULL) {
                        Toast.makeText(context.getApplicationContext(), "Saved to " + APP_DIR, Toast.LENGTH_SHORT).show();
                        DOWNLOAD_SUCCESSFULL = false;
                    }
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                progressDialog.dismiss();
                if (DOWNLOAD_SUCCESSFULL) {
                    Toast.makeText(context.getApplicationContext(), "Saved to " + APP_DIR, Toast.LENGTH_SHORT).show();
                    DOWNLOAD_SUCCESSFULL = false;
                }
            }
        });
    }

    private void tempSaveImage() {
        try {
            // The name has one-second precision, so two shares within the same second get the same
            // display name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            if (swipeList.get(position).getTitle().endsWith(".mp4")) {
                fileName = "VID_" + timeStamp + ".mp4";
            } else {
                fileName = "IMG_" + timeStamp + ".jpg";
            }
            ContentValues contentValues = new ContentValues();
            // Called only from the API 30+ share branches, where MediaStore's RELATIVE_PATH places
            // the new entry under DCIM/Share.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                final Uri itemUri;
                contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                // Videos go into the video collection and everything else into the images
                // collection; both get the same relative folder.
                if (fileName.endsWith(".mp4")) {
                    contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Share");
                    itemUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                } else {
                    contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Share");
                    itemUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                }
                // Streams all bytes from the item's content URI into the new MediaStore entry, and
                // try-with-resources closes both streams. Any failure is only logged, so the
                // caller still builds a URI from fileName.
                try (InputStream in = getContentResolver().openInputStream(swipeList.get(position).getPath());
                     OutputStream out = getContentResolver().openOutputStream(itemUri)) {
                    copy(in, out);
                }
            }
        } catch (Exception e) {
            Log.e("TempSaveImage", e.getMessage());
        }
    }

    private void swipeStatus() {
        // Every fourth swipe shows an interstitial ad before moving on.
        binding.relativeSwipe.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                // Each swipe starts a fresh ad load into mInterstitialAd, so one is likely ready
                // by the fourth swipe; a load that finishes later simply replaces the field.
                interstitialAd();
                swipeCount++;

                // At count 4 with an ad ready, the video is paused, the ad is shown, and the move
                // happens only in the callback, which resets the count to 0. With no ad, the count
                // is set to 3 and the move happens at once, so the very next swipe tries again:
                // swipes 1 to 3 move immediately, swipe 4 without an ad drops to 3, and swipe 5
                // reaches 4 again.
                if (swipeCount == 4) {
                    if (mInterstitialAd!= null) {
                        mInterstitialAd.show((Activity) context);
                        if(binding.videoStatus.isPlaying()){
                            binding.videoStatus.pause();
                        }

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d(TAG, "Ad dismissed fullscreen content.");
                                mInterstitialAd = null;
                                swipeCount=0;
                                next();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.e(TAG, "Ad failed to show fullscreen content.");
                                mInterstitialAd = null;
                                swipeCount=0;
                                next();
                            }
                        });
                    } else {
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        swipeCount=3;
                        next();
                    }
                } else {
                    next();
                }
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                interstitialAd();
                swipeCount++;
                if (swipeCount == 4) {
                    if (mInterstitialAd!= null) {
                        mInterstitialAd.show((Activity) context);
                        if(binding.videoStatus.isPlaying()){
                            binding.videoStatus.pause();
                        }

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d(TAG, "Ad dismissed fullscreen content.");
                                mInterstitialAd = null;
                                swipeCount=0;
                                previous();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.e(TAG, "Ad failed to show fullscreen content.");
                                mInterstitialAd = null;
                                swipeCount=0;
                                previous();
                            }
                        });
                    } else {
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        swipeCount=3;
                        previous();
                    }
                } else {
                    previous();
                }
            }
        });
    }

    /**
     * Advances with wraparound: with 5 items, position 4 becomes 5 and then 0. Each item's own
     * isVideo flag picks the video or image view, and any exception is logged and resets position
     * to 0.
     */
    private void next() {
        try {
            position++;
            if (position == swipeList.size()) {
                position = 0;
            }
            Log.e("next Position", position + ":::");
            if (swipeList.get(position).isVideo()) {
                binding.linearVideo.setVisibility(View.VISIBLE);
                binding.videoStatus.setVisibility(View.VISIBLE);
                binding.imgStatusImage.setVisibility(View.GONE);
                binding.txtTime.setText(swipeList.get(position).getTime());
                binding.videoStatus.setVideoURI(swipeList.get(position).getPath());
                binding.videoStatus.requestFocus();
                binding.videoStatus.start();

            } else {
                binding.linearVideo.setVisibility(View.GONE);
                binding.videoStatus.setVisibility(View.GONE);
                binding.imgStatusImage.setVisibility(View.VISIBLE);
                binding.txtTime.setText(swipeList.get(position).getTime());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    Glide.with(this).load(swipeList.get(position).getFile()).into(binding.imgStatusImage);
                }else{
                    if (fileType.equals("SavedFile")) {
                        Glide.with(this).load(swipeList.get(position).getFile()).into(binding.imgStatusImage);
                    } else {
                        Glide.with(this).load(swipeList.get(position).getPath()).into(binding.imgStatusImage);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Next Status", e.getMessage());
            position = 0;
        }
    }

    private void previous() {
        try {
            // Wraps backwards: with 5 items, position 0 becomes 5 and is then decremented to 4,
            // the last item.
            if (position <= 0) {
                position = swipeList.size();
            }
            position--;
            Log.e("Previous Position", position + ":::");
            if (swipeList.get(position).isVideo()) {
                try {
                    binding.linearVideo.setVisibility(View.VISIBLE);
                    binding.videoStatus.setVisibility(View.VISIBLE);
                    binding.imgStatusImage.setVisibility(View.GONE);
                    binding.txtTime.setText(swipeList.get(position).getTime());
                    binding.videoStatus.setVideoURI(swipeList.get(position).getPath());
                    binding.videoStatus.requestFocus();
                    binding.videoStatus.start();
                    Log.e("Is Video", swipeList.get(position).isVideo() + "::::");
                } catch (Exception e) {
                    Log.e("Isvideo Exception", e.getMessage());
                }

            } else {
                binding.linearVideo.setVisibility(View.GONE);
                binding.videoStatus.setVisibility(View.GONE);
                binding.imgStatusImage.setVisibility(View.VISIBLE);
                binding.txtTime.setText(swipeList.get(position).getTime());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    Glide.with(this).load(swipeList.get(position).getFile()).into(binding.imgStatusImage);
                }else{
                    if (fileType.equals("SavedFile")) {
                        Glide.with(this).load(swipeList.get(position).getFile()).into(binding.imgStatusImage);
                    } else {
                        Glide.with(this).load(swipeList.get(position).getPath()).into(binding.imgStatusImage);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Previous Status", e.getMessage());
            // After a failure position is set to size, so the next previous call lands on the last
            // item.
            position = swipeList.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Deletes each recorded temporary copy that still exists; any exception stops the
            // loop, logs, and resets the list, so copies later in the list are left on disk.
            for(int i=0;i<shareFiles.size();i++){
                if (shareFiles.get(i).exists()) {
                    shareFiles.get(i).delete();
                    Log.e("Ondestroy", shareFiles.get(i).delete()+"::::::;");
                }
            }

        } catch (Exception e) {
            Log.e("File", "Not Exists");
            shareFiles=new ArrayList<>();
        }
    }

    /**
     * Initializes the SDK and loads an interstitial that is only stored, not shown; the swipe
     * handlers decide when to show it, and a failed load clears the field so a fourth swipe falls
     * back to the count-3 path.
     */
    private void interstitialAd() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, context.getString(R.string.admob_interstitial_id), adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.e("START", "ADS");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.e("ADS FAILED", loadAdError.toString() + "::::");
                mInterstitialAd = null;
            }
        });

    }
}
