package com.baidu.platformsdk.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the platform's view-controller framework: one screen shown inside the host
 * Activity by a {@link ViewControllerManager}. Only the members the project calls.
 */
public abstract class ViewController {
    private final ViewControllerManager manager;
    private Bundle bundle;
    View view;

    public ViewController(ViewControllerManager manager) {
        this.manager = manager;
    }

    protected abstract View onCreateView(Activity activity);

    protected void onInitView(Activity activity, View view) {
    }

    /** Each time the screen is shown; reborn is true when its view was just created. */
    protected void onResume(boolean reborn, Bundle bundle) {
    }

    final View show(Bundle bundle) {
        this.bundle = bundle;
        boolean reborn = view == null;
        if (reborn) {
            view = onCreateView(getActivity());
            onInitView(getActivity(), view);
        }
        onResume(reborn, bundle);
        return view;
    }

    public Context getContext() {
        return manager.getActivity();
    }

    public Activity getActivity() {
        return manager.getActivity();
    }

    public ViewControllerManager getViewControllerManager() {
        return manager;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /** Back goes to the previous screen when true, else it closes the host. */
    public boolean canGoBack() {
        return true;
    }

    public void finish() {
        manager.finish();
    }

    public void returnPreviousController() {
        manager.showPrevious(null);
    }

    public void showPrevious(Bundle bundle) {
        manager.showPrevious(bundle);
    }

    public void showNextFromController(ViewController next, Bundle bundle) {
        manager.showNext(next, bundle, true);
    }

    public void showNextWithoutStackFromController(ViewController next, Bundle bundle) {
        manager.showNext(next, bundle, false);
    }

    public void loadStatusShow(String text) {
        manager.loadStatusShow(text);
    }

    public void loadStatusShow(int textId) {
        manager.loadStatusShow(getContext().getString(textId));
    }

    public void loadStatusHide() {
        manager.loadStatusHide();
    }

    /** Sets the host's result and closes it. */
    public void setFinishActivityCallbackResult(int code, String desc, Object data) {
        manager.setResult(code, desc, data);
        manager.finish();
    }

    /** Sets the host's result, to be handed on when it closes. */
    public void setActivityCallbackResult(int code, String desc, Object data) {
        manager.setResult(code, desc, data);
    }
}
