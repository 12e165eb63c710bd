// Stands in for CameraListener of com.flurgle:camerakit.
package com.flurgle.camerakit;

public class CameraListener {
    public void onPictureTaken(byte[] jpeg) {
    }
}
