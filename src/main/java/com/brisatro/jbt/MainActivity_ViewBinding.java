/*
 * Connects MainActivity's annotated view fields to views under a source view. Taps on five of them
 * (back, camera, delete, submit and add) go to MainActivity.onClick(View), which chooses the
 * action by view id. Each lookup is required, so the constructor must run after the layout has
 * been set. unbind reverses each field assignment and removes the five listeners, after which the
 * binding can't be used again.
 */
package com.brisatro.jbt;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
	/**
	 * Cleared by unbind; a null target means the binding was already released.
	 */
	protected T target;

	/**
	 * These five views keep their click listeners, so unbind can detach them even after the
	 * target's fields are cleared.
	 */
	private View activityBackView;
	private View searchSubmitView;
	private View searchDeleteView;
	private View searchCameraView;
	private View orderAddJfView;

	/**
	 * The order of lookups doesn't matter, but each must find a view of the stated type, or
	 * construction fails before any later field is set.
	 */
	public MainActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activityTitle'", TextView.class);
		// Views that also carry a click handler are found as plain views first, then cast, so one
		// lookup serves both the field and the listener.
		view = Utils.findRequiredView(source, R.id.activity_back, "field 'activityBack' and method 'onClick'");
		target.activityBack = Utils.castView(view, R.id.activity_back, "field 'activityBack'", LinearLayout.class);
		activityBackView = view;
		// All five listeners call the same onClick with the tapped view, and its id picks the
		// branch. The debouncing base class drops rapid repeat taps.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
		view = Utils.findRequiredView(source, R.id.search_camera, "field 'searchCamera' and method 'onClick'");
		target.searchCamera = Utils.castView(view, R.id.search_camera, "field 'searchCamera'", ImageView.class);
		searchCameraView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.search_delete, "field 'searchDelete' and method 'onClick'");
		target.searchDelete = Utils.castView(view, R.id.search_delete, "field 'searchDelete'", ImageView.class);
		searchDeleteView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.search_submit, "field 'searchSubmit' and method 'onClick'");
		target.searchSubmit = Utils.castView(view, R.id.search_submit, "field 'searchSubmit'", Button.class);
		searchSubmitView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The remaining fields are display-only and get no listener.
		target.orderNameText = Utils.findRequiredViewAsType(source, R.id.order_name_text, "field 'orderNameText'", TextView.class);
		target.orderNameContent = Utils.findRequiredViewAsType(source, R.id.order_name_content, "field 'orderNameContent'", TextView.class);
		target.llOrderName = Utils.findRequiredViewAsType(source, R.id.ll_order_name, "field 'llOrderName'", LinearLayout.class);
		target.orderIdCardText = Utils.findRequiredViewAsType(source, R.id.order_id_card_text, "field 'orderIdCardText'", TextView.class);
		target.orderIdCardContent = Utils.findRequiredViewAsType(source, R.id.order_id_card_content, "field 'orderIdCardContent'", TextView.class);
		target.llOrderIdCard = Utils.findRequiredViewAsType(source, R.id.ll_order_id_card, "field 'llOrderIdCard'", LinearLayout.class);
		target.orderAuditYearText = Utils.findRequiredViewAsType(source, R.id.order_audit_year_text, "field 'orderAuditYearText'", TextView.class);
		target.orderAuditYearContent = Utils.findRequiredViewAsType(source, R.id.order_audit_year_content, "field 'orderAuditYearContent'", TextView.class);
		target.llOrderAuditYear = Utils.findRequiredViewAsType(source, R.id.ll_order_audit_year, "field 'llOrderAuditYear'", LinearLayout.class);
		target.orderSpecialPeopleText = Utils.findRequiredViewAsType(source, R.id.order_special_people_text, "field 'orderSpecialPeopleText'", TextView.class);
		target.orderSpecialPeopleContent = Utils.findRequiredViewAsType(source, R.id.order_special_people_content, "field 'orderSpecialPeopleContent'", TextView.class);
		target.llOrderSpecialPeople = Utils.findRequiredViewAsType(source, R.id.ll_order_special_people, "field 'llOrderSpecialPeople'", LinearLayout.class);
		target.orderRecycleView = Utils.findRequiredViewAsType(source, R.id.order_recycle_view, "field 'orderRecycleView'", RecyclerView.class);
		// The add button sends its taps to the branch that opens the fees screen with the last
		// lookup result.
		view = Utils.findRequiredView(source, R.id.order_add_jf, "field 'orderAddJf' and method 'onClick'");
		target.orderAddJf = Utils.castView(view, R.id.order_add_jf, "field 'orderAddJf'", Button.class);
		orderAddJfView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.showData = Utils.findRequiredViewAsType(source, R.id.show_data, "field 'showData'", LinearLayout.class);
		target.orderNoData = Utils.findRequiredViewAsType(source, R.id.order_no_data, "field 'orderNoData'", ImageView.class);
		target.activityImage = Utils.findRequiredViewAsType(source, R.id.activity_image, "field 'activityImage'", ImageView.class);
		target.llSearchShow = Utils.findRequiredViewAsType(source, R.id.ll_search_show, "field 'llSearchShow'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws instead of failing on cleared views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Each field set in the constructor is set to null here, so the activity holds no views
		// after unbinding.
		target.activityTitle = null;
		target.activityBack = null;
		target.searchEdit = null;
		target.searchCamera = null;
		target.searchDelete = null;
		target.searchSubmit = null;
		target.orderNameText = null;
		target.orderNameContent = null;
		target.llOrderName = null;
		target.orderIdCardText = null;
		target.orderIdCardContent = null;
		target.llOrderIdCard = null;
		target.orderAuditYearText = null;
		target.orderAuditYearContent = null;
		target.llOrderAuditYear = null;
		target.orderSpecialPeopleText = null;
		target.orderSpecialPeopleContent = null;
		target.llOrderSpecialPeople = null;
		target.orderRecycleView = null;
		target.orderAddJf = null;
		target.showData = null;
		target.orderNoData = null;
		target.activityImage = null;
		target.llSearchShow = null;

		// Removing the listeners stops a late tap from calling onClick on a target that has been
		// released.
		activityBackView.setOnClickListener(null);
		activityBackView = null;
		searchCameraView.setOnClickListener(null);
		searchCameraView = null;
		searchDeleteView.setOnClickListener(null);
		searchDeleteView = null;
		searchSubmitView.setOnClickListener(null);
		searchSubmitView = null;
		orderAddJfView.setOnClickListener(null);
		orderAddJfView = null;

		// Clearing target last means the guard above rejects any later call.
		this.target = null;
	}
}
