/*
 * Stand-in for the BeyondAR camera engine (camera, sensors and OpenGL that are not here). Plain:
 * the world keeps its objects, its geo position and its plugins, and tells the plugins when the
 * objects or the position change; nothing is drawn.
 */
package com.beyondar.android.fragment;

import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.beyondar.android.world.World;

public class BeyondarFragmentSupport extends Fragment {
    private World mWorld;
    private float mMinFarDistanceSize;
    private float mMaxDistanceToRender;
    private int mSensorDelay = SensorManager.SENSOR_DELAY_UI;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void setWorld(World world) {
        mWorld = world;
    }

    public void setMinFarDistanceSize(float size) {
        mMinFarDistanceSize = size;
    }

    public void setMaxDistanceToRender(float distance) {
        mMaxDistanceToRender = distance;
    }

    public void setSensorDelay(int delay) {
        mSensorDelay = delay;
    }
}
