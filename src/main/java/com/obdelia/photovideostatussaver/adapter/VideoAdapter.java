/*
 * Lists status videos in a RecyclerView and lets the user save them. The constructor reads the
 * saved records from preferences to learn which titles are already saved. Each row then shows a
 * thumbnail, a duration and either a download or a check icon depending on that title set. Both
 * the save and open click handlers act only while the FIRST_TIME_LAUNCH preference is true. A save
 * reloads the saved records, calls ConstMethod.copyFile unless the title is already present, then
 * loads an interstitial ad. Whichever ad callback finishes the flow updates the icon and reports
 * success if Constant.DOWNLOAD_SUCCESSFULL was set.
 */
package com.obdelia.photovideostatussaver.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdelia.photovideostatussaver.R;
import com.obdelia.photovideostatussaver.SharedPreference;
import com.obdelia.photovideostatussaver.activity.StatusFullScreenActivity;
import com.obdelia.photovideostatussaver.model.SavedItemModel;
import com.obdelia.photovideostatussaver.model.StatusItemModel;
import com.obdelia.photovideostatussaver.utilities.ConstMethod;
import com.obdelia.photovideostatussaver.utilities.ConstPref;
import com.obdelia.photovideostatussaver.utilities.Constant;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    private String TAG = "Video Adapter";
    private Context context;
    private List<StatusItemModel> listItem;
    private SharedPreference preference;
    /**
     * Titles of saved records, checked by title string to choose the check icon and to block
     * duplicate saves.
     */
    private List<String> savedItemList;
    /**
     * Copy of the saved-record list read from preferences under ConstPref.SAVED_ITEM_LIST.
     */
    private List<SavedItemModel> savedItemModelList;

    private InterstitialAd mInterstitialAd;
    private Uri uriPath;


    /**
     * Loads saved records from preferences. Titles go into savedItemList, and saved names replace
     * the contents of the shared Constant.savedFileNameList.
     */
    public VideoAdapter(Context context, List<StatusItemModel> listItem) {
        this.context = context;
        this.listItem = listItem;
        savedItemList = new ArrayList<>();
        savedItemModelList = new ArrayList<>();
        preference = new SharedPreference(context);
        try {

            savedItemModelList = preference.getList(ConstPref.SAVED_ITEM_LIST);
            // Constant.savedFileNameList is static and is also read by SavedFileAdpter on each
            // bind. Clearing it before the refill means building this adapter replaces its
            // contents instead of adding to them.
            Constant.savedFileNameList.clear();

            // If getList throws, the catch below resets savedItemModelList, but any titles already
            // added to savedItemList before the failure stay in place.
            if (savedItemModelList.isEmpty()) {
                savedItemModelList = new ArrayList<>();
            } else {
                Log.e("SavedItemListSize Video", savedItemModelList.size() + "::::::");

                for (int index = 0; index < savedItemModelList.size(); index++) {
                    savedItemList.add(savedItemModelList.get(index).getTitle());
                    Constant.savedFileNameList.add(savedItemModelList.get(index).getSavedName());

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            savedItemModelList = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_item_design_layout, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        StatusItemModel model = listItem.get(position);
        try {
            // The duration is always read through the content URI from getPath, while the
            // thumbnail source below depends on the API level.
            Uri path = model.getPath();

            // MediaPlayer.create returns null when the media cannot be opened. That row then shows
            // no duration, but its thumbnail still loads.
            MediaPlayer mp = MediaPlayer.create(context, path);
            if (mp != null) {
                int millis = mp.getDuration();
                mp.release();
                // Convert milliseconds to mins and secs
                String time = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                holder.linearDuration.setVisibility(View.VISIBLE);
                holder.txtDuration.setText(time);
            } else {
                holder.linearDuration.setVisibility(View.GONE);
            }

            // On Android 11 (API R) and later the thumbnail loads from the content URI; earlier
            // versions load it from the File.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Glide.with(context).load(model.getPath()).into(holder.imgStatus);
            } else {
                Glide.with(context).load(model.getFile()).into(holder.imgStatus);
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Video Adapter", e.getMessage());

        }
        try {

            // A check mark means this title is already saved; with no saved titles every row shows
            // the download icon.
            if (savedItemList.isEmpty()) {
                savedItemList = new ArrayList<>();
                holder.imgDownload.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download));
            } else {

                // Matching is by exact title, so two different files with the same title both show
                // the check icon.
                if (savedItemList.contains(model.getTitle())) {
                    holder.imgDownload.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done));

                } else {
                    holder.imgDownload.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download));

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            savedItemList = new ArrayList<>();
        }
        holder.imgDownload.setOnClickListener(view -> {

            // When the FIRST_TIME_LAUNCH preference is false, a tap on the save icon does nothing.
            if (preference.getFromPref_Boolean(ConstPref.FIRST_TIME_LAUNCH)) {
                try {
                    // The saved records are reloaded on each tap because saves from other rows may
                    // have added records since the constructor ran. Both title lists are cleared
                    // first so the refill does not create duplicates.
                    savedItemList.clear();
                    Constant.savedFileNameList.clear();
                    savedItemModelList = preference.getList(ConstPref.SAVED_ITEM_LIST);
                    if (savedItemModelList.isEmpty()) {
                        savedItemModelList = new ArrayList<>();
                    } else {
                        Log.e("SavedItemListSize Video", savedItemModelList.size() + "::::::");

                        for (int index = 0; index < savedItemModelList.size(); index++) {
                            savedItemList.add(savedItemModelList.get(index).getTitle());
                            Constant.savedFileNameList.add(savedItemModelList.get(index).getSavedName());

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    savedItemModelList = new ArrayList<>();
                }

                try {
                    if (savedItemList.isEmpty()) {
                        // The position is read at tap time. The check icon is not set here; the ad
                        // callbacks set it only if copyFile left Constant.DOWNLOAD_SUCCESSFULL
                        // true.
                        ConstMethod.copyFile(listItem.get(holder.getAdapterPosition()), context, preference);
                        interstitialAd(holder.imgDownload);

                    } else {
                        if (savedItemList.contains(listItem.get(holder.getAdapterPosition()).getTitle())) {
                            Toast.makeText(context, "Already Downloaded", Toast.LENGTH_SHORT).show();
                        } else {
                            ConstMethod.copyFile(listItem.get(holder.getAdapterPosition()), context, preference);
                            interstitialAd(holder.imgDownload);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }


            }

        });

        holder.imgStatus.setOnClickListener(view -> {
            try {


                if (preference.getFromPref_Boolean(ConstPref.FIRST_TIME_LAUNCH)) {
                    // The same API-level split chooses the URI that is passed as the "Status"
                    // string extra.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        uriPath = model.getPath();
                    } else {
                        uriPath = Uri.fromFile(model.getFile());
                    }
                    Intent intent = new Intent(context, StatusFullScreenActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("StatusType", model.isVideo());
                    intent.putExtra("Status", uriPath.toString());
                    intent.putExtra("StatusPosition", holder.getAdapterPosition());
                    // The "FileType" tag tells the full-screen screen that the item came from this
                    // list, as opposed to the saved-file list.
                    intent.putExtra("FileType", "VideoFile");


                    context.startActivity(intent);
                }

            } catch (Exception e) {
                Log.e("Exception Video", e.getMessage());
            }
        });


    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgStatus, imgDownload;
        private TextView txtDuration;
        private LinearLayout linearDuration;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgStatus = itemView.findViewById(R.id.imgStatus);
            imgDownload = itemView.findViewById(R.id.imgDownload);
            linearDuration = itemView.findViewById(R.id.linearDuration);
            txtDuration = itemView.findViewById(R.id.txtDuration);
        }
    }

    /**
     * Shows a non-cancelable, indeterminate progress dialog with a custom layout on a transparent
     * window, then loads an interstitial ad. Each way the flow can end dismisses that dialog: the
     * ad failing to load, a null ad, the ad failing to show, or the ad being closed. Each of those
     * paths then applies the same success handling. That handling checks
     * Constant.DOWNLOAD_SUCCESSFULL, sets the check icon, shows a toast with the save folder and
     * clears the flag, so the message appears once for each successful save.
     */
    private void interstitialAd(ImageView imageView) {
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
                    // The cast requires this adapter to have been built with an Activity context;
                    // any other Context throws ClassCastException here.
                    mInterstitialAd.show((Activity) context);

                    // Once the ad is shown, the dialog is closed only through this callback, on
                    // dismissal or on a failure to show.
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            Log.d(TAG, "Ad dismissed fullscreen content.");
                            mInterstitialAd = null;

                            progressDialog.dismiss();
                            if (Constant.DOWNLOAD_SUCCESSFULL) {
                                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done));
                                Toast.makeText(context.getApplicationContext(), "Saved to " + Constant.APP_DIR, Toast.LENGTH_SHORT).show();
                                Constant.DOWNLOAD_SUCCESSFULL = false;
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Called when ad fails to show.
                            Log.e(TAG, "Ad failed to show fullscreen content.");
                            mInterstitialAd = null;

                            progressDialog.dismiss();
                            if (Constant.DOWNLOAD_SUCCESSFULL) {
                                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done));
                                Toast.makeText(context.getApplicationContext(), "Saved to " + Constant.APP_DIR, Toast.LENGTH_SHORT).show();
                                Constant.DOWNLOAD_SUCCESSFULL = false;
                            }
                        }
                    });

                } else {
                    progressDialog.dismiss();
                    if (Constant.DOWNLOAD_SUCCESSFULL) {
                        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done));
                        Toast.makeText(context.getApplicationContext(), "Saved to " + Constant.APP_DIR, Toast.LENGTH_SHORT).show();
                        Constant.DOWNLOAD_SUCCESSFULL = false;
                    }
                }
            }

            // A failed load still reports the save result, because the copy has already run before
            // the ad was requested.
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                progressDialog.dismiss();
                if (Constant.DOWNLOAD_SUCCESSFULL) {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done));
                    Toast.makeText(context.getApplicationContext(), "Saved to " + Constant.APP_DIR, Toast.LENGTH_SHORT).show();
                    Constant.DOWNLOAD_SUCCESSFULL = false;
                }
            }
        });
    }
}
