/*
 * Loads a page for a BaseActivity through the subclass's ApiClient and posts the outcome to the
 * handler's thread. An empty result shows the empty view. Any other result shows content and goes
 * to onDataReceived with the same page. Failure shows a fixed error and the retry view.
 */
package com.brisatro.jbt.base;

import android.os.Handler;
import android.text.TextUtils;

import com.brisatro.jbt.common.ResultCallback;

public abstract class DataPresenter {

    private BaseActivity activity;
    /**
     * Bound to the Looper of the thread that constructs the presenter, so it should be created on
     * the main thread for the view calls in the callbacks.
     */
    private Handler handler = new Handler();


    public DataPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    public abstract ApiClient getApiClient();

    public abstract void onDataReceived(String result, int page);



    public void loadData(final int page) {
        activity.showLoading();
        getApiClient().request(activity.getUrl(), activity.getRequestParams(), new ResultCallback() {
            @Override
            public void onSuccess(final String result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(result)) {
                            activity.showEmpty();
                        } else {
                            activity.showContent();
                            onDataReceived(result, page);
                        }

                    }
                });
            }

            @Override
            public void onFailure(String error) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						activity.showErrorMessage("联网请求失败，请重试！");

					}
				});
			}
		});
	}
}
