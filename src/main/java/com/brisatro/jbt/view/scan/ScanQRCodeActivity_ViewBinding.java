/*
 * Connects ScanQRCodeActivity's annotated fields to views found under a given root view and routes
 * clicks on four of them to the activity's onClick. The constructor looks up each view, casts it
 * to the field's type and stores it on the target, wrapping clicks in DebouncingOnClickListener;
 * it keeps its own references to the four clickable views so unbind can detach their listeners.
 * unbind may run only once, after which all twelve view fields on the target are null.
 */
package com.brisatro.jbt.view.scan;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisatro.jbt.R;

public class ScanQRCodeActivity_ViewBinding<T extends ScanQRCodeActivity> implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    protected T target;

    /**
     * Clickable views are kept here, not read back from the target, because unbind nulls the
     * target's fields before it detaches the listeners.
     */
    private View viewSaveImage;

    private View viewPayComplete;

    private View viewPayHelp;

    private View viewActivityBack;

    public ScanQRCodeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception naming the field when the id is absent
        // under source or the view has another type.
        target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activityTitle'", TextView.class);
        target.activityImage = Utils.findRequiredViewAsType(source, R.id.activity_image, "field 'activityImage'", ImageView.class);
        // One lookup serves both the field and the listener, hence the description naming the
        // field and the method.
        view = Utils.findRequiredView(source, R.id.activity_back, "field 'activityBack' and method 'onClick'");
        target.activityBack = Utils.castView(view, R.id.activity_back, "field 'activityBack'", LinearLayout.class);
        viewActivityBack = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier debounced click, on
        // any view, is still being handled, so a quick double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.saveQrcodeImage = Utils.findRequiredViewAsType(source, R.id.save_qrcode_image, "field 'saveQrcodeImage'", LinearLayout.class);
        target.qrCodeImage = Utils.findRequiredViewAsType(source, R.id.qr_code_image, "field 'qrCodeImage'", ImageView.class);
        target.payAmt = Utils.findRequiredViewAsType(source, R.id.pay_amt, "field 'payAmt'", TextView.class);
        target.payIdcard = Utils.findRequiredViewAsType(source, R.id.pay_idcard, "field 'payIdcard'", TextView.class);
        target.payName = Utils.findRequiredViewAsType(source, R.id.pay_name, "field 'payName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pay_help, "field 'payHelp' and method 'onClick'");
        target.payHelp = Utils.castView(view, R.id.pay_help, "field 'payHelp'", Button.class);
        viewPayHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_complete, "field 'payComplete' and method 'onClick'");
        target.payComplete = Utils.castView(view, R.id.pay_complete, "field 'payComplete'", Button.class);
        viewPayComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.save_image, "field 'saveImage' and method 'onClick'");
        target.saveImage = Utils.castView(view, R.id.save_image, "field 'saveImage'", Button.class);
        viewSaveImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.activityScanQrcode = Utils.findRequiredViewAsType(source, R.id.activity_scan_qrcode, "field 'activityScanQrcode'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call fails here because the first one ended by setting target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.activityTitle = null;
        target.activityImage = null;
        target.activityBack = null;
        target.saveQrcodeImage = null;
        target.qrCodeImage = null;
        target.payAmt = null;
        target.payIdcard = null;
        target.payName = null;
        target.payHelp = null;
        target.payComplete = null;
        target.saveImage = null;
        target.activityScanQrcode = null;

        // Detaching the listeners frees the anonymous classes, each holding the target, from the
        // views.
        viewActivityBack.setOnClickListener(null);
        viewActivityBack = null;
        viewPayHelp.setOnClickListener(null);
        viewPayHelp = null;
        viewPayComplete.setOnClickListener(null);
        viewPayComplete = null;
        viewSaveImage.setOnClickListener(null);
        viewSaveImage = null;

        this.target = null;
    }
}
