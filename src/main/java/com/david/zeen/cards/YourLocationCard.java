/*
 * Shows the user's current place on a card: street, city/state and sub-area text plus a static map
 * image centred on the coordinates. Latitude and longitude arrive as strings and are inserted
 * as-is into the map request URL and the geo: URI opened on tap.
 */
package com.david.zeen.cards;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zeen.android.tv.R;

import it.gmariotti.cardslib.library.internal.Card;

public class YourLocationCard extends Card {

    TextView locAddy, locCity, locAdmin;
    ImageView locImg, mapLocate;
    /**
     * Coordinate and address strings are stored unparsed; their text is what appears in the URLs.
     */
    String lat, lon, subArea, streetAdd, cityState;

    public YourLocationCard(Context context, String latitude, String longitude,
                            String subAd, String street, String city) {
        // Uses card_location as the inner layout, then sets the context field inherited from Card.
        this(context, R.layout.card_location);
        mContext = context;
        lat = latitude;
        lon = longitude;
        subArea = subAd;
        streetAdd = street;
        cityState = city;
    }

    public YourLocationCard(Context context, int innerLayout) {
        super(context, innerLayout);
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        locAddy = (TextView) parent.findViewById(R.id.loc_addy);
        locCity = (TextView) parent.findViewById(R.id.loc_city);
        locAdmin = (TextView) parent.findViewById(R.id.loc_admin);
        locImg = (ImageView) parent.findViewById(R.id.loc_image);
        mapLocate = (ImageView) parent.findViewById(R.id.map_locate);
        // Tints the locate icon with the app's text colour.
        mapLocate.setColorFilter(mContext.getResources().getColor(R.color.google_now_text_color));

        // The map is centred and marked at the same point, at zoom 17 and 865x512 pixels; e.g. lat
        // "40.1" and lon "-75.2" yield center=40.1,-75.2 and markers=40.1,-75.2,red1.
        String getMapURL = "http://staticmap.openstreetmap.de/staticmap.php?" +
                "center=" + lat + "," + lon + "&zoom=17&markers=" + lat + "," + lon + ",red1&" +
                "size=865x512&maptype=mapnik";
        // Picasso loads the map image in the background, so the text is visible before the map.
        Picasso.with(mContext).load(getMapURL).into(locImg);
        locAddy.setText(streetAdd);
        locCity.setText(cityState);
        locAdmin.setText(subArea);

        setOnClickListener(new OnCardClickListener() {
            @Override
            public void onClick(Card card, View view) {
                // Opens the same coordinates as a geo: URI for a map-capable app.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lon));
                mContext.startActivity(intent);
            }
        });
    }
}
