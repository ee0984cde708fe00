/*
 * Shows a two-level tree as a flat list. Items of type 0 use the parent layout and items of type 1
 * use the child layout, through two delegates registered at construction. Subclasses fill rows by
 * overriding convertParent and convertChild. Children are inserted right after their parent, and
 * addChild marks them as type 1. Rows are removed by index ranges, and each change sends the
 * matching notify call so the RecyclerView can animate it.
 */
package com.hg.housekeeper.module.adapter;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.zt.baseapp.module.listgroup.ItemViewDelegate;
import com.zt.baseapp.module.listgroup.adapter.MultiItemTypeAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 树适配器（2层）
 */
public class TreeAdapter<T extends TreeData> extends MultiItemTypeAdapter<T> {
    public TreeAdapter(Context context, List<T> datas, final int parentLayoutId, final int childLayoutId) {
        super(context, datas);

        // Parent rows are the items whose type is 0.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return parentLayoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return item.getType() == 0;
            }

            @Override
            public void convert(ViewHolder holder, T data, int position) {
                convertParent(holder, data, position);
            }
        });

        // Child rows are the items whose type is 1.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return childLayoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return item.getType() == 1;
            }

            @Override
            public void convert(ViewHolder holder, T data, int position) {
                convertChild(holder, data, position);
            }
        });
    }

    /**
     * @param holder   one parent holder
     * @param data     the parent data
     * @param position the parent position
     */
    protected void convertParent(ViewHolder holder, T data, int position) {

    }

    /**
     * @param holder   one child holder
     * @param data     the child data
     * @param position the child position
     */
    protected void convertChild(ViewHolder holder, T data, int position) {

    }

    /**
     * 查找数据
     */
    public int getCurrentPosition(T itemData) {
        // Uses equals and returns the first match, or -1 when nothing matches.
        for (int i = 0; i < mDatas.size(); i++) {
            if (itemData.equals(mDatas.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 移除所有
     */
    public void removeAll() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void removeAll(int position, int itemCount) {
        // Removes at the same index each time because later items shift down; for example,
        // position 2 with count 3 removes the items first at 2, 3 and 4.
        for (int i = 0; i < itemCount; i++) {
            mDatas.remove(position);
        }
        notifyItemRangeRemoved(position, itemCount);
    }

    /**
     * 添加数据
     */
    public void add(T t, int position) {
        mDatas.add(position, t);
        notifyItemInserted(position);
    }

    /**
     * 添加子节点
     */
    public void addChild(List<T> list, int position) {
        // Null or empty input returns without changing the data or notifying.
        if (list == null || list.size() == 0) {
            return;
        }
        // Each item's type is set to 1 in place on an io thread, then the items are inserted on
        // the main thread. The insert therefore happens later, at the position given when the
        // method was called.
        Observable.from(list).doOnNext(treeData -> treeData.setType(1)).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkItems -> {
                    addAll(checkItems, position);
                });
    }

    /**
     * 添加多条数据
     */
    public void addAll(List<T> list, int position) {
        // The whole list goes in at position, in order, and one range insert is notified.
        mDatas.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    /**
     * 删除数据
     */
    public void delete(int pos) {
        // Out-of-range positions are ignored.
        if (pos < 0 || pos >= mDatas.size()) return;

        // An expanded parent is removed together with the mChildren.size() rows after it, so its
        // children must directly follow it. For example, a parent at 3 with 2 children removes
        // rows 3, 4 and 5.
        if (mDatas.get(pos).getType() == 0 && mDatas.get(pos).isExpand()) {//父类节点且是展开状态

            int count = mDatas.get(pos).mChildren.size() + 1;
            for (int i = 0; i < count; i++) {
                mDatas.remove(pos);
            }

            notifyItemRangeRemoved(pos, count);
        } else {

            mDatas.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    @TargetApi(11)
    public void rotationExpandIcon(View view, float from, float to) {
        // Returns without animating below API 11.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        // Turns the view from one angle to the other over 150 ms, slowing at the end; for example,
        // 0 to 180 flips an arrow.
        valueAnimator.setDuration(150);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            view.setRotation((float) animation.getAnimatedValue());
        });
        valueAnimator.start();
    }
}
