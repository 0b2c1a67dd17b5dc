/*
 * Binds MapFragment's view fields to the views of an inflated layout and clears them again. inject
 * looks up each required id in source through the finder and casts the result to the field's type,
 * so a missing id or a view of the wrong type fails at bind time rather than at first use. reset
 * sets the same fourteen fields back to null, so the fragment no longer holds the old views.
 */
package com.david.zeen.fragment.map;

import android.view.View;

import butterknife.ButterKnife;

import com.zeen.android.tv.R;

public class MapFragment$$ViewInjector {
  /**
   * source is the root to search. ButterKnife.inject(this, view) in MapFragment.onCreateView
   * passes the inflated layout here. The quoted string names the field in the error raised when an
   * id is absent. Fields are set one after another, so a failed lookup leaves the earlier fields
   * bound and the later ones unset.
   */
  public static void inject(ButterKnife.Finder finder, final MapFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.report_btns, "field 'reportBtnsView'");
    // MapFragment shows or hides this panel of report buttons and keeps the report button's icon
    // in step with it.
    target.reportBtnsView = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.float_police, "field 'floatPolice'");
    target.floatPolice = (com.melnykov.fab.FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_speed_camera, "field 'floatSpeedCam'");
    target.floatSpeedCam = (com.melnykov.fab.FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_red_light, "field 'floatRedCam'");
    target.floatRedCam = (com.melnykov.fab.FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_traffic, "field 'floatTraffic'");
    target.floatTraffic = (com.melnykov.fab.FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_accident, "field 'floatAccident'");
    target.floatAccident = (com.melnykov.fab.FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_hazard, "field 'floatHazard'");
    target.floatHazard = (com.melnykov.fab.FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_close, "field 'floatClosure'");
    target.floatClosure = (com.melnykov.fab.FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_checkpoint, "field 'floatCheckpoint'");
    target.floatCheckpoint = (com.melnykov.fab.FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.bar_main, "field 'barMain'");
    target.barMain = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.float_bar_gone, "field 'floatBarGone'");
    target.floatBarGone = (com.melnykov.fab.FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_bar_there, "field 'floatBarThere'");
    target.floatBarThere = (com.melnykov.fab.FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.bar_type, "field 'barType'");
    target.barType = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.bar_there_text, "field 'barThereText'");
    target.barThereText = (android.widget.TextView) view;
  }

  /**
   * Must clear every field that inject sets. A field bound there and not cleared here keeps its
   * view reachable after the fragment's views are gone.
   */
  public static void reset(MapFragment target) {
    target.reportBtnsView = null;
    target.floatPolice = null;
    target.floatSpeedCam = null;
    target.floatRedCam = null;
    target.floatTraffic = null;
    target.floatAccident = null;
    target.floatHazard = null;
    target.floatClosure = null;
    target.floatCheckpoint = null;
    target.barMain = null;
    target.floatBarGone = null;
    target.floatBarThere = null;
    target.barType = null;
    target.barThereText = null;
  }
}
