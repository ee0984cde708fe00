/*
 * Supplies the views for a table panel. Top headers are integers shown with a 公里 suffix, left
 * headers are gray strings, and body cells are integers shown as a dot or left blank. Every area
 * of the table, the top-left corner included, uses the same cell layout.
 */
package com.hg.housekeeper.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zhouchaoyuan.excelpanel.BaseExcelPanelAdapter;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.AppContext;

/**
 * Type arguments are, in order, the top header, left header and body cell types.
 */
public class ExcelAdapter extends BaseExcelPanelAdapter<Integer, String, Integer> {

    private Context mContext;

    public ExcelAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_excel_cell);
    }

    @Override
    public void onBindCellViewHolder(RecyclerView.ViewHolder holder, int verticalPosition, int horizontalPosition) {
        // The cell must be non-null because comparing it to 0 unboxes it; for example 0 shows an
        // empty cell and 3 shows ●.
        Integer cell = getMajorItem(verticalPosition, horizontalPosition);
        ((ViewHolder) holder).setText(R.id.tvValue, cell == 0 ? "" : "●");
    }

    @Override
    public RecyclerView.ViewHolder onCreateTopViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_excel_cell);
    }

    @Override
    public void onBindTopViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For example, a header value of 5 is shown as "5公里".
        Integer rowTitle = getTopItem(position);
        ((ViewHolder) holder).setText(R.id.tvValue, rowTitle + "公里");
    }

    @Override
    public RecyclerView.ViewHolder onCreateLeftViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.item_excel_cell);
    }

    @Override
    public void onBindLeftViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Left headers are recolored gray on every bind; the color is read through the application
        // context rather than the holder's.
        String colTitle = getLeftItem(position);
        ((ViewHolder) holder).setText(R.id.tvValue, colTitle);

        ((ViewHolder) holder).setTextColor(R.id.tvValue,
                AppContext.getContext().getResources().getColor(R.color.TextColor_919191));
    }

    @Override
    public View onCreateTopLeftView() {
        // Inflated without a parent view and handed to the panel as the fixed top-left corner.
        return LayoutInflater.from(mContext).inflate(R.layout.item_excel_cell, null);
    }
}
