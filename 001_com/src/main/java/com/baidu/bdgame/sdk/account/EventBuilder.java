package com.baidu.bdgame.sdk.account;

/**
 * A numbered event and its outcome, reported through TipUtil.report.
 */
public class EventBuilder {
    final TrackingEvents event;

    private EventBuilder(int id) {
        event = TrackingEvents.event(id);
    }

    public static EventBuilder create(int id) {
        return new EventBuilder(id);
    }

    public EventBuilder setSuccess(boolean success) {
        event.result(success);
        return this;
    }
}
