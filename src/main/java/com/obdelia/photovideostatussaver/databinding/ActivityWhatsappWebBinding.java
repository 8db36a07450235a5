/*
 * Gives the WhatsApp Web screen its web view, back control and banner ad, each found by id in the
 * root view once when the binding is built. A missing id leaves its field null.
 */
package com.obdelia.photovideostatussaver.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.obdelia.photovideostatussaver.R;
import com.google.android.gms.ads.AdView;

public class ActivityWhatsappWebBinding extends PlainViewDataBinding {
    public final WebView webview;
    public final TextView imgWhatsBack;
    public final AdView whatsBannerAd;

    public ActivityWhatsappWebBinding(DataBindingComponent component, View root) {
        super(component, root);
        webview = root.findViewById(R.id.webview);
        imgWhatsBack = root.findViewById(R.id.imgWhatsBack);
        whatsBannerAd = root.findViewById(R.id.whatsBannerAd);
    }
}
