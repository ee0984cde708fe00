/*
 * Data record of one menu entry whose fields are all strings; toString wraps each value in quotes,
 * so a null field prints as 'null'.
 */
package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

public class AppMenu extends BaseInfo {
    public String id;
    public String name;
    public String sort;
    public String permission;

    @Override
    public String toString() {
        return "AppMenu{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", sort='" + sort + '\'' +
                ", permission='" + permission + '\'' +
                '}';
    }
}
