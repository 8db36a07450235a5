/*
 * Holds the folder-access screen's one button, found by id in the root view once when the binding
 * is built; the activity sets its click handler.
 */
package com.obdelia.photovideostatussaver.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;

import com.obdelia.photovideostatussaver.R;

public class ActivityDirectoryAccessPermissionBinding extends PlainViewDataBinding {
    public final Button btnAllowAccess;

    public ActivityDirectoryAccessPermissionBinding(DataBindingComponent component, View root) {
        super(component, root);
        btnAllowAccess = root.findViewById(R.id.btnAllowAccess);
    }
}
