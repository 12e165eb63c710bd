// Stands in for CameraView of com.flurgle:camerakit: the "sensor" is the file named by the
// system property camera.picture, else a JPEG of the frame this view draws.
package com.flurgle.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CameraView extends View {
    private CameraListener listener;
    private boolean previewing;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraListener(CameraListener listener) {
        this.listener = listener;
    }

    public void start() {
        previewing = true;
        invalidate();
    }

    public void stop() {
        previewing = false;
        invalidate();
    }

    public void captureImage() {
        final byte[] jpeg = capture();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPictureTaken(jpeg);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(previewing ? Color.DKGRAY : Color.BLACK);
    }

    private byte[] capture() {
        String path = System.getProperty("camera.picture");
        if (path != null) {
            try {
                return Files.readAllBytes(Paths.get(path));
            } catch (IOException e) {
                // A camera.picture file that cannot be read gives the listener an empty array,
                // whereas the library hands over a JPEG taken by the device camera.
                return new byte[0];
            }
        }
        Bitmap frame = Bitmap.createBitmap(getWidth() > 0 ? getWidth() : 64, getHeight() > 0 ? getHeight() : 64,
                Bitmap.Config.ARGB_8888);
        draw(new Canvas(frame));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
