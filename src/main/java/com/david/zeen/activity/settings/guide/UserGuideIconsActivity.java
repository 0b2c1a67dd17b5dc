/*
 * Builds its view in code rather than from a layout: a vertical list inside a scroll view, with
 * one row per entry. Row i pairs icons()[i] with texts()[i], so subclasses change the content by
 * overriding those two methods.
 */
package com.david.zeen.activity.settings.guide;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.david.zeen.activity.BaseActivity;
import com.zeen.android.tv.R;

/**
 * Shows each report icon of the map beside the name of its report.
 */
public class UserGuideIconsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        int[] icons = icons();
        String[] texts = texts();
        // Converts 8 dp to pixels; at density 2.0 this gives 16 px. The value is used both between
        // the icon and the text and around each row.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        // The loop runs over icons, so texts must be at least as long; both arrays here have 20
        // entries.
        for (int i = 0; i < icons.length; i++) {
            TextView row = new TextView(this);
            row.setText(texts[i]);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // The icon goes on the left at its own intrinsic size; the zeros leave the other three
            // sides without a drawable.
            row.setCompoundDrawablesWithIntrinsicBounds(icons[i], 0, 0, 0);
            row.setCompoundDrawablePadding(padding);
            row.setPadding(padding, padding, padding, padding);
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    /**
     * Drawable ids in the same order as texts(); a new row needs an entry in both methods at the
     * same position.
     */
    protected int[] icons() {
        return new int[]{R.drawable.ic_police_car_c, R.drawable.ic_speedcam_c, R.drawable.ic_stoplight_c,
                R.drawable.ic_traffic_c, R.drawable.ic_accident_c, R.drawable.ic_warning_c, R.drawable.ic_closure_c,
                R.drawable.ic_steering_c, R.drawable.ic_construction_c, R.drawable.ic_car_power_c,
                R.drawable.ic_comment_c, R.drawable.ic_ticket, R.drawable.ic_rest_area, R.drawable.ic_wifi_spot,
                R.drawable.ic_toll_c, R.drawable.ic_truck_stop_c, R.drawable.ic_e_gas_c, R.drawable.ic_weigh_c,
                R.drawable.ic_speed_bump_c, R.drawable.ic_p_hole_c};
    }

    protected String[] texts() {
        return new String[]{"Police", "Speed Camera", "Red Light Camera", "Traffic", "Accident", "Hazard",
                "Closure", "Checkpoint", "Construction", "Charging Station", "Comment", "Ticket", "Rest Area",
                "WIFI Spot", "Toll", "Truck Stop", "E85", "Weigh Station", "Speed Bump", "Pothole"};
    }
}
