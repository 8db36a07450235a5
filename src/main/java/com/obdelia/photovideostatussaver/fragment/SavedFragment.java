/*
 * Builds the Saved tab. Each time its view is created, it rebuilds Constant.savedList from the
 * files now in the save folder, recording each file's name, file URI and formatted modified time.
 * It then shows them in a two-column grid through SavedFileAdpter.
 */
package com.obdelia.photovideostatussaver.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdelia.photovideostatussaver.R;
import com.obdelia.photovideostatussaver.adapter.SavedFileAdpter;
import com.obdelia.photovideostatussaver.model.StatusItemModel;
import com.obdelia.photovideostatussaver.utilities.ConstMethod;
import com.obdelia.photovideostatussaver.utilities.Constant;

import java.io.File;

/**
 * The Saved tab: the files in Constant.APP_DIR, the list that the viewer swipes for "SavedFile".
 */
public class SavedFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_status_list, container, false);
        Constant.savedList.clear();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty. The order follows the file system, not the date.
        File[] files = new File(Constant.APP_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                // The time is passed as a string of milliseconds. The pattern asks for day, month,
                // year and a 12-hour time with an AM or PM marker.
                String date = ConstMethod.convertDate(String.valueOf(file.lastModified()), "dd/MM/yyyy hh:mm a");
                Constant.savedList.add(new StatusItemModel(file, file.getName(), Uri.fromFile(file), date));
            }
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(new SavedFileAdpter(getActivity(), Constant.savedList));
        return recyclerView;
    }
}
