/*
 * Plain holder for one activity_entity row, with a getter and a setter for each field.
 */
package com.jalleria.videophoto.data.entity;

public class ActivityEntity {
    /**
     * A null rowId lets SQLite choose the id on insert, because `rowid` INTEGER is the table's
     * primary key.
     */
    private Long rowId;
    /**
     * The boxed Integer fields can be null.
     */
    private Integer installedTime;
    private Integer lastLogin;
    private String lastAddedContent;
    /**
     * The primitive int fields cannot be null and are 0 in a new instance.
     */
    private int failedResetTimes;
    private int lastTimeAdClicked;
    private int adClickedNumber;

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public Integer getInstalledTime() {
        return installedTime;
    }

    public void setInstalledTime(Integer installedTime) {
        this.installedTime = installedTime;
    }

    public Integer getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(Integer lastLogin) {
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
