/*
 * Wires UserInfoActivity's fields to views under the given root and forwards clicks on user_back,
 * verify_version and user_log_out to the activity's onClick. Each lookup fails with an exception
 * naming the field if the id is missing or the view has another type. unbind clears all ten
 * fields, detaches the three listeners through the views kept in this object, and nulls target, so
 * a second unbind throws.
 */
package com.brisatro.jbt.view.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisatro.jbt.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the bindings as cleared.
     */
    protected T target;

    /**
     * Held separately because unbind nulls the target's fields before it removes these listeners.
     */
    private View viewUserBack;

    private View viewVerifyVersion;

    private View viewUserLogOut;

    public UserInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.userTitle = Utils.findRequiredViewAsType(source, R.id.user_title, "field 'userTitle'", TextView.class);
        // A single findRequiredView result is cast for the field and also given the listener, so
        // both share one lookup.
        view = Utils.findRequiredView(source, R.id.user_back, "field 'userBack' and method 'onClick'");
        target.userBack = Utils.castView(view, R.id.user_back, "field 'userBack'", LinearLayout.class);
        viewUserBack = view;
        // The listener captures the final target parameter, not this.target, so it keeps calling
        // the activity until unbind detaches it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.activityUser = Utils.findRequiredViewAsType(source, R.id.activity_user, "field 'activityUser'", LinearLayout.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.userAccount = Utils.findRequiredViewAsType(source, R.id.user_account, "field 'userAccount'", TextView.class);
        target.userPeople = Utils.findRequiredViewAsType(source, R.id.user_people, "field 'userPeople'", TextView.class);
        target.userShowData = Utils.findRequiredViewAsType(source, R.id.user_show_data, "field 'userShowData'", LinearLayout.class);
        target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.verify_version, "field 'verifyVersion' and method 'onClick'");
        target.verifyVersion = Utils.castView(view, R.id.verify_version, "field 'verifyVersion'", LinearLayout.class);
        viewVerifyVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_log_out, "field 'userLogOut' and method 'onClick'");
        target.userLogOut = Utils.castView(view, R.id.user_log_out, "field 'userLogOut'", TextView.class);
        viewUserLogOut = view;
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
        // Guards against a second call, since the first one ends by setting target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.userTitle = null;
        target.userBack = null;
        target.activityUser = null;
        target.userName = null;
        target.userAccount = null;
        target.userPeople = null;
        target.userShowData = null;
        target.appVersion = null;
        target.verifyVersion = null;
        target.userLogOut = null;

        // Removing the listeners stops the views from holding the anonymous listeners and, through
        // them, the activity.
        viewUserBack.setOnClickListener(null);
        viewUserBack = null;
        viewVerifyVersion.setOnClickListener(null);
        viewVerifyVersion = null;
        viewUserLogOut.setOnClickListener(null);
        viewUserLogOut = null;

        this.target = null;
    }
}
