/*
 * Lets a member pick fee payments and submit them as one order. initView takes the fee info from
 * the launching intent and fills a three-column grid of levels. Tapping a level toggles it and
 * updates the total, while the bj and yc rows open AddBuJiaoActivity and AddYiCiActivity for
 * result, and their amounts come back through onActivityResult. chargeAmount, bjLevelAmt and
 * ycLevelAmt are the shared state: each path sums their positive values into the total label and
 * calls setPayEnabled. submitPayment fills dataMap, points getUrl at the charge endpoint and loads
 * page 300 through feePresenter; bindData then opens OrderDetailsActivity with the returned order.
 */
package com.brisatro.jbt.view.fees;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brisatro.jbt.R;
import com.brisatro.jbt.base.BaseActivity;
import com.brisatro.jbt.base.DataPresenter;
import com.brisatro.jbt.bean.XNBPeopleInfo;
import com.brisatro.jbt.common.ApiUrls;
import com.brisatro.jbt.response.DataResponseHandler;
import com.brisatro.jbt.util.AppUtil;
import com.brisatro.jbt.view.order.OrderDetailsActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：会员缴费
 */
public class AddPayTheFessActivity extends BaseActivity {

    @BindView(R.id.activity_add_pay_the_fess)
    RelativeLayout   activityAddPayTheFess;
    @BindView(R.id.add_pay_view)
    View             addPayView;
    @BindView(R.id.add_pay_fess_jdn_amt)
    RecyclerView     addPayFessJdnAmt;
    @BindView(R.id.rl_add_pay_fess_bjyj)
    RelativeLayout   rlAddPayFessBjyj;
    @BindView(R.id.add_pay_fess_bjyj_amt)
    TextView         addPayFessBjyjAmt;
    @BindView(R.id.rl_add_pay_fess_ycxbj)
    RelativeLayout   rlAddPayFessYcxbj;
    @BindView(R.id.add_pay_fess_count_amt)
    RelativeLayout   addPayFessCountAmt;
    @BindView(R.id.data_show)
    ScrollView       dataShow;
    @BindView(R.id.activity_title)
    TextView         activityTitle;
    @BindView(R.id.activity_back)
    LinearLayout     activityBack;
    @BindView(R.id.add_pay_fess_ycxbj_amt)
    TextView         addPayFessYcxbjAmt;
    @BindView(R.id.add_dj_special_people)
    TextView         addDjSpecialPeople;//特殊人群减免
    @BindView(R.id.add_card_amt)
    TextView         addCardAmt;//总金额
    @BindView(R.id.add_card)
    TextView         addCard;//立即交费

    /**
     * Net amount of the chosen level after any special deduction. It is 0 when no level is chosen
     * and -1 when the deduction exceeds the level, so every sum adds it only when positive.
     */
    private int                          chargeAmount         = 0;// 所选缴费档次金额
    private int                          bjLevelAmt           = 0; //补交
    /**
     * This flag and levelSelected drive the grid toggle: an item is drawn highlighted only when
     * its position equals selectedLevelIndex and this flag is false. Both start as "nothing
     * chosen".
     */
    private boolean                      levelUnselected      = true;
    private Boolean                      levelSelected        = false;
    private int                          ycLevelAmt           = 0;//一次性补交
    private int                          ycYearNum            = 0;//一次性补交年数
    private DataResponseHandler          feePresenter;//数据处理
    private List<String>                 chargeLevels;//交费档次
    private XNBPeopleInfo.ResultBean.XnbPeopleInfoBean peopleInfo;//基本信息
    /**
     * Gross level value before deduction, sent as chargeLevelNow. 0 means no level is chosen, and
     * it also decides reserveTwo.
     */
    private int                          chargeLevelNow       = 0;//档次名称
    private int                          bjSelectAmt          = 0;//已补交档次
    private int                          ycSelectAmt          = 0;//已一次性补交档次
    /**
     * Defaults to 0, but nothing is highlighted at start because levelUnselected is true.
     */
    private int                          selectedLevelIndex;//所选档次下角标
    private int                          totalAmount          = 0;//总金额
    /**
     * Empty until submitPayment sets it, because getUrl returns this value.
     */
    private String                       payUrl               = "";
    private CommonAdapter<String>                  adapter;
    /**
     * Years picked in AddBuJiaoActivity. They are passed back to it when it is reopened and joined
     * with commas in submitPayment; null when no bj payment is chosen.
     */
    private ArrayList<String>            bjYears;//补交年份
    private String                       specialType;//特殊人群减免类型
    private XNBPeopleInfo.ResultBean     feeInfo;//用于缴费基本信息

