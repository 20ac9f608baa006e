/*
 * Fetches the type-1 categories, then the first page of shayari of the first category returned,
 * and lists their texts; a tap shares the text at that row. The two requests chain: the shayari
 * call starts only from a successful, non-empty category reply. Both send the token read from the
 * preferences AnalyticsTracker opens, so onCreateView creates the tracker before starting the
 * chain. A failed call is dropped and leaves the list empty.
 */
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bottom item 3: the server's Hindi shayari of the first category as text rows. A tap shares the
 * row as plain text.
 */
public class OnlineContentFragment extends Fragment {

    private ListView shayariListView;
    List<String> shayariTexts = new ArrayList<>();

    /**
     * Gives the empty string when no token is stored; AnalyticsTracker.preferences must already be
     * set.
     */
    private String token() {
        return AnalyticsTracker.preferences.getString(AnalyticsTracker.tokenKey, "");
    }

    private void loadFirstCategory() {
        ApiClient.getClient().create(CategoryApi.class).getCategories(token(), 1).enqueue(new Callback<CategoryListResponse>() {
            @Override
            public void onResponse(Call<CategoryListResponse> call, Response<CategoryListResponse> response) {
                // Only the first category is used; a failed reply or an empty list ends the chain
                // with nothing shown.
                if (response.isSuccessful() && response.body() != null && !response.body().getCategories().isEmpty()) {
                    loadShayaris(response.body().getCategories().get(0).getId());
                }
            }

            @Override
            public void onFailure(Call<CategoryListResponse> call, Throwable t) {
            }
        });
    }

    private void loadShayaris(String categoryId) {
        // Language "1" is Hindi; only the first page is shown.
        ApiClient.getClient().create(ShayariApi.class).getShayaris(token(), 1, categoryId, "1").enqueue(new Callback<ShayariListResponse>() {
            @Override
            public void onResponse(Call<ShayariListResponse> call, Response<ShayariListResponse> response) {
                // getActivity() is null once the fragment is detached, and the adapter needs a
                // context, so a late reply is dropped.
                if (getActivity() == null || !response.isSuccessful() || response.body() == null) {
                    return;
                }
                // Rebuilt from scratch so repeated loads don't stack rows; the click listener
                // reads this same list, so tap positions match the shown rows.
                shayariTexts.clear();
                for (OnlineShayariItem shayari : response.body().getShayaris()) {
                    shayariTexts.add(shayari.getText());
                }
                shayariListView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.category_item, shayariTexts));
            }

            @Override
            public void onFailure(Call<ShayariListResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_online_content, container, false);
        // Sets the static preferences that token() reads; this must come before loadFirstCategory.
        new AnalyticsTracker(getActivity());
        shayariListView = v.findViewById(R.id.onlineListView);
        shayariListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent sendInt = new Intent(Intent.ACTION_SEND);
                sendInt.setType("text/plain");
                sendInt.putExtra(Intent.EXTRA_TEXT, shayariTexts.get(position));
                startActivity(Intent.createChooser(sendInt, "Share Shayari"));
            }
        });
        // Started last, once the list view and its listener exist, so any reply finds
        // shayariListView set.
        loadFirstCategory();
        return v;
    }
}
