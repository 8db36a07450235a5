/*
 * Gives the home screen typed access to its views: the WhatsApp button, the settings control, the
 * title and four tab labels, a progress bar, a container, two intro panels and a banner ad. Each
 * field is looked up once, by id, in the constructor, over the root view the mapper passes in.
 */
package com.obdelia.photovideostatussaver.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.obdelia.photovideostatussaver.R;
import com.google.android.gms.ads.AdView;

public class ActivityHomeScreenBinding extends PlainViewDataBinding {
    public final Button btnOpenWhatsApp;
    public final TextView imgSettings;
    public final TextView txtTitle;
    public final TextView txtImages;
    public final TextView txtVideos;
    public final TextView txtSaved;
    public final TextView txtTools;
    public final ProgressBar Progressbar;
    public final LinearLayout linearMoreStatus;
    public final RelativeLayout relativeDownloadIntro;
    public final RelativeLayout relativeSavedIntro;
    public final AdView mainBannerAd;

    public ActivityHomeScreenBinding(DataBindingComponent component, View root) {
        super(component, root);
        // findViewById returns null for an id absent from the layout, and the field then stays
        // null. A view whose type differs from its field's type fails the assignment with a
        // ClassCastException.
        btnOpenWhatsApp = root.findViewById(R.id.btnOpenWhatsApp);
        imgSettings = root.findViewById(R.id.imgSettings);
        txtTitle = root.findViewById(R.id.txtTitle);
        txtImages = root.findViewById(R.id.txtImages);
        txtVideos = root.findViewById(R.id.txtVideos);
        txtSaved = root.findViewById(R.id.txtSaved);
        txtTools = root.findViewById(R.id.txtTools);
        Progressbar = root.findViewById(R.id.Progressbar);
        linearMoreStatus = root.findViewById(R.id.linearMoreStatus);
        relativeDownloadIntro = root.findViewById(R.id.relativeDownloadIntro);
        relativeSavedIntro = root.findViewById(R.id.relativeSavedIntro);
        mainBannerAd = root.findViewById(R.id.mainBannerAd);
    }
}
