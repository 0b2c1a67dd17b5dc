/*
 * Shows a search box over a list of places near a given position. The list first shows venues
 * saved earlier in shared preferences, and each text change of three or more characters queries
 * the venue search at the foursquare_host address and shows that result instead. Tapping a search
 * result adds it to the saved list, stores the list as JSON under the "venues" key and opens the
 * place through a geo: intent. onCreate prepares the context, Gson, preferences and coordinates
 * that onViewCreated and every listener later use, so it has to run first.
 */
package com.david.zeen.fragment.dash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import com.david.zeen.adapter.FourSqSearchAdapter;
import com.david.zeen.fragment.BaseFragment;
import com.david.zeen.models.four.PlacesResponse;
import com.david.zeen.models.four.Venue;
import com.david.zeen.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.zeen.android.tv.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FourSqSearchFragment extends BaseFragment {

    /**
     * Bound by ButterKnife.inject in onCreateView and null until then, like the other two injected
     * views.
     */
    @InjectView(R.id.search_view)
    EditText searchView;
    @InjectView(R.id.result_list)
    ListView resultList;

    @InjectView(R.id.clear_search)
    ImageView clearSearch;

    View view;

    Context mContext;

    /**
     * Starts as the adapter over savedVenues and is replaced by a new adapter each time a search
     * reply is accepted.
     */
    FourSqSearchAdapter fourSqSearchAdapter;
    /**
     * venues holds the latest search result; savedVenues holds the saved venues restored from
     * preferences.
     */
    List<Venue> venues, savedVenues;

    /**
     * Coordinates as text, taken from the "lat" and "lon" arguments; both are parsed back to
     * double whenever an adapter is built, and sent as the ll parameter of the search.
     */
    String lat, lon;

    Gson mGson;

    SharedPreferences sharedPreferences;
    /**
     * One editor, made in onCreate, is reused for every save.
     */
    SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity serves as the context for preferences, requests, toasts and
        // starting the map intents.
        mContext = getActivity();
        mGson = new Gson();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = sharedPreferences.edit();
        // The arguments have to carry both coordinates before onViewCreated parses them; a missing
        // key reads as 0.0 and becomes the string "0.0".
        Bundle extras = getArguments();
        if (extras != null) {
            lat = Double.toString(extras.getDouble("lat"));
            lon = Double.toString(extras.getDouble("lon"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The anonymous TypeToken subclass keeps the List<Venue> element type that erasure would
        // drop, so Gson builds Venue objects.
        Type type = new TypeToken<List<Venue>>() {
        }.getType();

        // With nothing stored yet the saved list starts empty, so later adds and the name check
        // always have a list to work on.
        if (sharedPreferences.getString("venues", null) != null) {
            savedVenues = mGson.fromJson(sharedPreferences.getString("venues", null), type);
        } else {
            savedVenues = new ArrayList<>();
        }

        fourSqSearchAdapter = new FourSqSearchAdapter(mContext, savedVenues, Double.parseDouble(lat), Double.parseDouble(lon), sharedPreferences, getActivity());
        resultList.setAdapter(fourSqSearchAdapter);

        // Until the first text change, a tap indexes savedVenues, the list this adapter shows.
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A URI such as geo:40.7,-74.0, built from the venue's latitude and longitude,
                // lets a map app open the place.
                Intent navIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + savedVenues.get(position).getLocation().getLat() + "," + savedVenues.get(position).getLocation().getLng()));
                mContext.startActivity(navIntent);
            }
        });

        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The list empties on every keystroke, so short text, a pending request or a
                // failed one leaves it blank instead of showing older results.
                resultList.setAdapter(null);
                // Requests go out only from three characters on: "caf" searches, "ca" does not,
                // and each further keystroke sends another request.
                if (s.length() > 2) {
                    final String searchText = s.toString();

                    // Uri.encode escapes the typed text, so a query like "tea & cake" stays one
                    // parameter value instead of splitting at the ampersand.
                    String searchUrl = mContext.getString(R.string.foursquare_host) + "/v2/venues/search?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&v=20130815&ll=" + lat + "," + lon + "&query=" + Uri.encode(searchText);

                    Ion.with(mContext)
                            .load(searchUrl)
                            .asString()
                            .withResponse()
                            .setCallback(new FutureCallback<Response<String>>() {
                                @Override
                                public void onCompleted(Exception e, Response<String> stringResponse) {
                                    // A reply for text that has changed since is dropped.
                                    if (!TextUtils.equals(searchText, searchView.getText())) {
                                        return;
                                    }
                                    // A failed request and a reply that cannot be parsed both end
                                    // in the same toast.
                                    if (e != null) {
                                        Log.e("zeen", e.toString());
                                        Toast.makeText(mContext, "Error searching!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Log.d("zeen", stringResponse.getResult().toString());
                                        try {
                                            Utils.longInfo(stringResponse.getResult().toString());
                                            // The venue list is reached through PlacesResponse,
                                            // then its response, then its venues; a malformed
                                            // reply throws here and is caught below.
                                            PlacesResponse placesResponse = mGson.fromJson(stringResponse.getResult(), PlacesResponse.class);
                                            // venues is overwritten by each accepted reply, and
                                            // the click listener below reads it at tap time.
                                            venues = placesResponse.getResponse().getVenues();
                                            fourSqSearchAdapter = null;
                                            fourSqSearchAdapter = new FourSqSearchAdapter(mContext, venues, Double.parseDouble(lat), Double.parseDouble(lon), sharedPreferences, getActivity());
                                            resultList.setAdapter(fourSqSearchAdapter);
                                        } catch (Exception e1) {
                                            Log.e("zeen", e1.toString());
                                            Toast.makeText(mContext, "Error searching!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                }

                // This listener replaces the saved-venues one on every text change, so from then
                // on a tap indexes the latest search results in venues.
                resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Venues count as the same when their names match; TextUtils.equals also
                        // treats two null names as equal.
                        boolean alreadySaved = false;
                        for (int i = 0; i < savedVenues.size(); i++) {
                            if (TextUtils.equals(savedVenues.get(i).getName(), venues.get(position).getName())) {
                                alreadySaved = true;
                                break;
                            }
                        }
                        if (!alreadySaved) {
                            savedVenues.add(venues.get(position));
                            // The whole saved list is written back as JSON under "venues", the key
                            // onViewCreated reads it from.
                            editor.putString("venues", mGson.toJson(savedVenues));
                            // commit writes the preferences synchronously on this thread before
                            // the map is opened.
                            editor.commit();
                        }

                        // The coordinates come from the tapped search result, not from the saved
                        // list.
                        Intent navIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + venues.get(position).getLocation().getLat() + "," + venues.get(position).getLocation().getLng()));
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
