/*
 * Screen for picking back-pay years and a payment level, which returns the result to the screen
 * that opened it. initView reads the person's charge info and any earlier choices from the "data"
 * bundle, then builds two three-column grids: year checkboxes and level buttons. Ticking years or
 * choosing a level updates selectedYears and selectedAmount, and both call updateAmount.
 * updateAmount works out the total and turns the submit bar on or off. Submitting returns the
 * total, the per-year level and the chosen years with result code 200.
 */
package com.brisatro.jbt.view.fees;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.brisatro.jbt.util.AppUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddBuJiaoActivity extends BaseActivity {
    @BindView(R.id.activity_title)
    TextView activityTitle;
    @BindView(R.id.activity_back)
    LinearLayout activityBack;
    @BindView(R.id.add_pay_fess_bj_year)
    RecyclerView addPayFessBjYear;
    @BindView(R.id.add_bj_special_people)
    TextView addBjSpecialPeople;
    @BindView(R.id.add_pay_fess_bj_amt)
    RecyclerView addPayFessBjAmt;
    @BindView(R.id.data_bj_show)
    ScrollView dataBjShow;
    @BindView(R.id.amt_message_bj)
    TextView amtMessage;
    @BindView(R.id.add_card_bj)
    TextView addCardBj;
    @BindView(R.id.add_card_amt_bj)
    TextView addCardAmtBj;
    @BindView(R.id.add_pay_fess_count_amt_bj)
    RelativeLayout addPayFessCountAmtBj;

    /**
     * True when no level is highlighted; together with selectedLevelIndex it decides which level
     * button is drawn as selected.
     */
    private boolean noLevelSelected = true;//点击的增补项目默认是没有选择的
    /**
     * True after a level has been selected, so a second click on the same level clears it instead
     * of selecting it again.
     */
    private boolean levelToggled = false;//默认是没有double click过的
    /**
     * Holds the computed total after updateAmount and is sent back as "bjLevel"; selectLevel
     * briefly sets it to the bare level value first.
     */
    private int amount;
    private List<String> chargeYears;//年份集合
    private CommonAdapter<String> yearAdapter;//年份适配器
    /**
     * Years currently ticked, filled by the checkbox listeners; its size is the year multiplier in
     * updateAmount.
     */
    private ArrayList<String> selectedYears;
    private List<String> chargeLevels;//档次集合
    private CommonAdapter<String> levelAdapter;//档次适配器
    private int selectedLevelIndex;//当前点击的档次位置
    private String deductType;//扣减人员类型
    private XNBPeopleInfo.ResultBean chargeInfo;
    /**
     * Years chosen on an earlier visit, used only to re-tick checkboxes when they are bound.
     */
    private ArrayList<String> savedYears;
    private int levelAmount;
    /**
     * Per-year level amount currently chosen, 0 when none; when it is above 0 at bind time, the
     * matching level is pre-selected.
     */
    private int selectedAmount;//增补金额

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bu_jiao;
    }

    @Override
    protected DataPresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        selectedYears = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("data");
            if (null != bundle) {
                // The bundle carries the charge info, the earlier level amount, the earlier years
                // and the earlier selected amount; a missing bundle leaves chargeInfo null and
                // neither grid is built.
                chargeInfo = (XNBPeopleInfo.ResultBean) bundle.getSerializable("chargeLevelsOrYear");
                levelAmount = bundle.getInt("bjLevelAmt");
                savedYears = bundle.getStringArrayList("bjYear");
                selectedAmount = bundle.getInt("bjSelectAmt");
            }
        }
        if (null != chargeInfo) {
            deductType = chargeInfo.getBjdeduct();
            chargeYears = chargeInfo.getChargeYears();
            //年份的展示列表
            setupYearGrid();
            chargeLevels = chargeInfo.getChargeLevels();
            //档次的展示列表
            setupLevelGrid();
        }
    }

    @Override
    protected void initData() {
        setLlContent(dataBjShow);
        activityTitle.setText(R.string.bu_jiao_yu_jiao);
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
    public void bindData(Object data, int position) {

    }

    @OnClick({R.id.activity_back, R.id.add_pay_fess_count_amt_bj})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.add_pay_fess_count_amt_bj:
                //补缴
                if (selectedYears.size() >= 9) {
                    AppUtil.showToast("补缴/预缴年度不能超过8年!", false);
                    break;
                }
                Intent intent = new Intent();
                // "bjLevel" carries the total from updateAmount, not the per-year level, which
                // goes in "bjSelectAmt".
                intent.putExtra("bjLevel", amount);
                intent.putExtra("bjSelectAmt", selectedAmount);
                intent.putStringArrayListExtra("bjYear", selectedYears);
                AddBuJiaoActivity.this.setResult(200, intent);
                finish();
                break;
        }
    }

    /*年份选择的RecyclerView展示*/
    private void setupYearGrid() {
        if (chargeYears == null) {
            AppUtil.showToast("缴费年份为空，请联系管理员", false);
            return;
        }
        yearAdapter = new CommonAdapter<String>(this, R.layout.add_pay_the_fess_item_year, chargeYears) {
            @Override
            protected void convert(ViewHolder holder, String s, final int position) {
                //显示年份
                final String year = chargeYears.get(position);
                // The checkbox itself shows the year text; its tag is the same String object from
                // chargeYears.
                holder.setText(R.id.add_pay_fess_amt_item_year, year + "年");
                final CheckBox year_cbn = (CheckBox) holder.getView(R.id.add_pay_fess_amt_item_year);
                year_cbn.setTag(year);
                // 设置年份的点击事件
                year_cbn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        //设置Tag来识别选择的年份按钮是否相同
                        if (year_cbn.getTag() == year) {
                            if (isChecked) {
                                selectedYears.add(year);
                                updateAmount();
                            } else {
                                selectedYears.remove(year);
                                updateAmount();
                            }
                        }
                    }
                });

                // The listener is attached before this restore, so checking a saved year runs it,
                // adds the year to selectedYears and updates the total; a box that is already
                // checked fires no change.
                if (savedYears != null && savedYears.size() > 0) {
                    for (int i = 0; i < savedYears.size(); i++) {
                        if (year.equals(savedYears.get(i))) {
                            year_cbn.setChecked(true);
                        }
                    }
                }
            }
        };

        // Three columns per row.
        addPayFessBjYear.setLayoutManager(new GridLayoutManager(this, 3));
        addPayFessBjYear.setAdapter(yearAdapter);
    }

    /*档次选择的RecyclerView展示*/
    private void setupLevelGrid() {
        if (chargeLevels == null) {
            AppUtil.showToast("缴费档次为空，请联系管理员", false);
            return;
        }
        levelAdapter = new CommonAdapter<String>(this, R.layout.add_pay_the_fess_item, chargeLevels) {
            @Override
            protected void convert(final ViewHolder holder, String s, final int position) {
                final String level = chargeLevels.get(position);
                holder.setText(R.id.add_pay_fess_amt_item, level + "元");
                final TextView level_tv = (TextView) holder.getView(R.id.add_pay_fess_amt_item);
                level_tv.setTag(chargeLevels.get(position));
                //设置档次点击监听事件
                level_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a different level resets the toggle, so the first click on a
                        // new level always selects it.
                        if (position != selectedLevelIndex) {
                            levelToggled = false;
                        }
                        selectedLevelIndex = holder.getAdapterPosition();
                        // Rebinding every item redraws the highlight for the new
                        // selectedLevelIndex.
                        notifyDataSetChanged();

                        // 再次点击同一档次时取消选中
                        if (!levelToggled) { //边选边改
                            // Select and clear alternate on repeated clicks of the same level: the
                            // first click selects and sets levelToggled, the next clears it.
                            selectLevel(level_tv, (String) level_tv.getTag(), selectedLevelIndex);
                            levelToggled = true;
                            noLevelSelected = false;
                        } else {
                            levelToggled = false;
                            noLevelSelected = true;
                            clearLevel(level_tv, (String) level_tv.getTag(), selectedLevelIndex);
                        }
                    }
                });

                //在档次进行选中
                if (selectedAmount > 0 && Integer.parseInt(level) == selectedAmount) {
                    selectedLevelIndex = holder.getAdapterPosition();
                    levelToggled = true;
                    noLevelSelected = false;
                    selectLevel(level_tv, (String) level_tv.getTag(), selectedLevelIndex);
                }

                // Only the item at selectedLevelIndex is highlighted, and only while a level is
                // selected; every other item is reset because recycled views keep their old style.
                if (position == selectedLevelIndex && !noLevelSelected) {
                    level_tv.setBackgroundResource(R.drawable.select_botton);
                    level_tv.setTextColor(AppUtil.getColor(R.color.app_color));
                } else {
                    level_tv.setBackgroundResource(R.drawable.unselect_botton);
                    level_tv.setTextColor(AppUtil.getColor(R.color.main_bottom_text));
                }
            }

        };
        addPayFessBjAmt.setLayoutManager(new GridLayoutManager(this, 3));
        addPayFessBjAmt.setAdapter(levelAdapter);

    }

    /**
     * 错选时缴费消失
     */
    private void clearLevel(TextView textView, String tag, int position) {
        // Reference comparison holds because the tag was set from this same list element; the
        // total shown becomes "(0元)" and the submit bar is turned on.
        if (tag == chargeLevels.get(position)) {
            amount = 0;
            selectedAmount = 0;
            addCardAmtBj.setText("(" + amount + "元)");
            setSubmitEnabled(true);
        }
    }

    /**
     * 档次选中
     */
    private void selectLevel(View textView, String tag, int position) {
        String chargeLevel = chargeLevels.get(position);
        // Takes the tapped level as the per-year amount, then lets updateAmount replace amount
        // with the total.
        if (tag == chargeLevel) {
            amount = Integer.parseInt(chargeLevel);
            selectedAmount = amount;
            updateAmount();
        }
    }

    /**
     * 更新费用显示
     *
     * @param enabled 选择按钮是否可按
     */
    private void setSubmitEnabled(boolean enabled) {
        // Turns the submit bar on or off, recolours it and shows or hides the total label.
        if (enabled) {
            addPayFessCountAmtBj.setEnabled(true);
            addPayFessCountAmtBj.setBackgroundColor(AppUtil.getColor(R.color.app_color));
            addCardAmtBj.setVisibility(View.VISIBLE);
        } else {
            addPayFessCountAmtBj.setEnabled(false);
            addPayFessCountAmtBj.setBackgroundColor(AppUtil.getColor(R.color.divider_bg));
            addCardAmtBj.setVisibility(View.GONE);
        }
    }

    /**
     * 更新费用显示
     */
    public void updateAmount() {
        // Submit stays off until both a level and at least one year are chosen.
        if (selectedAmount <= 0 || selectedYears == null || selectedYears.size() <= 0) {
            //未选择：disable提交按钮
            setSubmitEnabled(false);
        } else {
            // Example: level 300, deduction 100, three years; deductType "1" gives (300 - 100) × 3
            // = 600, and any other type gives 300 × 3 = 900.
            if ("1".equals(deductType)) {
                amount = ((selectedAmount - chargeInfo.getDeduct()) * selectedYears.size());
            } else {
                amount = (selectedAmount * selectedYears.size());
            }
            // A deduction equal to or greater than the level makes the total 0 or less, which
            // keeps submit off.
            if (amount <= 0) {
                //未选择：disable提交按钮
                setSubmitEnabled(false);
            } else {
                //已选择：enable提交按钮
                setSubmitEnabled(true);
                addCardAmtBj.setText("(" + amount + "元)");
            }
        }
    }
}
