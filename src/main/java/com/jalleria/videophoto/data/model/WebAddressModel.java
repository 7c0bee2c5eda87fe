/*
 * One web-address entry: an address, a title, an int time, an int icon and a header flag.
 * EventBrowserModel carries it together with an event string. All int fields start at 0 and both
 * strings start null.
 */
package com.jalleria.videophoto.data.model;

public class WebAddressModel extends BaseModel {
    private String address;
    private String title;
    private int time;
    private int icon;
    private boolean isHeader;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

}
