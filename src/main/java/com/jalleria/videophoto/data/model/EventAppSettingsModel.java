/*
 * Carries an event string together with the settings it concerns, a Resources object and a file
 * type. Unlike the other event models, it does not extend BaseModel, so it has no toJson and is
 * not Serializable. The event starts as an empty string rather than null.
 */
package com.jalleria.videophoto.data.model;

import android.content.res.Resources;

public class EventAppSettingsModel {
    private String event = "";
    private AppSettingsModel appSettingsModel;
    private Resources resources;
    private String fileType;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public AppSettingsModel getAppSettingsModel() {
        return appSettingsModel;
    }

    public void setAppSettingsModel(AppSettingsModel appSettingsModel) {
        this.appSettingsModel = appSettingsModel;
    }

    public Resources getResources() {
        return resources;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

}
