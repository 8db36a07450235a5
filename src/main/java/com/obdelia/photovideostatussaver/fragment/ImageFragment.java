/*
 * Builds the Images tab as a two-column grid. Each time its view is created, it refills the shared
 * Constant.imageList with the non-video entries of Constant.allStatusList, keeping their order,
 * and gives that list to ImageAdapter.
 */
package com.obdelia.photovideostatussaver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdelia.photovideostatussaver.R;
import com.obdelia.photovideostatussaver.adapter.ImageAdapter;
import com.obdelia.photovideostatussaver.model.StatusItemModel;
import com.obdelia.photovideostatussaver.utilities.Constant;

/**
 * The Images tab: the photos of Constant.allStatusList, the list that the viewer swipes.
 */
public class ImageFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_status_list, container, false);
        // Clearing first stops a recreated view from appending duplicates. The list is shared, so
        // anything else holding it sees the refill.
        Constant.imageList.clear();
        for (StatusItemModel item : Constant.allStatusList) {
            // Any title not ending in ".mp4" counts as an image, so a ".jpg" or a ".gif" lands
            // here.
            if (!item.isVideo()) {
                Constant.imageList.add(item);
            }
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(new ImageAdapter(getActivity(), Constant.imageList));
        return recyclerView;
    }
}
