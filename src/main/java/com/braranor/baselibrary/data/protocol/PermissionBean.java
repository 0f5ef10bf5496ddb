/*
 * Holds a permission's id, code and name as nullable strings together with the select flag, using
 * plain getters and setters and no checks.
 */
package com.braranor.baselibrary.data.protocol;

import java.io.Serializable;

/**
 * One permission of a role; select marks it as granted in the role editor.
 */
public class PermissionBean implements Serializable {
    private String permissionId;
    private String permissionCode;
    private String permissionName;
    /**
     * A primitive boolean, so a new bean starts unselected; its getter is named getSelect rather
     * than isSelect.
     */
    private boolean select;

    public String getPermissionId() { return permissionId; }
    public void setPermissionId(String permissionId) { this.permissionId = permissionId; }
    public String getPermissionCode() { return permissionCode; }
    public void setPermissionCode(String permissionCode) { this.permissionCode = permissionCode; }
    public String getPermissionName() { return permissionName; }
    public void setPermissionName(String permissionName) { this.permissionName = permissionName; }
    public boolean getSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
