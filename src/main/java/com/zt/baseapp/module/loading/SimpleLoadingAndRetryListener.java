package com.zt.baseapp.module.loading;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zt.baseapp.R;

/**
 * Listener with the library's default pages: the plain empty page, and a retry page whose button
 * (or, lacking one, the whole page) calls {@link #onRetryClickListener()}.
 */
public abstract class SimpleLoadingAndRetryListener implements OnLoadingAndRetryListener {

    @Override
    public int generateEmptyLayoutId() {
        return R.layout.zt_loading_empty;
    }

    @Override
    public void setRetryEvent(View retryView) {
        // Without a tvRetryButton, the whole retry page takes the click.
        View button = retryView.findViewById(R.id.tvRetryButton);
        if (button == null) {
            retryView.setOnClickListener(v -> onRetryClickListener());
            return;
        }
        // A label set in the layout is kept. Only an empty one gets the default text.
        if (button instanceof TextView && TextUtils.isEmpty(((TextView) button).getText())) {
            ((TextView) button).setText(R.string.zt_retry_button);
        }
        button.setOnClickListener(v -> onRetryClickListener());
    }

    /** Nothing to set up on the default empty page. */
    @Override
    public void setEmptyEvent(View emptyView) {
    }
}
