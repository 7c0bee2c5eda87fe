/*
 * Describes one disguise choice: a name, an int icon, and whether it is the selected one.
 */
package com.jalleria.videophoto.data.model;

public class DisguiseModel extends BaseModel {
    private String name;
    private int icon;
    private boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * The field is isSelected but the setter is setSelected; toJson uses the field name.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
