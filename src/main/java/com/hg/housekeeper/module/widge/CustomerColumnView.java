/*
 * Fills this LinearLayout with one inflated row per customer field, either read-only through
 * setInfoData or editable through the other two setters. Every setter first removes all existing
 * rows, so the view shows only the most recent list. The editable setters return their EditTexts
 * in row order. Each EditText is tagged with its field id, and each label with "label" plus the
 * id, so callers can map input back to fields.
 */
package com.hg.housekeeper.module.widge;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CustomerDetail;

import java.util.ArrayList;
import java.util.List;

public class CustomerColumnView extends LinearLayout {

    public CustomerColumnView(Context context) {
        super(context);
    }

    public CustomerColumnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerColumnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null list simply leaves the view empty.
     */
    public void setInfoData(List<CustomerDetail.Column> data) {
        removeAllViews();
        if (data != null) {
            for (CustomerDetail.Column column : data) {
                // Inflating with a null parent drops the row layout's root params, which is why
                // addView supplies match-parent width and wrap-content height explicitly.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.include_column, null);
                TextView tvColumnName = (TextView) view.findViewById(R.id.tvColumnName);
                TextView tvColumnValue = (TextView) view.findViewById(R.id.tvColumnValue);
                tvColumnName.setText(column.mColumnName);
                tvColumnValue.setText(column.mColumnValue);
                addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Builds one editable row per field definition in columns and pre-fills it from data wherever
     * the ids match. data only supplies values, so entries in it with no matching definition get
     * no row. Neither list may be null.
     */
    public List<EditText> setEditInfo(List<CustomerDetail.Column> data,
                                      List<com.hg.housekeeper.data.model.Column> columns) {
        removeAllViews();
        List<EditText> editTexts = new ArrayList<>();
        for (com.hg.housekeeper.data.model.Column column : columns) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.include_column_edit, null);
            TextView tvColumnName = (TextView) view.findViewById(R.id.tvColumnName);
            EditText edtColumnValue = (EditText) view.findViewById(R.id.edtColumnValue);
            tvColumnName.setText(column.mColumnName);
            tvColumnName.setTag("label"+column.mID);
            // Every entry in data is checked, so with duplicate ids the last match sets the text.
            // With no match, the field stays empty and shows only the hint.
            for (CustomerDetail.Column column1 : data) {
                if (column.mID == column1.mID) {
                    edtColumnValue.setText(column1.mColumnValue);
                }
            }
            // The EditText tag is the boxed int id, while the label tag is a string, e.g. "label7"
            // for id 7, so lookups must use the matching type.
            edtColumnValue.setTag(column.mID);
            edtColumnValue.setHint("请填写" + column.mColumnName);
            editTexts.add(edtColumnValue);
            addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return editTexts;
    }


    /**
     * Works like setEditInfo without pre-filled values and keeps only definitions whose mType
     * equals type. equals is called on mType, so a definition with a null type throws. If nothing
     * matches, both the view and the returned list are empty.
     */
    public List<EditText> setCreateInfo(List<com.hg.housekeeper.data.model.Column> columns, String type) {
        removeAllViews();
        List<EditText> editTexts = new ArrayList<>();
        for (com.hg.housekeeper.data.model.Column column : columns) {
            if (column.mType.equals(type)) {
                View view = LayoutInflater.from(getContext())
                        .inflate(R.layout.include_column_edit, null);
                TextView tvColumnName = (TextView) view.findViewById(R.id.tvColumnName);
                EditText edtColumnValue = (EditText) view.findViewById(R.id.edtColumnValue);
                tvColumnName.setText(column.mColumnName);
                tvColumnName.setTag("label"+column.mID);
                edtColumnValue.setTag(column.mID);
                edtColumnValue.setHint("请填写" + column.mColumnName);
                editTexts.add(edtColumnValue);
                addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return editTexts;
    }
}
