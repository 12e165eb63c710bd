/*
 * Butter Knife binding for AddBuJiaoActivity. The constructor looks up each view the activity
 * needs in the given root view and assigns it to the activity's fields. It routes clicks on the
 * back button and the submit bar to the activity's onClick. unbind clears those fields and
 * listeners so the activity no longer holds its views; the binding cannot be used again after
 * that.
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

/**
 * 继续缴费的增补
 */
public class AddBuJiaoActivity_ViewBinding<T extends AddBuJiaoActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View submitView;

  /**
   * Each required lookup throws IllegalStateException, naming the field, when the id is missing or
   * the view has the wrong type.
   */
  public AddBuJiaoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activityTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_back, "field 'activityBack' and method 'onClick'");
    target.activityBack = Utils.castView(view, R.id.activity_back, "field 'activityBack'", LinearLayout.class);
    // The clickable views are kept here so unbind can remove their listeners.
    backView = view;
    // Butter Knife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a double tap does not trigger onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.addPayFessBjYear = Utils.findRequiredViewAsType(source, R.id.add_pay_fess_bj_year, "field 'addPayFessBjYear'", RecyclerView.class);
    target.addBjSpecialPeople = Utils.findRequiredViewAsType(source, R.id.add_bj_special_people, "field 'addBjSpecialPeople'", TextView.class);
    target.addPayFessBjAmt = Utils.findRequiredViewAsType(source, R.id.add_pay_fess_bj_amt, "field 'addPayFessBjAmt'", RecyclerView.class);
    target.dataBjShow = Utils.findRequiredViewAsType(source, R.id.data_bj_show, "field 'dataBjShow'", ScrollView.class);
    target.amtMessage = Utils.findRequiredViewAsType(source, R.id.amt_message_bj, "field 'amtMessage'", TextView.class);
    target.addCardBj = Utils.findRequiredViewAsType(source, R.id.add_card_bj, "field 'addCardBj'", TextView.class);
    target.addCardAmtBj = Utils.findRequiredViewAsType(source, R.id.add_card_amt_bj, "field 'addCardAmtBj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_pay_fess_count_amt_bj, "field 'addPayFessCountAmtBj' and method 'onClick'");
    target.addPayFessCountAmtBj = Utils.castView(view, R.id.add_pay_fess_count_amt_bj, "field 'addPayFessCountAmtBj'", RelativeLayout.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityTitle = null;
    target.activityBack = null;
    target.addPayFessBjYear = null;
    target.addBjSpecialPeople = null;
    target.addPayFessBjAmt = null;
    target.dataBjShow = null;
    target.amtMessage = null;
    target.addCardBj = null;
    target.addCardAmtBj = null;
    target.addPayFessCountAmtBj = null;

    // Removing the listeners drops the anonymous classes that point back at the activity.
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
