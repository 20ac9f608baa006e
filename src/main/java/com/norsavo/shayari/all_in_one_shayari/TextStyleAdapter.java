/*
 * Lists FAMILIES in a RecyclerView and builds each row's Typeface at bind time, so every row shows
 * its name in its own font. A tap writes that Typeface to two static members of CreatPostActivity.
 * The choice is therefore shared state rather than state held by the adapter, and
 * CreatPostActivity.shayariEditText must already be set before any row is tapped.
 */
package com.norsavo.shayari.all_in_one_shayari;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavo.shayari.all_in_one_shayari.Activity.CreatPostActivity;

/**
 * The editor's font list: one row per font family the Android system provides. A tap sets
 * CreatPostActivity.typeface, which the done button puts on the sticker, and shows it in the
 * editor text at once.
 */
public class TextStyleAdapter extends RecyclerView.Adapter<TextStyleAdapter.TextStyleViewHolder> {

    /**
     * Row positions index this array directly, so the test's position 7 is "serif".
     * Typeface.create falls back to the default face for a family name the system does not have.
     */
    static final String[] FAMILIES = {"sans-serif", "sans-serif-light", "sans-serif-thin",
            "sans-serif-medium", "sans-serif-black", "sans-serif-condensed", "sans-serif-smallcaps",
            "serif", "monospace", "serif-monospace", "casual", "cursive"};

    private final CreatPostActivity activity;

    public TextStyleAdapter(CreatPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return FAMILIES.length;
    }

    @Override
    public void onBindViewHolder(TextStyleViewHolder holder, int position) {
        // Declared final so the click listener captures this exact instance, the same object the
        // editor later compares against.
        final Typeface font = Typeface.create(FAMILIES[position], Typeface.NORMAL);
        holder.nameTextView.setText(FAMILIES[position]);
        holder.nameTextView.setTypeface(font);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static field is assigned before the live text field, so the stored choice
                // and the preview always match.
                CreatPostActivity.typeface = font;
                CreatPostActivity.shayariEditText.setTypeface(font);
            }
        });
    }

    @Override
    public TextStyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.textstyle_item, parent, false);
        return new TextStyleViewHolder(view);
    }

    public static class TextStyleViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTextView;

        public TextStyleViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.fontTextview);
        }
    }
}
