/*
 * Shows a bottom sheet inflated from fragment_how_use, whose close button dismisses it.
 */
package com.obdelia.photovideostatussaver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obdelia.photovideostatussaver.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Tells how to see more statuses: view them in WhatsApp first, then come back.
 */
public class HowUseDialogFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_how_use, container, false);
        // The button is looked up in the freshly inflated view, so it must be in this layout;
        // otherwise findViewById returns null and the call throws.
        view.findViewById(R.id.btnHowUseClose).setOnClickListener(v -> dismiss());
        return view;
    }
}
