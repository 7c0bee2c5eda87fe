/*
 * Holds one intruder_entity row. All four fields are boxed, so any of them may be null, and
 * IntruderDao_Impl binds NULL for null fields.
 */
package com.jalleria.videophoto.data.entity;

public class IntruderEntity {
    private Long rowId;
    private String name;
    private String password;
    /**
     * getAllIntruder sorts by this field, highest first, with null values last.
     */
    private Integer addedDate;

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

}
