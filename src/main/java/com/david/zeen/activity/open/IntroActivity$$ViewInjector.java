/*
 * Binds the intro screen's views into an IntroActivity through ButterKnife. inject takes each view
 * id in turn, looks the view up in source through the finder, casts it to the field's widget type
 * and stores it on the target. reset sets the same ten fields back to null. inject only works
 * after the layout that holds these ids has been inflated. A missing id or a view of another
 * widget type makes the lookup or the cast throw.
 */
package com.david.zeen.activity.open;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.automatic.android.sdk.LoginButton;
import com.daimajia.easing.R;

public class IntroActivity$$ViewInjector {
    /**
     * The description string passed with each id is only used in the error that findRequiredView
     * raises when the view is absent, so a failed lookup names the field, e.g. "field 'laterBtn'".
     */
    public static void inject(ButterKnife.Finder finder, final com.david.zeen.activity.open.IntroActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = (ImageView) view;
        view = finder.findRequiredView(source, com.zeen.android.tv.R.id.later_btn, "field 'laterBtn'");
        target.laterBtn = (Button) view;
        view = finder.findRequiredView(source, com.zeen.android.tv.R.id.create_btn, "field 'createBtn'");
        target.createBtn = (Button) view;
        view = finder.findRequiredView(source, com.zeen.android.tv.R.id.skip_text, "field 'skipText'");
        target.skipText = (TextView) view;
        view = finder.findRequiredView(source, com.zeen.android.tv.R.id.sign_in_btn, "field 'signInBtn'");
        target.signInBtn = (Button) view;
        view = finder.findRequiredView(source, com.zeen.android.tv.R.id.twitter_btn, "field 'twitterBtn'");
        target.twitterBtn = (Button) view;
        view = finder.findRequiredView(source, com.zeen.android.tv.R.id.fb_btn, "field 'fbBtn'");
        target.fbBtn = (Button) view;
        view = finder.findRequiredView(source, com.zeen.android.tv.R.id.enter_user_name, "field 'enterUserName'");
        target.enterUserName = (EditText) view;
        view = finder.findRequiredView(source, com.zeen.android.tv.R.id.enter_user_password, "field 'enterUserPassword'");
        target.enterUserPassword = (EditText) view;
        view = finder.findRequiredView(source, com.zeen.android.tv.R.id.automatic_login, "field 'automaticBtn'");
        target.automaticBtn = (LoginButton) view;
    }

    /**
     * Clears every injected reference so the activity no longer points at its views once they are
     * discarded. After this call, any use of the fields throws a NullPointerException.
     */
    public static void reset(com.david.zeen.activity.open.IntroActivity target) {
        target.icon = null;
        target.laterBtn = null;
        target.createBtn = null;
        target.skipText = null;
        target.signInBtn = null;
        target.twitterBtn = null;
        target.fbBtn = null;
        target.enterUserName = null;
        target.enterUserPassword = null;
        target.automaticBtn = null;
    }
}
