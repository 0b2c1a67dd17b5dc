/*
 * Copies the thirteen view references that the navigation setup screen uses out of an inflated
 * view hierarchy into that screen's fields, and clears them again. inject must run after the
 * layout exists, since every lookup is by resource id; reset nulls exactly the fields that inject
 * fills.
 */
package com.david.zeen.activity.map;

import android.view.View;

import butterknife.ButterKnife;

import com.zeen.android.tv.R;

public class NavigationCreateActivity$$ViewInjector {
  /**
   * Each lookup goes through the finder, which fails with the quoted field description if the id
   * is absent. The cast that follows fixes the expected widget type, so a layout that uses another
   * widget class for an id fails here rather than later.
   */
  public static void inject(ButterKnife.Finder finder, final com.david.zeen.activity.map.NavigationCreateActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radio_car, "field 'radioCar'");
    target.radioCar = (android.widget.RadioButton)view;
    view = finder.findRequiredView(source, R.id.radio_walk, "field 'radioWalk'");
    target.radioWalk = (android.widget.RadioButton)view;
    view = finder.findRequiredView(source, R.id.radio_bike, "field 'radioBike'");
    target.radioBike = (android.widget.RadioButton)view;
    view = finder.findRequiredView(source, R.id.radio_uber, "field 'radioUber'");
    target.radioUber = (android.widget.RadioButton)view;
    view = finder.findRequiredView(source, R.id.radio_car_short, "field 'radioCarShort'");
    target.radioCarShort = (android.widget.RadioButton)view;
    view = finder.findRequiredView(source, R.id.radio_truck, "field 'radioTruck'");
    target.radioTruck = (android.widget.RadioButton)view;
    view = finder.findRequiredView(source, R.id.start_loc_text, "field 'startLocText'");
    target.startLocText = (android.widget.TextView)view;
    view = finder.findRequiredView(source, R.id.end_loc_text, "field 'endLocText'");
    target.endLocText = (android.widget.TextView)view;
    view = finder.findRequiredView(source, R.id.pick_end_loc, "field 'pickEndLocBtn'");
    target.pickEndLocBtn = (android.widget.Button)view;
    view = finder.findRequiredView(source, R.id.check_avoid_highways, "field 'avoidHighWays'");
    target.avoidHighWays = (android.widget.CheckBox)view;
    view = finder.findRequiredView(source, R.id.check_avoid_tolls, "field 'avoidTolls'");
    target.avoidTolls = (android.widget.CheckBox)view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = (android.widget.Button)view;
    view = finder.findRequiredView(source, R.id.btn_start, "field 'btnStart'");
    target.btnStart = (android.widget.Button)view;
  }

  /**
   * Nulls the same thirteen fields in the same order as inject, so after this call the target
   * keeps no reference to any bound view.
   */
  public static void reset(com.david.zeen.activity.map.NavigationCreateActivity target) {
    target.radioCar = null;
    target.radioWalk = null;
    target.radioBike = null;
    target.radioUber = null;
    target.radioCarShort = null;
    target.radioTruck = null;
    target.startLocText = null;
    target.endLocText = null;
    target.pickEndLocBtn = null;
    target.avoidHighWays = null;
    target.avoidTolls = null;
    target.btnCancel = null;
    target.btnStart = null;
  }
}
