/*
 * Shows road reports, stored as ParseObjects, as list rows with a type icon, a relative timestamp
 * and an optional distance from a reference point. The icon is picked by matching the report's
 * "name" exactly against a fixed set of labels. filter() rebuilds the visible list from a snapshot
 * taken in the constructor, keeping reports whose name contains the query. It then calls
 * notifyDataSetChanged so getView redraws the rows.
 */
package com.david.zeen.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.david.zeen.views.RelativeTimeTextView;
import com.parse.ParseObject;
import com.zeen.android.tv.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ZeenReportsAdapter extends BaseAdapter {

    /**
     * Up to two fraction digits with no trailing zeros, e.g. 0.8047 mi prints as "0.8".
     */
    DecimalFormat format = new DecimalFormat("########.##");

    private LayoutInflater inflater;
    /**
     * Rows currently shown; filter() clears and refills this same list object, so the caller's
     * list changes with it.
     */
    private List<ParseObject> items;

    /**
     * Copy of the reports as given at construction; filter() always works from this, so clearing
     * items never loses reports. Reports later added to the caller's list are not in it.
     */
    private ArrayList<ParseObject> arraylist;
    private Context mContext;
    /**
     * Boxed so that null can mean no reference point; getView then skips the distance.
     */
    private Double lat, lon;
    private SharedPreferences sharedPreferences;

    public ZeenReportsAdapter(Context context, List<ParseObject> items, Double lati, Double longi, SharedPreferences sharedPrefs) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        arraylist = new ArrayList<>();
        arraylist.addAll(items);
        mContext = context;
        lat = lati;
        lon = longi;
        sharedPreferences = sharedPrefs;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views cached in a ViewHolder tag only when there is no
        // recycled row to reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_zeen_report, parent, false);
            holder.placeName = (TextView) convertView.findViewById(R.id.add_text);
            holder.reportImage = (ImageView) convertView.findViewById(R.id.report_image);
            holder.reportDistance = (TextView) convertView.findViewById(R.id.distance_text);
            holder.reportTime = (RelativeTimeTextView) convertView.findViewById(R.id.time_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.placeName.setText(items.get(position).getString("name"));

        // Exact, case-sensitive match on the name; TextUtils.equals tolerates null, so a missing
        // name or any unlisted label falls through to the unknown marker.
        if (TextUtils.equals(items.get(position).getString("name"), "Police")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_police_car_c));

        } else if (TextUtils.equals(items.get(position).getString("name"), "Speed Camera")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_speedcam_c));

        } else if (TextUtils.equals(items.get(position).getString("name"), "Red Light Camera")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_stoplight_c));

        } else if (TextUtils.equals(items.get(position).getString("name"), "Traffic")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_traffic_c));

        } else if (TextUtils.equals(items.get(position).getString("name"), "Accident")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_accident_c));

        } else if (TextUtils.equals(items.get(position).getString("name"), "Hazard")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_warning_c));

        } else if (TextUtils.equals(items.get(position).getString("name"), "Closure")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_closure_c));

        } else if (TextUtils.equals(items.get(position).getString("name"), "Checkpoint")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_steering_c));

        } else if (TextUtils.equals(items.get(position).getString("name"), "Construction")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_construction_c));

        } else if (TextUtils.equals(items.get(position).getString("name"), "Charging Station")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_car_power_c));

        } else if (TextUtils.equals(items.get(position).getString("name"), "Ticket")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_ticket));

        } else if (TextUtils.equals(items.get(position).getString("name"), "Comment")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_comment_c));

        } else if (TextUtils.equals(items.get(position).getString("name"), "Rest Area")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_rest_area));

        } else if (TextUtils.equals(items.get(position).getString("name"), "WIFI Spot")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_wifi_spot));

        } else if (TextUtils.equals(items.get(position).getString("name"), "Toll")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_toll_c));

        } else if (TextUtils.equals(items.get(position).getString("name"), "Truck Stop")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_truck_stop_c));

        } else if (TextUtils.equals(items.get(position).getString("name"), "E85")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_e_gas_c));

        } else if (TextUtils.equals(items.get(position).getString("name"), "Weigh Station")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_weigh_c));

        } else if (TextUtils.equals(items.get(position).getString("name"), "Speed Bump")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_speed_bump_c));

        } else if (TextUtils.equals(items.get(position).getString("name"), "Pothole")) {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_p_hole_c));
        } else {
            holder.reportImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_marker_unknown));
        }

        // The "time" date is passed as epoch milliseconds for the view to render relative to now.
        holder.reportTime.setReferenceTime(items.get(position).getDate("time").getTime());

        // With no reference point, the row has no distance.
        if (lat == null || lon == null) {
            return convertView;
        }
        float[] dist = new float[1];
        // distanceBetween writes metres into dist[0], measured to the report's "location" geo
        // point.
        Location.distanceBetween(lat, lon, items.get(position).getParseGeoPoint("location").getLatitude(),
                items.get(position).getParseGeoPoint("location").getLongitude(), dist);
        // A true "mes_speed" means km, false or unset means miles; e.g. 1609 m gives "1.61 km" or
        // 1609 × 0.000621371 ≈ 0.99978, shown as "1" mi.
        if (sharedPreferences.getBoolean("mes_speed", false)) {
            // km
            holder.reportDistance.setText(format.format((dist[0] * 0.001)) + " km");
        } else {
            //miles
            holder.reportDistance.setText(format.format((dist[0] * 0.000621371)) + " mi");
        }

        return convertView;
    }

    /**
     * Query and names are both lowercased with the default locale, so matching ignores case; e.g.
     * "cam" keeps "Speed Camera" and "Red Light Camera". An empty query restores every report in
     * the snapshot.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // The list is emptied first so the result holds only matches, in snapshot order, with no
        // duplicates from earlier filters.
        items.clear();
        if (charText.length() == 0) {
            items.addAll(arraylist);
        } else {
            for (ParseObject wp : arraylist) {
                if (wp.getString("name").toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(wp);
                }
            }
        }
        // Tells the bound list view to re-query getCount and getView for the changed list.
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView placeName, reportDistance;
        RelativeTimeTextView reportTime;
        ImageView reportImage;
    }
}
