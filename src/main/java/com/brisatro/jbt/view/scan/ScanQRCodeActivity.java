/*
 * Reads an order id from the launching intent's "data" bundle, closing at once with a toast if it
 * is missing, then asks payPresenter to load request 100 for the QR code image. bindData gets each
 * response as a JSON string and routes it by request code: 100 fills the amount, masked ID number,
 * name and QR image, and 200 opens a result dialog. Both pay buttons call queryPayResult, the save
 * button renders the screen to a file, and the result dialog's confirm button goes to
 * MainActivity. Requests depend on initView having run first, since only it creates payPresenter
 * and sets orderId.
 */
package com.brisatro.jbt.view.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brisatro.jbt.MainActivity;
import com.brisatro.jbt.R;
import com.brisatro.jbt.response.HttpStatusResponseHandler;
import com.brisatro.jbt.base.BaseActivity;
import com.brisatro.jbt.base.DataPresenter;
import com.brisatro.jbt.util.AppUtil;
import com.brisatro.jbt.util.BitmapUtils;
import com.brisatro.jbt.common.MyApplication;
import com.brisatro.jbt.common.ApiUrls;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the payment QR code for one order and lets the user ask whether it has been paid. Request
 * code 100 loads the code image and payer details, and 200 queries the payment result. Both
 * requests share dataMap and requestUrl, so the most recent request decides what getRequestParams
 * and getUrl return.
 */
public class ScanQRCodeActivity extends BaseActivity {
    /**
     * Each bound view is assigned by the ScanQRCodeActivity_ViewBinding constructor and set back
     * to null by its unbind.
     */
    @BindView(R.id.activity_title)
    TextView activityTitle;
    @BindView(R.id.activity_image)
    ImageView activityImage;
    @BindView(R.id.activity_back)
    LinearLayout activityBack;
    @BindView(R.id.save_qrcode_image)
    LinearLayout saveQrcodeImage;
    @BindView(R.id.qr_code_image)
    ImageView qrCodeImage;
    @BindView(R.id.pay_amt)
    TextView payAmt;
    @BindView(R.id.pay_idcard)
    TextView payIdcard;
    @BindView(R.id.pay_name)
    TextView payName;
    @BindView(R.id.pay_help)
    Button payHelp;
    @BindView(R.id.pay_complete)
    Button payComplete;
    @BindView(R.id.save_image)
    Button saveImage;
    @BindView(R.id.activity_scan_qrcode)
    RelativeLayout activityScanQrcode;

