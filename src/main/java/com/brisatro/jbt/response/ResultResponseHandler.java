/*
 * Unwraps a code and msg envelope for the owning BaseActivity. Code 0000 passes the result string
 * to bindData, and any other code shows the server's msg.
 */
package com.brisatro.jbt.response;

import com.brisatro.jbt.base.ApiClient;
import com.brisatro.jbt.base.BaseActivity;
import com.brisatro.jbt.base.DataPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultResponseHandler extends DataPresenter{
    private BaseActivity activity;
    private ApiClient apiClient;
    public ResultResponseHandler(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        apiClient = new ApiClient();
    }

    @Override
    public void onDataReceived(String data, int reqCode) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            String code = jsonObj.getString("code");
            String msg = jsonObj.getString("msg");
            if ("0000".equals(code)) {
                // result is read only on success, so error replies need just code and msg. A
                // missing field in either case raises JSONException, which is only printed.
                String result = jsonObj.getString("result");
                activity.bindData(result, reqCode);
            } else {
                activity.showToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ApiClient getApiClient() {
        return apiClient;
    }
}
