/*
 * Connects the thirteen view fields of TvActivity to the views in its layout, and clears them
 * again. inject looks up each id in source through the ButterKnife finder and casts the result to
 * the field's TextView or ImageView type. reset sets the same thirteen fields back to null.
 */
package com.david.zeen.activity.extra;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zeen.android.tv.R;

public class TvActivity$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so an id that is absent from source is reported
   * using the quoted field description rather than leaving a null field. A view whose class
   * differs from the field's type fails at the cast that follows it.
   */
  public static void inject(ButterKnife.Finder finder, final com.david.zeen.activity.extra.TvActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.zeen_reports_count, "field 'zeenReportsCount'");
    target.zeenReportsCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.zeen_users_count, "field 'zeenUsersCount'");
    target.zeenUsersCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.promo_title, "field 'promoTitle'");
    target.promoTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.promo_image, "field 'promoImage'");
    target.promoImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.promo_content, "field 'promoContent'");
    target.promoContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.weather_temp, "field 'weatherTemp'");
    target.weatherTemp = (TextView) view;
    view = finder.findRequiredView(source, R.id.weather_forecast, "field 'weatherForecast'");
    target.weatherForecast = (TextView) view;
    view = finder.findRequiredView(source, R.id.weather_icon, "field 'weatherIcon'");
    target.weatherIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.main_logo, "field 'mainLogo'");
    target.mainLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.app_logo, "field 'appLogo'");
    target.appLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.qr_logo, "field 'qrLogo'");
    target.qrLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.card_time, "field 'cardTime'");
    target.cardTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.card_date, "field 'cardDate'");
    target.cardDate = (TextView) view;
  }

  /**
   * Drops every view reference that inject set, so none of these fields may be used again until
   * inject runs once more.
   */
  public static void reset(com.david.zeen.activity.extra.TvActivity target) {
    target.zeenReportsCount = null;
    target.zeenUsersCount = null;
    target.promoTitle = null;
    target.promoImage = null;
    target.promoContent = null;
    target.weatherTemp = null;
    target.weatherForecast = null;
    target.weatherIcon = null;
    target.mainLogo = null;
    target.appLogo = null;
    target.qrLogo = null;
    target.cardTime = null;
    target.cardDate = null;
  }
}
