package com.hg.housekeeper.module.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.dialog.CustomPopWindow;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.List;

/**
 * Ready-made drop-down popups: a single-choice list and the reception screens' menu. Each is
 * returned unshown, dimming the activity behind it unless setBackgroundAlpha(false) turns that
 * off; the caller places it with showAsDropDown.
 */
public class SimplePopWindowUtils {

    /** Lists of at least this many rows get a fixed height and scroll. */
    private static final int SCROLL_ROWS = 5;
    /** Fixed list height in design pixels, scaled like the rest of the layout. */
    private static final int LIST_HEIGHT = 500;
    /** Menu width in design pixels; callers shift it left by 380 of them from the anchor. */
    private static final int MENU_WIDTH = 430;

    /**
     * A list popup of the given width (design pixels, scaled by AutoUtils) whose row
     * checkPosition is highlighted (-1 for none). A tap closes it and reports the row's index.
     */
    public static CustomPopWindow getSimpleSelector(Activity activity, int width, List<String> list,
                                              int checkPosition, SelectItemListener listener) {
        // list must not be null, since its size decides the height.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.ppw_simple, null);
        // Fewer than 5 rows wrap their content; 5 or more get 500 design pixels and scroll. So 4
        // rows wrap and 5 are fixed.
        int height = list.size() < SCROLL_ROWS
                ? ViewGroup.LayoutParams.WRAP_CONTENT : AutoUtils.getPercentHeightSize(LIST_HEIGHT);
        // width is in design pixels and is scaled here like the height.
        CustomPopWindow popWindow = create(activity, contentView, AutoUtils.getPercentWidthSize(width), height);

        RecyclerView rvSelector = (RecyclerView) contentView.findViewById(R.id.rvSelector);
        rvSelector.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvSelector.setAdapter(new CommonAdapter<String>(activity, R.layout.ppw_simple_item, list) {
            @Override
            protected void convert(ViewHolder holder, String text, int position) {
                TextView tvTitle = holder.getView(R.id.tvTitle);
                tvTitle.setText(text);
                // The checked row is marked both by the selected flag and by colour. -1 matches no
                // row.
                tvTitle.setSelected(position == checkPosition);
                tvTitle.setTextColor(ContextCompat.getColor(activity,
                        position == checkPosition ? R.color.Color_2e76ec : R.color.TextColor_333));
                // The index reported is the row's position when it was bound.
                tvTitle.setOnClickListener(v -> {
                    popWindow.dismiss();
                    if (listener != null)
                        listener.select(position);
                });
                // The divider is hidden under the last row only. mDatas is the adapter's list,
                // i.e. list.
                holder.setVisible(R.id.divider, position != mDatas.size() - 1);
            }
        });
        // Row 0 is already at the top, so only rows 1 to size-1 are scrolled to. -1 and
        // out-of-range values leave the list where it is.
        if (checkPosition > 0 && checkPosition < list.size())
            rvSelector.scrollToPosition(checkPosition);
        return popWindow;
    }

    /**
     * The reception screens' title-bar menu: pending orders, settled orders, consumption record,
     * customer details and home. A tap closes it, then calls the matching listener method.
     */
    public static CustomPopWindow getReceptionRightMenu(Activity activity, OnReceptionMenuClickListener listener) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.ppw_reception_right_menu, null);
        // Fixed width of 430 design pixels, scaled. The height follows the menu's rows.
        CustomPopWindow popWindow = create(activity, contentView,
                AutoUtils.getPercentWidthSize(MENU_WIDTH), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each item closes the popup before calling its listener method.
        contentView.findViewById(R.id.tvPendingOrder).setOnClickListener(v -> {
            popWindow.dismiss();
            // The menu calls listener without a null check, so a listener must be passed.
            listener.pendingOrder();
        });
        contentView.findViewById(R.id.tvSettledOrder).setOnClickListener(v -> {
            popWindow.dismiss();
            listener.settledOrder();
        });
        contentView.findViewById(R.id.tvConsumeRecord).setOnClickListener(v -> {
            popWindow.dismiss();
            listener.consumeRecord();
        });
        contentView.findViewById(R.id.tvCustomerDetail).setOnClickListener(v -> {
            popWindow.dismiss();
            listener.customerDetail();
        });
        contentView.findViewById(R.id.tvHome).setOnClickListener(v -> {
            popWindow.dismiss();
            listener.home();
        });
        return popWindow;
    }

    public interface SelectItemListener {
        void select(int position);
    }

    public interface OnReceptionMenuClickListener {
        void pendingOrder();

        void settledOrder();

        void consumeRecord();

        void customerDetail();

        void home();
    }

    /**
     * Every popup shares the size, animation and dimmed background. Callers turn the dimming off
     * with setBackgroundAlpha(false).
     */
    private static CustomPopWindow create(Activity activity, View contentView, int width, int height) {
        return new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(contentView)
                .size(width, height)
                .setAnimationStyle(R.style.ppw_anim_style)
                .create()
                .setBackgroundAlpha(true);
    }
}
