/*
 * Each text change clears the list and, from the third character on, asks the geocoder for
 * suggestions. A reply stores its features in a field and shows them through PeliasResultAdapter,
 * and the click handler reads the tapped feature from that same field. The clear button empties
 * both the text and the list.
 */
package com.david.zeen.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.david.zeen.activity.BaseActivity;
import com.david.zeen.adapter.PeliasResultAdapter;
import com.mapzen.pelias.Pelias;
import com.mapzen.pelias.gson.Feature;
import com.mapzen.pelias.gson.Result;
import com.zeen.android.tv.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Searches the geocoder for a place. A tap returns RESULT_OK with "end_name", "end_lat" and
 * "end_lon"; back returns RESULT_CANCELED.
 */
public class PickLocationActivity extends BaseActivity {

    EditText searchView;
    ListView resultList;
    /**
     * The features behind the adapter now shown. Only a successful suggestion reply sets it, so
     * list positions index into it.
     */
    List<Feature> features;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search);
        searchView = (EditText) findViewById(R.id.search_view);
        resultList = (ListView) findViewById(R.id.result_list);

        ((ImageView) findViewById(R.id.clear_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText also fires onTextChanged, which clears the list again; with empty text
                // no search is made.
                searchView.setText("");
                resultList.setAdapter(null);
            }
        });

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing first keeps the list empty while a request is pending and whenever the
                // text is too short.
                resultList.setAdapter(null);
                // As in the other place searches, suggestions start at the third character.
                if (s.length() > 2) {
                    Pelias.getPelias().suggest(s.toString(), new Callback<Result>() {
                        @Override
                        public void success(Result result, Response response) {
                            features = result.getFeatures();
                            resultList.setAdapter(new PeliasResultAdapter(PickLocationActivity.this, features));
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On failure the list stays empty, because it was already cleared when
                            // the text changed.
                            Toast.makeText(PickLocationActivity.this, "Error searching!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list that was given to the adapter now shown.
                Feature feature = features.get(position);
                Intent data = new Intent();
                data.putExtra("end_name", feature.getProperties().getName());
                // GeoJSON order: longitude first.
                data.putExtra("end_lat", feature.getGeometry().getCoordinates().get(1).doubleValue());
                data.putExtra("end_lon", feature.getGeometry().getCoordinates().get(0).doubleValue());
                // The result and its extras go back to the activity that started this one for a
                // result.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
