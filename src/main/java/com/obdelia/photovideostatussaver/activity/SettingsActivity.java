/*
 * Shows the settings screen. Its back control finishes the activity, returning to whatever screen
 * started it. Its privacy-policy entry opens TermsAndPolicyActivity with ConstPref.POLICY_INTENT
 * set to "Settings".
 */
package com.obdelia.photovideostatussaver.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.obdelia.photovideostatussaver.R;
import com.obdelia.photovideostatussaver.databinding.ActivitySettingsBinding;
import com.obdelia.photovideostatussaver.utilities.ConstPref;

public class SettingsActivity extends AppCompatActivity {

    ActivitySettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings);

        binding.imgSettingsBack.setOnClickListener(view -> finish());
        binding.txtPrivacyPolicy.setOnClickListener(view -> {
            Intent intent = new Intent(this, TermsAndPolicyActivity.class);
            // The terms screen receives "Settings" as the extra's value, the only value sent from
            // this screen.
            intent.putExtra(ConstPref.POLICY_INTENT, "Settings");
            startActivity(intent);
        });
    }
}
