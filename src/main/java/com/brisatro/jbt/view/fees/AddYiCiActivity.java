/*
 * Lets the user pick a one-time contribution level from a three-column grid and a year count from
 * 1 to 15, shows the resulting total, and returns it to the caller. initView reads the previous
 * level, years and chosen amount from the "data2" bundle, so a reopened screen restores the
 * earlier choice. Level taps and picker changes both end in updateAmount, which recomputes the
 * total and enables or disables the pay bar. Tapping the pay bar sends the total, years and chosen
 * amount back with result code 200 under the same keys initView reads.
 */
package com.brisatro.jbt.view.fees;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brisatro.jbt.R;
import com.brisatro.jbt.base.BaseActivity;
import com.brisatro.jbt.base.DataPresenter;
import com.brisatro.jbt.bean.XNBPeopleInfo;
import com.brisatro.jbt.util.AppUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一次性缴纳
 */
public class AddYiCiActivity extends BaseActivity {

    /**
     * Each view field is filled by AddYiCiActivity_ViewBinding, which throws if a required id is
     * missing from the layout.
     */
    @BindView(R.id.activity_title)
    TextView activityTitle;
    @BindView(R.id.activity_back)
    LinearLayout activityBack;
    @BindView(R.id.add_pay_view_yc)
    View addPayViewYc;
    @BindView(R.id.add_yc_special_people)
    TextView addYcSpecialPeople;
    @BindView(R.id.add_pay_fess_yc_amt)
    RecyclerView addPayFessYcAmt;
    @BindView(R.id.data_yc_show)
    LinearLayout dataYcShow;
    @BindView(R.id.amt_message_yc)
    TextView amtMessageYc;
    @BindView(R.id.add_card_yc)
    TextView addCardYc;
    @BindView(R.id.add_card_amt_yc)
    TextView addCardAmtYc;
    @BindView(R.id.add_pay_fess_count_amt_yc)
    RelativeLayout addPayFessCountAmtYc;
    @BindView(R.id.picker_year_num)
    StringScrollPicker pickerYearNum;
    /**
     * Level data passed in by the caller; it supplies the level list, the deduct type and the
     * deduct amount used by updateAmount.
     */
    private XNBPeopleInfo.ResultBean levelBean;
    //缴费档次
    private List<String> chargeLevels;
    /**
     * Grid adapter built by setupFeeGrid. Its click listeners and bind code share
     * selectedPosition, toggled and noneSelected.
     */
    private CommonAdapter<String> feeAdapter;
    //当前选择的缴费档次，默认为第一项
    private int selectedPosition;
    //当前选择的年数
    private int yearNum;
    //选择的档次；金额
    private int selectAmt;
    //总金额
    private int amount;
    //是否已经切换选项
    private boolean toggled = false;

