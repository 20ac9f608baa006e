/*
 * Walks the app-named folder under the public Downloads directory into savedImages each time the
 * view is made, sorts the files by modification time, and hands them to a two-column grid. The
 * list belongs to the fragment and the inner adapter reads it by position, so it must be filled
 * and sorted before the adapter is set.
 */
package com.norsavo.shayari.all_in_one_shayari;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Bottom item 4: the pictures the app saved under its own folders in Downloads, newest first.
 * Hidden folders (the .Share copies) are left out.
 */
public class OfflineContentFragment extends Fragment {

    List<File> savedImages = new ArrayList<>();

    /**
     * Depth-first walk; listFiles gives null for a missing or unreadable folder, so an absent app
     * folder just leaves the list empty.
     */
    private void collectImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().startsWith(".")) {
                    collectImages(file);
                }
            } else if (file.getName().endsWith(".png") || file.getName().endsWith(".jpg")) {
                savedImages.add(file);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_offline_content, container, false);
        // The field outlives the view, so without this a recreated view would list each picture
        // twice.
        savedImages.clear();
        collectImages(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), getString(R.string.app_name)));
        // Descending order, because b is compared before a: a file changed at time 200 sorts ahead
        // of one changed at 100.
        Collections.sort(savedImages, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        RecyclerView recyclerView = v.findViewById(R.id.savedRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(new SavedImageAdapter());
        return v;
    }

    class SavedImageAdapter extends RecyclerView.Adapter<SavedImageAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.saved_image_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Glide shows the placeholder until the file is decoded; centerCrop fills the cell and
            // trims the overflow.
            Glide.with(OfflineContentFragment.this).load(savedImages.get(position)).placeholder(R.drawable.image).centerCrop().into(holder.savedImage);
        }

        @Override
        public int getItemCount() {
            return savedImages.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final ImageView savedImage;

            public ViewHolder(View itemView) {
                super(itemView);
                savedImage = itemView.findViewById(R.id.savedImageview);
            }
        }
    }
}
