/*
 * Carries only an event string, which starts empty, so getEvent returns non-null unless it is set
 * to null.
 */
package com.jalleria.videophoto.data.model;

public class EventAppStateChangeModel extends BaseModel {
    private String event = "";

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

}
