/*
 * Forwards each request as a POST through HttpHelper, passing the URL, parameters and callback
 * unchanged.
 */
package com.brisatro.jbt.base;

import com.brisatro.jbt.common.HttpHelper;
import com.brisatro.jbt.common.ResultCallback;

import java.util.Map;

public class ApiClient {
    public void request(String url, Map<String, String> params, ResultCallback callback) {
        HttpHelper.post(url, params, callback);
    }
}
