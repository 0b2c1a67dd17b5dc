/*
 * Binds the views of a VTMFragment to its fields and clears them again. inject looks up one
 * report-panel layout and thirteen floating action buttons by resource id in the given source,
 * casts each one, and stores it in the matching field of the target. reset sets the same fourteen
 * fields back to null so the fragment no longer refers to those views.
 */
package com.david.zeen.fragment.map;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;
import com.zeen.android.tv.R;

public class VTMFragment$$ViewInjector {
  /**
   * Each findRequiredView call makes ButterKnife fail with an error that quotes the description
   * string if the id is missing from the source, so the layout must hold all fourteen ids. A view
   * of the wrong class fails at the cast, and fields bound before that point stay set.
   */
  public static void inject(ButterKnife.Finder finder, final com.david.zeen.fragment.map.VTMFragment target, Object source) {
    View view;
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
  }

  /**
   * Nulls exactly the fields that inject assigns, one for one. A new field bound in inject needs a
   * matching line here.
   */
  public static void reset(com.david.zeen.fragment.map.VTMFragment target) {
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
  }
}
