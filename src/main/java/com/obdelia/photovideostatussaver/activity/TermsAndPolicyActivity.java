/*
 * Shows the privacy policy full screen in a WebView and adapts to the caller named by the
 * ConstPref.POLICY_INTENT extra. Opened with "Settings", the page is read-only with the Accept
 * button hidden. Opened with "Splash", tapping Accept opens PermissionActivity and stores the
 * PRIVACY_POLICY flag that SplashScreenActivity checks before routing.
 */
package com.obdelia.photovideostatussaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.obdelia.photovideostatussaver.R;
import com.obdelia.photovideostatussaver.SharedPreference;
import com.obdelia.photovideostatussaver.databinding.ActivityTermsAndPolicyBinding;
import com.obdelia.photovideostatussaver.utilities.ConstPref;

public class TermsAndPolicyActivity extends AppCompatActivity {

    ActivityTermsAndPolicyBinding binding;

    private String Policy = "";
    private SharedPreference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //      Remove notification bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_terms_and_policy);
        preference = new SharedPreference(this);
        binding.policyWebView.loadUrl("https://www.policy-host.example/privacy-policy.html");

        // A value other than "Settings" or "Splash" leaves the button as the layout defines it and
        // attaches no click handler.
        Policy = getIntent().getStringExtra(ConstPref.POLICY_INTENT);

        if (Policy.equals("Settings")){
            binding.btnAccept.setVisibility(View.GONE);
        }else if (Policy.equals("Splash")){
            binding.btnAccept.setVisibility(View.VISIBLE);
            // If the policy is already accepted, this goes straight to PermissionActivity without
            // waiting for a tap, and this activity is not finished; its Accept still works.
            if (preference.getFromPref_Boolean(ConstPref.PRIVACY_POLICY)){
                startActivity(new Intent(TermsAndPolicyActivity.this, PermissionActivity.class));
            }
            // Each tap starts PermissionActivity first and then writes the flag as true; repeated
            // taps start it again.
            binding.btnAccept.setOnClickListener(view -> {
                startActivity(new Intent(TermsAndPolicyActivity.this, PermissionActivity.class));
                preference.addToPref_Boolean(ConstPref.PRIVACY_POLICY,true);
            });
        }

    }
}
