/*
 * Shows one payment order's details and lets the user cancel the order or go on to verify its
 * payment status. initView reads the order id from the launching intent, puts orderId and userId
 * into dataMap, points apiPath at the lookup endpoint and starts request page 100. bindData parses
 * the page-100 reply into OrderDetails with Gson and passes it to fillOrderDetails, which fills
 * the texts and shows or hides rows by status. The cancel dialog reuses the same fields with the
 * close endpoint and page 300; that reply shows a toast and closes the screen. apiPath, dataMap
 * and the page code are shared state that each request overwrites before calling loadData.
 */
package com.brisatro.jbt.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brisatro.jbt.R;
import com.brisatro.jbt.response.CodeCheckResponseHandler;
import com.brisatro.jbt.base.BaseActivity;
import com.brisatro.jbt.base.DataPresenter;
import com.brisatro.jbt.bean.OrderDetails;
import com.brisatro.jbt.bean.UserInfo;
import com.brisatro.jbt.util.PrefsUtil;
import com.brisatro.jbt.util.AppUtil;
import com.brisatro.jbt.common.ApiUrls;
import com.brisatro.jbt.view.login.LoginActivity;
import com.brisatro.jbt.view.scan.ScanQRCodeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情界面
 */

public class OrderDetailsActivity extends BaseActivity {
    /**
     * OrderDetailsActivity_ViewBinding's constructor assigns these views from required ids in
     * activity_order_details, so a missing id fails at binding time and does not leave a null
     * field.
     */
    @BindView(R.id.activity_back)
    LinearLayout activityBack;
    @BindView(R.id.activity_title)
    TextView activityTitle;
    @BindView(R.id.order_text)
    TextView orderText;
    @BindView(R.id.order_content)
    TextView orderContent;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.amt_text)
    TextView amtText;
    @BindView(R.id.amt_content)
    TextView amtContent;
    @BindView(R.id.ll_amt)
    LinearLayout llAmt;
    @BindView(R.id.name_text)
    TextView nameText;
    @BindView(R.id.name_content)
    TextView nameContent;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.id_card_text)
    TextView idCardText;
    @BindView(R.id.id_card_content)
    TextView idCardContent;
    @BindView(R.id.ll_id_card)
    LinearLayout llIdCard;
    @BindView(R.id.create_date_text)
    TextView createDateText;
    @BindView(R.id.create_date_content)
    TextView createDateContent;
    @BindView(R.id.ll_create_date)
    LinearLayout llCreateDate;
    @BindView(R.id.state_text)
    TextView stateText;
    @BindView(R.id.state_content)
    TextView stateContent;
    @BindView(R.id.ll_state)
    LinearLayout llState;
    @BindView(R.id.pay_date_text)
    TextView payDateText;
    @BindView(R.id.pay_date_content)
    TextView payDateContent;
    @BindView(R.id.ll_pay_date)
    LinearLayout llPayDate;
    @BindView(R.id.year_text)
    TextView yearText;
    @BindView(R.id.year_content)
    TextView yearContent;
    @BindView(R.id.ll_year)
    LinearLayout llYear;
    @BindView(R.id.level_text)
    TextView levelText;
    @BindView(R.id.level_content)
    TextView levelContent;
    @BindView(R.id.ll_level)
    LinearLayout llLevel;
    @BindView(R.id.jiao_dang_nian_amt_text)
    TextView jiaoDangNianAmtText;
    @BindView(R.id.jiao_dang_nian_amt_content)
    TextView jiaoDangNianAmtContent;
    @BindView(R.id.ll_jiao_dang_nian_amt)
    LinearLayout llJiaoDangNianAmt;
    @BindView(R.id.year_num_text)
    TextView yearNumText;
    @BindView(R.id.year_num_content)
    TextView yearNumContent;
    @BindView(R.id.ll_year_num)
    LinearLayout llYearNum;
    @BindView(R.id.yi_ci_level_text)
    TextView yiCiLevelText;
    @BindView(R.id.yi_ci_level_content)
    TextView yiCiLevelContent;
    @BindView(R.id.ll_yi_ci_level)
    LinearLayout llYiCiLevel;
    @BindView(R.id.yi_ci_amt_text)
    TextView yiCiAmtText;
    @BindView(R.id.yi_ci_amt_content)
    TextView yiCiAmtContent;
    @BindView(R.id.ll_yi_ci_amt)
    LinearLayout llYiCiAmt;
    @BindView(R.id.bu_jiao_year_text)
    TextView buJiaoYearText;
    @BindView(R.id.bu_jiao_year_content)
    TextView buJiaoYearContent;
    @BindView(R.id.ll_bu_jiao_year)
    LinearLayout llBuJiaoYear;
    @BindView(R.id.bu_jiao_level_text)
    TextView buJiaoLevelText;
    @BindView(R.id.bu_jiao_level_content)
    TextView buJiaoLevelContent;
    @BindView(R.id.ll_bu_jiao_level)
    LinearLayout llBuJiaoLevel;
    @BindView(R.id.bu_jiao_amt_text)
    TextView buJiaoAmtText;
    @BindView(R.id.bu_jiao_amt_content)
    TextView buJiaoAmtContent;
    /**
     * fillOrderDetails sets this to the fixed scan_iphone string whatever the order status is.
     */
    @BindView(R.id.pay_state_content)
    TextView payStateContent;
    @BindView(R.id.ll_bu_jiao_amt)
    LinearLayout llBuJiaoAmt;
    @BindView(R.id.order_scroll_view)
    ScrollView orderScrollView;
    /**
     * fillOrderDetails shows this button for status "1" and hides it for every other status.
     * Tapping it opens the confirmation dialog that sends the page-300 close request.
     */
    @BindView(R.id.cancel_order)
    Button cancelOrder;
    @BindView(R.id.order_buttom)
    LinearLayout orderButtom;
    @BindView(R.id.order_success_show)
    RelativeLayout orderSuccessShow;
    @BindView(R.id.activity_order_details)
    LinearLayout activityOrderDetails;
    @BindView(R.id.verify_pay_state)
    Button verifyPayState;
    /**
     * This row, not the verifyPayState button inside it, is the view that fillOrderDetails shows
     * for status "1" and hides otherwise.
     */
    @BindView(R.id.ll_verify_pay_state)
    LinearLayout llVerifyPayState;

    /**
     * Built with this activity in initView. It stays null on the path where no user is cached, and
     * getPresenter returns whatever it holds.
     */
    private CodeCheckResponseHandler orderPresenter;
    private UserInfo userInfo;
    /**
     * Result of parsing the page-100 reply. fillOrderDetails takes systemOrder from it.
     */
    private OrderDetails orderDetails;
    private OrderDetails.SystemOrderBean systemOrder;
    /**
     * Read from the intent bundle key "order". It is sent as the orderId parameter in both the
     * lookup and the close request, and it is forwarded to the scan screen.
     */
    private String orderId;
    /**
     * Shared formatter for the pay time and the creation time. The pattern puts two spaces between
     * the date and the 24-hour time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
    /**
     * Returned by getUrl. initView sets it to the lookup URL, and confirming a cancel switches it
     * to the close URL.
     */
    private String apiPath  = "";

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getBundleExtra("data");
            if (null != bundle) {
                orderId = bundle.getString("order");
            }
        }
        // TextUtils.isEmpty covers three cases: a missing intent or bundle (orderId stays null), a
        // missing key, and an empty string.
        if (TextUtils.isEmpty(orderId)) {
            AppUtil.showToast("没有获取到订单号，请重试", false);
            finish();
            return;
        }
        userInfo = AppUtil.userInfo;
        // A null cached user gets a toast, is sent to login, and has the stored "userInfo"
        // preference cleared. No request is sent on this path, and the activity does not finish
        // here.
        if (null == userInfo) {
            AppUtil.showToast("用户信息异常，请重新登录", false);
            navigate(LoginActivity.class, null);
            PrefsUtil.clearPrefs("userInfo", this);
        } else {
            // dataMap is reused across requests, so an existing map is cleared rather than
            // replaced. Only this request's two keys remain in it.
            if (dataMap == null) {
                dataMap = new HashMap<>();
            } else {
                dataMap.clear();
            }
            dataMap.put("orderId", orderId);
            // Concatenating with "" turns the user id into the String value the map needs.
            dataMap.put("userId", "" + userInfo.getUserId());
            orderPresenter = new CodeCheckResponseHandler(this);
            apiPath = ApiUrls.findByOrderIdUrl;
            // setPage and loadData both get 100, the code bindData checks to treat the reply as
            // the order lookup.
            setPage(100);
            orderPresenter.loadData(100);
        }
    }

    @Override
    protected void initData() {
        setLlContent(orderSuccessShow);
        activityTitle.setText(R.string.order_details);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected DataPresenter getPresenter() {
        return orderPresenter;
    }

    @Override
    public Map<String, String> getRequestParams() {
        return copyMap(dataMap, resultMap);
    }

    @Override
    public String getUrl() {
        return apiPath;
    }

    @Override
    public void bindData(Object data, int page) {
        String result = (String) data;
        if (page == 100) {
            Gson gson = new Gson();
            orderDetails = gson.fromJson(result, OrderDetails.class);
            fillOrderDetails();
        } else if (page == 300) {
            AppUtil.showToast("缴费取消成功", false);
            finish();
        }
    }

    @OnClick({R.id.activity_back, R.id.cancel_order, R.id.verify_pay_state})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back: // 返回
                finish();
                break;
            case R.id.cancel_order: // 取消订单
                View dialogView = AppUtil.inflateView(this, R.layout.message_dialog);
                // setCancelable(false) stops the back key and outside taps from closing the
                // dialog, so only the back or confirm button dismisses it.
                final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                        .setView(dialogView)
                        .setCancelable(false)
                        .show();
                TextView message = (TextView) dialogView.findViewById(R.id.dialog_message);
                ImageView imageView = (ImageView) dialogView.findViewById(R.id.dialog_image);
                Button cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
                Button confirm = (Button) dialogView.findViewById(R.id.dialog_confirml);
                message.setText(R.string.use_cancel_order);
                imageView.setBackgroundResource(R.drawable.exception);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                cancel.setText(R.string.back);
                confirm.setText(R.string.button_ok);
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // apiPath and dataMap are switched before loadData so that getUrl and
                        // getRequestParams describe the close request. It sends the same orderId
                        // and userId keys as the lookup.
                        apiPath = ApiUrls.closeUmsPayOrderUrl;
                        if (dataMap == null) {
                            dataMap = new HashMap<>();
                        } else {
                            dataMap.clear();
                        }
                        dataMap.put("orderId", orderId);
                        dataMap.put("userId", "" + userInfo.getUserId());
                        // Page 300 routes the reply to the cancel-success branch of bindData,
                        // which shows a toast and finishes.
                        setPage(300);
                        orderPresenter.loadData(300);
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.verify_pay_state: // 校验支付状态
                Bundle bundle = new Bundle();
                // This uses the same "order" key that initView reads the order id from.
                bundle.putString("order", orderId);
                navigate(ScanQRCodeActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    private void fillOrderDetails() {
        // A null parse result, such as Gson returns for an empty reply body, only shows a toast
        // and leaves every field unfilled.
        if (null == orderDetails) {
            AppUtil.showToast("缴费数据获取有误，请重试", false);
        } else {
            systemOrder = orderDetails.getSystemOrder();
            String statusMsg = "", status = systemOrder.getStatus();
            // Maps status "1" to unpaid, "2" to paid, "3" to paying, "4" to cancelled and "5" to
            // voided. Any other value, including null, falls through to the problem label, because
            // "1".equals(null) is false.
            statusMsg = "1".equals(status) ? "未支付" : "2".equals(status) ? "已支付" :
                    "3".equals(status) ? "支付中" : "4".equals(status) ? "已取消" :
                            "5".equals(status) ? "已作废": "有问题";
            stateContent.setText(statusMsg);
            // The status also decides which controls appear. Status "1" offers cancel and verify,
            // status "2" shows only the pay-date row, and every other status hides all three. For
            // example, status "2" shows 已支付 and writes the formatted pay time into payDateContent.
            if ("1".equals(status)) {
                cancelOrder.setVisibility(View.VISIBLE);
                llVerifyPayState.setVisibility(View.VISIBLE);
                llPayDate.setVisibility(View.GONE);
            } else if ("2".equals(status)) {
                cancelOrder.setVisibility(View.GONE);
                llVerifyPayState.setVisibility(View.GONE);
                llPayDate.setVisibility(View.VISIBLE);
                Date payTime = new Date(systemOrder.getPayTime());
                String payTimeStr = dateFormat.format(payTime);
                payDateContent.setText(payTimeStr);
            } else {
                cancelOrder.setVisibility(View.GONE);
                llVerifyPayState.setVisibility(View.GONE);
                llPayDate.setVisibility(View.GONE);
            }
            orderContent.setText(systemOrder.getOrderId());
            amtContent.setText("" + systemOrder.getAmt());
            nameContent.setText(systemOrder.getName());
            idCardContent.setText(systemOrder.getIdCard());
            // The creation time uses the same pattern as the pay time and is shown for every
            // status.
            Date payTime = new Date(systemOrder.getAddTime());
            String payTimeStr = dateFormat.format(payTime);
            createDateContent.setText(payTimeStr);
            // The jdn, bj and ycxbj groups each fill a year row, a level row and an amount row
            // from top-level OrderDetails fields. The amounts become text by concatenating them
            // with "".
            yearContent.setText(orderDetails.getJdnYear());
            levelContent.setText(orderDetails.getJdnLevel());
            jiaoDangNianAmtContent.setText("" + orderDetails.getJdnAmt());
            buJiaoYearContent.setText(orderDetails.getBjYear());
            buJiaoLevelContent.setText(orderDetails.getBjLevel());
            buJiaoAmtContent.setText("" + orderDetails.getBjAmt());
            yearNumContent.setText(orderDetails.getYcxbjYear());
            yiCiLevelContent.setText(orderDetails.getYcxbjLevel());
            yiCiAmtContent.setText("" + orderDetails.getYcxbjAmt());
            payStateContent.setText(R.string.scan_iphone);
        }
    }
}
