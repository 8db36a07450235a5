/*
 * Gives the terms screen its web view and accept button, both found by id in the root view once
 * when the binding is built.
 */
package com.obdelia.photovideostatussaver.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;

import com.obdelia.photovideostatussaver.R;

public class ActivityTermsAndPolicyBinding extends PlainViewDataBinding {
    public final WebView policyWebView;
    public final Button btnAccept;

    public ActivityTermsAndPolicyBinding(DataBindingComponent component, View root) {
        super(component, root);
        policyWebView = root.findViewById(R.id.policyWebView);
        btnAccept = root.findViewById(R.id.btnAccept);
    }
}
