/*
 * Builds the Tools tab from fragment_tool; tapping its WhatsApp Web entry starts
 * WhatsappWebActivity.
 */
package com.obdelia.photovideostatussaver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.obdelia.photovideostatussaver.R;
import com.obdelia.photovideostatussaver.activity.WhatsappWebActivity;

/**
 * The Tools tab: opens WhatsApp Web.
 */
public class ToolFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tool, container, false);
        // getActivity is read when the click happens, while the fragment is attached, and the new
        // screen goes on top of the host activity.
        view.findViewById(R.id.txtWhatsappWeb).setOnClickListener(v -> startActivity(new Intent(getActivity(), WhatsappWebActivity.class)));
        return view;
    }
}
