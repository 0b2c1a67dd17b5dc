/*
 * Binds the About screen's sixteen text views. inject looks up each one in source by layout id and
 * stores it, cast to TextView, on the matching field of target. reset sets the same fields back to
 * null. inject must run after the layout is in place, because findRequiredView fails when an id is
 * absent.
 */
package com.david.zeen.activity.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zeen.android.tv.R;

public class AboutActivity$$ViewInjector {
  /**
   * source is what the finder searches; AboutActivity passes itself. The quoted field name only
   * labels a missing view in the error that findRequiredView throws.
   */
  public static void inject(ButterKnife.Finder finder, final AboutActivity target, Object source) {
    // One View local is reused for every lookup. Each cast assumes the element with that id is a
    // TextView or a subclass of it; any other type throws ClassCastException.
    View view;
    view = finder.findRequiredView(source, R.id.about_share, "field 'aboutShare'");
    target.aboutShare = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_rate, "field 'aboutRate'");
    target.aboutRate = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_website, "field 'aboutWebsite'");
    target.aboutWebsite = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_blog, "field 'aboutBlog'");
    target.aboutBlog = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_email, "field 'aboutEmail'");
    target.aboutEmail = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_twitter, "field 'aboutTwitter'");
    target.aboutTwitter = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_facebook, "field 'aboutFacebook'");
    target.aboutFacebook = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_g_plus, "field 'aboutGPlus'");
    target.aboutGPlus = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_youtube, "field 'aboutYoutube'");
    target.aboutYoutube = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_subreddit, "field 'aboutSubReddit'");
    target.aboutSubReddit = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_app_net, "field 'aboutAppNet'");
    target.aboutAppNet = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_map_guide, "field 'aboutGuide'");
    target.aboutGuide = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_points_guide, "field 'pointsGuide'");
    target.pointsGuide = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_wiki, "field 'aboutWiki'");
    target.aboutWiki = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_version, "field 'aboutVersion'");
    target.aboutVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.about_app_chat, "field 'aboutAppChat'");
    target.aboutAppChat = (TextView) view;
  }

  /**
   * Clears every injected reference so target no longer holds its views. After this, any listener
   * or method that reads these fields gets null.
   */
  public static void reset(AboutActivity target) {
    target.aboutShare = null;
    target.aboutRate = null;
    target.aboutWebsite = null;
    target.aboutBlog = null;
    target.aboutEmail = null;
    target.aboutTwitter = null;
    target.aboutFacebook = null;
    target.aboutGPlus = null;
    target.aboutYoutube = null;
    target.aboutSubReddit = null;
    target.aboutAppNet = null;
    target.aboutGuide = null;
    target.pointsGuide = null;
    target.aboutWiki = null;
    target.aboutVersion = null;
    target.aboutAppChat = null;
  }
}
