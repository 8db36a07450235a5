/*
 * Resolves a layout id to the binding class for that activity layout, for the androidx mapper that
 * DataBindingUtil asks when an activity sets its content view. Each of the eight activity layouts
 * maps to one binding built over the root view, and any other id gives null. The other lookups, by
 * several root views, by tag and by variable id, return null, 0 and null.
 */
package com.obdelia.photovideostatussaver;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obdelia.photovideostatussaver.databinding.ActivityDirectoryAccessPermissionBinding;
import com.obdelia.photovideostatussaver.databinding.ActivityHomeScreenBinding;
import com.obdelia.photovideostatussaver.databinding.ActivityPermissionBinding;
import com.obdelia.photovideostatussaver.databinding.ActivitySettingsBinding;
import com.obdelia.photovideostatussaver.databinding.ActivitySplashScreenBinding;
import com.obdelia.photovideostatussaver.databinding.ActivityStatusFullScreenBinding;
import com.obdelia.photovideostatussaver.databinding.ActivityTermsAndPolicyBinding;
import com.obdelia.photovideostatussaver.databinding.ActivityWhatsappWebBinding;

/**
 * Maps each activity layout to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each id matches at most one branch, so the order of the checks does not change the
        // result. The new binding finds its views in its constructor and tags the root through
        // PlainViewDataBinding.
        if (layoutId == R.layout.activity_splash_screen) {
            return new ActivitySplashScreenBinding(component, view);
        } else if (layoutId == R.layout.activity_terms_and_policy) {
            return new ActivityTermsAndPolicyBinding(component, view);
        } else if (layoutId == R.layout.activity_permission) {
            return new ActivityPermissionBinding(component, view);
        } else if (layoutId == R.layout.activity_directory_access_permission) {
            return new ActivityDirectoryAccessPermissionBinding(component, view);
        } else if (layoutId == R.layout.activity_home_screen) {
            return new ActivityHomeScreenBinding(component, view);
        } else if (layoutId == R.layout.activity_status_full_screen) {
            return new ActivityStatusFullScreenBinding(component, view);
        } else if (layoutId == R.layout.activity_whatsapp_web) {
            return new ActivityWhatsappWebBinding(component, view);
        } else if (layoutId == R.layout.activity_settings) {
            return new ActivitySettingsBinding(component, view);
        }
        // Null means this mapper knows no such layout, so a MergedDataBinderMapper holding it can
        // try any other mapper it holds.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with more than one root view are not mapped, so any such lookup gets null here.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A tag lookup yields 0, which matches no generated R.layout id, because those ids are
        // nonzero.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
