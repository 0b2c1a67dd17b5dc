/*
 * Adapts a list of geocoder features to a ListView using the platform's two-line row layout. It
 * keeps the list it is given and reuses recycled rows.
 */
package com.david.zeen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mapzen.pelias.gson.Feature;

import java.util.List;

/**
 * Lists geocoder features: each row shows the feature's name over its full place label.
 */
public class PeliasResultAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<Feature> features;

    public PeliasResultAdapter(Context context, List<Feature> features) {
        inflater = LayoutInflater.from(context);
        this.features = features;
    }

    @Override
    public int getCount() {
        return features.size();
    }

    @Override
    public Object getItem(int position) {
        return features.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions rather than features.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the ListView has none to recycle; a recycled row is refilled
        // below.
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself.
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Feature feature = features.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(feature.getProperties().getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(feature.getProperties().getLabel());
        return convertView;
    }
}