    /**
     * Order id from the intent bundle; initView finishes the activity when it is null or empty, so
     * later requests can rely on it being set.
     */
    private String orderId;
    /**
     * Endpoint returned by getUrl; initView sets the QR code image URL and queryPayResult switches
     * it to the result URL.
     */
    private String requestUrl;
    /**
     * Created once in initView and reused for both requests; getPresenter returns this same
     * instance.
     */
    private HttpStatusResponseHandler payPresenter;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("data");
            if (bundle != null) {
                orderId = bundle.getString("order");
            }
        }
        // TextUtils.isEmpty covers a missing intent, a missing bundle and an empty string alike;
        // the return keeps any request from going out without an order id.
        if (TextUtils.isEmpty(orderId)) {
            AppUtil.showToast("没有获取到订单号，请重试", false);
            finish();
            return;
        }
        // Clearing rather than replacing keeps the same map object but drops any entries left from
        // an earlier request.
        if (dataMap == null) {
            dataMap = new HashMap<>();
        } else {
            dataMap.clear();
        }
        dataMap.put("userId", AppUtil.userInfo.getUserId() + "");
        dataMap.put("orderId", orderId);
        requestUrl = ApiUrls.umsPayQrCodeImgUrl;

        if (payPresenter == null) {
            payPresenter = new HttpStatusResponseHandler(this);
        }
        // setPage and loadData both get 100, the code that bindData matches to fill the QR code
        // views.
        setPage(100);
        payPresenter.loadData(100);
    }

    @Override
    protected void initData() {
        activityTitle.setText(R.string.go_scan);
        setLlContent(activityScanQrcode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_qrcode;
    }

    @Override
    protected DataPresenter getPresenter() {
        return payPresenter;
    }

    @Override
    public Map<String, String> getRequestParams() {
        // Built by copyMap from dataMap and resultMap, so it carries whichever request's userId
        // and orderId were put last.
        return copyMap(dataMap, resultMap);
    }

    @Override
    public String getUrl() {
        return requestUrl;
    }

    @Override
    public void bindData(Object data, int requestCode) {
        // The cast expects the response as a String; a JSON body missing any of the four keys
        // throws JSONException before any view is set, so the views stay unchanged and the error
        // is only printed.
        String dataStr = (String) data;
        if (100 == requestCode) {
            try {
                JSONObject jsonObject = new JSONObject(dataStr);
                String amt = jsonObject.getString("amt");
                String name = jsonObject.getString("name");
                String idCard = jsonObject.getString("idCard");
                String base64Str = jsonObject.getString("base64Str");
                // Parsing as a double normalizes the amount text, so "12" shows as "12.0元" and
                // "12.50" as "12.5元".
                payAmt.setText(Double.parseDouble(amt) + "元");
                // mask the middle digits of the ID card number
                payIdcard.setText(idCard.substring(0, 10) + "****" + idCard.substring(14));
                // For an 18-character number, characters 0 to 9 stay, 10 to 13 become four
                // asterisks and 14 to 17 stay; the number needs at least 14 characters for these
                // substring calls.
                payName.setText(name);
                // The decoded bitmap is set as the view's background, so it is stretched to the
                // ImageView's bounds rather than scaled as image content.
                Bitmap bitmap = BitmapUtils.base64ToBitmap(base64Str);
                qrCodeImage.setBackground(new BitmapDrawable(getResources(), bitmap));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 200) {
            showResultDialog(dataStr);
        }
    }

    /**
     * pay_help and pay_complete lead to the same result query, and each click sends request 200
     * again.
     */
    @OnClick({R.id.save_image, R.id.pay_help, R.id.pay_complete, R.id.activity_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_image:
                saveQrCodeImage();
                break;
            case R.id.pay_help:
                queryPayResult();
                break;
            case R.id.pay_complete:
                queryPayResult();
                break;
            case R.id.activity_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void saveQrCodeImage() {
        // Renders the whole activityScanQrcode layout, not only qrCodeImage, so the saved picture
        // holds everything drawn inside that layout.
        Bitmap bitmap = BitmapUtils.viewToBitmap(activityScanQrcode);
        File file = BitmapUtils.saveBitmap(this, bitmap);
        if (file != null) {
            // The media scanner broadcast for the saved file's Uri lets gallery apps index the new
            // picture.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            MyApplication.appContext.sendBroadcast(intent);
            AppUtil.showToast("图片已保存至" + file.getAbsolutePath(), true);
        } else {
            AppUtil.showToast("图片保存失败，请重试", false);
        }

        // The rendered bitmap is recycled whether or not the save worked, since no view displays
        // it.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * This replaces requestUrl and the params, so from here on getUrl and getRequestParams serve
     * the result query, not the QR code request.
     */
    private void queryPayResult() {
        // Rebuilds dataMap with the same two keys as initView; only the URL and the request code
        // differ between the two requests.
        if (dataMap == null) {
            dataMap = new HashMap<>();
        } else {
            dataMap.clear();
        }
        dataMap.put("userId", AppUtil.userInfo.getUserId() + "");
        dataMap.put("orderId", orderId);
        requestUrl = ApiUrls.checkSuccessCtoBUrl;
        setPage(200);
        payPresenter.loadData(200);
    }

    private void showResultDialog(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // code and msg are both read before the dialog is built, so a response missing either
            // key throws and no dialog appears.
            String code = jsonObject.getString("code");
            // the message is required in the response even though it is not shown
            jsonObject.getString("msg");

            View dialogView = AppUtil.inflateView(this, R.layout.message_dialog);
            // Non-cancelable, so the dialog closes only through the confirm button, which also
            // navigates to MainActivity.
            final AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).setCancelable(false).show();
            TextView message = (TextView) dialogView.findViewById(R.id.dialog_message);
            TextView message2 = (TextView) dialogView.findViewById(R.id.dialog_message2);
            ImageView image = (ImageView) dialogView.findViewById(R.id.dialog_image);
            Button cancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
            Button confirm = (Button) dialogView.findViewById(R.id.dialog_confirml);
            // Only "0000" and "9999" change the dialog; any other code shows the layout's default
            // texts and image, and confirm still navigates.
            if ("0000".equals(code)) {
                message.setText(R.string.pay_success_hint);
                // Shows whatever payAmt holds, which is the request-100 amount once that response
                // has been bound.
                message2.setText(payAmt.getText().toString());
                message2.setTextColor(AppUtil.getColor(R.color.red));
                // setTextSize reads its float argument as scaled pixels, so the pxToDp result is
                // used in that unit.
                message2.setTextSize(AppUtil.pxToDp(36));
                image.setBackgroundResource(R.drawable.ok);
                confirm.setText(R.string.ok);
            } else if ("9999".equals(code)) {
                message.setText(R.string.pay_failure_hint);
                message2.setText(getString(R.string.amt_hint) + payAmt.getText().toString());
                message2.setTextColor(AppUtil.getColor(R.color.main_bottom_text));
                message2.setTextSize(AppUtil.pxToDp(24));
                image.setBackgroundResource(R.drawable.failure);
                confirm.setText(R.string.button_ok);
            }
            // The cancel button is hidden in every case, leaving confirm as the only way out.
            cancel.setVisibility(View.GONE);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigate(MainActivity.class, null);
                    dialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
