/*
 * Pairs an event string, starting empty, with a FileModel held as folderModel, which starts null.
 */
package com.jalleria.videophoto.data.model;

public class EventFolderModel extends BaseModel {
    private String event = "";
    private FileModel folderModel;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public FileModel getFolderModel() {
        return folderModel;
    }

    public void setFolderModel(FileModel folderModel) {
        this.folderModel = folderModel;
    }

}
