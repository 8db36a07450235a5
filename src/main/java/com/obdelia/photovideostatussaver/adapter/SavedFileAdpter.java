/*
 * Lists saved statuses in a RecyclerView. Each row shows a Glide thumbnail, a duration label for
 * videos and a delete button. Tapping a thumbnail opens StatusFullScreenActivity with the file
 * URI, the media kind, the row position and the "SavedFile" tag. Delete asks for confirmation
 * first. On success it removes the item from the adapter's list, drops matching records from the
 * shared Constant.savedItemLists and writes that list back to preferences. The static delete
 * helper works separately, removing a file's entry from the MediaStore files table by absolute
 * path.
 */
package com.obdelia.photovideostatussaver.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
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
import com.obdelia.photovideostatussaver.model.StatusItemModel;
import com.obdelia.photovideostatussaver.utilities.ConstPref;
import com.obdelia.photovideostatussaver.utilities.Constant;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SavedFileAdpter extends RecyclerView.Adapter<SavedFileAdpter.ViewHolder> {
    private String TAG = "Image Adapter";
    private Context context;
    private SharedPreference preference;
    private List<StatusItemModel> listItem;
    private List<String> savedItemList;
    private Uri uriPath;
    private InterstitialAd mInterstitialAd;

    /**
     * The list reference is kept, not copied, so removals made by the delete action also change
     * the caller's list.
     */
    public SavedFileAdpter(Context context, List<StatusItemModel> listItem) {
        this.context = context;
        this.listItem = listItem;
        preference = new SharedPreference(context);
        savedItemList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_item_design_layout, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The row layout is shared with the video list, so the action icon is swapped to the
        // delete drawable on every bind.
        holder.imgDownload.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_delete));

        // Constant.savedFileNameList is static and is refilled elsewhere, so each bind appends its
        // current contents here.
        savedItemList.addAll(Constant.savedFileNameList);
        StatusItemModel model = listItem.get(position);
        Glide.with(context).load(model.getFile()).into(holder.imgStatus);
        Log.e("SavedTitle", model.getTitle());

        // A recycled row may still show the duration of the video it held before.
        holder.linearDuration.setVisibility(View.GONE);
        // Duration example: 125000 ms gives toMinutes 2 and 125 - 120 = 5 seconds, shown as
        // "02:05"; minutes are not capped, so 3725000 ms shows "62:05".
        if (model.isVideo()) {
            Uri uri = Uri.fromFile(model.getFile());
            // create gives null for a video the player cannot open; that row shows no duration.
            MediaPlayer mp = MediaPlayer.create(context, uri);
            if (mp != null) {
                int millis = mp.getDuration();
                mp.release();
                // Convert milliseconds to mins and secs
                String time = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
                        TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
                holder.linearDuration.setVisibility(View.VISIBLE);
                holder.txtDuration.setText(time);
            }
        }

        holder.imgDownload.setOnClickListener(view -> {

            try {
                // The dialog cannot be cancelled by touching outside or pressing back, so it
                // closes only through one of its two buttons.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_OK_color);

                builder.setCancelable(false);
                builder.setMessage("Are you sure you want to delete?");


                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // File.delete returns false instead of throwing when the file cannot be
                        // removed, which sends control to the else branch.
                        if (model.getFile().delete()) {

                            dialog.dismiss();
                            // The position is read when Delete is pressed, not taken from bind
                            // time, because earlier removals shift the rows.
                            listItem.remove(holder.getAdapterPosition());

                            // Walking backwards lets remove(index) run without skipping the entry
                            // that moves into the freed slot. Every record whose saved name equals
                            // this title is removed, and preferences are rewritten after each
                            // removal.
                            for (int index = Constant.savedItemLists.size() - 1; index >= 0; index--) {
                                if (model.getTitle().equals(Constant.savedItemLists.get(index).getSavedName())) {
                                    Constant.savedItemLists.remove(index);
                                    preference.setList(ConstPref.SAVED_ITEM_LIST, Constant.savedItemLists);
                                    Log.e("Delete", "File");
                                    notifyDataSetChanged();
                                }
                            }

                            // This full refresh also runs when no saved record matched, so the
                            // removed row disappears either way.
                            notifyDataSetChanged();
                            Toast.makeText(context, "Delete Successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            // This branch retries after marking the file writable, but the failure
                            // toast below is shown whatever that second attempt returns.
                            try {
                                Log.e("else Part", model.getFile().canWrite() + ":::");

                                model.getFile().setWritable(true);
                                model.getFile().delete();

                                for (File file : context.getExternalCacheDirs()) {
                                    if (file.equals(model.getTitle())) {
                                        file.delete();
                                        Log.e("File ", "Delete");
                                    }
                                }

                            } catch (Exception e) {
                                Log.e("Delete", e.getMessage());
                            }
                            Toast.makeText(context, "some thing went wrong. Can't Delete", Toast.LENGTH_SHORT).show();

                        }
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();

            } catch (Exception e) {
                Log.e("Delete FIle", e.getMessage());

            }
        });

        holder.imgStatus.setOnClickListener(view -> {

            // The URI is stored in the shared field on each tap, overwriting the value from any
            // earlier row.
            uriPath = Uri.fromFile(model.getFile());
            Intent intent = new Intent(context, StatusFullScreenActivity.class);
            // With CLEAR_TOP, an existing StatusFullScreenActivity in the task is brought forward
            // and the activities above it are closed, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("StatusType", model.isVideo());
            intent.putExtra("Status", uriPath.toString());
            intent.putExtra("StatusPosition", holder.getAdapterPosition());
            intent.putExtra("FileType", "SavedFile");
            context.startActivity(intent);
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
     * Deletes rows of the external MediaStore files table whose DATA column equals the file's
     * absolute path. The delete runs a second time only if the file still exists. The method
     * returns true whenever the file is absent afterwards, including when it never existed.
     */
    public static boolean delete(final Context context, final File file) {
        final String where = MediaStore.MediaColumns.DATA + "=?";
        final String[] selectionArgs = new String[]{
                file.getAbsolutePath()
        };
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri filesUri = MediaStore.Files.getContentUri("external");
        contentResolver.delete(filesUri, where, selectionArgs);
        if (file.exists()) {
            contentResolver.delete(filesUri, where, selectionArgs);
        }
        return !file.exists();
    }

}
