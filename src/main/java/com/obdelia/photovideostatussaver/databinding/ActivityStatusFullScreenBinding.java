/*
 * Gives the full-screen status viewer its views: a swipe area, an image view, a video container
 * with its player and time label, controls for back, download, sharing and WhatsApp, and a banner
 * ad. Each is looked up by id once, when the binding is built over the root view. The fields are
 * final, so they keep those views for the life of the binding.
 */
package com.obdelia.photovideostatussaver.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.databinding.DataBindingComponent;

import com.obdelia.photovideostatussaver.R;
import com.google.android.gms.ads.AdView;

public class ActivityStatusFullScreenBinding extends PlainViewDataBinding {
    public final RelativeLayout relativeSwipe;
    public final ImageView imgStatusImage;
    public final LinearLayout linearVideo;
    public final VideoView videoStatus;
    public final TextView txtTime;
    public final TextView imgFullBack;
    public final ImageView imgFullDownload;
    public final TextView imgShare;
    public final TextView imgWhatsapp;
    public final AdView fullScreenBannerAd;

    /**
     * Any id missing from the layout leaves its field null, so screens that use only the image or
     * only the video part still need every id present to avoid null fields.
     */
    public ActivityStatusFullScreenBinding(DataBindingComponent component, View root) {
        super(component, root);
        relativeSwipe = root.findViewById(R.id.relativeSwipe);
        imgStatusImage = root.findViewById(R.id.imgStatusImage);
        linearVideo = root.findViewById(R.id.linearVideo);
        videoStatus = root.findViewById(R.id.videoStatus);
        txtTime = root.findViewById(R.id.txtTime);
        imgFullBack = root.findViewById(R.id.imgFullBack);
        imgFullDownload = root.findViewById(R.id.imgFullDownload);
        imgShare = root.findViewById(R.id.imgShare);
        imgWhatsapp = root.findViewById(R.id.imgWhatsapp);
        fullScreenBannerAd = root.findViewById(R.id.fullScreenBannerAd);
    }
}
