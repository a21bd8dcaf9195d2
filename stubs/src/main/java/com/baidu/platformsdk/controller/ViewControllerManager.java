package com.baidu.platformsdk.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.util.ArrayDeque;

/**
 * Stand-in for the platform's view-controller framework: a stack of {@link ViewController}s shown
 * one at a time in a frame of the host Activity, with a loading status and one result that is
 * handed to a listener when the host closes.
 */
public class ViewControllerManager {

    public interface ResultListener {
        void onResult(int code, String desc, Object data);
    }

    private final Activity activity;
    private final FrameLayout frame;
    private final ArrayDeque<ViewController> stack = new ArrayDeque<ViewController>();
    private ViewController current;
    private ProgressDialog loading;
    private ResultListener listener;
    private boolean hasResult;
    private int code;
    private String desc;
    private Object data;

    public ViewControllerManager(Activity activity, FrameLayout frame) {
        this.activity = activity;
        this.frame = frame;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    /** Shows next; with stack the current screen is kept for showPrevious. */
    public void showNext(ViewController next, Bundle bundle, boolean stack) {
        if (current != null && stack) {
            this.stack.push(current);
        }
        display(next, bundle);
    }

    /** Shows the previous screen, or closes the host when there is none. */
    public void showPrevious(Bundle bundle) {
        if (stack.isEmpty()) {
            finish();
        } else {
            display(stack.pop(), bundle);
        }
    }

    private void display(ViewController vc, Bundle bundle) {
        hideSoftInput();
        current = vc;
        if (vc instanceof OrientationViewController) {
            ((OrientationViewController) vc).dispatcher.current = (OrientationViewController) vc;
        }
        View v = vc.show(bundle);
        frame.removeAllViews();
        if (v.getParent() != null) {
            ((android.view.ViewGroup) v.getParent()).removeView(v);
        }
        frame.addView(v, new FrameLayout.LayoutParams(-1, -1));
    }

    public void setResult(int code, String desc, Object data) {
        this.hasResult = true;
        this.code = code;
        this.desc = desc;
        this.data = data;
    }

    /** Closes the host and hands the result on, once. */
    public void finish() {
        loadStatusHide();
        if (hasResult && listener != null) {
            ResultListener l = listener;
            listener = null;
            l.onResult(code, desc, data);
        }
        activity.finish();
    }

    public void loadStatusShow(String text) {
        if (activity.isFinishing()) {
            return;
        }
        if (loading == null) {
            loading = new ProgressDialog(activity);
            loading.setCancelable(false);
        }
        loading.setMessage(text);
        loading.show();
    }

    public void loadStatusHide() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void hideSoftInput() {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The host rotated: a screen kept per orientation hands over to its other one. */
    public void onScreenOrientationChanged() {
        if (current instanceof OrientationViewController) {
            ((OrientationViewController) current).dispatcher.onScreenOrientationChanged();
        }
    }

    public void onBackPressed() {
        if (current != null && current.canGoBack()) {
            showPrevious(null);
        } else {
            finish();
        }
    }
}
