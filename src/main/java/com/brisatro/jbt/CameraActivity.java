/*
 * Shows a portrait camera preview and turns one tap into one photo. A tap starts a capture and
 * shows a loading overlay. The JPEG that comes back is decoded. On success it is posted on the
 * EventBus as a BitmapHolder and the activity closes. On failure a toast appears and another tap
 * is allowed. The camera runs only between onResume and onPause.
 */
package com.brisatro.jbt;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flurgle.camerakit.CameraListener;
import com.flurgle.camerakit.CameraView;
import com.brisatro.jbt.bitmap.BitmapHolder;
import com.brisatro.jbt.util.AppUtil;

import org.greenrobot.eventbus.EventBus;

public class CameraActivity extends AppCompatActivity {
	@BindView(R.id.camera)
	CameraView camera;
	@BindView(R.id.carame_submit)
	ImageButton carameSubmit;
	@BindView(R.id.carame_bg)
	View carameBg;
	@BindView(R.id.activity_test)
	FrameLayout activityTest;

	private View loadingView;
	private ViewGroup.LayoutParams layoutParams;
	/**
	 * Goes true when a capture starts. It goes back to false only when decoding fails, because
	 * success closes the activity.
	 */
	private boolean capturing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Full-size params, so the loading overlay covers the whole frame it is added to.
		layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
				.MATCH_PARENT);
		// Binding must follow setContentView and come before the camera field is used, because the
		// field is null until bound.
		ButterKnife.bind(this);
		camera.setCameraListener(new CameraListener() {
			@Override
			public void onPictureTaken(byte[] jpeg) {
				super.onPictureTaken(jpeg);
				// decodeByteArray returns null when the bytes don't form a decodable image, which
				// leads to the else branch.
				Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
				if (bitmap != null) {
					BitmapHolder holder = new BitmapHolder(bitmap);
					// MainActivity.onCameraBitmapEvent receives this on the main thread, as long
					// as it is registered.
					EventBus.getDefault().post(holder);
					CameraActivity.this.finish();
				} else {
					AppUtil.showToast("拍照数据没有取到，请重试", false);
					capturing = false;
				}
				// loadingView already exists here, because onClick called showLoading before
				// captureImage could deliver a picture.
				hideLoading();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera.start();
	}

	@Override
	protected void onPause() {
		camera.stop();
		super.onPause();
	}

	@OnClick(R.id.carame_submit)
	public void onClick() {
		// Ignore further taps once a capture is in progress
		if (!capturing) {
			camera.captureImage();
			capturing = true;
			showLoading();
		}
	}

	public void showLoading() {
		// The overlay is inflated and added only once; later calls only change its visibility.
		if (loadingView == null) {
			loadingView = AppUtil.inflateView(this, R.layout.my_status_loading);
			activityTest.addView(loadingView, layoutParams);
		}
		loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}
}
