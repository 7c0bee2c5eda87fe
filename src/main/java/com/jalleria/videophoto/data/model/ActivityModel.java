/*
 * Holds one record of app-activity counters and times as plain fields with getters and setters,
 * and has no logic. Through BaseModel it can be serialized, and toJson writes every field,
 * counters included, under its field name.
 */
package com.jalleria.videophoto.data.model;

public class ActivityModel extends BaseModel {
    /**
     * Boxed, so it can be null, unlike the int fields below, which start at 0.
     */
    private Long rowId;
    private int installedTime;
    private int lastLogin;
    /**
     * Starts null. Every other field except rowId is a primitive int that starts at 0.
     */
    private String lastAddedContent;
    private int failedResetTimes;
    private int lastTimeAdClicked;
    private int adClickedNumber;

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public int getInstalledTime() {
        return installedTime;
    }

    public void setInstalledTime(int installedTime) {
        this.installedTime = installedTime;
    }

    public int getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(int lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getLastAddedContent() {
        return lastAddedContent;
    }

    public void setLastAddedContent(String lastAddedContent) {
        this.lastAddedContent = lastAddedContent;
    }

    public int getFailedResetTimes() {
        return failedResetTimes;
    }

    public void setFailedResetTimes(int failedResetTimes) {
        this.failedResetTimes = failedResetTimes;
    }

    public int getLastTimeAdClicked() {
        return lastTimeAdClicked;
    }

    public void setLastTimeAdClicked(int lastTimeAdClicked) {
        this.lastTimeAdClicked = lastTimeAdClicked;
    }

    public int getAdClickedNumber() {
        return adClickedNumber;
    }

    public void setAdClickedNumber(int adClickedNumber) {
        this.adClickedNumber = adClickedNumber;
    }

}
