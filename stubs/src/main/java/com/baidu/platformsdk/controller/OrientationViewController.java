package com.baidu.platformsdk.controller;

/**
 * Stand-in for the platform's view-controller framework: a screen built for one orientation,
 * fed with data and operations by its {@link OrientationDispatcherViewController}.
 */
public abstract class OrientationViewController extends ViewController {
    final OrientationDispatcherViewController dispatcher;

    public OrientationViewController(ViewControllerManager manager, OrientationDispatcherViewController dispatcher) {
        super(manager);
        this.dispatcher = dispatcher;
        dispatcher.children.add(this);
    }

    protected <T> void onLoadData(T data) {
    }

    protected void onEnterNewScreenOrientation() {
    }

    protected void onExitOldScreenOrientation() {
    }

    protected void onPartOperation(int operation) {
    }

    protected void onPartOperationUnCurrShowViewCtrl(int operation) {
    }
}
