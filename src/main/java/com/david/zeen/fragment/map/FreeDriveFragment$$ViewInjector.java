/*
 * Binds and releases the free-drive fragment's report panel, report buttons and alert-bar views
 * for ButterKnife. inject looks up each view by id through the finder and casts it into the
 * matching field of the target. reset nulls the same fields once the views are gone.
 */
package com.david.zeen.fragment.map;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;
import com.zeen.android.tv.R;

public class FreeDriveFragment$$ViewInjector {
  /**
   * Called from ButterKnife.inject(this, view) in onCreateView. findRequiredView throws if an id
   * is absent from the inflated layout, and the quoted description names the field in that error.
   * A view of another class fails its cast. The map view and float_report are not bound here;
   * onCreateView finds them by id.
   */
  public static void inject(ButterKnife.Finder finder, final FreeDriveFragment target, Object source) {
    View view;
    // Each lookup is followed at once by an assignment, so the first missing id stops the binding
    // and leaves the fields after it unset.
    view = finder.findRequiredView(source, R.id.report_btns, "field 'reportBtnsView'");
    target.reportBtnsView = (LinearLayout) view;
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
    view = finder.findRequiredView(source, R.id.bar_main, "field 'barMain'");
    target.barMain = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.float_bar_gone, "field 'floatBarGone'");
    target.floatBarGone = (FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.float_bar_there, "field 'floatBarThere'");
    target.floatBarThere = (FloatingActionButton) view;
    view = finder.findRequiredView(source, R.id.bar_type, "field 'barType'");
    target.barType = (TextView) view;
    view = finder.findRequiredView(source, R.id.bar_there_text, "field 'barThereText'");
    target.barThereText = (TextView) view;
  }

  /**
   * Clears exactly the fields inject assigns, so the fragment keeps no references to views it no
   * longer shows. A field added to inject needs a matching line here.
   */
  public static void reset(FreeDriveFragment target) {
    target.reportBtnsView = null;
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
    target.barMain = null;
    target.floatBarGone = null;
    target.floatBarThere = null;
    target.barType = null;
    target.barThereText = null;
  }
}
