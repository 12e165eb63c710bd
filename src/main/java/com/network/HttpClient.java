/*
 * Sends one multipart/form-data POST built from two maps and returns the raw reply bytes. Any
 * non-2xx status becomes an IOException.
 */
package com.network;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * multipart/form-data 上传
 */
public class HttpClient {

    /**
     * One client is shared by all calls, so its connection pool and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 每个params为一个表单字段，每个fileParams为一个以其键命名的文件部分；返回响应体字节
     */
    public static byte[] request(String url, Map<String, String> params, Map<String, byte[]> fileParams) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, byte[]> entry : fileParams.entrySet()) {
            // The key serves as both the field name and the filename.
            builder.addFormDataPart(entry.getKey(), entry.getKey(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), entry.getValue()));
        }
        // With both maps empty, building the body throws IllegalStateException, because OkHttp
        // needs at least one part. execute then blocks the calling thread until the reply arrives.
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().bytes();
        } finally {
            response.close();
        }
    }
}
