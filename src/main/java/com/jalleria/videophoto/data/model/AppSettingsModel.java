/*
 * Holds the app-wide settings as one object: language, disguise name, lock and intruder switches,
 * foreground-query timing, and sort and layout choices for the folder, file, note and intruder
 * lists. It only stores values. BaseModel's toJson writes each field under its field name, so
 * renaming a field changes its JSON key. Defaults come from the field initializers, which run
 * whenever the no-argument constructor builds the object.
 */
package com.jalleria.videophoto.data.model;

public class AppSettingsModel extends BaseModel {
    /**
     * defaultLanguage and appLanguage are separate fields. Both start null, and nothing here falls
     * back from one to the other.
     */
    private String defaultLanguage;
    private String appLanguage;
    private String disguiseName;
    private boolean ignoredAskingPassword;
    private int lastTimeInForeground;
    private boolean didShowAppLockGuide;
    /**
     * The two query values keep their own types: the interval is an int starting at 1000, and the
     * duration is a long starting at 10.
     */
    private int timeIntervalToQueryForegroundApp = 1000;
    private long durationToQueryForegroundApp = 10;
    private boolean hasNewIntruder;
    /**
     * The only boolean that starts true, so intruder capture stays on until it is set otherwise;
     * every other boolean starts false.
     */
    private boolean shouldCaptureIntruder = true;
    private boolean shouldUnhideToOriginalPath;
    private int countAddingFile;
    /**
     * sortType starts at 1 and sortDirection at 0.
     */
    private int sortType = 1;
    private int sortDirection;
    /**
     * The folder layout is a plain int starting at 1. The file, note and intruder layouts are
     * Integer and start null, so readers must check for null before unboxing; assigning a null
     * result to an int throws NullPointerException.
     */
    private int layoutTypeFolder = 1;
    private Integer layoutTypeFile;
    private Integer layoutTypeNote;
    private Integer layoutTypeIntruder;

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public String getAppLanguage() {
        return appLanguage;
    }

    public void setAppLanguage(String appLanguage) {
        this.appLanguage = appLanguage;
    }

    public String getDisguiseName() {
        return disguiseName;
    }

    public void setDisguiseName(String disguiseName) {
        this.disguiseName = disguiseName;
    }

    public boolean isIgnoredAskingPassword() {
        return ignoredAskingPassword;
    }

    public void setIgnoredAskingPassword(boolean ignoredAskingPassword) {
        this.ignoredAskingPassword = ignoredAskingPassword;
    }

    public int getLastTimeInForeground() {
        return lastTimeInForeground;
    }

    public void setLastTimeInForeground(int lastTimeInForeground) {
        this.lastTimeInForeground = lastTimeInForeground;
    }

    /**
     * The boolean getters mix the get prefix with is, as in isIgnoredAskingPassword. Gson's toJson
     * reads fields, not getters, so these names do not affect the JSON.
     */
    public boolean getDidShowAppLockGuide() {
        return didShowAppLockGuide;
    }

    public void setDidShowAppLockGuide(boolean didShowAppLockGuide) {
        this.didShowAppLockGuide = didShowAppLockGuide;
    }

    public int getTimeIntervalToQueryForegroundApp() {
        return timeIntervalToQueryForegroundApp;
    }

    public void setTimeIntervalToQueryForegroundApp(int timeIntervalToQueryForegroundApp) {
        this.timeIntervalToQueryForegroundApp = timeIntervalToQueryForegroundApp;
    }

    public long getDurationToQueryForegroundApp() {
        return durationToQueryForegroundApp;
    }

    public void setDurationToQueryForegroundApp(long durationToQueryForegroundApp) {
        this.durationToQueryForegroundApp = durationToQueryForegroundApp;
    }

    public boolean getHasNewIntruder() {
        return hasNewIntruder;
    }

    public void setHasNewIntruder(boolean hasNewIntruder) {
        this.hasNewIntruder = hasNewIntruder;
    }

    public boolean getShouldCaptureIntruder() {
        return shouldCaptureIntruder;
    }

    public void setShouldCaptureIntruder(boolean shouldCaptureIntruder) {
        this.shouldCaptureIntruder = shouldCaptureIntruder;
    }

    public boolean getShouldUnhideToOriginalPath() {
        return shouldUnhideToOriginalPath;
    }

    public void setShouldUnhideToOriginalPath(boolean shouldUnhideToOriginalPath) {
        this.shouldUnhideToOriginalPath = shouldUnhideToOriginalPath;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortDirection() {
        return sortDirection;
    }

    public void setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
    }

    public int getCountAddingFile() {
        return countAddingFile;
    }

    public void setCountAddingFile(int countAddingFile) {
        this.countAddingFile = countAddingFile;
    }

    public int getLayoutTypeFolder() {
        return layoutTypeFolder;
    }

    public void setLayoutTypeFolder(int layoutTypeFolder) {
        this.layoutTypeFolder = layoutTypeFolder;
    }

    public Integer getLayoutTypeFile() {
        return layoutTypeFile;
    }

    public void setLayoutTypeFile(Integer layoutTypeFile) {
        this.layoutTypeFile = layoutTypeFile;
    }

    public Integer getLayoutTypeNote() {
        return layoutTypeNote;
    }

    public void setLayoutTypeNote(Integer layoutTypeNote) {
        this.layoutTypeNote = layoutTypeNote;
    }

    public Integer getLayoutTypeIntruder() {
        return layoutTypeIntruder;
    }

    public void setLayoutTypeIntruder(Integer layoutTypeIntruder) {
        this.layoutTypeIntruder = layoutTypeIntruder;
    }

}
