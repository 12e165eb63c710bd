package com.brisatro.jbt.common;

public class ApiUrls {
    /**
     * Every URL below is built from host once, at class load; assigning host later does not change
     * them. The system property api.baseUrl, when set, replaces the whole base URL.
     */
    public static String host = "payment.example";

    public static String baseUrl = System.getProperty("api.baseUrl", "https://" + host + "/");
    //登录
    public static String loginUrl = baseUrl + "app/appLoginController/toLogin";
    //验证token
    public static String checkTokenUrl = baseUrl + "app/appLoginController/checkToken";
    //获取个人信息
    public static String xnbPeopleInfoUrl = baseUrl + "app/ctoBAppXnbController/xnbPeopleInfo";
    /**
     * 根据缴费订单id查询缴费订单记录
     */
    public static String findByOrderIdUrl = baseUrl + "app/umsAppXnbController/findByOrderId";
    /**
     * 关闭缴费订单
     */
    public static String closeUmsPayOrderUrl = baseUrl + "app/umsAppXnbController/appCloseUmsPayOrder";
    /**
     * 根据身份证验证图片以及姓名验证身份信息
     */
    public static String peopleInfoByIdCardImgUrl = baseUrl + "app/ctoBAppXnbController/getPeopleInfoByIdCardImg";
    /**
     * cto2b充值
     */
    public static String umsAppXnbChargeUrl = baseUrl + "app/ctoBAppXnbController/umsAppXnbCharge";
    /**
     * 错误日志上传
     */
    public static String errLogUploadUrl = baseUrl + "app/AppSystemLogUpload/appErrFileupload";
    /**
     * 验证码下发
     */
    public static String msgValidateCodeUrl = baseUrl + "app/ctoBAppXnbController/getMsgValidateCode";
    /**
     * 验证验证码
     */
    public static String checkYzmUrl = baseUrl + "app/ctoBAppXnbController/checkYZM";
    /**
     * 银商生成二维码接口
     */
    public static String umsPayQrCodeImgUrl = baseUrl + "app/ctoBAppXnbController/umsPayCtoBQRCodeImg";
    /**
     * 查询交易状态
     */
    public static String checkSuccessCtoBUrl = baseUrl + "app/ctoBAppXnbController/checkSuccessCtoB";
    /**
     * 版本更新
     */
    public static String versionUrl = baseUrl + "app/system/version";
}
