/*
 * Binds LoginActivity's fields to its layout views by id and routes clicks on the submit button
 * and the forgot-password view to onClick(View), whose switch tells them apart; unbind nulls the
 * fields and detaches both listeners.
 */
package com.brisatro.jbt.view.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisatro.jbt.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View loginSubmitView;

  private View forgetPwdView;

  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.loginName = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'loginName'", EditText.class);
    target.loginPwd = Utils.findRequiredViewAsType(source, R.id.login_pwd, "field 'loginPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_submit, "field 'loginSubmit' and method 'onClick'");
    target.loginSubmit = Utils.castView(view, R.id.login_submit, "field 'loginSubmit'", Button.class);
    loginSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.activityLogin = Utils.findRequiredViewAsType(source, R.id.activity_login, "field 'activityLogin'", LinearLayout.class);
    // findRequiredViewAsType throws when the id is missing or the view has another type, so layout
    // changes surface at bind time.
    target.loginSavePwd = Utils.findRequiredViewAsType(source, R.id.login_save_pwd, "field 'loginSavePwd'", CheckBox.class);
    // forget_pwd has no field in the activity, only a click handler, so this binding alone keeps
    // the view for unbind.
    view = Utils.findRequiredView(source, R.id.forget_pwd, "method 'onClick'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.loginName = null;
    target.loginPwd = null;
    target.loginSubmit = null;
    target.activityLogin = null;
    target.loginSavePwd = null;

    // Each listener captures target, so detaching them leaves the views with no path back to the
    // activity.
    loginSubmitView.setOnClickListener(null);
    loginSubmitView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;

    this.target = null;
  }
}
