/*
 * Search screen that looks up a person by ID number and shows their details and order list. The
 * number can be typed in or read from an ID card photo. Typing 15 or 18 characters enables search
 * and stores the number in idCard and AppUtil.token. Submit and onResume then fill dataMap with
 * userId and idCard, set requestType to the people-info URL, and load with code 200. The camera
 * path goes through CameraActivity and the EventBus to onCameraBitmapEvent, which sends a Base64
 * image with code 100. bindData checks the response code, and bindPeopleInfo fills the views and
 * builds a new order adapter. dataMap and requestType are shared by every request and are read
 * back through getRequestParams and getUrl.
 */
package com.brisatro.jbt;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brisatro.jbt.base.BaseActivity;
import com.brisatro.jbt.base.DataPresenter;
import com.brisatro.jbt.bean.XNBPeopleInfo;
import com.brisatro.jbt.bitmap.BitmapHolder;
import com.brisatro.jbt.common.ApiUrls;
import com.brisatro.jbt.response.PassThroughResponseHandler;
import com.brisatro.jbt.util.AppUtil;
import com.brisatro.jbt.util.BitmapUtils;
import com.brisatro.jbt.util.DividerItemDecoration;
import com.brisatro.jbt.util.ValidationUtils;
import com.brisatro.jbt.view.fees.AddPayTheFessActivity;
import com.brisatro.jbt.view.order.OrderDetailsActivity;
import com.brisatro.jbt.view.user.UserInfoActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	@BindView(R.id.activity_back)
	LinearLayout activityBack;
	@BindView(R.id.activity_title)
	TextView activityTitle;
	@BindView(R.id.search_edit)
	EditText searchEdit;
	@BindView(R.id.search_camera)
	ImageView searchCamera;
	@BindView(R.id.search_delete)
	ImageView searchDelete;
	@BindView(R.id.search_submit)
	Button searchSubmit;
	@BindView(R.id.order_name_text)
	TextView orderNameText;
	@BindView(R.id.order_name_content)
	TextView orderNameContent;
	@BindView(R.id.ll_order_name)
	LinearLayout llOrderName;
	@BindView(R.id.order_id_card_text)
	TextView orderIdCardText;
	@BindView(R.id.order_id_card_content)
	TextView orderIdCardContent;
	@BindView(R.id.ll_order_id_card)
	LinearLayout llOrderIdCard;
	@BindView(R.id.order_audit_year_text)
	TextView orderAuditYearText;
	@BindView(R.id.order_audit_year_content)
	TextView orderAuditYearContent;
	@BindView(R.id.ll_order_audit_year)
	LinearLayout llOrderAuditYear;
	@BindView(R.id.order_special_people_text)
	TextView orderSpecialPeopleText;
	@BindView(R.id.order_special_people_content)
	TextView orderSpecialPeopleContent;
	@BindView(R.id.ll_order_special_people)
	LinearLayout llOrderSpecialPeople;
	@BindView(R.id.order_recycle_view)
	RecyclerView orderRecycleView;
	@BindView(R.id.order_add_jf)
	Button orderAddJf;
	@BindView(R.id.show_data)
	LinearLayout showData;
	@BindView(R.id.order_no_data)
	ImageView orderNoData;
	@BindView(R.id.activity_image)
	ImageView activityImage;
	@BindView(R.id.ll_search_show)
	LinearLayout llSearchShow;

	/**
	 * Built with this activity as its view; getPresenter hands the same instance to the base
	 * class.
	 */
	private PassThroughResponseHandler presenter;
	private Gson gson;
	/**
	 * Latest successfully parsed response. The add button reads it, so it stays null until a
	 * lookup succeeds.
	 */
	private XNBPeopleInfo peopleInfo;
	private CommonAdapter<XNBPeopleInfo.ResultBean.SystemOrdersBean> orderAdapter;
	/**
	 * The pattern has two spaces between date and time, for example 2020-01-02  13:04:05.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
	private String idCard;
	/**
	 * Endpoint for the next load, returned by getUrl. Each request path sets it before calling
	 * loadData.
	 */
	private String requestType = "";
	/**
	 * True when the next back press should only show the exit hint.
	 */
	private boolean exitHintReady = true;

	@Override
	protected void initView() {
		presenter = new PassThroughResponseHandler(this);
		// Must be registered before CameraActivity posts its BitmapHolder; onDestroy unregisters
		// it.
		EventBus.getDefault().register(this);
		setupSearchWatcher();
		// Starts with the data panel hidden and the no-data image shown.
		setDataVisible(false);
	}

	@Override
	protected void initData() {
		setLlContent(llSearchShow);
		activityTitle.setText(R.string.app_name);
		activityImage.setBackgroundResource(R.drawable.user);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Repeats the lookup for the last number stored in AppUtil.token, so coming back to this
		// screen refreshes the data. An empty token skips this.
		if (!TextUtils.isEmpty(AppUtil.token)) {
			// dataMap is reused, so it is cleared first to keep keys such as idCardBase64 from an
			// earlier request out of this one.
			if (dataMap == null) {
				dataMap = new HashMap<>();
			} else {
				dataMap.clear();
			}
			dataMap.put("userId", AppUtil.userInfo.getUserId() + "");
			dataMap.put("idCard", AppUtil.token);
			requestType = ApiUrls.xnbPeopleInfoUrl;
			setPage(200);
			presenter.loadData(200);
		}
	}

	@Override
	protected DataPresenter getPresenter() {
		return presenter;
	}

	@Override
	public Map<String, String> getRequestParams() {
		return copyMap(dataMap, resultMap);
	}

	@Override
	public String getUrl() {
		return requestType;
	}

	@OnClick({R.id.search_camera, R.id.search_delete, R.id.search_submit, R.id.order_add_jf, R.id.activity_back})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.search_camera:
				// The message is set before permissions are requested. When access is granted,
				// onCameraGranted opens the camera screen.
				setPermissionErrorMsg(getString(R.string.camera_error));
				requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
				break;
			case R.id.search_delete:
				// Setting empty text fires the watcher, which shows the camera icon, hides delete
				// and disables submit. idCard keeps its last value.
				searchEdit.setText("");
				setDataVisible(false);
				break;
			case R.id.search_submit:
				// Hides the keyboard before validation, so it also closes when the number is
				// rejected.
				InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(searchSubmit.getWindowToken(), 0);
				// idCard is written only when the field holds 15 or 18 characters; ValidationUtils
				// then decides whether that value is a valid number.
				if (ValidationUtils.isIdCard(idCard)) {
					if (dataMap == null) {
						dataMap = new HashMap<>();
					} else {
						dataMap.clear();
					}
					// Without user info no request is sent; the method returns after the toast.
					if (AppUtil.userInfo != null) {
						dataMap.put("userId", AppUtil.userInfo.getUserId() + "");
					} else {
						AppUtil.showToast("用户信息有误，请重新登录", false);
						return;
					}
					dataMap.put("idCard", idCard);
					requestType = ApiUrls.xnbPeopleInfoUrl;
					setPage(200);
					presenter.loadData(200);
				} else {
					AppUtil.showToast("请正确的输入身份证号", false);
				}
				break;
			case R.id.order_add_jf:
				// Needs an earlier successful lookup; otherwise it only shows a toast.
				if (peopleInfo == null || peopleInfo.getResult() == null) {
					AppUtil.showToast("数据有误，请重试！", false);
				} else {
					Bundle bundle = new Bundle();
					// The whole result bean travels as a Serializable extra under the key
					// add_pay_the_fess.
					bundle.putSerializable("add_pay_the_fess", peopleInfo.getResult());
					navigate(AddPayTheFessActivity.class, bundle);
				}
				break;
			case R.id.activity_back:
				navigate(UserInfoActivity.class, null);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCameraGranted() {
		startActivity(new Intent(this, CameraActivity.class));
	}

	// Scales the captured ID card photo and sends it as Base64 for recognition
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCameraBitmapEvent(BitmapHolder event) {
		// The overlay is shown before the bitmap is scaled and encoded on the main thread.
		showLoading();
		String bitmapStr = BitmapUtils.bitmapToBase64(BitmapUtils.scaleBitmap(event.bitmap, 300.0));
		requestType = ApiUrls.peopleInfoByIdCardImgUrl;
		if (dataMap == null) {
			dataMap = new HashMap<>();
		} else {
			dataMap.clear();
		}
		dataMap.put("userId", AppUtil.userInfo.getUserId() + "");
		dataMap.put("idCardBase64", bitmapStr);
		// Code 100 marks a photo lookup; bindPeopleInfo checks it to copy the recognized number
		// into the search box.
		setPage(100);
		presenter.loadData(100);
	}

	@Override
	public void bindData(Object data, int type) {
		// The response must be a String, or this cast throws ClassCastException.
		String json = (String) data;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// getString throws if code or msg is missing; the catch below only prints it, so the
			// views stay as they were.
			String code = jsonObject.getString("code");
			String msg = jsonObject.getString("msg");
			// 0000 shows the data, 0001 shows msg and hides the data, and 9999 shows msg but keeps
			// any data on screen. Any other code changes nothing.
			if ("0000".equals(code)) {
				setDataVisible(true);
				bindPeopleInfo(json, type);
			} else if ("0001".equals(code)) {
				showToast(msg);
				setDataVisible(false);
			} else if ("9999".equals(code)) {
				showToast(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void bindPeopleInfo(String json, int type) {
		if (gson == null) {
			gson = new Gson();
		}
		// Replaced on each successful response; the add button and the order clicks use the latest
		// one.
		peopleInfo = gson.fromJson(json, XNBPeopleInfo.class);
		final XNBPeopleInfo.ResultBean.XnbPeopleInfoBean infoBean = peopleInfo.getResult().getXnbPeopleInfo();
		// Results of a photo lookup also fill the search box with the recognized ID number
		if (type == 100) {
			// setText fires the watcher. For an 18-character number it stores idCard and
			// AppUtil.token, so onResume later refreshes the recognized person.
			searchEdit.setText(infoBean.getIdCard());
			searchEdit.setSelection(infoBean.getIdCard().length());
		}
		orderNameContent.setText(infoBean.getName());
		orderIdCardContent.setText(infoBean.getIdCard());
		orderAuditYearContent.setText(infoBean.getChargeYear());
		// A null or empty specialType clears the field; otherwise specialName is shown, not
		// specialType itself.
		if (infoBean.getSpecialType() == null || "".equals(infoBean.getSpecialType())) {
			orderSpecialPeopleContent.setText("");
		} else {
			orderSpecialPeopleContent.setText(infoBean.getSpecialName());
		}
		orderRecycleView.setLayoutManager(new LinearLayoutManager(this));
		// The divider is added with the first adapter only, so repeated look-ups don't stack it.
		if (orderAdapter == null) {
			orderRecycleView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R
					.color.divider_bg), 1, LinearLayoutManager.VERTICAL));
		}
		// Captured as final so the click listener indexes the same list the adapter shows.
		final List<XNBPeopleInfo.ResultBean.SystemOrdersBean> systemOrders = peopleInfo.getResult().getSystemOrders();
		orderAdapter = new CommonAdapter<XNBPeopleInfo.ResultBean.SystemOrdersBean>(this, R.layout
				.order_item, systemOrders) {
			@Override
			protected void convert(ViewHolder holder, XNBPeopleInfo.ResultBean.SystemOrdersBean ordersBean, int position) {
				holder.setText(R.id.order_num_content, ordersBean.getOrderId());
				// Status 1 and status 3 each get their own badge background; other statuses set
				// none here.
				if ("1".equals(ordersBean.getStatus())) {
					holder.setBackgroundRes(R.id.order_pay_state, R.drawable.pay_state_bg1);
				} else if ("3".equals(ordersBean.getStatus())) {
					holder.setBackgroundRes(R.id.order_pay_state, R.drawable.pay_state_bg2);
				}
				// getAddTime goes to Date(long), so it is read as milliseconds since the epoch.
				Date date = new Date(ordersBean.getAddTime());
				holder.setText(R.id.order_create_date_content, dateFormat.format(date));
				holder.setText(R.id.order_amt, ordersBean.getAmt());
			}
		};
		orderAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				Bundle bundle = new Bundle();
				bundle.putString("order", systemOrders.get(position).getOrderId());
				navigate(OrderDetailsActivity.class, bundle);
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
		orderRecycleView.setAdapter(orderAdapter);
	}

	private void setupSearchWatcher() {
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			// Only 15- or 18-character ID numbers enable the search button
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				if (searchEdit.length() != 0) {
					// For example, 18 characters enable submit and store the text, while 17
					// disable it and leave idCard at its previous value.
					if (searchEdit.length() == 15 || searchEdit.length() == 18) {
						searchSubmit.setEnabled(true);
						idCard = searchEdit.getText().toString();
						searchSubmit.setBackgroundResource(R.drawable.search_botton);
						// Shared with onResume, which repeats the lookup for this number.
						AppUtil.token = idCard;
					} else {
						searchSubmit.setEnabled(false);
						searchSubmit.setBackgroundResource(R.drawable.un_search_botton);
					}
					// Any non-empty text swaps the camera icon for the delete icon, whatever its
					// length.
					searchCamera.setVisibility(View.GONE);
					searchDelete.setVisibility(View.VISIBLE);
				} else {
					searchSubmit.setBackgroundResource(R.drawable.un_search_botton);
					searchCamera.setVisibility(View.VISIBLE);
					searchDelete.setVisibility(View.GONE);
					searchSubmit.setEnabled(false);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Clearing the token stops onResume in a later MainActivity from starting an automatic
		// lookup.
		AppUtil.token = "";
	}

	/**
	 * The data panel and the no-data image are always in opposite states.
	 */
	private void setDataVisible(boolean visible) {
		if (visible) {
			showData.setVisibility(View.VISIBLE);
			orderNoData.setVisibility(View.GONE);
		} else {
			showData.setVisibility(View.GONE);
			orderNoData.setVisibility(View.VISIBLE);
		}
	}

	// Re-arms the exit hint after the delay
	private Handler exitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// onKeyUp sends message 1 two seconds after the hint, which allows the hint to show
			// again.
			switch (msg.what) {
				case 1:
					exitHintReady = true;
					break;
				default:
					break;
			}
		}
	};

	// The first back press only shows a hint; a second one within two seconds is handled normally
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The first back press shows the toast, sets the flag false and returns true to consume
		// the key. A second press within 2000 ms goes to super. After 2000 ms the handler sets the
		// flag to true again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitHintReady) {
				AppUtil.showToast("双击退出应用！", false);
				exitHintReady = false;
				exitHandler.sendEmptyMessageDelayed(1, 2000);
			} else {
				return super.onKeyUp(keyCode, event);
			}
		} else {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}
}
