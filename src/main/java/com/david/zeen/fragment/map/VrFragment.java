/*
 * Builds its whole view in code as a single button, with no layout resource; a tap starts the
 * camera activity.
 */
package com.david.zeen.fragment.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.david.zeen.activity.map.ZeenVrActivity;
import com.david.zeen.fragment.BaseFragment;

/**
 * The Zeen VR section: a button that opens the camera view.
 */
public class VrFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button start = new Button(inflater.getContext());
        start.setText("Start Zeen VR");
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap can only arrive while the button is on screen, so the fragment is
                // attached here and getActivity() is available as the launching context.
                startActivity(new Intent(getActivity(), ZeenVrActivity.class));
            }
        });
        return start;
    }
}
