/*
 * Handles password login. It checks the account and password locally, posts the login name and an
 * MD5 hash of the password through LoginResponseHandler, then routes the user from the returned
 * JSON. A user whose "firstLogin" flag is saved goes straight to MainActivity; otherwise, if the
 * account has a phone, FirstLoginVerifyActivity runs the SMS check that sets that flag. The
 * remember-password checkbox only feeds rememberPwd, which goes to the presenter at submit time,
 * and a forgot-password link shows a contact dialog.
 */
package com.brisatro.jbt.view.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.brisatro.jbt.MainActivity;
import com.brisatro.jbt.R;
import com.brisatro.jbt.response.LoginResponseHandler;
import com.brisatro.jbt.base.BaseActivity;
import com.brisatro.jbt.base.DataPresenter;
import com.brisatro.jbt.bean.UserInfo;
import com.brisatro.jbt.util.PrefsUtil;
import com.brisatro.jbt.util.Md5Util;
import com.brisatro.jbt.util.AppUtil;
import com.brisatro.jbt.common.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    /**
     * 用户名
     */
    @BindView(R.id.login_name)
    EditText loginName;
    /**
     * 密码
     */
    @BindView(R.id.login_pwd)
    EditText loginPwd;
    /**
     * 登录
     */
    @BindView(R.id.login_submit)
    Button loginSubmit;
    /**
     * 登陆页面
     */
    @BindView(R.id.activity_login)
    LinearLayout activityLogin;
    /**
     * 记住密码
     */
    @BindView(R.id.login_save_pwd)
    CheckBox loginSavePwd;

    private LoginResponseHandler presenter;
    private  Gson gson;
    /**
     * 记住密码
     */
    private boolean rememberPwd;

    @Override
    protected void initData() {
        setLlContent(activityLogin);
        AppUtil.reset();
        gson=new Gson();
        dataMap = new HashMap<>();
        presenter=new LoginResponseHandler(this);
        // Mirrors the checkbox into rememberPwd on every change.
        loginSavePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    rememberPwd = true;
                }else{
                    rememberPwd =false;
                }
            }
        });
        // Called after the listener is attached, so a change to checked is reported to
        // rememberPwd.
        loginSavePwd.setChecked(true);
    }
    @Override
    protected void initView() {
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
    @Override
    protected DataPresenter getPresenter() {
        return presenter;
    }
    @Override
    public Map<String, String> getRequestParams() {
        return copyMap(dataMap,resultMap);
    }
    @Override
    public String getUrl() {
        // Login always uses this one URL, unlike the verification screen, which switches URLs per
        // request.
        return ApiUrls.loginUrl;
    }
    @Override
    public void bindData(Object o, int page) {
        String data=(String) o;
        // The response body is parsed as a UserInfo and stored in AppUtil for later screens.
        UserInfo userInfo= gson.fromJson(data,UserInfo.class);
        AppUtil.setUserInfo(userInfo);
        // The flag is keyed by login name, so each account on the device passes the SMS check
        // once; FirstLoginVerifyActivity saves it as true after a successful check.
        if (PrefsUtil.getBoolean(this, "firstLogin",userInfo.getLoginName())){
            navigate(MainActivity.class, null);
            finish();
        }else{
            if (TextUtils.isEmpty(userInfo.getPhone())){
                        AppUtil.showToast("你的手机号为空,请联系管理员进行绑定",true);
            }else{
                // This activity is not finished here, so Back on the verification screen returns
                // to this form.
                navigate(FirstLoginVerifyActivity.class, null);
            }
        }
    }
    @OnClick({R.id.login_submit,R.id.forget_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_submit:
                String name = loginName.getText().toString();
                String pwd = loginPwd.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    AppUtil.showToast("账号不允许为空！",false);
                } else if (checkPassword(pwd, "密码")) {
                    if (dataMap == null) {
                        dataMap = new HashMap<>();
                    } else {
                        dataMap.clear();
                    }
                    dataMap.put("loginName", name);
                    // Only the MD5 hash of the password is put in dataMap; the plain text never
                    // is.
                    dataMap.put("password", Md5Util.md5(pwd));
                    // Set just before the request so it reflects the checkbox at submit time.
                    presenter.setShouldSaveUserInfo(rememberPwd);
                    presenter.loadData(0);
                }
                break;
            case R.id.forget_pwd:
                View root = AppUtil.inflateView(this, R.layout.message_dialog);
                // Not cancelable, so Back and outside taps do not close it; the OK button is the
                // only way out.
                final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).setView(root).setCancelable(false).show();
                TextView tvTitle  = (TextView) root.findViewById(R.id.dialog_message);
                TextView tvMessage = (TextView) root.findViewById(R.id.dialog_message2);
                Button btnOk = (Button) root.findViewById(R.id.dialog_confirml);
                Button btnCancel = (Button) root.findViewById(R.id.dialog_cancel);
                ImageView image= (ImageView) root.findViewById(R.id.dialog_image);
                // The shared message_dialog layout is cut down to a title and a single button.
                image.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                tvMessage.setVisibility(View.GONE);
                tvTitle.setText(R.string.contact);
                btnOk.setText(R.string.know);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * 检验密码
     *
     * @param type  对应的提示
     */
    private boolean checkPassword(String value, String type) {
        // Returns true only for 6 to 20 characters that are neither all digits nor all letters;
        // otherwise it shows a toast built from type, such as "密码不能为空", and returns false. Traced:
        // "123456" fails the digit check, "abcdef" fails the letter check, while "abc123" passes,
        // and so does "abc!@#" because neither pattern matches it.
        if (TextUtils.isEmpty(value)) {
            AppUtil.showToast(type + "不能为空", false);
        } else if (value.length() < 6 || value.length() > 20) {
            AppUtil.showToast(type + "长度只能在6~20", false);
        } else if (value.matches("[0-9]*")) {//检查密文规范，密文不能为全数字，不能为全字母，必须字母与数字组合
            AppUtil.showToast(type + "不能是全数字，请字母和数字结合", false);
        } else if (value.matches("[a-zA-Z]+")) {
            AppUtil.showToast(type + "不能是全字母，请字母和数字结合", false);
        } else {
            return true;
        }
        return false;
    }

}
