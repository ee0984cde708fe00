/*
 * Base class for dialogs that show a vertical RecyclerView over a list of items. initView sets a
 * vertical LinearLayoutManager, calls the initRecycleView hook, then installs whatever adapter
 * getAdapter returns for mDatas.
 */
package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseDialog;

import java.util.List;

public class SimpleListDialog<T> extends BaseDialog {

    protected List<T> mDatas;

    public SimpleListDialog(Context context, List<T> datas) {
        super(context, false);
        mDatas = datas;
    }

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_list, null);
    }


    @Override
    protected void initView(View content) {
        RecyclerView rvList = (RecyclerView) content.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        //子类可在此配置列表
        initRecycleView(rvList);
        //适配器
        rvList.setAdapter(getAdapter(mContext, mDatas));

    }

    /**
     * Empty by default; subclasses add decorations or other list setup here, before the adapter is
     * attached.
     */
    protected void initRecycleView(RecyclerView rvList) {

    }

    /**
     * Returns null by default, which leaves the list without an adapter; subclasses override it to
     * build an adapter over the given data.
     */
    protected RecyclerView.Adapter getAdapter(Context context, List<T> data) {
        return null;
    }

}
