/*
 * Describes one installed app for a list: its name, package name and icon, whether it is locked,
 * and the isSuggestion and isHeader flags. Unlike most models, it does not extend BaseModel, so it
 * has no toJson and is not Serializable. It also holds a live Drawable.
 */
package com.jalleria.videophoto.data.model;

import android.graphics.drawable.Drawable;

public class InstalledAppModel {
    private String name;
    private String packageName;
    private Drawable icon;
    private boolean isLocked;
    private boolean isSuggestion;
    private boolean isHeader;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public boolean isSuggestion() {
        return isSuggestion;
    }

    public void setSuggestion(boolean isSuggestion) {
        this.isSuggestion = isSuggestion;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }

}
