/*
 * Binds the eleven views of the account screen by layout id into AccountActivity's fields: three
 * text views, the reports list, three layout holders, two buttons and two edit fields. inject
 * casts each found view to its field's type, so an element of another type fails with
 * ClassCastException. reset nulls the same eleven fields.
 */
package com.david.zeen.activity.settings;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zeen.android.tv.R;

public class AccountActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing from source and uses the quoted text to name the
   * field. The layout must therefore contain all eleven ids.
   */
  public static void inject(ButterKnife.Finder finder, final AccountActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_username, "field 'userNameText'");
    target.userNameText = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_email, "field 'userEmailText'");
    target.userEmailText = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_points, "field 'userPointsText'");
    target.userPointsText = (TextView) view;
    view = finder.findRequiredView(source, R.id.reports_list, "field 'reportsList'");
    target.reportsList = (ListView) view;
    view = finder.findRequiredView(source, R.id.edit_holder, "field 'editHolder'");
    target.editHolder = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.email_holder, "field 'emailHolder'");
    target.emailHolder = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.username_holder, "field 'usernameHolder'");
    target.usernameHolder = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.edit_user_done, "field 'editUserDone'");
    target.editUserDone = (Button) view;
    view = finder.findRequiredView(source, R.id.edit_user_cancel, "field 'editUserCancel'");
    target.editUserCancel = (Button) view;
    view = finder.findRequiredView(source, R.id.edit_username, "field 'editUsername'");
    target.editUsername = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_email, "field 'editEmail'");
    target.editEmail = (EditText) view;
  }

  /**
   * Drops the view references. Code that reads these fields afterwards gets null.
   */
  public static void reset(AccountActivity target) {
    target.userNameText = null;
    target.userEmailText = null;
    target.userPointsText = null;
    target.reportsList = null;
    target.editHolder = null;
    target.emailHolder = null;
    target.usernameHolder = null;
    target.editUserDone = null;
    target.editUserCancel = null;
    target.editUsername = null;
    target.editEmail = null;
  }
}
