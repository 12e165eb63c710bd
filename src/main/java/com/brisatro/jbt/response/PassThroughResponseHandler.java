/*
 * Forwards every reply body and request code to the owning activity's bindData with no parsing or
 * status check, leaving all error handling to the activity.
 */
package com.brisatro.jbt.response;

import com.brisatro.jbt.base.ApiClient;
import com.brisatro.jbt.base.BaseActivity;
import com.brisatro.jbt.base.DataPresenter;

public class PassThroughResponseHandler extends DataPresenter{
    private ApiClient apiClient;
    private BaseActivity activity;

    public PassThroughResponseHandler(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        apiClient = new ApiClient();
    }
    @Override
    public void onDataReceived(String data, int reqCode) {
        activity.bindData(data, reqCode);
    }

    @Override
    public ApiClient getApiClient() {
        return apiClient;
    }
}
