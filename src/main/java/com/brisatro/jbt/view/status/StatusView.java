/*
 * Status view whose four layouts are a retry screen, a loading header, an empty-state overlay and
 * a settings footer. create builds the view, puts the message into the overlay's text view and
 * stores the retry listener. initData makes a tap on the retry content call that listener, and
 * initListeners gives the footer a click listener from ClickUtils.
 */
package com.brisatro.jbt.view.status;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnerel.status.BaseStatusView;
import com.brisatro.jbt.R;
import com.brisatro.jbt.util.ClickUtils;

/**
 * 说明：重试
 */
public class StatusView extends BaseStatusView {

    private TextView messageView;
    private OnRetryListener retryListener;

    public StatusView(Context context) {
        super(context);
    }

    /**
     * setMessage uses messageView, which only initViews assigns, so initViews must have run before
     * the message is set here.
     */
    public static StatusView create(Context context, String message, OnRetryListener retryListener) {
        StatusView statusView = new StatusView(context);
        statusView.setMessage(message);
        statusView.setRetryListener(retryListener);
        return statusView;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.my_status_retry;
    }

    @Override
    public int getHeaderLayoutId() {
        return R.layout.my_status_loading;
    }

    @Override
    public int getOverlayLayoutId() {
        return R.layout.my_stauts_empty;
    }

    @Override
    public int getFooterLayoutId() {
        return R.layout.my_status_setting;
    }

    @Override
    public void initViews() {
        // The message text lives in the empty-state overlay layout, not in the retry layout.
        messageView = (TextView) overlayView.findViewById(R.id.textViewMessage);
    }
    @Override
    public void initData() {
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // retryListener must be set before the first tap; create sets it.
                retryListener.onRetry();
            }
        });
    }

    @Override
    public void initListeners() {
        // Setting any click listener also makes the footer clickable.
        footerView.setOnClickListener(ClickUtils.getNoOpClickListener());
    }

    @Override
    public void initExtras() {

    }

    public StatusView setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
        return this;
    }

    public StatusView setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public interface OnRetryListener {
        void onRetry();
    }

}
