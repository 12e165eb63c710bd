/*
 * Connects AddYiCiActivity's fields to the views in its layout and routes clicks on the back
 * button and the pay bar to its onClick. The constructor does all lookups and attaches listeners.
 * unbind undoes both and may only run once.
 */
package com.brisatro.jbt.view.fees;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisatro.jbt.R;

public class AddYiCiActivity_ViewBinding<T extends AddYiCiActivity> implements Unbinder {
  protected T target;

  /**
   * These views are kept only so unbind can remove the click listeners set on them.
   */
  private View backClickView;

  private View feesClickView;

  /**
   * Each findRequired call throws if the id is absent from source or the view has the wrong type,
   * so the layout must contain every bound view.
   */
  public AddYiCiActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activityTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.activity_back, "field 'activityBack' and method 'onClick'");
    target.activityBack = Utils.castView(view, R.id.activity_back, "field 'activityBack'", LinearLayout.class);
    backClickView = view;
    // The debouncing listener drops a rapid repeat click. Both listeners call the same onClick,
    // which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.addPayViewYc = Utils.findRequiredView(source, R.id.add_pay_view_yc, "field 'addPayViewYc'");
    target.addYcSpecialPeople = Utils.findRequiredViewAsType(source, R.id.add_yc_special_people, "field 'addYcSpecialPeople'", TextView.class);
    target.addPayFessYcAmt = Utils.findRequiredViewAsType(source, R.id.add_pay_fess_yc_amt, "field 'addPayFessYcAmt'", RecyclerView.class);
    target.dataYcShow = Utils.findRequiredViewAsType(source, R.id.data_yc_show, "field 'dataYcShow'", LinearLayout.class);
    target.amtMessageYc = Utils.findRequiredViewAsType(source, R.id.amt_message_yc, "field 'amtMessageYc'", TextView.class);
    target.addCardYc = Utils.findRequiredViewAsType(source, R.id.add_card_yc, "field 'addCardYc'", TextView.class);
    target.addCardAmtYc = Utils.findRequiredViewAsType(source, R.id.add_card_amt_yc, "field 'addCardAmtYc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_pay_fess_count_amt_yc, "field 'addPayFessCountAmtYc' and method 'onClick'");
    target.addPayFessCountAmtYc = Utils.castView(view, R.id.add_pay_fess_count_amt_yc, "field 'addPayFessCountAmtYc'", RelativeLayout.class);
    feesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The picker is bound last, but initView uses it only after this constructor has returned.
    target.pickerYearNum = Utils.findRequiredViewAsType(source, R.id.picker_year_num, "field 'pickerYearNum'", StringScrollPicker.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityTitle = null;
    target.activityBack = null;
    target.addPayViewYc = null;
    target.addYcSpecialPeople = null;
    target.addPayFessYcAmt = null;
    target.dataYcShow = null;
    target.amtMessageYc = null;
    target.addCardYc = null;
    target.addCardAmtYc = null;
    target.addPayFessCountAmtYc = null;
    target.pickerYearNum = null;

    // Removing the listeners stops them from calling a target whose fields are now null.
    backClickView.setOnClickListener(null);
    backClickView = null;
    feesClickView.setOnClickListener(null);
    feesClickView = null;

    this.target = null;
  }
}
