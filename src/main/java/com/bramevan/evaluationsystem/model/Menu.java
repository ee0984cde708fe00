package com.bramevan.evaluationsystem.model;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * One menu permission of the login info, e.g. "zt:pj:storeStatistics".
 * Two menus are equal when their permission strings are equal, so a lookup such as
 * {@code menuList.contains(new Menu(0, "zt:pj:cashOut"))} does not depend on the id.
 */
public class Menu extends BaseInfo {
    @SerializedName("id")
    private int id;
    @SerializedName("permission")
    private String permission;

    public Menu() {
    }

    public Menu(int id, String permission) {
        this.id = id;
        this.permission = permission;
    }

    public int getId() {
        return id;
    }

    public String getPermission() {
        return permission;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Any Menu subclass compares by permission too.
        if (!(o instanceof Menu)) return false;
        String other = ((Menu) o).permission;
        // Both sides are trimmed, so "zt:pj:cashOut " equals "zt:pj:cashOut"; two null permissions
        // are equal.
        return permission == null ? other == null : permission.trim().equals(other == null ? null : other.trim());
    }

    @Override
    public int hashCode() {
        // Hashes the trimmed string, as equals compares it, so hash sets and maps agree with
        // contains.
        return permission == null ? 0 : permission.trim().hashCode();
    }
}
