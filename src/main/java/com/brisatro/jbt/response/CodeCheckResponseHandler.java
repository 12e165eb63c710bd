/*
 * Turns a server JSON reply into a call on the owning BaseActivity. Code 0000 passes the result
 * string and the request code to bindData, 0001 and 9999 show the server's msg, and any other code
 * shows a fixed error toast. Empty bodies are ignored, and malformed JSON is only printed.
 */
package com.brisatro.jbt.response;

import com.brisatro.jbt.base.ApiClient;
import com.brisatro.jbt.base.BaseActivity;
import com.brisatro.jbt.base.DataPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeCheckResponseHandler extends DataPresenter{
    private BaseActivity activity;
    private ApiClient apiClient;
    public CodeCheckResponseHandler(BaseActivity activity) {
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
                // result is read before the code is checked, so a reply that lacks it raises
                // JSONException and nothing is shown, even for error codes.
                String result = jsonObj.getString("result");
                if ("0000".equals(code)) {
                    activity.bindData(result, reqCode);
                } else if("0001".equals(code)) {
                    activity.showToast(msg);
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
}
