/*
 * Shows an expandable checklist in which each group is a CheckItem whose mChildren are the entries
 * to be marked fine or unqualified. Group rows show the title, an arrow turned when expanded, and
 * counts of children marked mYes == 1 and mNo == 1. Those counts are computed on an io thread and
 * written on the main thread. Tapping a child's marks edits that CheckItem in place, sends the
 * whole list through resultSubject, and refreshes so the group counts update. When canClick is
 * false, no click in the adapter does anything.
 */
package com.hg.housekeeper.module.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CheckItem;
import com.hg.housekeeper.module.ui.reception.ProjectRegisterDialogActivity;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 接房单适配器
 */
public class ReceptionReportAdapter extends BaseExpandableListAdapter {
    private List<CheckItem> mCheckItems;
    /**
     * Hot subject, so a subscriber gets only the emissions made after it subscribes. Each emission
     * is the same mutable list the adapter shows.
     */
    private PublishSubject<List<CheckItem>> resultSubject = PublishSubject.create();
    /**
     * Checked inside every click handler instead of removing the listeners, so taps are swallowed
     * when it is false.
     */
    private boolean mCanClick = true;

    public ReceptionReportAdapter(List<CheckItem> checkItems, boolean canClick) {
        this.mCheckItems = checkItems;
        this.mCanClick = canClick;
    }

    public PublishSubject<List<CheckItem>> getResultSubject() {
        return resultSubject;
    }

    @Override
    public int getGroupCount() {
        return mCheckItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with null children reports 0, so getChild is never asked for a child of that
        // group.
        return mCheckItems.get(groupPosition).mChildren == null ? 0 : mCheckItems.get(groupPosition).mChildren.size();
    }

    @Override
    public CheckItem getGroup(int groupPosition) {
        return mCheckItems.get(groupPosition);
    }

    @Override
    public CheckItem getChild(int groupPosition, int childPosition) {
        return mCheckItems.get(groupPosition).mChildren.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        // Inflates and caches a holder only for a new view; a recycled view reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reception_treeparent, parent, false);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        // The arrow is turned 180 degrees while the group is open and reset when it is closed.
        viewHolder.ivNarrow.setRotation(isExpanded ? 180f : 0f);
        viewHolder.tvTitle.setText(getGroup(groupPosition).mText);

        // Counts are recomputed from the children on every group bind, so they follow edits made
        // in child rows.
        setStatisticalData(viewHolder.tvFineCount, viewHolder.tvUnQualifyCount, getGroup(groupPosition).mChildren);

        return convertView;
    }

    // 统计结果
    private void setStatisticalData(TextView tvFineCount, TextView tvUnQualifyCount, List<CheckItem> children) {
        // A group without children shows zero for both counts, with no background work.
        if (children == null) {
            tvFineCount.setText("0");
            tvUnQualifyCount.setText("0");
            return;
        }
        // For example, children marked yes, yes, no show 2 here and 1 in the unqualified count
        // below.
        Observable.from(children).filter(checkItem -> checkItem.mYes == 1).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkItems -> tvFineCount.setText(Integer.toString(checkItems.size())));

        Observable.from(children).filter(checkItem -> checkItem.mNo == 1).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkItems -> tvUnQualifyCount.setText(Integer.toString(checkItems.size())));
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        final ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reception_treechild, parent, false);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        //设置赋值
        CheckItem checkItem = getChild(groupPosition, childPosition);
        viewHolder.tvTitle.setText(checkItem.mText);

        // Opens the registration dialog with the group and child positions and the item, using a
        // request code of 4.
        viewHolder.llPotential.setOnClickListener(view -> {
            if (mCanClick) {
                LaunchUtil.launchActivity(parent.getContext(), ProjectRegisterDialogActivity.class,
                        ProjectRegisterDialogActivity.buildBundle(groupPosition, childPosition, checkItem),
                        4);
            }
        });

        // 登记状态
        viewHolder.tvStatus.setVisibility(checkItem.mPotentialId > 0 && checkItem.mIsRegister != 2 || checkItem.mIsRegister == 1 ? View.VISIBLE : View.GONE);

        // Marks are restored from the item's fields because the view may be recycled from another
        // child.
        viewHolder.ivUnQualified.setSelected(checkItem.mNo == 1);
        viewHolder.ivFine.setSelected(checkItem.mYes == 1);

        // Tapping unqualified toggles it and always clears fine, then writes both marks back. For
        // example, if fine was set, the result is mNo 1 and mYes 0; a second tap gives 0 and 0.
        viewHolder.ivUnQualified.setOnClickListener(view -> {
            if (mCanClick) {
                viewHolder.ivUnQualified.setSelected(!viewHolder.ivUnQualified.isSelected());
                viewHolder.ivFine.setSelected(false);

                checkItem.mNo = viewHolder.ivUnQualified.isSelected() ? 1 : 0;
                checkItem.mYes = viewHolder.ivFine.isSelected() ? 1 : 0;

                // Emits before refreshing. The refresh rebinds group rows so their counts reflect
                // the change.
                resultSubject.onNext(mCheckItems);
                notifyDataSetChanged();
            }
        });

        // Mirror of the unqualified handler: fine toggles and unqualified is always cleared, so at
        // most one mark is set.
        viewHolder.ivFine.setOnClickListener(view -> {
            if (mCanClick) {
                viewHolder.ivUnQualified.setSelected(false);
                viewHolder.ivFine.setSelected(!viewHolder.ivFine.isSelected());

                // getChild returns the same CheckItem that was bound above, so these writes edit
                // that object.
                getChild(groupPosition, childPosition).mNo = viewHolder.ivUnQualified.isSelected() ? 1 : 0;
                getChild(groupPosition, childPosition).mYes = viewHolder.ivFine.isSelected() ? 1 : 0;

                resultSubject.onNext(mCheckItems);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable; the row's own clicks are handled by the listeners set in
        // getChildView.
        return true;
    }

    /**
     * Looks up the group row's views once per inflated view so rebinding avoids further lookups.
     */
    public class GroupViewHolder {
        public TextView tvTitle;
        public TextView tvUnQualifyCount;
        public TextView tvFineCount;
        public ImageView ivNarrow;

        public GroupViewHolder(View itemView) {
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvUnQualifyCount = (TextView) itemView.findViewById(R.id.tvUnQualifyCount);
            tvFineCount = (TextView) itemView.findViewById(R.id.tvFineCount);
            ivNarrow = (ImageView) itemView.findViewById(R.id.ivNarrow);
        }
    }

    /**
     * Looks up the child row's views once per inflated view. Click listeners are replaced on every
     * bind.
     */
    public class ChildViewHolder {
        public LinearLayout llPotential;
        public TextView tvTitle;
        public ImageView ivUnQualified;
        public ImageView ivFine;
        public TextView tvStatus;

        public ChildViewHolder(View itemView) {
            llPotential = (LinearLayout) itemView.findViewById(R.id.llPotential);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            ivUnQualified = (ImageView) itemView.findViewById(R.id.ivUnQualified);
            ivFine = (ImageView) itemView.findViewById(R.id.ivFine);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        }
    }
}
