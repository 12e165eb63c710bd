/*
 * Connects OrderDetailsActivity's fields to the views inside a given source view and routes taps
 * to its onClick. The constructor looks up each required id, casts the view to the field's type
 * and assigns it to the target. The back, cancel-order and verify-pay-state views also get a
 * debouncing click listener that calls target.onClick, and they are kept in private fields. unbind
 * reverses this: it nulls every target field, removes the three listeners and drops the target,
 * and calling it a second time throws IllegalStateException.
 */
package com.brisatro.jbt.view.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisatro.jbt.R;

/**
 * The generic parameter T lets a subclass of the activity be bound, with target typed as that
 * subclass.
 */
public class OrderDetailsActivity_ViewBinding<T extends OrderDetailsActivity> implements Unbinder {
  /**
   * Held until unbind runs. A null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * The back view is kept only so that unbind can detach its click listener.
   */
  private View backView;

  /**
   * The cancel-order button is kept for the same reason as backView.
   */
  private View cancelOrderView;

  /**
   * The verify button is kept for the same reason, so that unbind can remove its listener.
   */
  private View verifyPayStateView;

  /**
   * Every lookup here is required. The description string names the field, and for clickable views
   * also the method, in the error raised when an id is missing or the view has the wrong type.
   */
  public OrderDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // A working reference reused for each view that needs both a field assignment and a click
    // listener.
    View view;
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activityTitle'", TextView.class);
    // The view is fetched untyped first, so the same instance can be cast for the field and also
    // be given the listener.
    view = Utils.findRequiredView(source, R.id.activity_back, "field 'activityBack' and method 'onClick'");
    target.activityBack = Utils.castView(view, R.id.activity_back, "field 'activityBack'", LinearLayout.class);
    backView = view;
    // DebouncingOnClickListener ignores a repeat tap that arrives before the previous one has been
    // handled, so a quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain fields use findRequiredViewAsType, which finds and casts in one step. No assignment
    // here depends on another, so their order does not matter.
    target.orderText = Utils.findRequiredViewAsType(source, R.id.order_text, "field 'orderText'", TextView.class);
    target.orderContent = Utils.findRequiredViewAsType(source, R.id.order_content, "field 'orderContent'", TextView.class);
    target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    target.amtText = Utils.findRequiredViewAsType(source, R.id.amt_text, "field 'amtText'", TextView.class);
    target.amtContent = Utils.findRequiredViewAsType(source, R.id.amt_content, "field 'amtContent'", TextView.class);
    target.llAmt = Utils.findRequiredViewAsType(source, R.id.ll_amt, "field 'llAmt'", LinearLayout.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'nameText'", TextView.class);
    target.nameContent = Utils.findRequiredViewAsType(source, R.id.name_content, "field 'nameContent'", TextView.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.idCardText = Utils.findRequiredViewAsType(source, R.id.id_card_text, "field 'idCardText'", TextView.class);
    target.idCardContent = Utils.findRequiredViewAsType(source, R.id.id_card_content, "field 'idCardContent'", TextView.class);
    target.llIdCard = Utils.findRequiredViewAsType(source, R.id.ll_id_card, "field 'llIdCard'", LinearLayout.class);
    target.createDateText = Utils.findRequiredViewAsType(source, R.id.create_date_text, "field 'createDateText'", TextView.class);
    target.createDateContent = Utils.findRequiredViewAsType(source, R.id.create_date_content, "field 'createDateContent'", TextView.class);
    target.llCreateDate = Utils.findRequiredViewAsType(source, R.id.ll_create_date, "field 'llCreateDate'", LinearLayout.class);
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    target.stateContent = Utils.findRequiredViewAsType(source, R.id.state_content, "field 'stateContent'", TextView.class);
    target.llState = Utils.findRequiredViewAsType(source, R.id.ll_state, "field 'llState'", LinearLayout.class);
    target.payDateText = Utils.findRequiredViewAsType(source, R.id.pay_date_text, "field 'payDateText'", TextView.class);
    target.payDateContent = Utils.findRequiredViewAsType(source, R.id.pay_date_content, "field 'payDateContent'", TextView.class);
    target.llPayDate = Utils.findRequiredViewAsType(source, R.id.ll_pay_date, "field 'llPayDate'", LinearLayout.class);
    target.yearText = Utils.findRequiredViewAsType(source, R.id.year_text, "field 'yearText'", TextView.class);
    target.yearContent = Utils.findRequiredViewAsType(source, R.id.year_content, "field 'yearContent'", TextView.class);
    target.llYear = Utils.findRequiredViewAsType(source, R.id.ll_year, "field 'llYear'", LinearLayout.class);
    target.levelText = Utils.findRequiredViewAsType(source, R.id.level_text, "field 'levelText'", TextView.class);
    target.levelContent = Utils.findRequiredViewAsType(source, R.id.level_content, "field 'levelContent'", TextView.class);
    target.llLevel = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'llLevel'", LinearLayout.class);
    target.jiaoDangNianAmtText = Utils.findRequiredViewAsType(source, R.id.jiao_dang_nian_amt_text, "field 'jiaoDangNianAmtText'", TextView.class);
    target.jiaoDangNianAmtContent = Utils.findRequiredViewAsType(source, R.id.jiao_dang_nian_amt_content, "field 'jiaoDangNianAmtContent'", TextView.class);
    target.llJiaoDangNianAmt = Utils.findRequiredViewAsType(source, R.id.ll_jiao_dang_nian_amt, "field 'llJiaoDangNianAmt'", LinearLayout.class);
    target.yearNumText = Utils.findRequiredViewAsType(source, R.id.year_num_text, "field 'yearNumText'", TextView.class);
    target.yearNumContent = Utils.findRequiredViewAsType(source, R.id.year_num_content, "field 'yearNumContent'", TextView.class);
    target.llYearNum = Utils.findRequiredViewAsType(source, R.id.ll_year_num, "field 'llYearNum'", LinearLayout.class);
    target.yiCiLevelText = Utils.findRequiredViewAsType(source, R.id.yi_ci_level_text, "field 'yiCiLevelText'", TextView.class);
    target.yiCiLevelContent = Utils.findRequiredViewAsType(source, R.id.yi_ci_level_content, "field 'yiCiLevelContent'", TextView.class);
    target.llYiCiLevel = Utils.findRequiredViewAsType(source, R.id.ll_yi_ci_level, "field 'llYiCiLevel'", LinearLayout.class);
    target.yiCiAmtText = Utils.findRequiredViewAsType(source, R.id.yi_ci_amt_text, "field 'yiCiAmtText'", TextView.class);
    target.yiCiAmtContent = Utils.findRequiredViewAsType(source, R.id.yi_ci_amt_content, "field 'yiCiAmtContent'", TextView.class);
    target.llYiCiAmt = Utils.findRequiredViewAsType(source, R.id.ll_yi_ci_amt, "field 'llYiCiAmt'", LinearLayout.class);
    target.buJiaoYearText = Utils.findRequiredViewAsType(source, R.id.bu_jiao_year_text, "field 'buJiaoYearText'", TextView.class);
    target.buJiaoYearContent = Utils.findRequiredViewAsType(source, R.id.bu_jiao_year_content, "field 'buJiaoYearContent'", TextView.class);
    target.llBuJiaoYear = Utils.findRequiredViewAsType(source, R.id.ll_bu_jiao_year, "field 'llBuJiaoYear'", LinearLayout.class);
    target.buJiaoLevelText = Utils.findRequiredViewAsType(source, R.id.bu_jiao_level_text, "field 'buJiaoLevelText'", TextView.class);
    target.buJiaoLevelContent = Utils.findRequiredViewAsType(source, R.id.bu_jiao_level_content, "field 'buJiaoLevelContent'", TextView.class);
    target.llBuJiaoLevel = Utils.findRequiredViewAsType(source, R.id.ll_bu_jiao_level, "field 'llBuJiaoLevel'", LinearLayout.class);
    target.buJiaoAmtText = Utils.findRequiredViewAsType(source, R.id.bu_jiao_amt_text, "field 'buJiaoAmtText'", TextView.class);
    target.buJiaoAmtContent = Utils.findRequiredViewAsType(source, R.id.bu_jiao_amt_content, "field 'buJiaoAmtContent'", TextView.class);
    // payStateContent sits between buJiaoAmtContent and llBuJiaoAmt, matching the field order in
    // the activity. The order has no effect on behaviour.
    target.payStateContent = Utils.findRequiredViewAsType(source, R.id.pay_state_content, "field 'payStateContent'", TextView.class);
    target.llBuJiaoAmt = Utils.findRequiredViewAsType(source, R.id.ll_bu_jiao_amt, "field 'llBuJiaoAmt'", LinearLayout.class);
    target.orderScrollView = Utils.findRequiredViewAsType(source, R.id.order_scroll_view, "field 'orderScrollView'", ScrollView.class);
    // The cancel-order button gets the same sequence as the back view: find, cast, keep and
    // listen. Its tap reaches the confirmation dialog in onClick.
    view = Utils.findRequiredView(source, R.id.cancel_order, "field 'cancelOrder' and method 'onClick'");
    target.cancelOrder = Utils.castView(view, R.id.cancel_order, "field 'cancelOrder'", Button.class);
    cancelOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.orderButtom = Utils.findRequiredViewAsType(source, R.id.order_buttom, "field 'orderButtom'", LinearLayout.class);
    target.orderSuccessShow = Utils.findRequiredViewAsType(source, R.id.order_success_show, "field 'orderSuccessShow'", RelativeLayout.class);
    target.activityOrderDetails = Utils.findRequiredViewAsType(source, R.id.activity_order_details, "field 'activityOrderDetails'", LinearLayout.class);
    // The verify button is wired the same way, and its tap opens the scan screen through onClick.
    view = Utils.findRequiredView(source, R.id.verify_pay_state, "field 'verifyPayState' and method 'onClick'");
    target.verifyPayState = Utils.castView(view, R.id.verify_pay_state, "field 'verifyPayState'", Button.class);
    verifyPayStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The wrapper row is bound separately because fillOrderDetails toggles its visibility rather
    // than the button's.
    target.llVerifyPayState = Utils.findRequiredViewAsType(source, R.id.ll_verify_pay_state, "field 'llVerifyPayState'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Copying target into a local first lets the check and all the clearing below use one
    // reference. A second call to unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the activity's view fields are null, so code that touches them after
    // unbind would throw NullPointerException.
    target.activityTitle = null;
    target.activityBack = null;
    target.orderText = null;
    target.orderContent = null;
    target.llOrder = null;
    target.amtText = null;
    target.amtContent = null;
    target.llAmt = null;
    target.nameText = null;
    target.nameContent = null;
    target.llName = null;
    target.idCardText = null;
    target.idCardContent = null;
    target.llIdCard = null;
    target.createDateText = null;
    target.createDateContent = null;
    target.llCreateDate = null;
    target.stateText = null;
    target.stateContent = null;
    target.llState = null;
    target.payDateText = null;
    target.payDateContent = null;
    target.llPayDate = null;
    target.yearText = null;
    target.yearContent = null;
    target.llYear = null;
    target.levelText = null;
    target.levelContent = null;
    target.llLevel = null;
    target.jiaoDangNianAmtText = null;
    target.jiaoDangNianAmtContent = null;
    target.llJiaoDangNianAmt = null;
    target.yearNumText = null;
    target.yearNumContent = null;
    target.llYearNum = null;
    target.yiCiLevelText = null;
    target.yiCiLevelContent = null;
    target.llYiCiLevel = null;
    target.yiCiAmtText = null;
    target.yiCiAmtContent = null;
    target.llYiCiAmt = null;
    target.buJiaoYearText = null;
    target.buJiaoYearContent = null;
    target.llBuJiaoYear = null;
    target.buJiaoLevelText = null;
    target.buJiaoLevelContent = null;
    target.llBuJiaoLevel = null;
    target.buJiaoAmtText = null;
    target.buJiaoAmtContent = null;
    target.payStateContent = null;
    target.llBuJiaoAmt = null;
    target.orderScrollView = null;
    target.cancelOrder = null;
    target.orderButtom = null;
    target.orderSuccessShow = null;
    target.activityOrderDetails = null;
    target.verifyPayState = null;
    target.llVerifyPayState = null;

    // The listeners are removed from the kept views because each one captures target. Clearing the
    // references afterwards lets the views be released as well.
    backView.setOnClickListener(null);
    backView = null;
    cancelOrderView.setOnClickListener(null);
    cancelOrderView = null;
    verifyPayStateView.setOnClickListener(null);
    verifyPayStateView = null;

    // target is nulled last, and that is what makes a later unbind call fail the check at the top.
    this.target = null;
  }
}
