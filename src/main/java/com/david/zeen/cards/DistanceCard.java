/*
 * Fills a card that shows how far the user is from saved "work" and "home" locations. Each saved
 * location of those types is measured against the user's location. It reads "You're near ..." when
 * closer than 350 m and otherwise shows a rounded distance in km or miles per the "mes_speed"
 * preference. With no saved locations, only the settings hint is shown.
 */
package com.david.zeen.cards;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.david.zeen.models.SetLoc;
import com.zeen.android.tv.R;

import it.gmariotti.cardslib.library.internal.Card;

import java.util.List;

public class DistanceCard extends Card {

    Context mContext;
    CardView cardView;
    TextView workText, homeText, settingsText;
    List<SetLoc> locs;
    Location userLocation;
    SharedPreferences sharedPreferences;

    public DistanceCard(Context context, List<SetLoc> parseLocs, Location loc, SharedPreferences sharedPrefs) {
        super(context, R.layout.card_distance);
        mContext = context;
        locs = parseLocs;
        userLocation = loc;
        sharedPreferences = sharedPrefs;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        cardView = (CardView) parent.findViewById(R.id.card_view);
        homeText = (TextView) parent.findViewById(R.id.home_text);
        workText = (TextView) parent.findViewById(R.id.work_text);
        settingsText = (TextView) parent.findViewById(R.id.setting_text);

        // An empty list shows the settings hint instead of distances; home and work text are left
        // as the layout defines them.
        if (locs.size() > 0) {
            settingsText.setVisibility(View.GONE);
            // Only types "work" and "home" are handled; any other type is skipped. If two
            // locations share a type, the later one's text wins.
            for (int i = 0; i < locs.size(); i++) {
                if (TextUtils.equals("work", locs.get(i).getType())) {
                    float[] dist = new float[1];
                    Location.distanceBetween(locs.get(i).getLat(), locs.get(i).getLon(),
                            userLocation.getLatitude(), userLocation.getLongitude(), dist);
                    // Under 350 m counts as being at the place, so no number is shown.
                    if (dist[0] < 350) {
                        workText.setText("You're near " + locs.get(i).getType());
                    } else {
                        // Math.round gives whole units; e.g. 12,700 m gives " ~ 13 km from work"
                        // or 12,700 × 0.000621371 ≈ 7.89, shown as " ~ 8 mi from work".
                        if (sharedPreferences.getBoolean("mes_speed", false)) {
                            // km
                            workText.setText(" ~ " + Math.round(dist[0] * 0.001) + " km from " +
                                    locs.get(i).getType());
                        } else {
                            //miles
                            workText.setText(" ~ " + Math.round(dist[0] * 0.000621371) + " mi from " +
                                    locs.get(i).getType());

                        }
                    }
                } else if (TextUtils.equals("home", locs.get(i).getType())) {
                    // Same measurement and wording as the work branch, written to the home text.
                    float[] dist = new float[1];
                    Location.distanceBetween(locs.get(i).getLat(), locs.get(i).getLon(),
                            userLocation.getLatitude(), userLocation.getLongitude(), dist);
                    if (dist[0] < 350) {
                        homeText.setText("You're near " + locs.get(i).getType());
                    } else {
                        if (sharedPreferences.getBoolean("mes_speed", false)) {
                            // km
                            homeText.setText(" ~ " + Math.round(dist[0] * 0.001) + " km from " +
                                    locs.get(i).getType());
                        } else {
                            //miles
                            homeText.setText(" ~ " + Math.round(dist[0] * 0.000621371) + " mi from " +
                                    locs.get(i).getType());
                        }
                    }
                }
            }
        } else {
            settingsText.setVisibility(View.VISIBLE);
        }
    }
}
