/*
 * Wires FirstLoginVerifyActivity to its layout. The constructor finds each annotated view in
 * source by id, stores it in the activity's field and attaches debouncing click listeners that
 * call the activity's handlers, and unbind reverses all of it. The binding keeps its own
 * references to the three clickable views so their listeners can still be removed after the
 * activity fields are cleared.
 */
package com.brisatro.jbt.view.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisatro.jbt.R;

public class FirstLoginVerifyActivity_ViewBinding<T extends FirstLoginVerifyActivity> implements Unbinder {
  protected T target;

  private View activityBackView;

  private View gainCodeView;

  private View submitDataView;

  public FirstLoginVerifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout edit fails here at bind time.
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activityTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_back, "field 'activityBack' and method 'onClick'");
    target.activityBack = Utils.castView(view, R.id.activity_back, "field 'activityBack'", LinearLayout.class);
    activityBackView = view;
    // DebouncingOnClickListener drops clicks that come right after one it has just passed on,
    // which limits double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", ImageView.class);
    target.inputCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'inputCode'", EditText.class);
    // gain_code carries two @OnClick handlers, so its single listener calls both.
    view = Utils.findRequiredView(source, R.id.gain_code, "field 'gainCode', method 'onClick', and method 'onClick'");
    target.gainCode = Utils.castView(view, R.id.gain_code, "field 'gainCode'", TextView.class);
    gainCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The no-argument handler runs first and does nothing; onClick(View) then sends the SMS
        // request and starts the countdown.
        target.onClick();
        target.onClick(v);
      }
    });
    target.codeHint = Utils.findRequiredViewAsType(source, R.id.code_hint, "field 'codeHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_data, "field 'submitData' and method 'onClick'");
    target.submitData = Utils.castView(view, R.id.submit_data, "field 'submitData'", Button.class);
    submitDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.activityFirstLoginVerify = Utils.findRequiredViewAsType(source, R.id.activity_first_login_verify, "field 'activityFirstLoginVerify'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.activityTitle = null;
    target.activityBack = null;
    target.userPhone = null;
    target.code = null;
    target.inputCode = null;
    target.gainCode = null;
    target.codeHint = null;
    target.submitData = null;
    target.activityFirstLoginVerify = null;

    // Listeners are removed as well, since each anonymous listener captures target and would
    // otherwise keep the activity reachable from its views.
    activityBackView.setOnClickListener(null);
    activityBackView = null;
    gainCodeView.setOnClickListener(null);
    gainCodeView = null;
    submitDataView.setOnClickListener(null);
    submitDataView = null;

    this.target = null;
  }
}
