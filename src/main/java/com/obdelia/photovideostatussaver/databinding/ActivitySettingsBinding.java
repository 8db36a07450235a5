/*
 * Gives the settings screen its back control and privacy-policy entry, both text views found by id
 * in the root view when the binding is built.
 */
package com.obdelia.photovideostatussaver.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.obdelia.photovideostatussaver.R;

public class ActivitySettingsBinding extends PlainViewDataBinding {
    public final TextView imgSettingsBack;
    public final TextView txtPrivacyPolicy;

    public ActivitySettingsBinding(DataBindingComponent component, View root) {
        super(component, root);
        imgSettingsBack = root.findViewById(R.id.imgSettingsBack);
        txtPrivacyPolicy = root.findViewById(R.id.txtPrivacyPolicy);
    }
}
