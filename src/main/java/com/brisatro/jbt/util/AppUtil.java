/*
 * Static helpers shared across the app. The context, main handler and resources are read from
 * MyApplication at each call, so these helpers work only once its fields are set. The class also
 * holds process-wide login state in userInfo and token, which reset returns to their starting
 * values, and registerFieldNames hands a fixed list of names to SignParams.
 */
package com.brisatro.jbt.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.app.crypto.SignParams;
import com.brisatro.jbt.bean.UserInfo;
import com.brisatro.jbt.common.MyApplication;

public class AppUtil {

    public static UserInfo userInfo;
    public static String appKey = "YOUR_APP_KEY";
    public static String token = "";

    // 全局ApplicationContext

    public static Context getContext() {
        return MyApplication.appContext;
    }

    // 全局ApplicationHandler
    public static Handler getHandler() {
        return MyApplication.mainHandler;
    }

    // 获取资源
    public static int getColor(int id) {
        return getContext().getResources().getColor(id);
    }


    // 加载布局
    public static View inflateView(Context context, int layoutId) {
        // With a null root the view comes back unattached, and the layout parameters of the XML
        // root are not kept.
        return View.inflate(context, layoutId, null);
    }

    public static int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest whole number: 10 dp
        // at density 2.75 is 27.5 + 0.5 = 28.0, which gives 28.
        return (int) (dp * density + 0.5);
    }

    public static int pxToDp(int px) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // The same rounding in the other direction: 31 px at density 2.0 is 15.5 + 0.5 = 16.0,
        // which gives 16.
        return (int) (px / density + 0.5);
    }

    public static void showToast(String msg, boolean isLongToast) {
        // Uses the application context, so the toast does not depend on any activity being alive.
        Toast.makeText(getContext(), msg, isLongToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static int getVersionCode() {
        // Stays -1 when the package lookup throws NameNotFoundException; getVersionName falls back
        // to "-1" in the same way.
        int versionCode = -1;
        try {
            versionCode = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;

    }

    /**
     * 版本名称
     */
    public static String getVersionName() {
        String versionName = "-1";
        try {
            versionName = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 清除登录状态
     */
    public static void reset() {
        // Returns both login fields to their starting values and leaves appKey as it is.
        userInfo = null;
        token = "";
    }

    public static void setUserInfo(UserInfo userInfo) {
        AppUtil.userInfo = userInfo;
    }


    /**
     * 注册字段名
     */
    public static void registerFieldNames() {

        // The trailing numbers give each name's position in the array passed to SignParams. There
        // are 35 names, numbered 0 to 34, and inserting or removing one shifts every later
        // position.
        String[] fieldNames = new String[]{
                "loginName",//0
                "password",//1
                "userId",//2
                "token",//3
                "idCard",//4
                "idCardBase64",//5
                "orderId",//6
                "resultJson",//7
                "appName",//8
                "resultCode",//9
                "resultMsg",//10
                "chargeId",//11
                "peopleId",//12
                "xnbChargePhone",//13
                "chargeLevelNow",//14
                "chargeAmountNow",//15
                "xnbchargeType",//16
                "xnbchargeYearOrNum",//17
                "chargeLevelPayment",//18
                "chargeAmountPayment",//19
                "chargeAmountPaymentYNum",//20
                "chargeLevelPaymentTime",//21
                "xnbchargeAmountBj",//22
                "reserveTwo",//23
                "deduct",//24
                "bjdeduct",//25
                "chargeRemark",//26
                "chargeType",//27
                "isUmsPay",//28
                "payType",//29
                "phoneNum",//30
                "code",//31
                "isCtoB",//32
                "name",//33
                "isBtoC"//34
        };
        SignParams.setParamNames(fieldNames);

    }
}
