package com.baidu.platformsdk.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for the platform's pay widgets: a RelativeLayout that reports when the soft keyboard
 * opens or closes, read from a change of its height by more than a quarter.
 */
public class ScreenSizeObRelativeLayout extends RelativeLayout {

    public interface OnInputModeListener {
        void onInputModeOpen(boolean open);
    }

    private OnInputModeListener listener;

    public ScreenSizeObRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInputModeListener(OnInputModeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null && oldh > 0 && Math.abs(h - oldh) > oldh / 4) {
            listener.onInputModeOpen(h < oldh);
        }
    }
}
