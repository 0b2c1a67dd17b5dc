/*
 * Binds a list of venue search results to list rows, each showing the venue name, its distance
 * from a fixed reference point, and two buttons. Distance is computed with
 * Location.distanceBetween and shown in kilometres or miles depending on the "mes_speed"
 * preference. The navigation button starts NavigationCreateActivity for a result through the
 * supplied FragmentActivity, passing the reference point as start and the venue as end. The view
 * button opens the venue as a geo: URI in whatever app handles it.
 */
package com.david.zeen.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.david.zeen.activity.map.NavigationCreateActivity;
import com.david.zeen.models.four.Venue;
import com.zeen.android.tv.R;

import java.text.DecimalFormat;
import java.util.List;

public class FourSqSearchAdapter extends BaseAdapter {

    /**
     * Up to two fraction digits with no trailing zeros, so 1.2345 km prints as "1.23" and 2.0
     * prints as "2".
     */
    DecimalFormat format = new DecimalFormat("########.##");

    private LayoutInflater inflater;
    private List<Venue> items;

    private Context mContext;
    /**
     * Reference point that every row's distance is measured from; it is also sent as the start of
     * navigation.
     */
    double lat, lon;
    SharedPreferences sharedPreferences;
    FragmentActivity activity;

    public FourSqSearchAdapter(Context context, List<Venue> items, double lati, double longi, SharedPreferences sharedPrefs,
                               FragmentActivity activity) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        mContext = context;
        lat = lati;
        lon = longi;
        sharedPreferences = sharedPrefs;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow the list order rather than any venue
        // identity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag only
        // when there is no old row to reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_fsq_search, parent, false);
            holder.placeName = (TextView) convertView.findViewById(R.id.place_name);
            holder.placeDistance = (TextView) convertView.findViewById(R.id.place_distance);
            holder.placeNav = (ImageView) convertView.findViewById(R.id.place_nav);
            holder.placeView = (ImageView) convertView.findViewById(R.id.place_view);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.placeName.setText(items.get(position).getName());

        // distanceBetween writes the distance in metres into dist[0].
        float[] dist = new float[1];
        Location.distanceBetween(lat, lon, items.get(position).getLocation().getLat(), items.get(position).getLocation().getLng(), dist);
        // A true "mes_speed" selects km and the default false selects miles; e.g. 5000 m gives "5
        // km" or 5000 × 0.000621371 = 3.106855, shown as "3.11 mi".
        if (sharedPreferences.getBoolean("mes_speed", false)) {
            // km
            holder.placeDistance.setText(format.format((dist[0] * 0.001)) + " km");
        } else {
            //miles
            holder.placeDistance.setText(format.format((dist[0] * 0.000621371)) + " mi");
        }

        // Listeners are reattached on every bind so a recycled row's buttons act on the current
        // position, not the one it was first built for.
        holder.placeNav.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(mContext, NavigationCreateActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lon", lon);
                intent.putExtra("lat_end", items.get(position).getLocation().getLat().doubleValue());
                intent.putExtra("lon_end", items.get(position).getLocation().getLng().doubleValue());
                // The result comes back to activity's onActivityResult under request code
                // 999.
                activity.startActivityForResult(intent, 999);
            }
        });

        holder.placeView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Builds a "geo:lat,lng" URI from the venue's boxed coordinates via string
                // concatenation.
                String path = "geo:"+items.get(position).getLocation().getLat()+","+items.get(position).getLocation().getLng();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView placeName, placeDistance;
        ImageView placeNav, placeView;
    }
}
