package com.david.zeen.activity.extra;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zeen.android.tv.R;

// Generated code from Butter Knife. Do not modify!
public class CreateAccountActivity$$ViewInjector {
  /**
   * Generated code. findRequiredView fails if a view id is missing from the layout, so the fields
   * are never left null after inject.
   */
  public static void inject(ButterKnife.Finder finder, final CreateAccountActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.enter_user_name, "field 'enterUserName'");
    target.enterUserName = (EditText) view;
    view = finder.findRequiredView(source, R.id.enter_user_email, "field 'enterUserEmail'");
    target.enterUserEmail = (EditText) view;
    view = finder.findRequiredView(source, R.id.enter_user_password, "field 'enterUserPassword'");
    target.enterUserPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.enter_user_confirm_password, "field 'enterUserConfirmPassword'");
    target.enterUserConfirmPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.complete_btn, "field 'completeBtn'");
    target.completeBtn = (Button) view;
  }

  /**
   * Clears the view references so the activity no longer holds its views.
   */
  public static void reset(CreateAccountActivity target) {
    target.enterUserName = null;
    target.enterUserEmail = null;
    target.enterUserPassword = null;
    target.enterUserConfirmPassword = null;
    target.completeBtn = null;
  }
}
