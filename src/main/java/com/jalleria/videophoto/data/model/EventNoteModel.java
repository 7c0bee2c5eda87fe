/*
 * Pairs an event string, starting empty, with a FileModel held as noteModel, which starts null.
 */
package com.jalleria.videophoto.data.model;

public class EventNoteModel extends BaseModel {
    private String event = "";
    private FileModel noteModel;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public FileModel getNoteModel() {
        return noteModel;
    }

    public void setNoteModel(FileModel noteModel) {
        this.noteModel = noteModel;
    }

}
