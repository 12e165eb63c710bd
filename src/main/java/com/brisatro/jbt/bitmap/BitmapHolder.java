/*
 * Holds one Bitmap in a public field that callers can reassign.
 */
package com.brisatro.jbt.bitmap;

import android.graphics.Bitmap;

/**
 * 位图持有者
 */
public class BitmapHolder {
    public Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
