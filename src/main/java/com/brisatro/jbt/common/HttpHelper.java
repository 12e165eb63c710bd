/*
 * Sends signed, encoded form POSTs and hands the decoded reply to a ResultCallback. post builds
 * the request on a new thread. It signs the parameters, encodes them in place, adds the signature
 * and sends them as form fields. A successful response is decoded before onSuccess is called; a
 * failure passes only the exception message to onFailure.
 */
package com.brisatro.jbt.common;

import android.util.Log;

import com.app.crypto.ResponseCodec;
import com.app.crypto.RsaSigner;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class HttpHelper {


    /**
     * 公共post方法
     */
    public static void post(final String url, final Map<String, String> params, final ResultCallback callback) {
        new Thread(){
            @Override
            public void run() {
                PostFormBuilder builder = OkHttpUtils.post().url(url);
                if (params != null) {
                    // The signature is computed before encoding, and signKey is added afterwards,
                    // so signKey is neither part of what is signed nor encoded; the caller's map
                    // is changed in place and ends up holding the encoded values plus signKey.
                    String signKey = RsaSigner.signParams(params);
                    ResponseCodec.encodeParams(params);
                    params.put("signKey", signKey);
                    //post 以表单形式传递参数
                    for (Map.Entry<String, String> entry: params.entrySet()
                            ) {
                        builder.addParams(entry.getKey(),entry.getValue());
                        Log.e("TAG","entry.getKey()==="+entry.getKey());
                    }
                }

                builder.build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the message is passed on, and an exception's message can be null.
                        callback.onFailure(e.getMessage());
                    }

                    public void handleResponse(String response, int id) {
                        String result = ResponseCodec.decodeResponse(response);
                        callback.onSuccess(result);
                    }
                });
            }
        }.start();


    }
}
