/*
 * Uploads the stored crash log in the background and then stops. On a worker thread it asks
 * CrashHandler for the log file. If there is one, it reads the bytes and posts them as "file" to
 * the error-log URL with no other parameters. It then decodes the reply, and deletes the file only
 * when the reply's code is "0000". Every path ends in stopSelf, so the service only lives for one
 * upload attempt.
 */
package com.brisatro.jbt.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.app.crypto.ResponseCodec;
import com.network.HttpClient;
import com.brisatro.jbt.common.ApiUrls;
import com.brisatro.jbt.common.CrashHandler;
import com.brisatro.jbt.util.AppUtil;
import com.brisatro.jbt.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadErrorLogService extends Service {

    public UploadErrorLogService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only meant to be started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Reading the file and the network call happen off the main thread, where onCreate runs.
        new Thread(){
            @Override
            public void run() {
                CrashHandler crashHandler = CrashHandler.getInstance(AppUtil.getContext());
                File logFile = crashHandler.getLogFile();
                if (null != logFile){
                    try {
                        //崩溃日志
                        Map<String,byte[]> fileParams = new HashMap<>();
                        fileParams.put("file", FileUtil.readFileToBytes(logFile));
                        // post方法
                        Map<String, String> params = new HashMap<>();
                        String result = new String(HttpClient.request(ApiUrls.errLogUploadUrl, params, fileParams), "utf-8");
                        String resultParam = ResponseCodec.decodeResponse(result);
                        if (null != resultParam && !TextUtils.isEmpty(resultParam)) {
                            Log.e("TAG", "result"+ resultParam);
                            JSONObject jsonObject = new JSONObject(resultParam);
                            // getString throws when the reply has no "code" key; the catch below
                            // logs the failure and still stops the service.
                            String code = jsonObject.getString("code");
                            if (!TextUtils.isEmpty(code)){
                                // Any other code leaves the file in place, so its records are sent
                                // again on the next start, together with newer crashes appended to
                                // it.
                                if (code.equals("0000")){
                                    if (logFile.delete()) {
                                        Log.e("TAG", "错误日志删除成功");
                                    } else {
                                        Log.e("TAG", "错误日志删除失败");
                                    }
                                }
                            }
                        }
                        UploadErrorLogService.this.stopSelf();

                    }catch (Exception e1) {
                        e1.printStackTrace();
                        Log.e("TAG", "错误日志上传失败");
                        UploadErrorLogService.this.stopSelf();
                    }
                }else {
                    Log.e("TAG", "没有错误日志文件");
                    UploadErrorLogService.this.stopSelf();
                }
            }
        }.start();
    }
}
