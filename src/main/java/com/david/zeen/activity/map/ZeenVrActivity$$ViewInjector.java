/*
 * Binds the views of the map activity's layout into its package-private fields, and clears them
 * again. inject looks up each id in source through the ButterKnife finder, casts the view to the
 * field's type and assigns it. reset sets those same fields back to null. ZeenVrActivity.onCreate
 * reaches inject through ButterKnife.inject(this) right after setContentView, so the layout must
 * already be inflated when it runs.
 */
package com.david.zeen.activity.map;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.david.zeen.radar.RadarView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.zeen.android.tv.R;

public class ZeenVrActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout without one of these ids stops injection with the quoted
   * field description in the error. A view of another type fails at its cast instead. Fields are
   * filled in order, so a failure leaves the earlier fields set and the later ones untouched.
   */
  public static void inject(ButterKnife.Finder finder, final ZeenVrActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.report_btns, "field 'reportBtnsView'");
    target.reportBtnsView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.float_report, "field 'fabReport'");
    target.fabReport = (FloatingActionsMenu) view;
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
    view = finder.findRequiredView(source, R.id.radarView, "field 'radarView'");
    target.radarView = (RadarView) view;
  }

  /**
   * Nulls exactly the fifteen fields that inject assigns, so the activity drops its references to
   * the layout's views.
   */
  public static void reset(ZeenVrActivity target) {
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
    target.radarView = null;
  }
}
