// Stands in for PostFormBuilder of com.zhy:okhttputils: a form-encoded POST sent with okhttp3.
package com.zhy.http.okhttp.builder;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class PostFormBuilder {
    private final FormBody.Builder form = new FormBody.Builder();
    private String url;

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        form.add(key, value);
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /** Sends on the calling thread; the callback runs on the main thread. */
        public void execute(final StringCallback callback) {
            final Call call = OkHttpUtils.CLIENT.newCall(request);
            Handler main = new Handler(Looper.getMainLooper());
            // This blocks the caller until the reply arrives, unlike the library, whose execute
            // with a callback enqueues the call and returns at once.
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                final String body = response.body().string();
                main.post(() -> callback.onResponse(body, 0));
            } catch (final IOException e) {
                main.post(() -> callback.onError(call, e, 0));
            }
        }
    }
}