    /**
     * When this equals "1", updateAmount subtracts levelBean's deduct from the level before
     * multiplying by years.
     */
    private String deductType;
    //当前档次金额
    private int levelAmt;
    //是否未选中任何档次
    private boolean noneSelected = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_yi_ci;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // All four values are optional, and absent ints read as 0. A 0 yearNum falls back to
            // one year, and a 0 selectAmt means no level starts selected.
            Bundle bundle = intent.getBundleExtra("data2");
            if (bundle != null) {
                levelBean = (XNBPeopleInfo.ResultBean) bundle.getSerializable("YCchargeLevels");
                levelAmt = bundle.getInt("ycLevelAmt");
                yearNum = bundle.getInt("ycYearNum");
                selectAmt = bundle.getInt("ycSelectAmt");
            }
        }

        // The picker is set up before the grid because the grid's bind code calls updateAmount,
        // which needs yearNum.
        setupYearPicker();

        //获取档次缴费金额列表
        if (levelBean != null) {
            deductType = levelBean.getBjdeduct();
            chargeLevels = levelBean.getChargeLevels();
            setupFeeGrid();
        }
    }

    @Override
    protected void initData() {
        setLlContent(dataYcShow);
        activityTitle.setText(R.string.yi_ci_xing_bu_jiao);
    }

    /**
     * The screen gets all of its data from the intent bundle, so these request hooks return null
     * and bindData is empty.
     */
    @Override
    protected DataPresenter getPresenter() {
        return null;
    }

    @Override
    public Map<String, String> getRequestParams() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public void bindData(Object object, int id) {

    }

    @OnClick({R.id.add_pay_fess_count_amt_yc, R.id.activity_back})
    public void onClick(View view) {
        switch (view.getId()) {
            // "ycLevelAmt" carries the computed total rather than the per-year level, so a caller
            // that passes it back gets it in levelAmt.
            case R.id.add_pay_fess_count_amt_yc:
                Intent intent = new Intent();
                intent.putExtra("ycLevelAmt", amount);
                intent.putExtra("ycYearNum", yearNum);
                intent.putExtra("ycSelectAmt", selectAmt);
                setResult(200, intent);
                finish();
                break;
            case R.id.activity_back:
                finish();
                break;
        }
    }

    private void setupFeeGrid() {
        // With no level list, a toast is shown and the grid stays empty, so the total can never
        // leave 0.
        if (chargeLevels == null) {
            AppUtil.showToast("缴费档次为空，请联系管理员", false);
            return;
        }
        feeAdapter = new CommonAdapter<String>(this, R.layout.add_pay_the_fess_item, chargeLevels) {

            @Override
            protected void convert(ViewHolder holder, String item, int itemPosition) {
                String level = chargeLevels.get(itemPosition);
                holder.setText(R.id.add_pay_fess_amt_item, level + "元");

                final TextView feeText = (TextView) holder.getView(R.id.add_pay_fess_amt_item);
                final int position = itemPosition;
                // The tag holds the list element itself, which selectLevel and clearSelection
                // compare against chargeLevels.get(position).
                feeText.setTag(chargeLevels.get(itemPosition));

                feeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a different item resets toggled so the tap selects. Tapping the
                        // same item twice deselects it. Example: tap "100" and it is selected; tap
                        // "100" again and clearSelection sets the total to "(0元)".
                        if (position != selectedPosition) {
                            toggled = false;
                        }
                        selectedPosition = holder.getAdapterPosition();
                        // Rebinding every item lets each cell redraw its selected or unselected
                        // background from selectedPosition and noneSelected.
                        notifyDataSetChanged();

                        if (!toggled) {
                            selectLevel(feeText, (String)feeText.getTag(), selectedPosition);
                            toggled = true;
                            noneSelected = false;
                        } else {
                            toggled = false;
                            noneSelected = true;
                            clearSelection(feeText, (String)feeText.getTag(), selectedPosition);
                        }
                    }
                });

                // Restores a level passed in through "ycSelectAmt". This runs on every bind, so
                // after each notifyDataSetChanged the matching level is marked selected again.
                // Level strings must be integers or parseInt throws.
                if (selectAmt > 0 && Integer.parseInt(level) == selectAmt) {
                    selectedPosition = holder.getAdapterPosition();
                    toggled = true;
                    noneSelected = false;
                    selectLevel(feeText, (String)feeText.getTag(), selectedPosition);
                }

                //根据position改变背景
                if (position == selectedPosition && !noneSelected) {
                    // Selected cells use the app colour. All other cells, and every cell when
                    // nothing is selected, use the unselected style.
                    feeText.setBackgroundResource(R.drawable.select_botton);
                    feeText.setTextColor(AppUtil.getColor(R.color.app_color));
                } else {
                    feeText.setBackgroundResource(R.drawable.unselect_botton);
                    feeText.setTextColor(AppUtil.getColor(R.color.main_bottom_text));
                }
            }
        };
        // The grid shows three levels per row.
        addPayFessYcAmt.setLayoutManager(new GridLayoutManager(this, 3));
        addPayFessYcAmt.setAdapter(feeAdapter);
    }

    private void clearSelection(TextView feeText, String level, int position) {
        if (level == chargeLevels.get(position)) {
            // Both fields are zeroed, so updateAmount does nothing until a level is chosen again.
            amount = 0;
            selectAmt = 0;
            addCardAmtYc.setText("(" + amount + "元)");
            setPayEnabled(true);
        }
    }

    private void selectLevel(View convertView, String level, int position) {
        String chargeLevel = chargeLevels.get(position);
        if (level == chargeLevel) {
            // The per-year level becomes selectAmt, and updateAmount multiplies it by the chosen
            // years.
            amount = Integer.parseInt(chargeLevel);
            selectAmt = amount;
            updateAmount();
        }
    }

    private void setupYearPicker() {
        final List<String> years = new ArrayList<>();
        // Picker entries are "1" to "15", so entry index i means i+1 years. An incoming yearNum of
        // 3 selects index 2.
        for (int i=1; i<=15; i++) {
            years.add(i + "");
        }
        pickerYearNum.setData(years);
        if (yearNum != 0) {
            pickerYearNum.setSelectedPosition(yearNum-1);
        } else {
            pickerYearNum.setSelectedPosition(0);
            yearNum = Integer.parseInt(years.get(0));
        }
        pickerYearNum.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                // Changing years recomputes the total at once when a level is already chosen.
                yearNum = Integer.parseInt(years.get(position));
                updateAmount();
            }
        });
    }

    /**
     * Disabling both greys the pay bar and hides the amount text, so no total of zero or less is
     * offered.
     */
    private void setPayEnabled(boolean enabled) {
        if (enabled) {
            addPayFessCountAmtYc.setEnabled(true);
            addPayFessCountAmtYc.setBackgroundColor(AppUtil.getColor(R.color.app_color));
            addCardAmtYc.setVisibility(View.VISIBLE);
        } else {
            addPayFessCountAmtYc.setEnabled(false);
            addPayFessCountAmtYc.setBackgroundColor(AppUtil.getColor(R.color.divider_bg));
            addCardAmtYc.setVisibility(View.GONE);
        }
    }

    public void updateAmount() {
        // With no chosen level, the total and pay bar are left unchanged. Example: level 300,
        // deduct type "1", deduct 100, 3 years gives (300−100)×3 = 600. With any other type the
        // result is 300×3 = 900. A result of 0 or less disables paying.
        if (selectAmt>0) {
            if ("1".equals(deductType)) {
                amount = (selectAmt - levelBean.getDeduct())*yearNum;
            } else {
                amount = selectAmt*yearNum;
            }

            if (amount <= 0) {
                setPayEnabled(false);
            } else {
                setPayEnabled(true);
                addCardAmtYc.setText("(" + amount + "元)");
            }
        }
    }
}
