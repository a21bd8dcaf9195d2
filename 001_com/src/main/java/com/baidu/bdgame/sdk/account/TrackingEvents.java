package com.baidu.bdgame.sdk.account;

/**
 * One numbered tracking event and its outcome, reported through TipUtil.
 */
public class TrackingEvents {
    final int id;
    boolean success;

    private TrackingEvents(int id) {
        this.id = id;
    }

    public static TrackingEvents event(int id) {
        return new TrackingEvents(id);
    }

    public TrackingEvents result(boolean success) {
        this.success = success;
        return this;
    }
}
