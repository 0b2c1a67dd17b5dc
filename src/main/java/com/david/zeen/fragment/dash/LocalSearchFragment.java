/*
 * Offers a search box over a list of places, backed by Pelias suggestions. The list starts with
 * features saved in shared preferences under "features", and each text change of three or more
 * characters asks Pelias for suggestions near lat and lon and shows them instead. Tapping a
 * suggestion saves it once by name and opens its coordinates through a geo: intent. onCreate
 * prepares the context, Gson, preferences and coordinates that onViewCreated and the listeners
 * use, so it has to run first.
 */
package com.david.zeen.fragment.dash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.david.zeen.adapter.PeliasResultAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapzen.pelias.Pelias;
import com.mapzen.pelias.gson.Feature;
import com.mapzen.pelias.gson.Result;
import com.zeen.android.tv.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocalSearchFragment extends Fragment {

    View view;
    @InjectView(R.id.search_view)
    EditText searchView;
    @InjectView(R.id.result_list)
    ListView resultList;

    @InjectView(R.id.clear_search)
    ImageView clearSearch;

    Context mContext;

    PeliasResultAdapter peliasResultAdapter;
    /**
     * features holds the latest suggestions; savedFeatures holds the saved ones restored from
     * preferences.
     */
    List<Feature> features, savedFeatures;

    /**
     * Coordinates as text from the arguments, handed to Pelias unchanged.
     */
    String lat, lon;

    Gson mGson;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = sharedPreferences.edit();
        mGson = new Gson();
        // The arguments have to carry both coordinates; a missing key reads as 0.0 and becomes
        // "0.0".
        Bundle extras = getArguments();
        if (extras != null) {
            lat = Double.toString(extras.getDouble("lat"));
            lon = Double.toString(extras.getDouble("lon"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The anonymous TypeToken subclass keeps the List<Feature> element type, so Gson builds
        // Feature objects.
        Type type = new TypeToken<List<Feature>>() {
        }.getType();

        // With nothing stored yet the saved list starts empty, so later adds always have a list to
        // work on.
        if (sharedPreferences.getString("features", null) != null) {
            savedFeatures = mGson.fromJson(sharedPreferences.getString("features", null), type);
        } else {
            savedFeatures = new ArrayList<>();
        }

        peliasResultAdapter = new PeliasResultAdapter(mContext, savedFeatures);
        resultList.setAdapter(peliasResultAdapter);

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The coordinate list holds longitude at index 0 and latitude at index 1, so they
                // are swapped: [-74.0, 40.7] gives geo:40.7,-74.0.
                Intent navIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + savedFeatures.get(position).getGeometry().getCoordinates().get(1) + "," + savedFeatures.get(position).getGeometry().getCoordinates().get(0)));
                mContext.startActivity(navIntent);
            }
        });

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The list empties on every keystroke, so short text or a pending request leaves
                // it blank.
                resultList.setAdapter(null);
                // Suggestions are asked for only from three characters on; each further keystroke
                // sends another request.
                if (s.length() > 2) {
                    final String searchText = s.toString();
                    Pelias pelias = Pelias.getPelias();
                    pelias.suggest(searchText, lat, lon, new Callback<Result>() {
                        @Override
                        public void success(Result result, Response response) {
                            // A reply for text that has changed since is dropped.
                            if (!TextUtils.equals(searchText, searchView.getText())) {
                                return;
                            }
                            // features is overwritten by each accepted reply and read by the click
                            // listener at tap time.
                            features = result.getFeatures();
                            peliasResultAdapter = null;
                            peliasResultAdapter = new PeliasResultAdapter(mContext, features);
                            resultList.setAdapter(peliasResultAdapter);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            Log.e("error", error.toString());
                            // A failed request shows a toast and leaves the list empty.
                            Toast.makeText(mContext, "Error searching!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // This listener replaces the saved-features one on every text change, so from then
                // on a tap indexes the latest suggestions in features.
                resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        boolean alreadySavedLocation = false;

                        // The loop keeps scanning after a match, but the flag only ever turns
                        // true, so the outcome is the same as stopping early; two null names count
                        // as equal.
                        for (int i = 0; i < savedFeatures.size(); i++) {
                            if (TextUtils.equals(savedFeatures.get(i).getProperties().getName(), features.get(position).getProperties().getName())) {
                                alreadySavedLocation = true;
                            }
                        }
                        if (!alreadySavedLocation) {
                            savedFeatures.add(features.get(position));
                            // The whole saved list is written back as JSON under "features", the
                            // key onViewCreated reads it from.
                            editor.putString("features", mGson.toJson(savedFeatures));
                            // apply updates the in-memory preferences at once and writes them to
                            // disk in the background.
                            editor.apply();
                        }

                        // Same longitude, latitude swap as for saved features, here on the tapped
                        // suggestion.
                        Intent navIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + features.get(position).getGeometry().getCoordinates().get(1) + "," + features.get(position).getGeometry().getCoordinates().get(0)));
                        mContext.startActivity(navIntent);
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which clears the list and, at length 0,
                // sends no request.
                searchView.setText("");
            }
        });
    }
}
