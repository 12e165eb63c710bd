/*
 * Runs the one-time SMS check after a first login. It shows the masked phone of the user held in
 * AppUtil, asks the server to text a code, and submits a six-digit code back. Both requests go
 * through one ResultResponseHandler: before each, onClick refills dataMap and sets requestUrl,
 * which getRequestParams and getUrl then hand over. The code passed to loadData (100 to send, 200
 * to check) is what bindData switches on. A Handler runs the resend button's countdown by posting
 * itself a message every second.
 */
package com.brisatro.jbt.view.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brisatro.jbt.MainActivity;
import com.brisatro.jbt.R;
import com.brisatro.jbt.response.ResultResponseHandler;
import com.brisatro.jbt.base.BaseActivity;
import com.brisatro.jbt.base.DataPresenter;
import com.brisatro.jbt.bean.UserInfo;
import com.brisatro.jbt.util.AppUtil;
import com.brisatro.jbt.util.PrefsUtil;
import com.brisatro.jbt.common.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 登陆验证界面
 */

public class FirstLoginVerifyActivity extends BaseActivity {
    /**
     * 标题栏
     */
    @BindView(R.id.activity_title)
    TextView activityTitle;
    /**
     * 返回
     */
    @BindView(R.id.activity_back)
    LinearLayout activityBack;
    /**
     * 用户手机号
     */
    @BindView(R.id.user_phone)
    TextView userPhone;
    /**
     * 验证码图片
     */
    @BindView(R.id.code)
    ImageView code;
    /**
     * 输入验证码
     */
    @BindView(R.id.input_code)
    EditText inputCode;
    /**
     * 重新获取验证码
     */
    @BindView(R.id.gain_code)
    TextView gainCode;
    /**
     * 提示
     */
    @BindView(R.id.code_hint)
    TextView codeHint;
    /**
     * 确定
     */
    @BindView(R.id.submit_data)
    Button submitData;
    /**
     * 验证码登陆界面
     */
    @BindView(R.id.activity_first_login_verify)
    LinearLayout activityFirstLoginVerify;

    /**
     *提交结果
     */
    private ResultResponseHandler verifyPresenter;
    /**
     *请求路径
     */
    private  String requestUrl;
    /**
     * 用户信息
     */
    private UserInfo userInfo ;
    @Override
    protected void initData() {
        setLlContent(activityFirstLoginVerify);
       // userInfo must already be set in AppUtil, since getPhone is read with no null check.
       userInfo =AppUtil.userInfo;
        String phone=   userInfo.getPhone();
        // Keeps the first three characters and everything from index 7 on, so "12345678901"
        // becomes "123****8901"; a phone shorter than 7 characters makes substring throw.
        userPhone.setText("你的手机号:"+phone.substring(0,3)+"****"+phone.substring(7));
        verifyPresenter=new ResultResponseHandler(this);
    }
    @Override
    protected void initView() {
        activityTitle.setText(R.string.identity_title);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_first_login_verify;
    }
    @Override
    protected DataPresenter getPresenter() {
        return verifyPresenter;
    }
    @Override
    public Map<String, String> getRequestParams() {
        return copyMap(dataMap, resultMap);
    }
    @Override
    public String getUrl() {
        return requestUrl;
    }
    @Override
    public void bindData(Object o, int page) {
        String data=(String)o;
        switch (page){
            //短信发送成功
            case 100:
                AppUtil.showToast("短信发送成功",false);
                codeHint.setVisibility(View.VISIBLE);
                break;
            //验证成功
            case 200:
                // Saves true under "firstLogin" for this login name; LoginActivity checks that
                // flag and goes straight to MainActivity next time, skipping this screen.
                PrefsUtil.saveBoolean(this,"firstLogin",userInfo.getLoginName(),true);
                navigate(MainActivity.class,null);
                // LoginActivity does not finish itself before opening this screen, so it is still
                // underneath when verification succeeds.
                finishAllActivities();
                break;
        }
    }
    /**
     * 倒计时
     */
    private int countdown=60;
    private Handler countdownHandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each what==1 message shows the count, decrements it and reposts itself one second
            // later, so starting from 60 the button reads "重发60s" down to "重发1s", and the message
            // that finds 0 re-enables it; keeping gainCode disabled meanwhile stops further clicks
            // from starting a second chain.
            if(msg.what==1){
                if (countdown<=0){
                    gainCode.setText("获取验证码");
                    gainCode.setEnabled(true);
                    gainCode.setTextColor(AppUtil.getColor(R.color.app_color));
                    // Drops any pending countdown message so the chain ends here.
                    countdownHandler.removeCallbacksAndMessages(null);
                    codeHint.setVisibility(View.INVISIBLE);
                }else{
                    gainCode.setText("重发"+countdown+"s");
                    gainCode.setEnabled(false);
                    gainCode.setTextColor(AppUtil.getColor(R.color.main_bottom_text));
                    countdown=countdown-1;
                    countdownHandler.sendEmptyMessageDelayed(1,1000);
                }
            }
        }
    };

    @OnClick({R.id.activity_back, R.id.submit_data,R.id.gain_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_back:
                finish();
                break;
            //验证身份
            case R.id.submit_data:
                String value=inputCode.getText().toString();
                if (TextUtils.isEmpty(value)) {
                    AppUtil.showToast("请输入验证码", false);
                } else if (value.length() != 6 ) {
                    AppUtil.showToast("请正确的输入验证码", false);
                } else{
                    // dataMap is shared by both requests and cleared before each, so keys from the
                    // previous request are not sent along.
                    if (dataMap == null) {
                        dataMap = new HashMap<>();
                    } else {
                        dataMap.clear();
                    }
                    dataMap.put("phoneNum",userInfo.getPhone());
                    dataMap.put("code",value);
                    requestUrl=ApiUrls.checkYzmUrl;
                    // setPage and loadData get the same code, 200, which bindData treats as a
                    // successful verification.
                    setPage(200);
                    verifyPresenter.loadData(200);
                }
                break;
            //重新获取短信验证码
            case R.id.gain_code:
                //向服务器发送短信
                 if (dataMap == null) {
                    // Clearing here drops a "code" entry left by an earlier verification attempt.
                    dataMap = new HashMap<>();
                } else {
                    dataMap.clear();
                }
                dataMap.put("phoneNum",userInfo.getPhone());
                requestUrl=ApiUrls.msgValidateCodeUrl;
                setPage(100);
                verifyPresenter.loadData(100);
                // The countdown starts at once, without waiting for the SMS request; codeHint only
                // appears once bindData gets page 100.
                countdown=60;
                countdownHandler.sendEmptyMessage(1);
                break;
        }
    }

 /**
  * The binding calls this no-argument handler and then onClick(View) on each gain_code click;
  * since it does nothing, the request and countdown happen once per click.
  */
 @OnClick({R.id.gain_code})
    public void onClick() {
        // the countdown is started in onClick(View)
    }
}
