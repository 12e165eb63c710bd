/*
 * Handles a login reply. On code 0000 it takes the loginUserInfo string, saves it to preferences
 * if asked to, then passes it to the activity's bindData. 9999 shows the server's msg and any
 * other code shows a fixed error toast. Empty bodies are ignored and parse errors are only
 * printed.
 */
package com.brisatro.jbt.response;

import com.brisatro.jbt.base.ApiClient;
import com.brisatro.jbt.base.BaseActivity;
import com.brisatro.jbt.base.DataPresenter;
import com.brisatro.jbt.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseHandler extends DataPresenter{
    private BaseActivity activity;
    private ApiClient apiClient;
    /**
     * False by default, so the record is saved only if setShouldSaveUserInfo(true) was called
     * before the reply arrives.
     */
    private boolean shouldSaveUserInfo;
    public LoginResponseHandler(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        apiClient = new ApiClient();
    }

    @Override
    public void onDataReceived(String data, int reqCode) {
        if (!data.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(data);
                String code = jsonObj.getString("code");
                String msg = jsonObj.getString("msg");
                if ("0000".equals(code)) {
                    String result = jsonObj.getString("loginUserInfo");
                    if(shouldSaveUserInfo) {
                        saveUserInfo(result);
                    }
                    activity.bindData(result, reqCode);
                } else if ("9999".equals(code)) {
                    activity.showToast(msg);
                } else {
                    activity.showToast("系统出现异常，请联系管理员！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public ApiClient getApiClient() {
        return apiClient;
    }
    /**
     * Writes under the same "userInfo" and "userInfoKey" names that WelcomeActivity.autoLogin
     * reads on the next start.
     */
    public void saveUserInfo(String userInfo) {
        PrefsUtil.saveString(activity, "userInfo", "userInfoKey", userInfo);
    }

    public void setShouldSaveUserInfo(boolean shouldSaveUserInfo) {
        this.shouldSaveUserInfo = shouldSaveUserInfo;
    }
}
