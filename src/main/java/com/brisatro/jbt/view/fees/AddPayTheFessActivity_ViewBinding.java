/*
 * Connects the activity's annotated fields to views in the layout and routes clicks on four of
 * them to its onClick. The constructor looks up each id in source, casts the view to the field's
 * type and assigns it on the target. unbind undoes this by nulling every field, detaching the four
 * listeners and dropping the target, and it can run only once.
 */
package com.brisatro.jbt.view.fees;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisatro.jbt.R;

public class AddPayTheFessActivity_ViewBinding<T extends AddPayTheFessActivity> implements Unbinder {
  /**
   * Held so unbind can clear its fields; null after unbind.
   */
  protected T target;

  /**
   * The four clickable views are kept so unbind can remove their listeners.
   */
  private View viewActivityBack;

  private View viewRlAddPayFessBjyj;

  private View viewRlAddPayFessYcxbj;

  private View viewAddPayFessCountAmt;

  public AddPayTheFessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activityTitle'", TextView.class);
    // A required lookup fails with an exception when the id is absent; the description string
    // names the field and method for that message.
    view = Utils.findRequiredView(source, R.id.activity_back, "field 'activityBack' and method 'onClick'");
    target.activityBack = Utils.castView(view, R.id.activity_back, "field 'activityBack'", LinearLayout.class);
    viewActivityBack = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's reset has
    // run, so a quick double tap on any of the four bound views counts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.dataShow = Utils.findRequiredViewAsType(source, R.id.data_show, "field 'dataShow'", ScrollView.class);
    target.activityAddPayTheFess = Utils.findRequiredViewAsType(source, R.id.activity_add_pay_the_fess, "field 'activityAddPayTheFess'", RelativeLayout.class);
    target.addPayView = Utils.findRequiredView(source, R.id.add_pay_view, "field 'addPayView'");
    target.addPayFessJdnAmt = Utils.findRequiredViewAsType(source, R.id.add_pay_fess_jdn_amt, "field 'addPayFessJdnAmt'", RecyclerView.class);
    target.addPayFessBjyjAmt = Utils.findRequiredViewAsType(source, R.id.add_pay_fess_bjyj_amt, "field 'addPayFessBjyjAmt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_add_pay_fess_bjyj, "field 'rlAddPayFessBjyj' and method 'onClick'");
    target.rlAddPayFessBjyj = Utils.castView(view, R.id.rl_add_pay_fess_bjyj, "field 'rlAddPayFessBjyj'", RelativeLayout.class);
    viewRlAddPayFessBjyj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.addPayFessYcxbjAmt = Utils.findRequiredViewAsType(source, R.id.add_pay_fess_ycxbj_amt, "field 'addPayFessYcxbjAmt'", TextView.class);
    target.addDjSpecialPeople = Utils.findRequiredViewAsType(source, R.id.add_dj_special_people, "field 'addDjSpecialPeople'", TextView.class);
    target.addCardAmt = Utils.findRequiredViewAsType(source, R.id.add_card_amt, "field 'addCardAmt'", TextView.class);
    target.addCard = Utils.findRequiredViewAsType(source, R.id.add_card, "field 'addCard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_add_pay_fess_ycxbj, "field 'rlAddPayFessYcxbj' and method 'onClick'");
    target.rlAddPayFessYcxbj = Utils.castView(view, R.id.rl_add_pay_fess_ycxbj, "field 'rlAddPayFessYcxbj'", RelativeLayout.class);
    viewRlAddPayFessYcxbj = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The pay button takes the same debounced path, so a quick double tap reaches submitPayment
    // once.
    view = Utils.findRequiredView(source, R.id.add_pay_fess_count_amt, "field 'addPayFessCountAmt' and method 'onClick'");
    target.addPayFessCountAmt = Utils.castView(view, R.id.add_pay_fess_count_amt, "field 'addPayFessCountAmt'", RelativeLayout.class);
    viewAddPayFessCountAmt = view;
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
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityTitle = null;
    target.activityBack = null;
    target.dataShow = null;
    target.activityAddPayTheFess = null;
    target.addPayView = null;
    target.addPayFessJdnAmt = null;
    target.addPayFessBjyjAmt = null;
    target.rlAddPayFessBjyj = null;
    target.addPayFessYcxbjAmt = null;
    target.addDjSpecialPeople = null;
    target.addCardAmt = null;
    target.addCard = null;
    target.rlAddPayFessYcxbj = null;
    target.addPayFessCountAmt = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the target.
    viewActivityBack.setOnClickListener(null);
    viewActivityBack = null;
    viewRlAddPayFessBjyj.setOnClickListener(null);
    viewRlAddPayFessBjyj = null;
    viewRlAddPayFessYcxbj.setOnClickListener(null);
    viewRlAddPayFessYcxbj = null;
    viewAddPayFessCountAmt.setOnClickListener(null);
    viewAddPayFessCountAmt = null;

    this.target = null;
  }
}
