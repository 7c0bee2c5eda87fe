/*
 * Pairs an event string, starting empty, with the WebAddressModel it concerns. The address starts
 * null and must be set separately.
 */
package com.jalleria.videophoto.data.model;

public class EventBrowserModel extends BaseModel {
    private String event = "";
    private WebAddressModel webAddressModel;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public WebAddressModel getWebAddressModel() {
        return webAddressModel;
    }

    public void setWebAddressModel(WebAddressModel webAddressModel) {
        this.webAddressModel = webAddressModel;
    }

}
