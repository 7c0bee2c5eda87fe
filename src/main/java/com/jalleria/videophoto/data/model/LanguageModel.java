/*
 * One language choice: its code, display name, an int flag and whether it is selected. It only
 * holds data, and toJson writes the fields under these names. The selected state lives in each
 * object, so nothing here stops two languages being selected at once.
 */
package com.jalleria.videophoto.data.model;

public class LanguageModel extends BaseModel {
    private String code;
    private String name;
    private int flag;
    private boolean isSelected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
