/*
 * Screen listing orders awaiting settlement. The base list class loads rows from the presenter,
 * which filters by a search keyword. A row's view button loads the full bill into
 * ReceptionManager, opens the bill editor and posts a sticky PendingOrderEvent; its account button
 * checks whether the order is locked before opening the account screen. onResume starts a fresh
 * empty bill and refreshes the list, so returning here drops any bill loaded earlier.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.PermissionManager;
import com.hg.housekeeper.data.event.PendingOrderEvent;
import com.hg.housekeeper.data.model.PendingOrder;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.hg.housekeeper.module.ui.HelpVideoActivity;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.dialog.CustomPopWindow;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(ReceptionPendingOrderPresenter.class)
public class ReceptionPendingOrderActivity extends BaseListActivity<PendingOrder, ReceptionPendingOrderPresenter> {

    private static final String KEY_FINISH = "keyFinish";

    private boolean mIsFinish;

    public static Bundle buildBundle(boolean isFinish) {
        // The flag travels as an Intent extra, copied out as a Bundle for the launcher.
        return new Intent().putExtra(KEY_FINISH, isFinish).getExtras();
    }

    @Override
    public void getExtra() {
        // When the extra is absent, the screen closes itself after opening a bill.
        mIsFinish = getIntent().getBooleanExtra(KEY_FINISH, true);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        super.initTitleBar(builder);
        builder.config(ImageTitleBar.class)
                .setLeftImage(R.drawable.ic_back_black).setBackground(R.color.white)
                .setTitle("待结算工单").setTitleColor(R.color.black)
                .setRightImage(R.drawable.ic_dot_menu)
                .setOnRightClickListener(v -> {
                    // The menu popup is inflated and built anew on each click of the right title
                    // image.
                    View contentView = LayoutInflater.from(this).inflate(R.layout.ppw_reception_pendingmenu, null);

                    CustomPopWindow customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                            .setView(contentView)
                            .size(AutoUtils.getPercentWidthSize(483), ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setAnimationStyle(R.style.ppw_anim_style)
                            .create();

                    contentView.findViewById(R.id.tvSettled).setOnClickListener(v1 -> {
                        LaunchUtil.launchActivity(this, ReceptionSettledActivity.class);
                        customPopWindow.dismiss();
                    });

                    contentView.findViewById(R.id.tvHome).setOnClickListener(v1 -> {
                        // Goes back to the main screen by clearing the activities above it, and
                        // finishes this one.
                        LaunchUtil.launchActivityWithFlag(this, MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
                        finish();
                    });

                    // The popup drops below the menu icon, shifted left by 380 scaled width units
                    // so it stays on screen.
                    customPopWindow.showAsDropDown(v, -AutoUtils.getPercentWidthSize(380), 0);
                });
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<PendingOrder> mDataList) {

        return new CommonAdapter<PendingOrder>(this, R.layout.item_reception_settlement, mDataList) {
            @Override
            protected void convert(ViewHolder holder, PendingOrder data, int position) {

                holder.setText(R.id.tvNO, "工单号:" + data.mOrderID);
                holder.setText(R.id.tvStateName, data.mOrderState);
                holder.setText(R.id.tvCustomerName, TextUtils.isEmpty(data.mName) ? "" : data.mName);
                // The separator appears only when both name and mobile are present; name "A" with
                // mobile "1" shows "A" and " | 1", and an empty name shows just "1".
                holder.setText(R.id.tvMobile, (!TextUtils.isEmpty(data.mMobile) && !TextUtils.isEmpty(data.mName) ? " | " : "") + (TextUtils.isEmpty(data.mMobile) ? "" : data.mMobile));
                // Same rule for car code and type: the " | " is added only when both are
                // non-empty.
                holder.setText(R.id.tvCarInfo, (TextUtils.isEmpty(data.mCarCode) ? "" : data.mCarCode) + (!TextUtils.isEmpty(data.mCarType) && !TextUtils.isEmpty(data.mCarCode) ? " | " : "") + (TextUtils.isEmpty(data.mCarType) ? "" : data.mCarType));
                holder.setText(R.id.tvTime, "交车时间:" + data.mMakespan);
                // The SA prefix is shown only when a pickup person is present; otherwise the text
                // is empty.
                holder.setText(R.id.tvSA, TextUtils.isEmpty(data.mPickuppeople) ? "" : "SA:" + data.mPickuppeople);

                holder.setOnClickListener(R.id.btnLook, v -> {
                    showLoadingDialog();
                    // Loads the bill into the shared ReceptionManager state; the editor is opened
                    // only after the load succeeds, and an error is shown instead.
                    getPresenter().getBillInfo(data.mOrderID)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(billInfo -> {
                                closeLoadingDialog();
                                LaunchUtil.launchActivity(ReceptionPendingOrderActivity.this, ReceptionBillEditActivity.class);
                                // Sticky, so the editor can still receive the event if it
                                // subscribes after the post.
                                EventBus.getDefault().postSticky(new PendingOrderEvent());
                                if (mIsFinish) {
                                    finish();
                                }
                            }, throwable -> {
                                closeLoadingDialog();
                                showError(throwable);
                            });
                });

                // The account button is shown only when the user has the ACCOUNT module
                // permission.
                holder.setVisible(R.id.btnAccount, PermissionManager.getInstance().hasModulePermission(MenuEnum.ACCOUNT));
                holder.setOnClickListener(R.id.btnAccount, v -> {
                    // The account screen opens only if the lock check emits a response; an error
                    // from the check is shown instead.
                    getPresenter().judgeOrderIsLocking(data.mOrderID)
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(response -> LaunchUtil.launchActivity(ReceptionPendingOrderActivity.this, ReceptionAccountActivity.class, ReceptionAccountActivity.buildBundle(data.mOrderID)),
                                    throwable -> showError(throwable));
                });

            }
        };
    }


    @Override
    protected void initListGroup() {
        super.initListGroup();

        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, including the first, gets a top gap of 43 scaled height units.
                outRect.top = AutoUtils.getPercentHeightSize(43);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_pendingorder;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the shared bill each time the screen comes to the front, then refreshes the list.
        ReceptionManager.getInstance().newInstance();
        requestRefreshData(false);
    }

    @Override
    protected void initData() {
        // Clears every sticky event on the default bus, not only PendingOrderEvent.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    protected void setListener() {
        // skip(1) drops the current text emitted on subscription, and debounce waits for 600 ms of
        // no typing before searching with the new keyword.
        RxTextView.textChanges((TextView) findViewById(R.id.edtSearch))
                .skip(1)
                .debounce(600, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    getPresenter().setKeyword(charSequence.toString());
                    requestRefreshData(true);
                });

        ClickView(R.id.tvSearch).subscribe(aVoid -> requestRefreshData(true));
        ClickView(R.id.tvHelp).subscribe(aVoid -> HelpVideoActivity.start(this, MenuEnum.ACCOUNT));
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Pull-to-refresh only, which matches the presenter always requesting from index 0.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);
    }

}
