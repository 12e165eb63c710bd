/*
 * Connects CameraActivity's annotated fields to views found under a source view, and sends taps on
 * the submit button to CameraActivity.onClick(). unbind undoes all of this.
 */
package com.brisatro.jbt;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flurgle.camerakit.CameraView;

public class CameraActivity_ViewBinding<T extends CameraActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View carameSubmitView;

  public CameraActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups fail at once if a view id is missing or has the wrong type, instead of
    // leaving a null field.
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", CameraView.class);
    view = Utils.findRequiredView(source, R.id.carame_submit, "field 'carameSubmit' and method 'onClick'");
    target.carameSubmit = Utils.castView(view, R.id.carame_submit, "field 'carameSubmit'", ImageButton.class);
    carameSubmitView = view;
    // The debouncing listener drops taps that come in rapid succession, on top of the capturing
    // flag in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.carameBg = Utils.findRequiredView(source, R.id.carame_bg, "field 'carameBg'");
    target.activityTest = Utils.findRequiredViewAsType(source, R.id.activity_test, "field 'activityTest'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.camera = null;
    target.carameSubmit = null;
    target.carameBg = null;
    target.activityTest = null;

    carameSubmitView.setOnClickListener(null);
    carameSubmitView = null;

    this.target = null;
  }
}
