/*
 * Editable text row that starts empty and is flagged as an option.
 */
package com.module.huaxiang.data.model;

import com.zt.baseapp.model.BaseInfo;

public class QuestionnaireEditData extends BaseInfo {
    public String text = "";
    public boolean isOption = true;
}
