/*
 * Runs the splash screen that decides whether the app opens the main screen or the login screen.
 * onCreate calls checkVersion, whose reply either shows an update dialog or calls autoLogin.
 * autoLogin checks the stored user record and posts its token to the server, and each of its
 * outcomes schedules navigateNext two seconds later. The loginSuccess flag and the userInfo field
 * carry the result from those callbacks to navigateNext. A separate thread starts
 * UploadErrorLogService when CrashHandler reports a log file.
 */
package com.brisatro.jbt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.brisatro.jbt.bean.UploadVersionBean;
import com.brisatro.jbt.bean.UserInfo;
import com.brisatro.jbt.common.ApiUrls;
import com.brisatro.jbt.common.CrashHandler;
import com.brisatro.jbt.common.HttpHelper;
import com.brisatro.jbt.common.ResultCallback;
import com.brisatro.jbt.service.UploadErrorLogService;
import com.brisatro.jbt.util.AppUtil;
import com.brisatro.jbt.util.PrefsUtil;
import com.brisatro.jbt.util.UpdateManager;
import com.brisatro.jbt.view.login.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity{
    /**
     * Parsed from the stored JSON in autoLogin. navigateNext reads it only when loginSuccess is
     * true, which happens only after a non-null record with a login name and a token.
     */
    private UserInfo userInfo;
    private UploadVersionBean uploadVersion;
    /**
     * Reused across autoLogin calls and cleared first, so only userId and token are sent.
     */
    private Map<String, String> requestParams;
    /**
     * Each autoLogin path assigns this before scheduling navigateNext, and it stays false unless
     * the token check returns code 0000.
     */
    private boolean loginSuccess;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.registerFieldNames();
        setContentView(R.layout.activity_welcome);
        // Every path to navigateNext starts here, through checkVersion's callbacks.
        checkVersion();
        // The crash log check and the service start run off the main thread, and the service
        // starts only when getLogFile returns a non-null file.
        new Thread(){
            @Override
            public void run() {
                if (CrashHandler.getInstance(AppUtil.getContext()).getLogFile() != null){
                    Intent intent = new Intent(WelcomeActivity.this, UploadErrorLogService.class);
                    startService(intent);
                }
            }
        }.start();
    }

    public String getServerUrl() {
        return ApiUrls.checkTokenUrl;
    }
    /**
     * Chooses among three paths: no stored record, an incomplete record (null, or an empty login
     * name or token), or a token check posted to getServerUrl. The first two skip the network and
     * go to login after 2000 ms. The third navigates 2000 ms after the reply or the failure.
     */
    private void autoLogin() {
        String jsonStr = PrefsUtil.getString(this, "userInfo", "userInfoKey");
        if(TextUtils.isEmpty(jsonStr)) {
            loginSuccess = false;
            AppUtil.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateNext();
                }
            }, 2000);
        } else {
            userInfo = new Gson().fromJson(jsonStr, UserInfo.class);
            if(userInfo == null || TextUtils.isEmpty(userInfo.getLoginName()) || TextUtils.isEmpty(userInfo.getToken())) {
                loginSuccess = false;
                AppUtil.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        navigateNext();
                    }
                }, 2000);
            } else {
                if(requestParams == null) {
                    requestParams = new HashMap<>();
                } else {
                    requestParams.clear();
                }
                // The user id is turned into a string by concatenation because the parameter map
                // holds only strings.
                requestParams.put("userId", userInfo.getUserId() + "");
                requestParams.put("token", userInfo.getToken());
                HttpHelper.post(getServerUrl(), requestParams, new ResultCallback() {
                    @Override
                    public void onSuccess(String data) {
                        if (!data.isEmpty()) {
                            try {
                                JSONObject jsonObj = new JSONObject(data);
                                String code = jsonObj.getString("code");
                                String msg = jsonObj.getString("msg");
                                // Only this code marks the login as successful. 8888 and 9999 show
                                // the server's msg, and any other code or a parse error shows a
                                // fixed error toast.
                                if ("0000".equals(code)) {
                                    loginSuccess = true;
                                } else if ("8888".equals(code) || "9999".equals(code)) {
                                    AppUtil.showToast(msg, false);
                                    loginSuccess = false;
                                } else {
                                    loginSuccess = false;
                                    AppUtil.showToast("系统出现异常，请联系管理员！", false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loginSuccess = false;
                                AppUtil.showToast("系统出现异常，请联系管理员！", false);
                            }
                        }
                        // An empty body leaves loginSuccess false and still navigates.
                        AppUtil.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                navigateNext();
                            }
                        }, 2000);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        AppUtil.showToast("网络连接失败！", false);
                        loginSuccess = false;
                        AppUtil.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                navigateNext();
                            }
                        }, 2000);
                    }
                });
            }
        }
    }

    /**
     * Goes to MainActivity only when the token check succeeded and PrefsUtil returns true for
     * "firstLogin" with this login name, and otherwise goes to LoginActivity. The && short-circuit
     * keeps userInfo from being read when it may be null. Both branches call finish so the splash
     * screen leaves the back stack.
     */
    private void navigateNext() {
        if(loginSuccess && PrefsUtil.getBoolean(this, "firstLogin", userInfo.getLoginName())) { //自动登录
            // Stores the checked user through AppUtil before MainActivity is opened.
            AppUtil.setUserInfo(userInfo);
            openActivity(MainActivity.class);
            finish();
        } else {
            openActivity(LoginActivity.class);
            finish();
        }
    }

    private void openActivity(Class clazz) {
        Intent intent = new Intent(WelcomeActivity.this, clazz);
        startActivity(intent);
    }

    /**
     * Posts the installed version code and goes on to autoLogin after a network error, an empty
     * body, malformed JSON or a non-0000 code. A newer server version instead shows
     * UpdateManager's dialog.
     */
    private void checkVersion() {
        final int currentVersionCode = AppUtil.getVersionCode();
        Map<String, String> params = new HashMap<>();
        params.put("apkVersionCode", currentVersionCode + "");
        HttpHelper.post(ApiUrls.versionUrl, params, new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                Log.e("TAG", "json+++" + json);
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        if (code.equals("0000")) {
                            uploadVersion = new Gson().fromJson(json, UploadVersionBean.class);
                            // The server sends the version code as a string, which is parsed for
                            // the comparison. With a current code of 5, a server value of "5" or
                            // "4" goes straight to autoLogin, while "7" opens the update dialog.
                            String serverVersionCode = uploadVersion.getResult().getVersionCode();
                            // Equal or older server versions continue to autoLogin. A newer one shows
                            // the update dialog. Only the non-forced dialog continues, and only
                            // when the user cancels it, because the forced dialog gets no callback
                            // here.
                            if (currentVersionCode >= Integer.parseInt(serverVersionCode)) {
                                autoLogin();
                            } else {
                                if(Integer.parseInt(serverVersionCode) > currentVersionCode) {
                                    UpdateManager manager = new UpdateManager(WelcomeActivity.this, uploadVersion.getResult().getUrl(), uploadVersion.getResult().getDemo());
                                    if(uploadVersion.getResult().isIsForce()) {
                                        manager.showUpdateDialog(true, uploadVersion);
                                    } else {
                                        manager.showUpdateDialog(false, uploadVersion);
                                        manager.setCallback(new UpdateManager.UpdateCallback() {
                                            @Override
                                            public void onCancelChanged(boolean isCanceled) {
                                                if(isCanceled) {
                                                    autoLogin();
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        } else {
                            // A non-0000 reply shows the server's msg but does not block login.
                            AppUtil.showToast(msg, false);
                            autoLogin();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        autoLogin();
                    }
                } else {
                    autoLogin();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                AppUtil.showToast("联网请求失败", false);
                autoLogin();
            }
        });
    }
}
