/*
 * Waits for a single location fix, then builds the dashboard by appending card views to a
 * LinearLayout in the order their data arrives, and adds two search child fragments that get the
 * fix's coordinates. Because the queries run in the background, the order of cards depends on
 * reply timing. Each asynchronous callback checks isAdded before touching the view, since the
 * fragment may be gone by the time a reply comes.
 */
package com.david.zeen.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.david.zeen.cards.DistanceCard;
import com.david.zeen.cards.NewsCard;
import com.david.zeen.cards.PromoCard;
import com.david.zeen.cards.YourLocationCard;
import com.david.zeen.cards.YoutubeCard;
import com.david.zeen.cards.ZeenAreaReportCard;
import com.david.zeen.fragment.dash.FourSqSearchFragment;
import com.david.zeen.fragment.dash.LocalSearchFragment;
import com.david.zeen.models.SetLoc;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mapzen.pelias.Pelias;
import com.mapzen.pelias.gson.Properties;
import com.mapzen.pelias.gson.Result;
import com.parse.CountCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.zeen.android.tv.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import it.gmariotti.cardslib.library.internal.Card;

/**
 * The dashboard: after one location fix, cards for the address of the fix, the distances to the
 * saved places, the reports and drivers nearby, and the promos, videos and news of Parse; below
 * them the two place searches around the fix.
 */
public class HomeFragment extends BaseFragment {

    /**
     * The hosting activity, set in onViewCreated and used to build every card.
     */
    Context mContext;
    SharedPreferences sharedPreferences;
    /**
     * Cards are appended here; it is set in onCreateView.
     */
    LinearLayout cardHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        cardHolder = (LinearLayout) view.findViewById(R.id.card_holder);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // oneFix delivers a single location, so the dashboard is built once each time the view is
        // created.
        SmartLocation.with(mContext).location().oneFix().start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
                // Skips everything once the fragment is no longer attached, since the cards and
                // the child fragment transaction need it attached.
                if (isAdded()) {
                    showDashboard(location);
                }
            }
        });
    }

    void showDashboard(Location location) {
        // The location card may be added at once or only after the server replies; the distance
        // card below is always added synchronously.
        showLocationCard(location);

        List<SetLoc> setLocs = new ArrayList<>();
        // With no saved places the list stays empty and non-null, so DistanceCard still receives a
        // list.
        if (sharedPreferences.getString("set_locs", null) != null) {
            // The TypeToken carries the generic List<SetLoc> type, which a plain class literal
            // would lose.
            setLocs = new Gson().fromJson(sharedPreferences.getString("set_locs", null),
                    new TypeToken<List<SetLoc>>() {
                    }.getType());
        }
        addCard(new DistanceCard(mContext, setLocs, location, sharedPreferences));

        // Parse geo queries need a ParseGeoPoint, built here from the same fix.
        showAreaCard(new ParseGeoPoint(location.getLatitude(), location.getLongitude()));
        // Each query runs in the background on its own, so the promo, video and news cards may
        // arrive in any order.
        showParseCards("promo");
        showParseCards("youtube");
        showParseCards("news");

        Bundle args = new Bundle();
        args.putDouble("lat", location.getLatitude());
        args.putDouble("lon", location.getLongitude());
        Fragment localSearch = new LocalSearchFragment();
        localSearch.setArguments(args);
        Fragment fourSqSearch = new FourSqSearchFragment();
        // Each fragment gets its own Bundle copy, so the two never share one arguments object.
        fourSqSearch.setArguments(new Bundle(args));
        // Both replacements go in one transaction, so the two searches appear together.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.local_search_holder, localSearch)
                .replace(R.id.four_search_holder, fourSqSearch)
                .commit();
    }

    /**
     * The address of the fix comes from the platform geocoder, else from the geocoder server.
     */
    void showLocationCard(Location location) {
        // The coordinates as strings, the form the card and the reverse-geocoder call take.
        final String lat = Double.toString(location.getLatitude());
        final String lon = Double.toString(location.getLongitude());
        try {
            // Asks for at most one address. The call blocks the calling thread while the platform
            // geocoder looks it up.
            List<Address> addresses = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                addCard(new YourLocationCard(mContext, lat, lon, address.getSubLocality(), address.getAddressLine(0),
                        address.getLocality() + ", " + address.getAdminArea()));
                // Returning here means the server lookup below runs only when the platform gave no
                // address.
                return;
            }
        } catch (IOException e) {
            // No platform geocoder: the server answers below.
        }
        // Reached when the platform geocoder returned null, returned an empty list, or threw
        // IOException.
        Pelias.getPelias().reverse(lat, lon, new Callback<Result>() {
            @Override
            public void success(Result result, Response response) {
                if (isAdded()) {
                    if (result.getFeatures().isEmpty()) {
                        // An empty reply still adds the card with blank place text, so the
                        // coordinates are shown.
                        addCard(new YourLocationCard(mContext, lat, lon, "", "", ""));
                    } else {
                        Properties place = result.getFeatures().get(0).getProperties();
                        addCard(new YourLocationCard(mContext, lat, lon, place.getName(),
                                place.getAddress().getStreet(), place.getLabel()));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isAdded()) {
                    // A failed request adds the same blank card.
                    addCard(new YourLocationCard(mContext, lat, lon, "", "", ""));
                }
            }
        });
    }

    /**
     * Counts the reports within 2 miles and the drivers within 5, the radii of Free Drive.
     */
    void showAreaCard(final ParseGeoPoint point) {
        ParseQuery<ParseObject> reports = ParseQuery.getQuery("cop");
        reports.whereWithinMiles("location", point, 2);
        // The users count starts only after the reports count returns, so both numbers reach the
        // card together as one card.
        reports.countInBackground(new CountCallback() {
            @Override
            public void done(final int reportCount, ParseException e) {
                ParseQuery<ParseObject> users = ParseQuery.getQuery("userLocs");
                users.whereWithinMiles("location", point, 5);
                users.countInBackground(new CountCallback() {
                    @Override
                    public void done(int userCount, ParseException e) {
                        if (isAdded()) {
                            addCard(new ZeenAreaReportCard(mContext, reportCount + " Zeen Reports",
                                    userCount + " Zeen Users"));
                        }
                    }
                });
            }
        });
    }

    /**
     * className selects both the Parse class to fetch and the card type. Any class other than
     * promo and youtube is treated as news and must have title, article and url fields.
     */
    void showParseCards(final String className) {
        ParseQuery.getQuery(className).findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // A failed query or a detached fragment adds no cards.
                if (e != null || !isAdded()) {
                    return;
                }
                // One card per object, in the order the query returns them.
                for (ParseObject object : objects) {
                    if (className.equals("promo")) {
                        addCard(new PromoCard(mContext, object));
                    } else if (className.equals("youtube")) {
                        addCard(new YoutubeCard(mContext, object));
                    } else {
                        addCard(new NewsCard(mContext, object.getString("title"), object.getString("article"),
                                Uri.parse(object.getString("url"))));
                    }
                }
            }
        });
    }

    void addCard(Card card) {
        // The card builds its view with cardHolder as parent, and the view is appended at the
        // bottom.
        cardHolder.addView(card.getInnerView(mContext, cardHolder));
    }
}
