/*
 * Holds one file_entity row, and the one class serves three kinds of row. Folders have isDirectory
 * set, notes have isNote set and carry a title and content, and plain files have neither flag and
 * sit under a folder through parentId. FileDao_Impl binds these fields in its COLUMNS order and
 * rebuilds them by column name.
 */
package com.jalleria.videophoto.data.entity;

public class FileEntity {
    /**
     * Null before the first insert, in which case INSERT OR REPLACE lets SQLite assign the id; an
     * update or delete with a null id touches no row.
     */
    private Long rowId;
    /**
     * Row id of the containing folder; getFilesInFolder, getFolderSize and countFilesInFolder
     * select rows by it.
     */
    private Long parentId;
    private String name;
    private String originalPath;
    private String encryptedPath;
    private String mimeType;
    private String extension;
    /**
     * Stored as 1 or 0; getFolders selects the rows where it is 1.
     */
    private boolean isDirectory;
    /**
     * getFolderSize sums this field per folder.
     */
    private long size;
    private long duration;
    private boolean isFavorite;
    /**
     * Notes are left out of getFilesInFolder and listed by getNotes.
     */
    private boolean isNote;
    private String title;
    private String content;
    private long addedDate;
    /**
     * getNotes orders by this field, highest value first.
     */
    private long modifiedDate;

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getEncryptedPath() {
        return encryptedPath;
    }

    public void setEncryptedPath(String encryptedPath) {
        this.encryptedPath = encryptedPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public void setDirectory(boolean isDirectory) {
        this.isDirectory = isDirectory;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean isNote() {
        return isNote;
    }

    public void setNote(boolean isNote) {
        this.isNote = isNote;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(long addedDate) {
        this.addedDate = addedDate;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

}
