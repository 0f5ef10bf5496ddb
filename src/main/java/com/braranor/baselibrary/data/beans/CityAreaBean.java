/*
 * Holds one city of an area list with the districts under it; each level has a label and a value,
 * and only the city level has areaParentCode. Both levels are Serializable, so a whole city,
 * children included, can go through Java serialization.
 */
package com.braranor.baselibrary.data.beans;

import java.io.Serializable;
import java.util.List;

/** A city with its districts, as read from the bundled area list. */
public class CityAreaBean implements Serializable {
    private String label;
    private String value;
    private String areaParentCode;
    private List<ChildrenBean> children;

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getAreaParentCode() { return areaParentCode; }
    public void setAreaParentCode(String areaParentCode) { this.areaParentCode = areaParentCode; }
    public List<ChildrenBean> getChildren() { return children; }
    public void setChildren(List<ChildrenBean> children) { this.children = children; }

    /**
     * A district has only a label and a value and no children of its own, so the tree stops at two
     * levels.
     */
    public static class ChildrenBean implements Serializable {
        private String label;
        private String value;

        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }
}
