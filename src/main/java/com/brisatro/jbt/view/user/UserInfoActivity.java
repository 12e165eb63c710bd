/*
 * Shows the signed-in user's name, login name, phone and app version, and handles back and log-out
 * clicks. All of this text is read from AppUtil.userInfo in initView, so that object must be
 * non-null when the screen opens. The screen has no presenter and no request data: getPresenter,
 * getRequestParams and getUrl return null and bindData does nothing. Log out first asks for
 * confirmation; confirming finishes all activities, clears the "userInfo" preferences, sets
 * AppUtil.userInfo to null and opens LoginActivity.
 */
package com.brisatro.jbt.view.user;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brisatro.jbt.R;
import com.brisatro.jbt.base.BaseActivity;
import com.brisatro.jbt.base.DataPresenter;
import com.brisatro.jbt.util.AppUtil;
import com.brisatro.jbt.util.PrefsUtil;
import com.brisatro.jbt.view.login.LoginActivity;

import java.util.Map;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.user_back)
    LinearLayout userBack;
    @BindView(R.id.user_title)
    TextView userTitle;
    @BindView(R.id.activity_user)
    LinearLayout activityUser;
    @BindView(R.id.user_account)
    TextView userAccount;
    @BindView(R.id.user_people)
    TextView userPeople;
    @BindView(R.id.verify_version)
    LinearLayout verifyVersion;
    @BindView(R.id.app_version)
    TextView appVersion;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_show_data)
    LinearLayout userShowData;
    @BindView(R.id.user_log_out)
    TextView userLogOut;

    @Override
    protected void initView() {
        userName.setText(AppUtil.userInfo.getName());
        userAccount.setText(AppUtil.userInfo.getLoginName());
        userPeople.setText(AppUtil.userInfo.getPhone());
        // The version name is wrapped in parentheses, so a version of "1.2.0" shows as "(1.2.0)".
        appVersion.setText("(" + AppUtil.getVersionName() + ")");
    }

    @Override
    protected void initData() {
        setLlContent(activityUser);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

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
    public void bindData(Object data, int requestCode) {

    }

    @OnClick({R.id.user_back, R.id.user_log_out, R.id.verify_version})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_back:
                finish();
                break;
            case R.id.user_log_out:
                final View messageView = AppUtil.inflateView(this, R.layout.message_dialog);
                // setCancelable(false) means a back press or an outside tap won't close it; only
                // its two buttons do.
                final AlertDialog dialog = new AlertDialog.Builder(this).setView(messageView).setCancelable(false).show();
                TextView message = (TextView) messageView.findViewById(R.id.dialog_message);
                TextView message2 = (TextView) messageView.findViewById(R.id.dialog_message2);
                ImageView image = (ImageView) messageView.findViewById(R.id.dialog_image);
                Button cancel = (Button) messageView.findViewById(R.id.dialog_cancel);
                Button confirm = (Button) messageView.findViewById(R.id.dialog_confirml);
                message.setText(R.string.log_out);
                message2.setText(R.string.is_log_out);
                // Same message_dialog layout as the payment result dialog in ScanQRCodeActivity,
                // but here both buttons stay visible.
                image.setBackgroundResource(R.drawable.exception);
                cancel.setText(R.string.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                confirm.setText(R.string.ok);
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 清理所有的Activity
                        finishAllActivities();
                        // Cleared after finishAllActivities and before navigating, so the stored
                        // user data is gone by the time LoginActivity opens.
                        PrefsUtil.clearPrefs("userInfo", UserInfoActivity.this);
                        // From here AppUtil.userInfo is null, so screens that dereference it, such
                        // as this class's initView and ScanQRCodeActivity.initView, must not open
                        // until it is set again.
                        AppUtil.userInfo = null;
                        navigate(LoginActivity.class, null);
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }
}
