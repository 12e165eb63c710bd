/*
 * Base screen whose onCreate fixes the setup order: status bar styling, the layout from
 * getLayoutId, a portrait lock, ButterKnife binding, registration in ActivityStack, initData, a
 * StatusLayout built around contentView, then initView. The loading, content, empty and retry
 * views are switched through statusLayout, and DataPresenter drives them while data loads. The
 * retry button reloads through getPresenter at the page stored by setPage. The class also requests
 * runtime permissions with code 100, falls back to a settings dialog, and forwards scan results
 * for request code 0 to onScanResult. onDestroy removes the activity from ActivityStack again.
 */
package com.brisatro.jbt.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnerel.status.StatusLayout;
import com.brisatro.jbt.R;
import com.brisatro.jbt.common.MyApplication;
import com.brisatro.jbt.util.AppUtil;
import com.brisatro.jbt.view.status.StatusView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.permission.SettingService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Built in onCreate only after initData returns, so it is null until then, and the show
     * methods depend on it.
     */
    public StatusLayout statusLayout;
    /**
     * Page handed to presenter.loadData when the retry view is tapped; only setPage changes it,
     * and it starts at 0.
     */
    private int page;
    public StatusView statusView;
    /**
     * Read when statusLayout is built right after initData, so setLlContent has to run in initData
     * or earlier for the view to be wrapped.
     */
    public View contentView;
    private String permissionErrorMsg = "权限获取失败";

    /**
     * Maps for subclasses to fill, for example through copyMap; this class only drops them in
     * onDestroy.
     */
    public Map<String, String> dataMap;
    public Map<String, String> resultMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // setStatusBarColor and these window flags exist from API 21. The layout flags let content
        // extend under the status bar, which is then painted with app_color; older versions keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(AppUtil.getColor(R.color.app_color));
        }


        int layoutId = getLayoutId();
        setContentView(layoutId);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ButterKnife.bind(this);
        // Registered here and removed in onDestroy, so ActivityStack.finishAll can finish every
        // screen created through this class.
        ActivityStack.getInstance().push(this);
        initData();
        // The listener calls getPresenter on each retry and reloads whatever page the page field
        // holds at that moment.
        statusView = StatusView.create(this, "没有数据", new StatusView.OnRetryListener() {
            @Override
            public void onRetry() {
                DataPresenter presenter = getPresenter();
                presenter.loadData(page);
            }
        });
        statusLayout = new StatusLayout.Builder().setContentView(contentView).setStatusView(statusView).build();
        // initView runs last, so statusLayout and statusView are ready for the show methods.
        initView();
    }


    /**
     * Called once, before ButterKnife binds views, so bound fields must use ids from this layout.
     */
    protected abstract int getLayoutId();
    /**
     * Runs after binding but before statusLayout exists, so it must not call the show methods; it
     * is where setLlContent belongs.
     */
    protected abstract void initData();

    protected abstract void initView();

    /**
     * Called on every retry tap; this class does not cache the result.
     */
    protected abstract DataPresenter getPresenter();

    /**
     * getUrl and getRequestParams are read by DataPresenter.loadData at the start of each load.
     */
    public abstract String getUrl();

    public abstract Map<String, String> getRequestParams();

    public abstract void bindData(Object data, int page);


    /**
     * The bundle goes under the "data" extra only when it has entries; with a null or empty bundle
     * the extra is absent.
     */
    public void navigate(Class toWhere, Bundle bundle) {
        Intent intent = new Intent(this, toWhere);
        if (bundle != null && bundle.size() != 0) {
            intent.putExtra("data", bundle);
        }
        startActivity(intent);
    }


    /**
     * Finishes every activity held in ActivityStack, this one included, working from the top of
     * the stack down.
     */
    public void finishAllActivities() {

        ActivityStack.getInstance().finishAll();
    }

    public void showLoading() {
        statusLayout.showLoading();
    }

    public void showContent() {
        statusLayout.showContent();
    }

    public void showEmpty() {
        statusLayout.showEmpty();
    }

    /**
     * Shows the message as a short toast and switches to the retry view, whose button reloads
     * through the presenter.
     */
    public void showErrorMessage(String errorMsg) {
        AppUtil.showToast(errorMsg, false);
        statusLayout.showRetry();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Dropping the reference keeps ActivityStack from holding a destroyed activity.
        ActivityStack.getInstance().remove(this);
        if (dataMap != null) {
            dataMap = null;
        }
        if (resultMap != null) {
            resultMap = null;
        }
    }

    /**
     * Copies every entry of source into target and returns target. A null target is replaced by a
     * new HashMap, so callers must use the return value. Example: source {a=1} and target {b=2}
     * give target {a=1}. A null source throws NullPointerException.
     */
    public Map<String, String> copyMap(Map<String, String> source, Map<String, String> target) {
        if (target == null) {
            target = new HashMap<>();
        } else {
            // Clearing first leaves target with exactly the entries of source instead of merging
            // the two maps.
            target.clear();
        }
        for (String key : source.keySet()) {
            target.put(key, source.get(key));
        }
        return target;
    }

    public void setLlContent(View contentView) {
        this.contentView = contentView;
    }

    public void showToast(String message) {
        AppUtil.showToast(message, false);
    }

    public void setPage(int page) {
        this.page = page;
    }


    /**
     * Always uses request code 100, which permissionListener handles; the rationale dialog appears
     * when AndPermission calls the rationale listener.
     */
    public void requestPermissions(String permission, String message) {
        AndPermission.with(this)
                .requestCode(100)
                .permission(permission, message)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(BaseActivity.this, rationale)
                                .show();
                    }
                })
                .start();
    }

    public PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            switch (requestCode) {
                case 100:
                    // Success is judged by whether CAMERA is now held: if it is, onCameraGranted
                    // runs; if not, the settings dialog is offered.
                    if (AndPermission.hasPermission(BaseActivity.this, new String[]{Manifest.permission.CAMERA})) {
                        onCameraGranted();
                        Log.e("TAG", "相机权限申请成功");
                    } else {
                        Log.e("TAG", "相机权限申请失败,请用户去设置中授权");
                        showPermissionSettingDialog();
                    }
                    break;
            }

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            switch (requestCode) {
                case 100:
                    // On failure CAMERA is checked again, and onCameraGranted still runs if the
                    // permission is held.
                    if (AndPermission.hasPermission(MyApplication.appContext, Manifest.permission.CAMERA)) {
                        onCameraGranted();
                        Log.e("TAG", "相机权限申请成功");
                    } else {
                        Log.e("TAG", "相机权限申请失败");
                    }
                    break;
                default:
                    break;
            }

            // Whatever the request code, a permission the user has denied permanently opens the
            // settings dialog.
            if (AndPermission.hasAlwaysDeniedPermission(BaseActivity.this, deniedPermissions)) {
                showPermissionSettingDialog();
            }

        }
    };

    /**
     * Empty hook that subclasses override to act once CAMERA is held.
     */
    public void onCameraGranted() {

    }


    /**
     * Shows permissionErrorMsg with a go-to-settings button. Both buttons close the dialog after
     * calling request.execute() or request.cancel(). Call setPermissionErrorMsg before this to change the
     * text.
     */
    public void showPermissionSettingDialog() {
        final SettingService request = AndPermission.defineSettingDialog(BaseActivity.this, 300);
        View dialogView = AppUtil.inflateView(this, R.layout.message_dialog);
        // Not cancelable, so the back key and taps outside leave it open; only the two buttons
        // close it.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .show();
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.dialog_message);
        TextView tvDemo = (TextView) dialogView.findViewById(R.id.dialog_message2);
        ImageView ivDialog = (ImageView) dialogView.findViewById(R.id.dialog_image);
        tvMessage.setText(permissionErrorMsg);
        tvDemo.setText(R.string.setting);
        ivDialog.setBackgroundResource(R.drawable.failure);
        Button btnCancel = (Button) dialogView.findViewById(R.id.dialog_cancel);
        btnCancel.setText(R.string.cancel);
        Button btnConfirm = (Button) dialogView.findViewById(R.id.dialog_confirml);
        btnConfirm.setText(R.string.go_setting);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.execute();
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.cancel();
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 0 is treated as the scan request. Only RESULT_OK with non-null data passes the
        // "codedContent" extra, which may itself be null, to onScanResult.
        Log.e("TAG","进父类里面调用了");
        //处理扫描结果
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    onScanResult(data.getStringExtra("codedContent"));
                }
            }
        }
    }


    /**
     * Empty hook for subclasses; it is called only from onActivityResult.
     */
    public void onScanResult(String result) {
    }

    public void setPermissionErrorMsg(String permissionErrorMsg) {
        this.permissionErrorMsg = permissionErrorMsg;
    }
}
