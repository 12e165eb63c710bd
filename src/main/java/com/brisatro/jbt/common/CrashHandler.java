/*
 * Records any uncaught exception and then ends the process. install makes this singleton the
 * default uncaught-exception handler. When a crash happens, uncaughtException shows a toast on a
 * separate thread and builds a text record of the time, device and stack trace. It appends that
 * record to one log file in the app's internal files directory, then waits two seconds, pops an
 * activity and kills the process. getLogFile hands the same file to the upload service, which
 * sends it and deletes it.
 */
package com.brisatro.jbt.common;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.brisatro.jbt.base.ActivityStack;
import com.brisatro.jbt.util.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context appContext;
    /**
     * Created on the first call to getInstance; later calls return the same object and ignore the
     * context they pass.
     */
    private static CrashHandler instance = null;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(Context context) {
        appContext = context.getApplicationContext();
    }

    public static CrashHandler getInstance(Context context) {
        if (instance == null)
            instance = new CrashHandler(context);
        return instance;
    }

    public void install() {
        // The previous default handler is kept before this one takes its place.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Toast needs a Looper on the thread that shows it, so this thread prepares one and loops
        // to keep the toast alive while the crashing thread writes the log.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(AppUtil.getContext(), "出现错啦,请联系管理员！", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        //异常记录到磁盘
        saveCrashLog(e);
        try {
            // The two-second pause gives the toast time to appear before the process is killed; an
            // interrupt skips the pop and the kill.
            Thread.sleep(2 * 1000);
            ActivityStack.getInstance().popActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 将异常日志到磁盘
     *
     * @param e 异常
     */
    private void saveCrashLog(Throwable e) {
        StringBuilder sb = new StringBuilder();
        long timestamp = System.currentTimeMillis();
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String time = "logTime" + sdf.format(date);
        String osVer = "OsVer:" + Build.VERSION.RELEASE;
        String vendor = "vendor:" + Build.MANUFACTURER;
        String model = "model:" + Build.MODEL;
        String eInfo = "exception:" + e.toString();
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        // Each record sits between "&start---" and "&end---" lines with CRLF line endings, so
        // several crashes can be appended to one file and still be told apart.
        String errorLog = "crashDump:{" + writer.toString() + "}";
        printWriter.close();
        sb.append("&start---").append("\r\n");
        sb.append(time).append("\r\n");
        sb.append(osVer).append("\r\n");
        sb.append(vendor).append("\r\n");
        sb.append(model).append("\r\n");
        sb.append(eInfo).append("\r\n");
        sb.append(errorLog).append("\r\n");
        sb.append("&end---").append("\r\n").append("\r\n").append("\r\n");
        writeToFile(sb.toString());
    }


    /**
     * Opens the log in append mode and writes UTF-8 text; any exception, including failing to
     * create the directory or write the file, makes it return false after closing the stream if it
     * was opened.
     */
    public boolean writeToFile(String text) {
        File logFile = null;
        FileOutputStream fileOutputStream = null;
        boolean ret = true;
        try {
            File rootDir = appContext.getFilesDir();
            if (!rootDir.exists())
                rootDir.mkdirs();
            logFile = new File(rootDir, "payYinShang_errLog.log");
            fileOutputStream = new FileOutputStream(logFile, true);
            fileOutputStream.write(text.getBytes("UTF-8"));
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Returns null, not an empty file, when no crash has been logged yet, so callers can skip the
     * upload.
     */
    public File getLogFile() {
        File rootDir = appContext.getFilesDir();
        File logFile = new File(rootDir, "payYinShang_errLog.log");
        if (!logFile.exists())
            return null;
        return logFile;
    }

}
