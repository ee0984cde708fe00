package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseAnimDialog;

import java.util.List;

/**
 * Bottom sheet holding a vertical list of the given data. A subclass supplies the adapter (whose
 * rows usually report the pick and call dismiss()) and may adjust the list, e.g. its height, in
 * {@link #initRecyclerView(RecyclerView)}.
 */
public abstract class BottomListDialog<T> extends BaseAnimDialog {

    protected List<T> mDatas;

    public BottomListDialog(Context context, List<T> datas) {
        super(context);
        // The list is kept as given, not copied.
        mDatas = datas;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_bottom_list, null);
    }

    @Override
    protected void initView(View content) {
        RecyclerView rvList = (RecyclerView) content.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Runs after the layout manager is set, so a subclass can replace it or resize the list
        // before the adapter comes.
        initRecyclerView(rvList);
        // getAdapter is called here, with mDatas as it is at this point.
        rvList.setAdapter(getAdapter(mContext, mDatas));
    }

    /** Called before the adapter is set; the list's layout params are already in place. */
    protected void initRecyclerView(RecyclerView recyclerView) {
    }

    protected abstract RecyclerView.Adapter getAdapter(Context context, List<T> data);
}
