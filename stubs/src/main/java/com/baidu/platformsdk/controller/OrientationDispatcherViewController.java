package com.baidu.platformsdk.controller;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's view-controller framework: the data side of a screen kept in one
 * {@link OrientationViewController} per orientation. It is not shown itself; data goes to the
 * screen shown, operations to all, and an orientation change swaps the shown screen for the
 * other one.
 */
public abstract class OrientationDispatcherViewController extends ViewController {
    final List<OrientationViewController> children = new ArrayList<OrientationViewController>();
    OrientationViewController current;

    public OrientationDispatcherViewController(ViewControllerManager manager) {
        super(manager);
    }

    @Override
    protected View onCreateView(Activity activity) {
        return null;
    }

    protected <T> void startRefresh(T data) {
        if (current != null) {
            current.onLoadData(data);
        }
    }

    protected void onPartOperation(int operation) {
        for (OrientationViewController c : children) {
            if (c == current) {
                c.onPartOperation(operation);
            } else {
                c.onPartOperationUnCurrShowViewCtrl(operation);
            }
        }
    }

    /** Called by the host on a rotation: the other screen replaces the shown one. */
    protected void onScreenOrientationChanged() {
        OrientationViewController old = current;
        if (old == null || children.size() < 2) {
            return;
        }
        OrientationViewController next = children.get((children.indexOf(old) + 1) % children.size());
        old.onExitOldScreenOrientation();
        getViewControllerManager().showNext(next, null, false);
        next.onEnterNewScreenOrientation();
    }
}
