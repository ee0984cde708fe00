/*
 * Builds popup windows that list strings in a RecyclerView. Tapping a row dismisses the popup,
 * stores the row's index in the static checkPosition, notifies the listener and rebinds the rows
 * so the highlight moves. Both builders reset checkPosition to 1 first, so the second row starts
 * highlighted. Because the field is static, every popup made here shares one selection index.
 */
package com.bramevan.evaluationsystem.utils;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.app.RudenessScreenHelper;
import com.bramevan.evaluationsystem.widget.dialog.CustomPopWindow_evl;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.List;

public class SimplePopWindowUtils {
    /**
     * Index of the highlighted row; each row compares its position to it when bound.
     */
    public static int checkPosition = 0;

    /**
     * Width is given in pt and converted to px. Height wraps the content for fewer than five
     * items; otherwise it is fixed at 500 pt so longer lists scroll.
     */
    public static CustomPopWindow_evl getSimpleSelector(Activity context, int width, List<String> list, OnItemSelectListener listener) {
        checkPosition = 1;
        View popContentView = LayoutInflater.from(context).inflate(R.layout.ppw_simple, null);
        final CustomPopWindow_evl customPopWindow = new CustomPopWindow_evl.PopupWindowBuilder(context)
                .setView(popContentView)
                .size((int) RudenessScreenHelper.pt2px(context, width), list.size() < 5 ? WindowManager.LayoutParams.WRAP_CONTENT : (int) RudenessScreenHelper.pt2px(context, 500))
                .setAnimationStyle(R.style.ppw_anim_style)
                .create();
        RecyclerView rvChoice = popContentView.findViewById(R.id.rvSelector);
        rvChoice.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        CommonAdapter<String> adapter = new CommonAdapter<String>(context, R.layout.ppw_simple_item, list) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                TextView tvTitle = holder.getView(R.id.tvTitle);
                // Only the row whose position equals checkPosition gets the selected look.
                tvTitle.setSelected(position == checkPosition);
                tvTitle.setText(s);
                tvTitle.setOnClickListener(v -> {
                    customPopWindow.dismiss();
                    // The stored index changes only when a listener is present; without one, the
                    // popup still closes and the highlight stays put.
                    if (listener != null) {
                        checkPosition = position;
                        listener.select(position, s);
                    }
                    // Rebinds every row so the selected state follows the new checkPosition.
                    notifyDataSetChanged();
                });
                // The divider is hidden under the last row only, e.g. row 2 of a three-item list.
                holder.setVisible(R.id.divider, position == mDatas.size() - 1 ? false : true);
            }
        };
        rvChoice.setAdapter(adapter);
        customPopWindow.setBackgroundAlpha(false);
        return customPopWindow;
    }

    /**
     * Behaves like getSimpleSelector but fills the width, wraps its height and uses a different
     * content layout.
     */
    public static CustomPopWindow_evl getFilterSelector(Activity context, List<String> list, OnItemSelectListener listener) {
        checkPosition = 1;
        View popContentView = LayoutInflater.from(context).inflate(R.layout.ppw_shaixuan_menu, null);
        final CustomPopWindow_evl customPopWindow = new CustomPopWindow_evl.PopupWindowBuilder(context)
                .setView(popContentView)
                .size(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.ppw_anim_style)
                .create();
        RecyclerView rvChoice = popContentView.findViewById(R.id.rvSelector);
        rvChoice.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        CommonAdapter<String> adapter = new CommonAdapter<String>(context, R.layout.ppw_simple_item, list) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                TextView tvTitle = holder.getView(R.id.tvTitle);
                tvTitle.setSelected(position == checkPosition);
                tvTitle.setText(s);
                tvTitle.setOnClickListener(v -> {
                    customPopWindow.dismiss();
                    if (listener != null) {
                        checkPosition = position;
                        listener.select(position, s);
                    }
                    notifyDataSetChanged();
                });
                holder.setVisible(R.id.divider, position == mDatas.size() - 1 ? false : true);
            }
        };
        rvChoice.setAdapter(adapter);
        customPopWindow.setBackgroundAlpha(false);
        return customPopWindow;
    }

    public interface OnItemSelectListener {
        /**
         * Receives the tapped row's index and text.
         */
        void select(int position, String version);
    }
}
