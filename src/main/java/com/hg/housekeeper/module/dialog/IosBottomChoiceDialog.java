/*
 * Shows a bottom sheet with one row per caller-supplied title and a cancel entry. The static
 * show() stores the titles and opens the dialog. initView builds a vertical RecyclerView whose
 * rows each dismiss the dialog and then report their index to the OnItemChoseListener. The
 * listener is read only when a row is tapped, so it may be set after show() returns.
 */
package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseAnimDialog;
import com.zt.baseapp.module.listgroup.DividerItemDecoration;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.Arrays;

public class IosBottomChoiceDialog extends BaseAnimDialog {

    private OnItemChoseListener mOnItemChoseListener;
    /**
     * Defaults to an empty array, so a null varargs call leaves an empty list instead of passing
     * null to Arrays.asList.
     */
    private String[] mTitles = new String[]{};

    protected IosBottomChoiceDialog(Context context) {
        super(context);
    }

    /**
     * Titles become rows in the order given; for show(ctx, "Edit", "Delete"), a tap on "Delete"
     * reports position 1.
     */
    public static IosBottomChoiceDialog show(Context context, String... titles) {
        IosBottomChoiceDialog dialog = new IosBottomChoiceDialog(context);
        if (titles != null)
            dialog.mTitles = titles;
        dialog.show();
        return dialog;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_ios_bottom_choice, null);
    }

    @Override
    protected void initView(View contentView) {

        TextView tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(v -> dismiss());
        RecyclerView rvChoice =
                (RecyclerView) contentView.findViewById(R.id.rvChoice);
        rvChoice.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvChoice.addItemDecoration(new DividerItemDecoration(mContext, 1));
        rvChoice.setAdapter(new CommonAdapter<String>(mContext, R.layout.dialog_item_choice, Arrays.asList(mTitles)) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                // The root of the item layout must be a TextView, because the convert view is cast
                // to one directly.
                TextView tvTitle = (TextView) viewHolder.getConvertView();
                tvTitle.setText(item);
                tvTitle.setOnClickListener(view -> {
                    // The dialog is dismissed before the listener is notified. The cancel row only
                    // dismisses and notifies no one.
                    dismiss();
                    if (mOnItemChoseListener != null)
                        mOnItemChoseListener.chose(position);
                });
            }
        });
    }


    public void setOnItemChoseListener(OnItemChoseListener onItemChoseListener) {
        mOnItemChoseListener = onItemChoseListener;
    }

    public interface OnItemChoseListener {
        void chose(int position);
    }
}
