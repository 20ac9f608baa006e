package com.norsavo.shayari.all_in_one_shayari;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/**
 * Lists the 15 categories of the bundled database in MessageActivity's order (0 best wishes ...
 * 14 birthday). A tap stores the row in selectedCategory and opens MessageActivity.
 */
public class AppSettings extends Fragment {

    /**
     * Read by MessageActivity to pick the table it lists.
     */
    public static int selectedCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_app_settings, container, false);
        ListView categoryListView = v.findViewById(R.id.categoryListView);
        categoryListView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.category_item, getResources().getStringArray(R.array.shayariCategories)));
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCategory = position;
                startActivity(new Intent(getActivity(), MessageActivity.class));
            }
        });
        return v;
    }
}
