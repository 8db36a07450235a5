/*
 * RecyclerView adapter for status items: each row loads a thumbnail with Glide, shows a done icon
 * for items already saved, and offers download and full-screen actions. Saved state comes from the
 * SAVED_ITEM_LIST preference list. Titles are kept in savedItemList for matching, and saved names
 * are mirrored into the static Constant.savedFileNameList. Both click actions work only while the
 * FIRST_TIME_LAUNCH preference is true. A download reloads the saved list, copies the item through
 * ConstMethod.copyFile, then loads and shows a new interstitial; on every ad outcome the row is
 * marked done if Constant.DOWNLOAD_SUCCESSFULL is true.
 */
package com.obdelia.photovideostatussaver.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private List<StatusItemModel> listItem;
    private Context context;
    private boolean adLoaded = false;
    /**
     * Holds the most recently loaded interstitial; it is set back to null once the ad is dismissed
     * or fails to show.
     */
    private InterstitialAd mInterstitialAd;
    private String TAG = "Image Adapter" ;
    /**
     * Reassigned on each thumbnail click to the URI passed to the full-screen screen.
     */
    private Uri uriPath;
    /**
     * Titles of saved items, used only for contains() matching against StatusItemModel titles.
     */
    private List<String> savedItemList;
    /**
     * Full saved records read from preferences; only their titles and saved names are used.
     */
    private List<SavedItemModel> savedItemModelList;

    private SharedPreference preference;


    /**
     * Replaces the contents of the shared static Constant.savedFileNameList with the saved names,
     * as the download click does. On any exception savedItemModelList becomes empty, while titles
     * added before the failure stay in savedItemList.
     */
    public ImageAdapter(Context context, List<StatusItemModel> listItem) {
        this.context = context;
        this.listItem = listItem;
        savedItemList = new ArrayList<>();
        savedItemModelList = new ArrayList<>();
        preference = new SharedPreference(context);

        try{
            savedItemModelList = preference.getList(ConstPref.SAVED_ITEM_LIST);
            Constant.savedFileNameList.clear();
            if (savedItemModelList.isEmpty()){
                savedItemModelList = new ArrayList<>();
            }else {
                Log.e("SavedItemListSize",savedItemModelList.size() + "::::::");
                for (int i =0;i < savedItemModelList.size();i++){
                    savedItemList.add(savedItemModelList.get(i).getTitle());
                    Constant.savedFileNameList.add(savedItemModelList.get(i).getSavedName());
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
            savedItemModelList = new ArrayList<>();
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.status_item_design_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click lambdas capture model, but they also read holder.getAdapterPosition() when
        // clicked, so rows that moved after binding report their current position.
        final StatusItemModel model = listItem.get(position);

        // On API 30 and up an item's image comes from its content URI, getPath(); below that it
        // comes from its File, which the thumbnail click converts with Uri.fromFile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            Glide.with(context).load(model.getPath()).into(holder.imgStatus);
        }else {
            Glide.with(context).load(model.getFile()).into(holder.imgStatus);
        }

        try{
            // Saved items are matched by title; with no saved titles every row shows the download
            // icon.
            if (savedItemList.isEmpty()){
                savedItemList = new ArrayList<>();
                holder.imgDownload.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download));
            }else {
                if (savedItemList.contains(model.getTitle())){
                    holder.imgDownload.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done));
                }else {
                    holder.imgDownload.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_download));
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
            savedItemList = new ArrayList<>();
        }

        holder.imgDownload.setOnClickListener(view -> {
            // Clicks do nothing until FIRST_TIME_LAUNCH is stored as true.
            if (preference.getFromPref_Boolean(ConstPref.FIRST_TIME_LAUNCH)) {
                try{
                    // The saved titles and names are reloaded from preferences on every click, so
                    // items saved since this adapter was built are recognized.
                    savedItemList.clear();
                    Constant.savedFileNameList.clear();
                    savedItemModelList = preference.getList(ConstPref.SAVED_ITEM_LIST);
                    if (savedItemModelList.isEmpty()){
                        savedItemModelList = new ArrayList<>();
                    }else {
                        Log.e("SavedItemListSize",savedItemModelList.size() + "::::::");
                        for (int i =0;i < savedItemModelList.size();i++){
                            savedItemList.add(savedItemModelList.get(i).getTitle());
                            Constant.savedFileNameList.add(savedItemModelList.get(i).getSavedName());
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    savedItemModelList = new ArrayList<>();
                }

                // The item is looked up by getAdapterPosition at click time, not by the bound
                // position. An exception from the lookup or the copy is reported with a toast.
                try{
                    // With no saved titles the item is copied at once; otherwise an item whose
                    // title is already saved only gets a toast, with no copy and no ad.
                    if (savedItemList.isEmpty()){
                        ConstMethod.copyFile(listItem.get(holder.getAdapterPosition()),context,preference);
                        interstitialAd(holder.imgDownload);
                    }else {
                        if (savedItemList.contains(listItem.get(holder.getAdapterPosition()).getTitle())){
                            Toast.makeText(context, "Already Downloaded", Toast.LENGTH_SHORT).show();
                        }else {
                            ConstMethod.copyFile(listItem.get(holder.getAdapterPosition()),context,preference);
                            interstitialAd(holder.imgDownload);
                        }
                    }
                }catch (Exception ex){
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }

            }

        });

        // Opens StatusFullScreenActivity with the item's URI as a string, its video flag, its
        // current adapter position and the FileType tag "ImageFile".
        holder.imgStatus.setOnClickListener(view -> {
            if (preference.getFromPref_Boolean(ConstPref.FIRST_TIME_LAUNCH)) {
                Log.e("ImageAdapter", "Click");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    uriPath = model.getPath();
                } else {
                    uriPath = Uri.fromFile(model.getFile());
                }

                Intent intent = new Intent(context, StatusFullScreenActivity.class);
                // If StatusFullScreenActivity is already in the task, the activities above it are
                // closed rather than another copy being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("StatusType", model.isVideo());
                intent.putExtra("Status", uriPath.toString());
                intent.putExtra("StatusPosition", holder.getAdapterPosition());
                intent.putExtra("FileType", "ImageFile");
                context.startActivity(intent);
            }

        });


    }

    @Override
    public int getItemCount() {
        // listItem is the caller's list, held by reference, so the row count follows changes to
        // it; those changes still need a notify call before they appear.
        return listItem.size();
    }


    /**
     * Caches the row's views so onBindViewHolder does not repeat findViewById for each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgStatus ,imgDownload;
        private LinearLayout linearDuration;
        private TextView txtDuration;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            imgStatus = itemView.findViewById(R.id.imgStatus);
            imgDownload = itemView.findViewById(R.id.imgDownload);
            linearDuration = itemView.findViewById(R.id.linearDuration);
            txtDuration = itemView.findViewById(R.id.txtDuration);

        }
    }

    /**
     * Covers the ad load with a progress dialog, then finishes the download UI. Each of the four
     * outcomes (ad dismissed, failed to show, null ad, failed to load) dismisses the dialog. If
     * Constant.DOWNLOAD_SUCCESSFULL is true, each also sets imageView to the done icon, shows a
     * toast with Constant.APP_DIR and resets the flag, so a later download does not reuse an old
     * success.
     */
    private void interstitialAd(ImageView imageView){


        // Indeterminate and not cancellable, so the back key cannot close it; only the ad
        // callbacks dismiss it.
        final ProgressDialog dialog = ProgressDialog.show(context, null, null, true, false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent window background hides the default dialog frame, leaving only the
        // custom progress layout visible.
        dialog.setContentView(R.layout.progressbar_dialog_design_layout);

        AdRequest adRequest = new AdRequest.Builder().build();
        // A new ad is requested for every download; the ad stored earlier in
        // Constant.interstitialAd is not used here.
        InterstitialAd.load(context, context.getString(R.string.admob_interstitial_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;

                Log.e("START","ADS");
                if (mInterstitialAd != null) {
                    // context is cast to Activity here, so the adapter must be constructed with an
                    // Activity context for the ad to show.
                    mInterstitialAd.show((Activity) context);
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d(TAG, "Ad dismissed fullscreen content.");
                            mInterstitialAd = null;
                            dialog.dismiss();
                            if (Constant.DOWNLOAD_SUCCESSFULL) {
                                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done));
                                Toast.makeText(context.getApplicationContext(), "Saved to " + Constant.APP_DIR, Toast.LENGTH_SHORT).show();
                                Constant.DOWNLOAD_SUCCESSFULL = false;
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            Log.e(TAG, "Ad failed to show fullscreen content.");
                            mInterstitialAd = null;
                            dialog.dismiss();
                            if (Constant.DOWNLOAD_SUCCESSFULL) {
                                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done));
                                Toast.makeText(context.getApplicationContext(), "Saved to " + Constant.APP_DIR, Toast.LENGTH_SHORT).show();
                                Constant.DOWNLOAD_SUCCESSFULL = false;
                            }
                        }

                    });
                } else {
                    dialog.dismiss();
                    if (Constant.DOWNLOAD_SUCCESSFULL) {
                        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done));
                        Toast.makeText(context.getApplicationContext(), "Saved to " + Constant.APP_DIR, Toast.LENGTH_SHORT).show();
                        Constant.DOWNLOAD_SUCCESSFULL = false;
                    }
                }

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                dialog.dismiss();
                if (Constant.DOWNLOAD_SUCCESSFULL) {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_done));
                    Toast.makeText(context.getApplicationContext(), "Saved to " + Constant.APP_DIR, Toast.LENGTH_SHORT).show();
                    Constant.DOWNLOAD_SUCCESSFULL = false;
                }
            }
        });

    }
}
