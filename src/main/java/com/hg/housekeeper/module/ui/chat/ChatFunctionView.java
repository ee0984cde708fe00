/*
 * Lays out a horizontal row of chat functions (take photo, gallery, voice, send coupon) from an
 * inflated layout and forwards each tap to a single registered listener.
 */
package com.hg.housekeeper.module.ui.chat;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.hg.housekeeper.R;
import com.zhy.autolayout.AutoLinearLayout;

public class ChatFunctionView extends AutoLinearLayout {

    private IFunctionItemClickListener mIFunctionItemClickListener;

    public ChatFunctionView(Context context) {
        // Both shorter constructors chain to the three-argument one, so setup runs however the
        // view is created.
        this(context, null);
    }

    public ChatFunctionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatFunctionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        setPadding(17 * 3, 17 * 3, 17 * 3, 17 * 3);

        // attachToRoot is true, so the inflated items become children of this layout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.include_chat_function, this, true);

        findViewById(R.id.tvTakePhoto).setOnClickListener(v -> {
            // Taps made before a listener is registered are ignored.
            if (mIFunctionItemClickListener != null) {
                mIFunctionItemClickListener.takePhoto();
            }
        });
        findViewById(R.id.tvGallery).setOnClickListener(v -> {
            if (mIFunctionItemClickListener != null) {
                mIFunctionItemClickListener.gallery();
            }
        });
        findViewById(R.id.tvVoice).setOnClickListener(v -> {
            if (mIFunctionItemClickListener != null) {
                mIFunctionItemClickListener.voice();
            }
        });
        findViewById(R.id.tvSendCoupon).setOnClickListener(v -> {
            if (mIFunctionItemClickListener != null) {
                mIFunctionItemClickListener.sendCoupon();
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns all four buttons into no-ops.
     */
    public void setIFunctionItemClickListener(IFunctionItemClickListener listener) {
        mIFunctionItemClickListener = listener;
    }
}
