/*
 * Binds NavigateFragment's annotated view fields to views in an inflated layout, and later clears
 * them. inject looks up each id through the ButterKnife Finder and casts the result to the field's
 * type. findRequiredView fails when the id is missing from the layout. reset nulls the same
 * fields, so the fragment drops its references to the views. NavigateFragment.onCreateView reaches
 * inject through ButterKnife.inject(this, view).
 */
package com.david.zeen.fragment.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;
import com.zeen.android.tv.R;

public class NavigateFragment$$ViewInjector {
  /**
   * source is the root view inflated in onCreateView. The quoted third argument of each lookup
   * names the field in the failure message when that id is absent.
   */
  public static void inject(ButterKnife.Finder finder, final com.david.zeen.fragment.map.NavigateFragment target, Object source) {
    View view;
    // A view of a different class under any of these ids makes its cast throw ClassCastException,
    // leaving later fields unset.
    view = finder.findRequiredView(source, R.id.report_btns, "field 'reportBtnsView'");
    target.reportBtnsView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.float_report, "field 'fabReport'");
    target.fabReport = (FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_police, "field 'floatPolice'");
    target.floatPolice = (FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_speed_camera, "field 'floatSpeedCam'");
    target.floatSpeedCam = (FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_red_light, "field 'floatRedCam'");
    target.floatRedCam = (FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_traffic, "field 'floatTraffic'");
    target.floatTraffic = (FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_accident, "field 'floatAccident'");
    target.floatAccident = (FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_hazard, "field 'floatHazard'");
    target.floatHazard = (FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_close, "field 'floatClosure'");
    target.floatClosure = (FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_checkpoint, "field 'floatCheckpoint'");
    target.floatCheckpoint = (FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_construction, "field 'floatConstruction'");
    target.floatConstruction = (FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_speed_trap, "field 'floatSpeedTrap'");
    target.floatSpeedTrap = (FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_tolls, "field 'floatTolls'");
    target.floatTolls = (FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_comment, "field 'floatComment'");
    target.floatComment = (FloatingActionButton) view;
    // The remaining lookups fill the turn-by-turn panel. showTrip and the route callbacks write
    // the destination, instruction and distance texts there.
    view = finder.findRequiredView(source, R.id.nav_guide_image, "field 'navGuideImage'");
    target.navGuideImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.nav_distance_next, "field 'navDistanceNext'");
    target.navDistanceNext = (TextView) view;
    view = finder.findRequiredView(source, R.id.nav_instruction, "field 'navInstruction'");
    target.navInstruction = (TextView) view;
    view = finder.findRequiredView(source, R.id.nav_area, "field 'navArea'");
    target.navArea = (TextView) view;
    view = finder.findRequiredView(source, R.id.nav_speed_limit, "field 'navSpeedLimit'");
    target.navSpeedLimit = (TextView) view;
    view = finder.findRequiredView(source, R.id.nav_speed_cur, "field 'navSpeedCur'");
    target.navSpeedCur = (TextView) view;
    view = finder.findRequiredView(source, R.id.nav_to_finish, "field 'navToFinish'");
    target.navToFinish = (TextView) view;
    view = finder.findRequiredView(source, R.id.nav_destination_name, "field 'navDestinationName'");
    target.navDestinationName = (TextView) view;
  }

  /**
   * Nulls each field that inject set, in the same order, so no view is held after the layout is
   * discarded. The fields must be injected again before any route callback writes to them, or
   * those writes hit null.
   */
  public static void reset(com.david.zeen.fragment.map.NavigateFragment target) {
    target.reportBtnsView = null;
    target.fabReport = null;
    target.floatPolice = null;
    target.floatSpeedCam = null;
    target.floatRedCam = null;
    target.floatTraffic = null;
    target.floatAccident = null;
    target.floatHazard = null;
    target.floatClosure = null;
    target.floatCheckpoint = null;
    target.floatConstruction = null;
    target.floatSpeedTrap = null;
    target.floatTolls = null;
    target.floatComment = null;
    target.navGuideImage = null;
    target.navDistanceNext = null;
    target.navInstruction = null;
    target.navArea = null;
    target.navSpeedLimit = null;
    target.navSpeedCur = null;
    target.navToFinish = null;
    target.navDestinationName = null;
  }
}
