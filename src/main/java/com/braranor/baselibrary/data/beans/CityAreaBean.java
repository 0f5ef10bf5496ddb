package com.braranor.baselibrary.data.beans;

import java.io.Serializable;
import java.util.List;

/** A city with its districts, as read from the bundled area list. */
public class CityAreaBean implements Serializable {
    private String label;
    private String value;
    private List<ChildrenBean> children;

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public List<ChildrenBean> getChildren() { return children; }
    public void setChildren(List<ChildrenBean> children) { this.children = children; }

    public static class ChildrenBean implements Serializable {
        private String label;
        private String value;

        public String getLabel() { return label; }
        public void setLabel(String label) { this.label = label; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }
}
