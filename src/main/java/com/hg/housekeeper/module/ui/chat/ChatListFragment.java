/*
 * Shows the customer conversation list in a pull-to-refresh list, with a header that holds a
 * search entry and a "my dialogs" filter, and a multi-select mode for pinning, deleting or sending
 * a coupon to several conversations at once. Selection state lives in the presenter: a map of
 * selected conversations (put/remove/getSelectedChat), a map of coupon users (getSelectUsers),
 * both keyed by customer id, and the canSelect flag that every row bind reads. Entering or leaving
 * select mode clears both maps, flips canSelect, removes or re-adds the header and redraws all
 * rows. The list reloads on resume, on becoming visible, on any MessageEvent and whenever the
 * filter checkbox changes. Sending a coupon opens a picker for a result; onActivityResult turns
 * that result plus the selected users into messages for the presenter.
 */
package com.hg.housekeeper.module.ui.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.MessageEvent;
import com.hg.housekeeper.data.model.AbsMessage;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.data.model.CouponDetail;
import com.hg.housekeeper.data.model.CouponMessage;
import com.hg.housekeeper.data.model.CouponSetInfo;
import com.hg.housekeeper.data.model.MessageType;
import com.hg.housekeeper.module.adapter.CommonQuickAdapter;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.hg.housekeeper.module.ui.customer.CustomerShowInfoActivity;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.loading.OnLoadingAndRetryListener;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.utils.AnimUtil;
import com.zt.baseapp.utils.BarUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;
import com.zt.baseapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The nucleus annotation binds ChatListPresenter, which getPresenter returns and which owns the
 * list data (mDataList, mPageId) and the selection maps used throughout.
 */
@RequiresPresenter(ChatListPresenter.class)
public class ChatListFragment extends BaseListFragment<Conversation, ChatListPresenter> implements IKeyDown {

    /**
     * Matches the coupon picker's result in onActivityResult, which also requires result code 597.
     */
    private static final int COUPON_ID_REQUEST = 8545;

    /**
     * Kept as a field so the select-mode methods can remove and re-add the header view.
     */
    private CommonQuickAdapter baseQuickAdapter;

    /**
     * Inflated in initView and attached as the adapter header; it is absent while select mode is
     * on.
     */
    private View headView;
    private LinearLayout  llNetwork;
    private TextView tvSearch;
    /**
     * Header filter checkbox, kept in step with checkboxEmpty in both directions.
     */
    private CheckBox checkboxMydialog;
    private CheckBox checkboxEmpty;


    //底部操作栏
    private RelativeLayout rlCheckAll;
    /**
     * Select-all toggle whose text also shows the selected count as "已选(n)".
     */
    private CheckBox checkAll;
    private TextView tvToTop;
    private TextView tvDelete;
    private TextView tvSendCoupon;
    private LinearLayout llbottom;
    private RelativeLayout rlStatusBar;


