/*
 * Copies views out of the settings layout into the matching fields of a SettingsActivity, and
 * clears those fields again. inject takes a Finder and a source, looks up each resource id in that
 * source, and casts the view to the field's widget type. reset sets each field that inject filled
 * back to null. inject only finds the views once the layout that holds these ids is in place,
 * which the activity ensures by calling setContentView before ButterKnife.inject.
 */
package com.david.zeen.activity.settings;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zeen.android.tv.R;

/**
 * Sits in the same package as SettingsActivity because it writes that class's package-private
 * fields directly.
 */
public class SettingsActivity$$ViewInjector {
    /**
     * Each lookup goes through finder.findRequiredView, which throws if the id is not present in
     * source; the string argument only serves as the label in that error. Each cast comes right
     * after its lookup, so a view of the wrong widget type fails with a ClassCastException at the
     * line that assigns it. Fields assigned before that point stay set.
     */
    public static void inject(ButterKnife.Finder finder, final com.david.zeen.activity.settings.SettingsActivity target, Object source) {
        // One local is reused for every lookup and holds only the most recent view until it is
        // cast and stored.
        View view;
        view = finder.findRequiredView(source, R.id.set_free_drive, "field 'setFreeDrive'");
        target.setFreeDrive = (TextView) view;
        view = finder.findRequiredView(source, R.id.set_navigation, "field 'setNavigation'");
        target.setNavigation = (TextView) view;
        view = finder.findRequiredView(source, R.id.set_map, "field 'setMap'");
        target.setMap = (TextView) view;
        view = finder.findRequiredView(source, R.id.set_zeen_vr, "field 'setZeenVr'");
        target.setZeenVr = (TextView) view;
        view = finder.findRequiredView(source, R.id.set_noti, "field 'setNoti'");
        target.setNoti = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.set_wear_noti, "field 'setWearNoti'");
        target.setWearNoti = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.show_traffic, "field 'showTraffic'");
        target.showTraffic = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.show_weather, "field 'showWeather'");
        target.showWeather = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.show_gas, "field 'showGas'");
        target.showGas = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.show_four, "field 'showFour'");
        target.showFour = (CheckBox) view;
        // Here and at a few later bindings the id and the field name differ, so in an error the
        // label string, not the id, names the field.
        view = finder.findRequiredView(source, R.id.voice, "field 'enableVoice'");
        target.enableVoice = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.show_loc, "field 'showLoc'");
        target.showLoc = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.speed, "field 'showSpeed'");
        target.showSpeed = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.speed_limit, "field 'showSpeedLimit'");
        target.showSpeedLimit = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.show_opentable, "field 'showOpenTable'");
        target.showOpenTable = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.compass, "field 'showCompass'");
        target.showCompass = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.mes_temp, "field 'mesTemp'");
        target.mesTemp = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.mes_speed, "field 'mesSpeed'");
        target.mesSpeed = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.show_wifi, "field 'showWifi'");
        target.showWifi = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.show_ev, "field 'showEv'");
        target.showEv = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.park_ask, "field 'parkAsk'");
        target.parkAsk = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.show_e_gas, "field 'showEGas'");
        target.showEGas = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.show_trucks, "field 'showTruckStops'");
        target.showTruckStops = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.show_weigh, "field 'showWeigh'");
        target.showWeigh = (CheckBox) view;
        view = finder.findRequiredView(source, R.id.bump_ask, "field 'bumpAsk'");
        target.bumpAsk = (CheckBox) view;
        // The theme and location-update choices are RadioButtons; SettingsActivity reads their
        // checked state in onBackPressed to decide what to store.
        view = finder.findRequiredView(source, R.id.auto_btn, "field 'autoBtn'");
        target.autoBtn = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.night_btn, "field 'nightBtn'");
        target.nightBtn = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.day_btn, "field 'dayBtn'");
        target.dayBtn = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.loc_nav_btn, "field 'locNavBtn'");
        target.locNavBtn = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.loc_best_btn, "field 'locBestBtn'");
        target.locBestBtn = (RadioButton) view;
        view = finder.findRequiredView(source, R.id.loc_lazy_btn, "field 'locLazyBtn'");
        target.locLazyBtn = (RadioButton) view;
        // pickHome and pickWork are plain Buttons; the settingHome and settingWork TextViews below
        // show the chosen place names.
        view = finder.findRequiredView(source, R.id.pick_home, "field 'pickHome'");
        target.pickHome = (Button) view;
        view = finder.findRequiredView(source, R.id.pick_work, "field 'pickWork'");
        target.pickWork = (Button) view;
        view = finder.findRequiredView(source, R.id.setting_home, "field 'settingHome'");
        target.settingHome = (TextView) view;
        view = finder.findRequiredView(source, R.id.setting_work, "field 'settingWork'");
        target.settingWork = (TextView) view;
    }

    /**
     * Nulls exactly the fields that inject filled, in the same order, so the activity no longer
     * holds references to its views.
     */
    public static void reset(com.david.zeen.activity.settings.SettingsActivity target) {
        target.setFreeDrive = null;
        target.setNavigation = null;
        target.setMap = null;
        target.setZeenVr = null;
        target.setNoti = null;
        target.setWearNoti = null;
        target.showTraffic = null;
        target.showWeather = null;
        target.showGas = null;
        target.showFour = null;
        target.enableVoice = null;
        target.showLoc = null;
        target.showSpeed = null;
        target.showSpeedLimit = null;
        target.showOpenTable = null;
        target.showCompass = null;
        target.mesTemp = null;
        target.mesSpeed = null;
        target.showWifi = null;
        target.showEv = null;
        target.parkAsk = null;
        target.showEGas = null;
        target.showTruckStops = null;
        target.showWeigh = null;
        target.bumpAsk = null;
        target.autoBtn = null;
        target.nightBtn = null;
        target.dayBtn = null;
        target.locNavBtn = null;
        target.locBestBtn = null;
        target.locLazyBtn = null;
        target.pickHome = null;
        target.pickWork = null;
        target.settingHome = null;
        target.settingWork = null;
    }
}
