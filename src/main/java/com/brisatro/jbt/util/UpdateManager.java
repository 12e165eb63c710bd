/*
 * Offers an app update and installs it. showUpdateDialog keeps versionInfo and shows a dialog with
 * the new version and its notes. Confirming opens a progress dialog and starts a thread that
 * streams downloadUrl into a fixed file on external storage. That thread reports through handler,
 * so the dialogs are touched only on the handler's thread. Once the stream ends, the file is
 * installed only if its package name and signatures match the installed app. The cancel button,
 * and the UpdateCallback report it sends, exist only when the update is not forced.
 */
package com.brisatro.jbt.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brisatro.jbt.R;
import com.brisatro.jbt.bean.UploadVersionBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

public class UpdateManager {

    private Context context;
    private String downloadUrl;
    private String versionText;
    private ProgressBar progressBar;
    private TextView progressText;
    private int progress;
    private Dialog dialog;
    private Thread downloadThread;
    /**
     * The download loop keeps going while this is false; once it is true the loop stops before the
     * end of the stream and sends no message 2.
     */
    private boolean stopDownload = false;
    private Dialog progressDialog;
    /**
     * Set true by the cancel button and false when a download is confirmed; it is passed to
     * callback when the user cancels.
     */
    private boolean cancelled;
    private UpdateCallback callback;
    private UploadVersionBean versionInfo;

    public UpdateManager(Context context, String downloadUrl, String versionText) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.versionText = versionText;
    }

    /**
     * Called only from the cancel button, always with true.
     */
    public interface UpdateCallback {
        void onCancelChanged(boolean cancel);
    }

    public void showUpdateDialog(boolean forceUpdate, UploadVersionBean versionInfo) {
        // Must be stored before the dialog is built, because buildUpdateDialog reads its result
        // for the displayed text.
        this.versionInfo = versionInfo;
        buildUpdateDialog(forceUpdate);
    }

    private void buildUpdateDialog(boolean forceUpdate) {

        View dialogView = AppUtil.inflateView(context, R.layout.message_dialog);
        // Not cancelable, so the back key and taps outside leave it open; the dialog field keeps
        // it so handler message 3 can show it again.
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                .setCancelable(false)
                .setView(dialogView)
                .create();
        // 弹出对话框
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);
        dialog.show();
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.dialog_message);
        TextView tvDemo = (TextView) dialogView.findViewById(R.id.dialog_message2);
        ImageView ivDialog = (ImageView) dialogView.findViewById(R.id.dialog_image);

        // Every "0" in the version code string becomes ".", so "10203" is shown as "1.2.3".
        String versionName = versionInfo.getResult().getVersionCode().replaceAll("0", ".");
        tvMessage.setText(AppUtil.getContext().getString(R.string.update_new) + " : " + versionName);
        tvDemo.setVisibility(View.VISIBLE);
        tvDemo.setText(versionInfo.getResult().getDemo());
        ivDialog.setBackgroundResource(R.drawable.version_down);

        Button btnCancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        // Hidden by default and shown below only for non-forced updates, so a forced update offers
        // only the confirm button.
        btnCancel.setVisibility(View.GONE);
        Button btnConfirm = (Button) dialogView.findViewById(R.id.dialog_confirml);
        btnConfirm.setText(R.string.update);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming dismisses the prompt, clears cancelled and starts the download
                // through showProgressDialog.
                dialog.dismiss();
                cancelled = false;
                showProgressDialog();
            }
        });
        // 非强制更新时显示取消按钮
        if (!forceUpdate) {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(R.string.update_cancle);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelled = true;
                    // The callback is optional; without setCallback the cancel button only closes
                    // the dialog.
                    if (callback != null) {
                        callback.onCancelChanged(cancelled);
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 显示下载的进度条对话框
     */

    public void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.version_upload_progress, null);
        // progressBar and progressText are assigned before startDownload runs, so handler message
        // 1 always finds them.
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        progressText = (TextView) v.findViewById(R.id.progress_num_count);
        // Not cancelable: the progress dialog closes only on message 3, or when the process ends
        // after the installer starts.
        builder.setCancelable(false);
        builder.setView(v);
        progressDialog = builder.create();
        progressDialog.show();
        startDownload();
    }


    private void startDownload() {
        // Each call starts a new thread; nothing here stops an earlier one.
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

    /**
     * Bound to the thread that creates this UpdateManager, which must have a Looper because the
     * handler touches views. Message 1 refreshes progress, message 2 installs, and message 3,
     * after a failed download or a refused file, closes the progress dialog and asks again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressText.setText(progress + "%");
                    progressBar.setProgress(progress);
                    break;
                case 2:
                    installApk();
                    break;
                case 3:
                    progressDialog.dismiss();
                    AppUtil.showToast("下载失败，请重试", false);
                    dialog.show();
                    break;
                default:
                    break;
            }
        }

    };

    private Runnable downloadTask = new Runnable() {

        @Override
        public void run() {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(downloadUrl);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.connect();
                // The length reported by the server is used only to compute the percentage.
                int length = conn.getContentLength();
                is = conn.getInputStream();
                // mkdir creates only the last folder, so its parent has to exist already.
                File fileDir = new File("/sdcard/updatedemo/");
                if (!fileDir.exists()) {
                    fileDir.mkdir();
                }
                Log.e("TAG", "file" + fileDir.toString());
                File file = new File("/sdcard/updatedemo/UpdateSurvival.apk");
                fos = new FileOutputStream(file);
                int count = 0;
                byte[] buf = new byte[1024];
                do {
                    int numread = is.read(buf);
                    // read returns -1 at the end of the stream. The loop then sends message 2 and
                    // stops, so installation is triggered only when the stream ends, never by the
                    // stop flag.
                    if (numread <= 0) {
                        handler.sendEmptyMessage(2);
                        break;
                    }
                    count += numread;
                    // Float division keeps the fraction before truncation: 51200 of 102400 bytes
                    // gives 50.
                    progress = (int) (((float) count / length) * 100);
                    // One progress message goes out per chunk of up to 1024 bytes. The handler
                    // reads the shared progress field when it runs, so it shows the latest value.
                    handler.sendEmptyMessage(1);
                    fos.write(buf, 0, numread);
                } while (!stopDownload);
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(3);
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    if (fos != null) fos.close();
                    if (is != null) is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                new File("/sdcard/updatedemo/UpdateSurvival.apk").delete();
                handler.sendEmptyMessage(3);
            }

        }
    };

    /**
     * 下载完成后自动安装apk
     */
    private void installApk() {
        // If the file is missing this returns without sending any message, and the progress dialog
        // stays open.
        File file = new File("/sdcard/updatedemo/UpdateSurvival.apk");
        if (!file.exists())
            return;
        // A file not signed like this app is deleted and never installed; the update is then
        // offered again.
        if (!isSignedAsThisApp(file)) {
            file.delete();
            handler.sendEmptyMessage(3);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String type = "application/vnd.android.package-archive";
        Uri uri = Uri.parse("file://" + file.toString());
        intent.setDataAndType(uri, type);
        context.startActivity(intent);
        // Ends this app's process right after the installer is started.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    /**
     * True only when the archive parses, declares this app's package name, and has a non-empty
     * signature array equal, element by element, to the installed app's. Any lookup failure gives
     * false.
     */
    private boolean isSignedAsThisApp(File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
