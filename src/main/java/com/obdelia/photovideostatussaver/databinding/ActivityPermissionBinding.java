/*
 * Binds the permission screen's layout without giving access to any of its views; only the base
 * class tags the root.
 */
package com.obdelia.photovideostatussaver.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.obdelia.photovideostatussaver.R;

public class ActivityPermissionBinding extends PlainViewDataBinding {

    public ActivityPermissionBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