    @Override
    protected void initView() {
        // The fee info arrives as a Serializable under "add_pay_the_fess" inside the "data"
        // bundle. Without it the grid is not built and feeInfo stays null.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("data");
            if (bundle != null) {
                feeInfo = (XNBPeopleInfo.ResultBean) bundle.getSerializable("add_pay_the_fess");
            }
        }
        if (feeInfo != null) {
            peopleInfo = feeInfo.getXnbPeopleInfo();
            specialType = peopleInfo.getSpecialType();
            chargeLevels = feeInfo.getChargeLevels();
            initChargeLevels();
        }
        // Created after the grid is set up; getPresenter returns this instance.
        feePresenter = new DataResponseHandler(this);
    }

    @Override
    protected void initData() {
        setLlContent(activityAddPayTheFess);
        activityTitle.setText(R.string.add_jf);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_pay_the_fess;
    }

    @Override
    protected DataPresenter getPresenter() {
        return feePresenter;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // dataMap holds the fields submitPayment puts in just before loadData(300); it is combined
        // with resultMap through copyMap.
        return copyMap(dataMap, resultMap);
    }

    @Override
    public String getUrl() {
        return payUrl;
    }

    @Override
    public void bindData(Object t, int status) {
        // Only status 300, the page set by submitPayment, is handled. The result is read as the
        // order string and passed on under "order".
        String order = (String) t;
        if (status == 300) {//交费成功,跳转订单详情
            Bundle bundle = new Bundle();
            bundle.putString("order", order);
            navigate(OrderDetailsActivity.class, bundle);
        }
    }

    @OnClick({R.id.rl_add_pay_fess_bjyj, R.id.rl_add_pay_fess_ycxbj, R.id.add_pay_fess_count_amt, R.id.activity_back})
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            // The current feeInfo and the earlier bj selections go along so the child can show
            // them. Request code 100 is matched in onActivityResult together with result code 200.
            case R.id.rl_add_pay_fess_bjyj:
                bundle = new Bundle();
                bundle.putSerializable("chargeLevelsOrYear", feeInfo);
                bundle.putInt("bjLevelAmt", bjLevelAmt);
                bundle.putInt("bjSelectAmt", bjSelectAmt);
                bundle.putStringArrayList("bjYear", bjYears);
                Intent intent = new Intent(this, AddBuJiaoActivity.class);
                intent.putExtra("data", bundle);
                startActivityForResult(intent, 100);
                break;
            // Same pattern for the one-time back payment, using the bundle key "data2" and request
            // code 200.
            case R.id.rl_add_pay_fess_ycxbj:
                bundle = new Bundle();
                bundle.putSerializable("YCchargeLevels", feeInfo);
                bundle.putInt("ycYearNum", ycYearNum);
                bundle.putInt("ycSelectAmt", ycSelectAmt);
                bundle.putInt("ycLevelAmt", ycLevelAmt);
                Intent intent2 = new Intent(this, AddYiCiActivity.class);
                intent2.putExtra("data2", bundle);
                startActivityForResult(intent2, 200);
                break;
            case R.id.add_pay_fess_count_amt:
                submitPayment();//立即交费
                break;
            case R.id.activity_back:
                finish();
                break;
        }
    }

    private void initChargeLevels() {
        // Without levels only a toast appears and the grid gets no adapter, so no level can be
        // chosen.
        if (chargeLevels == null) {
            AppUtil.showToast("缴费档次为空，请联系管理员", false);
        } else {
            adapter = new CommonAdapter<String>(this, R.layout.add_pay_the_fess_item, chargeLevels) {
                @Override
                protected void convert(final ViewHolder holder, String t, final int position) {
                    // The label adds the yuan sign, while the tag keeps the bare level string that
                    // selectLevel parses with Integer.parseInt, so levels must be integer strings.
                    holder.setText(R.id.add_pay_fess_amt_item, chargeLevels.get(position) + "元");
                    final TextView levelView = (TextView) holder.getView(R.id.add_pay_fess_amt_item);
                    levelView.setTag(chargeLevels.get(position));
                    levelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggle trace: with level 1 selected, tapping 1 again keeps
                            // levelSelected true and takes the reset branch. Tapping 2 first
                            // clears levelSelected, so 2 is selected instead.
                            if (position != selectedLevelIndex) {
                                levelSelected = false;
                            }
                            selectedLevelIndex = holder.getAdapterPosition();
                            // The rebind this requests runs in a later layout pass, after the
                            // flags below are set, so the highlighting reflects this tap.
                            notifyDataSetChanged();
                            if (!levelSelected) {
                                selectLevel(levelView, (String) levelView.getTag(), selectedLevelIndex);//选中档次
                                levelSelected = true;
                                levelUnselected = false;
                            } else {
                                levelSelected = false;
                                levelUnselected = true;
                                resetLevel(levelView, (String) levelView.getTag(), selectedLevelIndex);

                            }
                        }
                    });

                    // Every rebind repaints all items, so the ones not chosen lose the highlight.
                    if ((position == selectedLevelIndex) && !levelUnselected) {
                        levelView.setBackgroundResource(R.drawable.select_botton);
                        levelView.setTextColor(AppUtil.getColor(R.color.app_color));
                    } else {
                        levelView.setBackgroundResource(R.drawable.unselect_botton);
                        levelView.setTextColor(AppUtil.getColor(R.color.main_bottom_text));
                    }
                }
            };
            // Three levels per row.
            addPayFessJdnAmt.setLayoutManager(new GridLayoutManager(this, 3));
            addPayFessJdnAmt.setAdapter(adapter);
        }

    }

    /**
     * Undoes a level choice: chargeAmount and chargeLevelNow go to 0, and the total falls back to
     * the positive bj and yc amounts. For example, bj 60 and yc 0 give 60元 with paying enabled.
     */
    private void resetLevel(TextView levelView, String levelTag, int selectedIndex) { //还原
        // The tag and the list entry are compared by reference; convert set the tag from this same
        // list element.
        if (levelTag == chargeLevels.get(selectedIndex)) {
            chargeAmount = 0;//缴费档次
            chargeLevelNow = 0;
            addDjSpecialPeople.setVisibility(View.GONE);
            int sum = 0;
            if (bjLevelAmt > 0) {
                sum += bjLevelAmt;
            }
            if (ycLevelAmt > 0) {
                sum += ycLevelAmt;
            }
            if (sum > 0) {
                setPayEnabled(true);
            } else {
                setPayEnabled(false);
            }
            addCardAmt.setText(sum + "元");
        }
    }

    /**
     * Sets the chosen level and refreshes the total. With a special type, chargeLevelNow keeps the
     * gross level and chargeAmount the net: level 300 with deduct 100 gives 200, and with bj 50
     * the total is 250元.
     */
    private void selectLevel(View levelView, String levelTag, int index) {
        String selectLevelTag = chargeLevels.get(index);
        if (levelTag == selectLevelTag) {
            chargeAmount = Integer.parseInt(selectLevelTag);
            chargeLevelNow = chargeAmount;//缴费档次名称
            if (specialType != null && !"".equals(specialType)) {
                addDjSpecialPeople.setVisibility(View.VISIBLE);
                addDjSpecialPeople.setText("特殊人群代缴" + feeInfo.getDeduct() + "元");
                chargeAmount = chargeAmount - feeInfo.getDeduct();//实际缴费档次
                if (chargeAmount < 0) {
                    // setPayEnabled below resets this notice text and then writes it again,
                    // because by then chargeAmount is -1.
                    addCard.setText(R.string.amt_msess);
                    addCard.setTextSize(AppUtil.dpToPx(16));
                }
            }
            // A negative result, such as level 100 with deduct 120 giving -20, is stored as -1.
            // setPayEnabled treats -1 as blocked; the total keeps only the other payments.
            if (chargeAmount < 0) {
                chargeAmount = -1;
                // For level 50 with deduct 80 and no bj or yc, this writes 0元, which
                // setPayEnabled(false) then clears to an empty label.
                addCardAmt.setText((bjLevelAmt + ycLevelAmt) + "元");
                setPayEnabled(false);
            } else {
                int sum = chargeAmount;
                if (bjLevelAmt > 0) {
                    sum += bjLevelAmt;
                }
                if (ycLevelAmt > 0) {
                    sum += ycLevelAmt;
                }
                addCardAmt.setText(sum + "元");
                // A zero level with no bj or yc leaves paying disabled.
                setPayEnabled(sum > 0);
            }
        }
    }

    /**
     * Sets the pay button's state and label. The label always resets to add_order first, so the -1
     * check must come last: it overrides the label and keeps paying blocked even when payEnabled
     * is true.
     */
    private void setPayEnabled(boolean payEnabled) {
        addCard.setText(R.string.add_order);
        addCard.setTextSize(AppUtil.pxToDp(30));
        if (payEnabled) {
            addPayFessCountAmt.setEnabled(true);
            addPayFessCountAmt.setBackgroundResource(R.color.app_color);
        } else {
            addPayFessCountAmt.setEnabled(false);
            addPayFessCountAmt.setBackgroundResource(R.color.divider_bg);
            // The total is blanked only when no bj or yc amount remains to show.
            if (bjLevelAmt == 0 && ycLevelAmt == 0) {
                addCardAmt.setText("");//清空总金额
            }
        }
        if (chargeAmount == -1) {
            addPayFessCountAmt.setBackgroundResource(R.color.divider_bg);
            addPayFessCountAmt.setEnabled(false);
            addCard.setText(R.string.amt_msess);
            addCard.setTextSize(AppUtil.pxToDp(22));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both children report success with result code 200; any other result leaves the state
        // unchanged.
        if (requestCode == 100 && resultCode == 200) {
            bjLevelAmt = data.getIntExtra("bjLevel", 0);
            bjSelectAmt = data.getIntExtra("bjSelectAmt", 0);
            // A positive amount replaces the previous bj choice and always enables paying.
            if (bjLevelAmt > 0) {
                addPayFessBjyjAmt.setText(bjLevelAmt + "元");
                bjYears = (ArrayList<String>) data.getSerializableExtra("bjYear");
                int sum = 0;
                if (bjLevelAmt > 0) {
                    sum += bjLevelAmt;
                }
                if (chargeAmount > 0) {
                    sum += chargeAmount;
                }
                if (ycLevelAmt > 0) {
                    sum += ycLevelAmt;
                }
                addCardAmt.setText(sum + "元");
                setPayEnabled(true);
            } else {
                // A zero or missing amount clears the bj choice. Paying is disabled only if
                // nothing remains; otherwise it stays as it was. For example, net level 200 with
                // bj returned as 0 shows 200元.
                bjLevelAmt = 0;
                bjSelectAmt = 0;
                bjYears = null;
                addPayFessBjyjAmt.setText(R.string.go_select);
                int sum = 0;
                if (chargeAmount > 0) {
                    sum += chargeAmount;
                }
                if (bjLevelAmt > 0) {
                    sum += bjLevelAmt;
                }
                if (ycLevelAmt > 0) {
                    sum += ycLevelAmt;
                }
                if (sum == 0) { //不可缴费
                    setPayEnabled(false);
                }
                addCardAmt.setText(sum + "元");
            }
        } else if (requestCode == 200 && resultCode == 200) {
            ycLevelAmt = data.getIntExtra("ycLevelAmt", 0);
            ycYearNum = data.getIntExtra("ycYearNum", 0);
            ycSelectAmt = data.getIntExtra("ycSelectAmt", 0);
            // Both the amount and the year count must be positive for the yc choice to count.
            if (ycLevelAmt > 0 && ycYearNum > 0) {
                addPayFessYcxbjAmt.setText(ycLevelAmt + "元");
                int sum = 0;
                if (ycLevelAmt > 0) {
                    sum += ycLevelAmt;
                }
                if (chargeAmount > 0) {
                    sum += chargeAmount;
                }
                if (bjLevelAmt > 0) {
                    sum += bjLevelAmt;
                }
                addCardAmt.setText(sum + "元");
                setPayEnabled(true);
            } else {
                ycLevelAmt = 0;
                ycYearNum = 0;
                ycSelectAmt = 0;
                addPayFessYcxbjAmt.setText(R.string.go_select);
                int sum = 0;
                if (chargeAmount > 0) {
                    sum += chargeAmount;
                }
                if (bjLevelAmt > 0) {
                    sum += bjLevelAmt;
                }
                if (ycLevelAmt > 0) {
                    sum += ycLevelAmt;
                }
                if (sum == 0) { //不可缴费
                    setPayEnabled(false);
                }
                addCardAmt.setText(sum + "元");
            }
        }
        // The base class still receives the result after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void submitPayment() {//交费接口
        // Recomputed from scratch so that a -1 chargeAmount adds nothing. For net level 200, bj 60
        // and yc 0 the total is 260.
        totalAmount = 0;
        if (chargeAmount > 0) {
            totalAmount += chargeAmount;
        }
        if (bjLevelAmt > 0) {
            totalAmount += bjLevelAmt;
        }
        if (ycLevelAmt > 0) {
            totalAmount += ycLevelAmt;
        }
        if (totalAmount <= 0) {
            AppUtil.showToast("不支持0元收费，请在平台操作！", false);
        } else {
            // Reusing and clearing the map drops keys left from an earlier submission.
            if (dataMap == null) {
                dataMap = new HashMap<>();
            } else {
                dataMap.clear();
            }
            // Joins the bj years with commas and no trailing comma, so ["A","B"] becomes "A,B". It
            // stays empty when no years are chosen.
            String bjYear = "";
            if (bjYears != null) {
                for (int i = 0; i < bjYears.size(); i++) {
                    if (i == bjYears.size() - 1) {
                        bjYear = bjYear + bjYears.get(i);
                    } else {
                        bjYear = bjYear + bjYears.get(i) + ",";
                    }
                }
            }
            dataMap.put("peopleId", "" + peopleInfo.getPeopleId());
            dataMap.put("xnbChargePhone", peopleInfo.getXnbChargePhone() == null ? "" : peopleInfo.getXnbChargePhone());
            dataMap.put("chargeLevelNow", "" + chargeLevelNow);
            // Sends the net amount. This is -1 if the deduction exceeded the level but bj or yc
            // made the total positive.
            dataMap.put("chargeAmountNow", "" + chargeAmount);
            dataMap.put("xnbchargeType", "" + 0);
            dataMap.put("xnbchargeYearOrNum", "" + bjYear);
            dataMap.put("chargeLevelPayment", "" + bjSelectAmt);
            dataMap.put("chargeAmountPayment", "" + bjLevelAmt);
            dataMap.put("chargeAmountPaymentYNum", "" + ycYearNum);
            dataMap.put("chargeLevelPaymentTime", "" + ycSelectAmt);
            dataMap.put("xnbchargeAmountBj", "" + ycLevelAmt);
            // reserveTwo is "1" only when a level is part of this payment.
            if (chargeLevelNow > 0) {
                dataMap.put("reserveTwo", "1");
            } else {
                dataMap.put("reserveTwo", "");
            }
            dataMap.put("deduct", "" + feeInfo.getDeduct());
            dataMap.put("bjdeduct", "" + feeInfo.getBjdeduct());
            dataMap.put("chargeRemark", "");
            dataMap.put("chargeType", "6");
            dataMap.put("isUmsPay", "true");
            dataMap.put("userId", "" + AppUtil.userInfo.getUserId());
            dataMap.put("isCtoB","true");
            // The URL and page must be set before loadData, because getUrl and bindData read them.
            payUrl = ApiUrls.umsAppXnbChargeUrl;
            setPage(300);
            feePresenter.loadData(300);
        }
    }


}
