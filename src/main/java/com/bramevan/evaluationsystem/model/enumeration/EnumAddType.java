package com.bramevan.evaluationsystem.model.enumeration;

/**
 * Covers adding or editing, each with and without a relation.
 */
public enum EnumAddType {
    add, // 添加非关联的
    edit, // 编辑非关联的
    relate_add, // 添加关联的
    relate_edit, // 编辑关联的

}
