/*
 * One intruder record: a name, a password string, an added date, the path of a file in the vault,
 * and a selection flag.
 */
package com.jalleria.videophoto.data.model;

public class IntruderModel extends BaseModel {
    private Long rowId;
    /**
     * name starts as an empty string rather than null, unlike the other object fields.
     */
    private String name = "";
    private String password;
    /**
     * An Integer, so it can be null, and an int-sized value, unlike FileModel's long dates.
     */
    private Integer addedDate;
    private String encryptedPath;
    private boolean isSelected;

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getAddedDate() {
        return addedDate;
    }

    public void setAddedDate(Integer addedDate) {
        this.addedDate = addedDate;
    }

    public String getEncryptedPath() {
        return encryptedPath;
    }

    public void setEncryptedPath(String encryptedPath) {
        this.encryptedPath = encryptedPath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