    /**
     * Builds the adapter around the presenter's list and attaches headView, which initView
     * inflates.
     */
    @Override
    public RecyclerView.Adapter getListAdapter(List<Conversation> dataList) {
        baseQuickAdapter = new CommonQuickAdapter<Conversation, BaseViewHolder>(R.layout.item_chat_list, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, Conversation data) {
                // Pinned rows get a pale blue background, others white.
                helper.setBackgroundColor(R.id.rlWrap, data.mIsTop ? Color.parseColor("#eaf0fd") : Color.WHITE);
                CheckBox checkBox= helper.getView(R.id.checkbox);
                SwipeMenuLayout swipeMenu = helper.getView(R.id.swipeMenu);
                // Rows are recycled, so a swipe menu left open on a reused view is closed on every
                // bind.
                swipeMenu.quickClose();
                RelativeLayout rlCheckBox=helper.getView(R.id.rlCheckbox);
                // The mode is read per bind, so switching it only takes effect after
                // notifyDataSetChanged, which both select-mode methods call.
                if (getPresenter().canSelect) {
                    helper.setOnClickListener(R.id.ivHead, v -> {
                       doCheck(checkBox, data);
                    });
                    rlCheckBox.setVisibility(View.VISIBLE);
                    // setGone with false hides the view: in select mode the swipe actions and the
                    // time are hidden.
                    helper.setGone(R.id.tvCancelTop, false);
                    helper.setGone(R.id.tvDelete, false);
                    helper.setGone(R.id.tvTime,  false);
                    // Same bookkeeping as doCheck, inline: checked adds the conversation and a
                    // CouponUser under mCustomerId; unchecked removes both and clears the model
                    // flag.
                    helper.setOnClickListener(R.id.rlCheckbox, v -> {
                        checkBox.toggle();
                        if (checkBox.isChecked()) {
                            data.isSelected = true;
                            getPresenter().put(data.mCustomerId, data);
                            getPresenter().getSelectUsers().put(data.mCustomerId, new CouponSetInfo.CouponUser(data.mCustomerId, data.mOpenId));
                        } else {
                            data.isSelected = false;
                            getPresenter().getSelectUsers().remove(data.mCustomerId);
                            getPresenter().remove(data.mCustomerId);
                        }
                        checkAll.setText(new StringBuffer("已选(").append(getPresenter().getSelectedChat().size()).append(")"));
                    });
                    helper.setOnClickListener(R.id.rlChatView, v -> {
                        doCheck(checkBox, data);
                    });
                } else {
                    // Normal mode: the avatar opens the customer profile and the row opens the
                    // chat screen.
                    helper.setOnClickListener(R.id.ivHead, v ->
                            LaunchUtil.launchActivity(getContext(), CustomerShowInfoActivity.class, CustomerShowInfoActivity.buildBundle(data.mCustomerId)));

                    helper.setGone(R.id.tvTime, true);
                    helper.setGone(R.id.tvCancelTop, true);
                    helper.setGone(R.id.tvDelete, true);
                    rlCheckBox.setVisibility(View.GONE);
                    helper.setOnClickListener(R.id.rlChatView, v -> LaunchUtil.launchActivity(getActivity(),
                            ChatActivity.class, ChatActivity.buildBundle(1, data)));
                }
                // Restored from the model flag because a recycled view may still show another
                // row's state.
                checkBox.setChecked(data.isSelected);
                // Conversations still in dialog get a round colour avatar; the rest get a grey
                // one.
                if (data.mIsDialoging) {
                    UiUtil.setRoundImage((ImageView) helper.getView(R.id.ivHead), data.mUserAvatar, R.drawable.ic_chat_default, AutoUtils.getPercentWidthSize(12));
                } else {
                    UiUtil.setGrayImage((ImageView) helper.getView(R.id.ivHead), data.mUserAvatar, R.drawable.ic_chat_default_gray, AutoUtils.getPercentWidthSize(12));
                }

                // Counts above 99 are capped, e.g. 150 shows "99+" and 7 shows "7"; a count of 0
                // hides the badge.
                helper.setText(R.id.tvNum, String.valueOf(data.mUnreadMsgNum > 99 ? "99+" : data.mUnreadMsgNum));
                helper.getView(R.id.tvNum).setVisibility(data.mUnreadMsgNum == 0 ? View.GONE : View.VISIBLE);
                // Joins car number, name and nickname with slashes; StringBuilder prints a null
                // part as "null".
                helper.setText(R.id.tvName, new StringBuilder(data.mUserCarNO).append("/").
                        append(data.mUserName).append("/").append(data.mUserNickName).toString());
                // Text and unrecognised types show the last message itself; image, video, voice
                // and coupon types show a bracketed label.
                helper.setText(R.id.tvMessage, data.getMsgType() == MessageType.TEXT ? data.mLastestMsg :
                        (data.getMsgType() == MessageType.IMAGE ? "[图片]" : (data.getMsgType() == MessageType.VIDEO ? "[视频]" :
                                (data.getMsgType() == MessageType.VOICE ? "[语音]" : (data.getMsgType() == MessageType.COUPON ? "[积客消息]" : data.mLastestMsg)))));
                // mTime is parsed as a double and truncated, so "1500000000.7" becomes 1500000000;
                // a non-numeric string throws NumberFormatException.
                helper.setText(R.id.tvTime, ChatUtils.getFriendlyTimeSpanByNow((long) Double.parseDouble(data.mTime)));
                // Swipe-menu delete acts on this single conversation.
                helper.setOnClickListener(R.id.tvDelete,v -> {
                    getPresenter().delConversation(data,SetType.SET_DELETE);
                });
                helper.setText(R.id.tvCancelTop, data.mIsTop ? "取消置顶" : "置顶");
                // The swipe pin button toggles using the row's current mIsTop: pinned rows are
                // unpinned, others pinned.
                helper.setOnClickListener(R.id.tvCancelTop, v -> {
                    if (data.mIsTop) {
                        getPresenter().setOpration(data.mCustomerId, data.mOpenId, SetType.UNSET_TOP);
                    } else {
                        getPresenter().setOpration(data.mCustomerId, data.mOpenId, SetType.SET_TOP);
                    }
                });

            }
        };
        // Attached at creation; hiddenSelectedWindow and showSelectedWindow add and remove it
        // afterwards.
        baseQuickAdapter.setHeaderView(headView);
        return baseQuickAdapter;

    }

    /**
     * Toggles the row checkbox and mirrors the new state into the model and both presenter maps,
     * then refreshes the count label; used for avatar and row taps in select mode.
     */
    private void doCheck(CheckBox checkBox, Conversation data) {
        checkBox.toggle();
        if (checkBox.isChecked()) {
            data.isSelected = true;
            getPresenter().put(data.mCustomerId, data);
            getPresenter().getSelectUsers().put(data.mCustomerId, new CouponSetInfo.CouponUser(data.mCustomerId, data.mOpenId));
        } else {
            data.isSelected = false;
            getPresenter().getSelectUsers().remove(data.mCustomerId);
            getPresenter().remove(data.mCustomerId);
        }
        checkAll.setText(new StringBuffer("已选(").append(getPresenter().getSelectedChat().size()).append(")"));
    }

    @Override
    protected void initListGroup() {
        // The list is drawn white with wrap-content height and nested scrolling enabled, and shows
        // no scrollbar.
        super.initListGroup();
        getRecyclerView().setBackgroundColor(Color.WHITE);
        getRecyclerView().setNestedScrollingEnabled(true);
        getRecyclerView().setVerticalScrollBarEnabled(false);
        ViewGroup.LayoutParams params = getRecyclerView().getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getRecyclerView().setLayoutParams(params);
        getRefreshLayout().setBackgroundColor(Color.WHITE);
        // A tap on the refresh area closes any swipe menu left open, found through
        // SwipeMenuLayout's static cache.
        getRefreshLayout().setOnClickListener(v -> {
            if (SwipeMenuLayout.getViewCache() != null) {
                SwipeMenuLayout.getViewCache().quickClose();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so counts and order stay current after returning from a chat.
        requestRefreshData(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_list;
    }

    @Override
    protected void initView() {
        llNetwork= (LinearLayout) findViewById(R.id.llNetwork);
        tvToTop= (TextView) findViewById(R.id.tvToTop);
        tvDelete= (TextView) findViewById(R.id.tvDelete);
        tvSendCoupon= (TextView) findViewById(R.id.tvSendCoupon);
        // The three bulk-action buttons start unselected until ViewEnableAdapter reports what is
        // allowed.
        tvToTop.setSelected(false);
        tvDelete.setSelected(false);
        tvSendCoupon.setSelected(false);
        rlCheckAll= (RelativeLayout) findViewById(R.id.rlCheckAll);
        checkAll= (CheckBox) findViewById(R.id.checkAll);
        llbottom= (LinearLayout) findViewById(R.id.llbottom);

        //状态栏占位高度
        rlStatusBar= (RelativeLayout) findViewById(R.id.rlStatusBar);
        // The placeholder's height is set to the status bar height so the content starts below the
        // bar.
        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) rlStatusBar.getLayoutParams();
        llParams.height = BarUtils.getStatusBarHeight(getContext());
        rlStatusBar.setLayoutParams(llParams);

        // Inflated without a parent so AutoUtils.auto can scale its sizes before it becomes the
        // adapter header.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.include_chat_head, null);
        AutoUtils.auto(headView);

        checkboxMydialog= (CheckBox) headView.findViewById(R.id.checkboxMydialog);
        tvSearch= (TextView) headView.findViewById(R.id.tvSearch);

    }

    @Override
    protected void initData() {
    }

    @Override
    public OnLoadingAndRetryListener getLoadingAndRetryListener() {
        // Retry reloads the list; the empty layout gets its own filter checkbox and search link.
        return new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                requestRefreshData(true);
            }

            @Override
            public int generateEmptyLayoutId() {
                return R.layout.chat_loading_empty;
            }

            @Override
            public void setEmptyEvent(View emptyView) {
                checkboxEmpty=emptyView.findViewById(R.id.checkboxMydialog);
                // Mirrors into the header checkbox, whose listener echoes back here;
                // CompoundButton ignores setChecked to the state it already has, so the two do not
                // loop.
                checkboxEmpty.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    checkboxMydialog.setChecked(isChecked);
                    getPresenter().setmIsMyDialoging(isChecked);
                    getPresenter().requestListData(true);
                });
                ClickView(emptyView.findViewById(R.id.tvSearch)).subscribe(v -> LaunchUtil.launchActivity(getActivity(),ConversationSearchActivity.class));
            }
        };
    }


    /**
     * Any message event reloads the list on the main thread; registration follows onCreate and
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageEvent messageEvent) {
        getPresenter().requestListData(true);
    }


    @Override
    protected void setListener() {
        // The callback may arrive off the main thread, so enabling the three bulk buttons is
        // posted to the UI thread.
        ViewEnableAdapter.getInstance().init(new ViewEnableAdapter.OnViewEnableListener() {
            @Override
            public void onMapChanged(boolean canDel, boolean canSend, boolean canToTop) {
                getActivity().runOnUiThread(()->{
                    setCanSelected(canDel, tvDelete);
                    setCanSelected(canSend, tvSendCoupon);
                    setCanSelected(canToTop, tvToTop);
                });
            }
        });

        // Tapping the header also closes an open swipe menu.
        ClickView(headView).subscribe(v -> {
            if (SwipeMenuLayout.getViewCache() != null) {
                SwipeMenuLayout.getViewCache().quickClose();
            }
        });
        checkAll.setOnCheckedChangeListener((buttonView, isChecked) -> setAllConversationCheck(isChecked));
        checkboxMydialog.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // 空页面的复选框只有在空布局显示过后才存在
            if (checkboxEmpty != null) {
                checkboxEmpty.setChecked(isChecked);
            }
            getPresenter().setmIsMyDialoging(isChecked);
            getPresenter().requestListData(true);
        });

        ClickView(llNetwork).subscribe(v -> {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        });

        ClickView(tvSearch).subscribe(v -> LaunchUtil.launchActivity(getActivity(),ConversationSearchActivity.class));
        // Sending a coupon proceeds only with at least one coupon user selected; otherwise the
        // click does nothing.
        ClickView(R.id.tvSendCoupon).filter(v -> getPresenter().getSelectUsers().size() > 0)
                .subscribe(v -> {
                    LaunchUtil.launchActivity(getActivity(), CouponSearchActivity.class,
                            CouponSearchActivity.buildBundle(false), COUPON_ID_REQUEST);
                });
        // The edit button enters select mode; cancel unchecks everything and leaves it.
        ClickView(R.id.ivEdit).subscribe(v -> showSelectedWindow());
        ClickView(R.id.tvCancel).subscribe(v -> {
            setAllConversationCheck(false);
            hiddenSelectedWindow();
        });

        // Pin and delete need at least one selected conversation, else a toast is shown and the
        // click stops here.
        ClickView(tvToTop).filter(v -> {
            boolean ret;
            if (getPresenter().getSelectedChat() == null || getPresenter().getSelectedChat().size() == 0) {
                ToastUtil.showLongToast(getContext(), "请选择对话!");
                ret = false;
            } else {
                ret = true;
            }
            return ret;
        }).subscribe(v -> getPresenter().setOpration(getPresenter().getSelectedChat(), SetType.SET_TOP));
        ClickView(tvDelete).filter(v -> {
            boolean ret;
            if (getPresenter().getSelectedChat() == null || getPresenter().getSelectedChat().size() == 0) {
                ToastUtil.showLongToast(getContext(), "请选择对话!");
                ret = false;
            } else {
                ret = true;
            }
            return ret;
        }).subscribe(v -> {
            // Bulk delete runs only after the confirm dialog's right-hand button is pressed.
            BaseDialog.DialogContent dialogContent = new BaseDialog.DialogContent("取消", "删除")
                    .setContent("确认从列表上删除这些对话吗？\n删除后，如果要发起会话，可以到客户资料中点击对话图标开启。");
            RemindDialog.show(getContext(), dialogContent).setOnDialogRightListener(() -> getPresenter().setOpration(getPresenter().getSelectedChat(), SetType.SET_DELETE));
        });
    }


    /**
     * Walks the presenter's current list, so only loaded conversations are affected; each is added
     * to or removed from both maps, then the label and all rows are refreshed.
     */
    public void setAllConversationCheck(boolean isCheck) {
        for (Conversation conversation : getPresenter().mDataList) {
            conversation.isSelected = isCheck;
            if (isCheck) {
                getPresenter().getSelectUsers().put(conversation.mCustomerId, new CouponSetInfo.CouponUser(conversation.mCustomerId, conversation.mOpenId));
                getPresenter().put(conversation.mCustomerId, conversation);
            } else {
                getPresenter().getSelectUsers().remove(conversation.mCustomerId);
                getPresenter().remove(conversation.mCustomerId);
            }
        }
        checkAll.setText(new StringBuffer("已选(").append(getPresenter().getSelectedChat().size()).append(")"));
        getRecyclerView().getAdapter().notifyDataSetChanged();
    }

    /**
     * Turns pull-to-refresh off and starts with empty selection maps so no stale selection leaks
     * into the new session.
     */
    public void showSelectedWindow() {
        getRefreshLayout().setEnabled(false);
        getPresenter().clear();
        getPresenter().getSelectUsers().clear();
        rlCheckAll.setVisibility(View.VISIBLE);
        AnimUtil.displayView(true, llbottom);
        // Hides the host activity's tab bar while the bulk-action bar is shown in its place.
        View bottomView = getActivity().findViewById(R.id.llHomePageTab);
        AnimUtil.displayView(false, bottomView);
        // Set before notifyDataSetChanged so the rebound rows show checkboxes.
        getPresenter().canSelect = true;
        baseQuickAdapter.removeHeaderView(headView);
        getRecyclerView().getAdapter().notifyDataSetChanged();
    }

    /**
     * Reverses showSelectedWindow: refresh back on, maps cleared, bars swapped back, header
     * re-added.
     */
    public void hiddenSelectedWindow() {
        getRefreshLayout().setEnabled(true);
        getPresenter().clear();
        getPresenter().getSelectUsers().clear();
        rlCheckAll.setVisibility(View.INVISIBLE);
        AnimUtil.displayView(false, llbottom);
        View bottomView = getActivity().findViewById(R.id.llHomePageTab);
        AnimUtil.displayView(true, bottomView);
        getPresenter().canSelect = false;
        baseQuickAdapter.addHeaderView(headView);
        getRecyclerView().getAdapter().notifyDataSetChanged();
        checkAll.setText(new StringBuffer("已选(").append(0).append(")"));
        // If checkAll was checked, unchecking it fires its listener, which runs
        // setAllConversationCheck(false) on the list.
        checkAll.setChecked(false);
    }

    /**
     * The network banner is only hidden here after a successful load while the network is up; it
     * is never shown here.
     */
    @Override
    public void showListItems(boolean isRefresh, List<Conversation> dataList) {
        super.showListItems(isRefresh, dataList);
        if(Utils.isNetworkAvailable(getContext())){
            llNetwork.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingRetry(int loadingCode, String msg) {
        // Stops the pull-to-refresh spinner whatever the loading code.
        if(getRefreshLayout()!=null&&getRefreshLayout().isRefreshing()){
            getRefreshLayout().refreshComplete();
        }

        // For loading code 65793 the banner is shown and the data already loaded stays on screen
        // instead of the retry view; the refresh flag is true only when mPageId is 1.
        if(loadingCode== 65793){
            llNetwork.setVisibility(View.VISIBLE);
            showListItems(getPresenter().mPageId==1? true :false, getPresenter().mDataList);
            return;
        }
        // Other codes use the base loading or retry view and hide the banner.
        super.showLoadingRetry(loadingCode, msg);
        llNetwork.setVisibility(View.GONE);
    }

    /**
     * Enabled and selected are set together, so clickability and the selected-state styling follow
     * the same flag.
     */
    private void setCanSelected(boolean canDel, View tvDelete1) {
        tvDelete1.setEnabled(canDel);
        tvDelete1.setSelected(canDel);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy so events stop reaching the fragment once it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub)findViewById(R.id.listViewStub);
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Pull-down refresh only; the list does not load more pages at the bottom.
        return EnumLoadMethod.ONLY_PULL_DOWN;
    }

    /**
     * Back press in select mode unchecks everything, leaves the mode and returns true to consume
     * the event; otherwise returns false so default handling runs.
     */
    @Override
    public boolean onKeyBackPresss() {
        if (getPresenter().canSelect) {
            setAllConversationCheck(false);
            hiddenSelectedWindow();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from the coupon picker with code 597 carries the chosen coupon under
        // "coupon_data".
        if (requestCode == COUPON_ID_REQUEST && resultCode == 597) {
            List<AbsMessage> listMsg = new ArrayList<>();
            CouponDetail.CouponItem couponItem = (CouponDetail.CouponItem) data.getSerializableExtra("coupon_data");
            CouponSetInfo couponInfo = new CouponSetInfo();
            couponInfo.mCouponSetID = couponItem.mId;
            // One CouponMessage per selected user is copied from the coupon item; users with an
            // empty openId are left out of both the message list and the payload, e.g. three
            // selected with one blank openId give two messages and two users.
            for (CouponSetInfo.CouponUser couponUser : getPresenter().getSelectUsers().values()) {
                CouponMessage cmsItem = new CouponMessage();
                cmsItem.setCouponName(couponItem.mCouponName);
                cmsItem.setCouponPrice(couponItem.mCouponPrice);
                cmsItem.setValid(couponItem.mValid);
                cmsItem.setValidType(couponItem.mValidType);
                cmsItem.setStartTime(couponItem.mStartTime);
                cmsItem.setStopTime(couponItem.mStopTime);
                cmsItem.setCustomerId(couponUser.mCustomerId);
                // Creation time is in whole seconds since the epoch.
                cmsItem.setCreateTime(Long.toString(System.currentTimeMillis() / 1000));
                if (!TextUtils.isEmpty(couponUser.mopenId)) {
                    listMsg.add(cmsItem);
                    couponInfo.mUser.add(couponUser);
                }
            }
            // The payload JSON holds the coupon set id and the kept users, and travels in its own
            // CouponMessage alongside the per-user messages.
            String strUserToServer = new Gson().toJson(couponInfo, new TypeToken<CouponSetInfo>() {
            }.getType());
            // 组装消息 自己， 用户， 卡劵
            CouponMessage couponMsg = new CouponMessage();
            couponMsg.setJsonStr(strUserToServer);
            getPresenter().sendMessage(couponMsg, listMsg);

        }
    }


    /**
     * Reloads when the fragment becomes visible to the user, such as when a pager switches to it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            requestRefreshData(false);
        }

    }
}
