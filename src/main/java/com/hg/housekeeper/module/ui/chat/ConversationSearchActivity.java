/*
 * Runs the chat conversation search screen, matching conversations from the local store against a
 * keyword and showing a panel of saved search history. Typed text is debounced and passed to the
 * presenter as a temporary keyword, which refreshes the list. Pressing Enter saves the keyword to
 * history. An empty box brings back the history panel, whose tags read the presenter's
 * mHistoryKeys list. Tapping a tag makes the presenter search that keyword, and the keyword is
 * then copied into the box. Each row highlights the matched text and sends open-chat, delete and
 * pin or unpin actions through the presenter's setOpration.
 */
package com.hg.housekeeper.module.ui.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.onlynight.taglayout.library.TagLayout;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.data.model.MessageType;
import com.hg.housekeeper.module.adapter.TagAdapter;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.StringFormatUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 会话搜索
 */
@RequiresPresenter(ConversatoinSearchPresenter.class)
public class ConversationSearchActivity extends BaseListActivity<Conversation, ConversatoinSearchPresenter> {

    /**
     * Intent extra keys that buildBundle writes and getExtra reads back, so the two must stay in
     * step.
     */
    private static final String KEY_FATHER_ID = "key_groupId";
    private static final String KEY_TITLE = "key_title";
    private EditText etSearch;
    private TagLayout tagLayout;
    private TagAdapter mTagAdapter;
    private RelativeLayout rlSearch;
    private String mTitle = "";


    /**
     * Builds the launch extras. getExtra passes fatherId on to the presenter and stores title in
     * mTitle.
     */
    public static Bundle buildBundle(String fatherId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FATHER_ID, fatherId);
        bundle.putString(KEY_TITLE, title);
        return bundle;
    }

    @Override
    public void getExtra() {
        String fatherId = getIntent().getStringExtra(KEY_FATHER_ID);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        // The presenter gets the id here, before any search request is started.
        getPresenter().setFatherId(fatherId);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class).setLeftImage(R.drawable.ic_back_black)
                .setBackground(R.color.white)
                .setTitleColor(R.color.black)
                .setTitle("搜索");
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Conversation> dataList) {
        return new CommonAdapter<Conversation>(this, R.layout.item_chat_list, dataList) {
            @Override
            protected void convert(ViewHolder holder, Conversation data, int position) {
                // Pinned rows get a light blue background and all other rows get white; both
                // branches set a colour so recycled rows never keep the wrong one.
                holder.setBackgroundColor(R.id.rlWrap, data.mIsTop ? Color.parseColor("#eaf0fd") : Color.WHITE);
                CheckBox checkBox = holder.getView(R.id.checkbox);
                SwipeMenuLayout swipeLayout = holder.getView(R.id.swipeMenu);
                // Rows stay swipeable to reveal the delete and pin buttons, and the selection
                // checkbox is hidden on this screen.
                swipeLayout.setSwipeEnable(true);
                checkBox.setVisibility(View.GONE);
                // The avatar is drawn round while mIsDialoging is true and in grey otherwise, with
                // the same placeholder and AutoUtils-scaled size in both cases.
                if (data.mIsDialoging) {
                    UiUtil.setRoundImage((ImageView) holder.getView(R.id.ivHead), data.mUserAvatar, R.drawable.ic_chat_default, AutoUtils.getPercentWidthSize(12));
                } else {
                    UiUtil.setGrayImage((ImageView) holder.getView(R.id.ivHead), data.mUserAvatar, R.drawable.ic_chat_default, AutoUtils.getPercentWidthSize(12));
                }
                // The unread badge is capped: 150 shows "99+" and 5 shows "5". The next line hides
                // the badge when the count is 0.
                holder.setText(R.id.tvNum, String.valueOf(data.mUnreadMsgNum > 99 ? "99+" : data.mUnreadMsgNum));
                holder.getView(R.id.tvNum).setVisibility(data.mUnreadMsgNum == 0 ? View.GONE : View.VISIBLE);

                // The name line joins plate, name and nickname as "plate/name/nickname". If the
                // trimmed search text occurs in it, StringFormatUtil.fillColor colours that part
                // dodgerblue.
                StringBuilder sb = new StringBuilder(data.mUserCarNO).append("/").append(data.mUserName).append("/").append(data.mUserNickName);
                if (sb.toString().contains(etSearch.getText().toString().trim())) {
                    SpannableStringBuilder stringBuilder = StringFormatUtil.fillColor(ConversationSearchActivity.this, sb.toString(), etSearch.getText().toString().trim(), R.color.dodgerblue);
                    holder.setText(R.id.tvName, stringBuilder);
                } else {
                    holder.setText(R.id.tvName, sb.toString());
                }

                // The preview shows the text itself for TEXT messages and a bracketed label for
                // image, video, voice and coupon messages. Any other type falls back to
                // mLastestMsg.
                holder.setText(R.id.tvMessage, data.getMsgType() == MessageType.TEXT ? data.mLastestMsg :
                        data.getMsgType() == MessageType.IMAGE ? "[图片]" : data.getMsgType() == MessageType.VIDEO ? "[视频]" :
                                data.getMsgType() == MessageType.VOICE ? "[语音]" : data.getMsgType() == MessageType.COUPON ? "[积客消息]" : data.mLastestMsg);
                // Opening a row starts ChatActivity with buildBundle(1, data).
                holder.setOnClickListener(R.id.rlChatView, v ->
                        LaunchUtil.launchActivity(ConversationSearchActivity.this, ChatActivity.class, ChatActivity.buildBundle(1, data)));
                // Delete and pin only start the presenter's REQUEST_SET call. The list reloads
                // once that call reports back.
                holder.setOnClickListener(R.id.tvDelete, v ->
                        getPresenter().setOpration(data.mOpenId, String.valueOf(data.mCustomerId), SetType.SET_DELETE));
                // The label and the action both follow mIsTop: a pinned row offers unpin
                // (UNSET_TOP), an unpinned row offers pin (SET_TOP).
                holder.setText(R.id.tvCancelTop, data.mIsTop ? "取消置顶" : "置顶");
                holder.setOnClickListener(R.id.tvCancelTop, v -> {
                    if (data.mIsTop) {
                        getPresenter().setOpration(data.mOpenId, String.valueOf(data.mCustomerId), SetType.UNSET_TOP);
                    } else {
                        getPresenter().setOpration(data.mOpenId, String.valueOf(data.mCustomerId), SetType.SET_TOP);
                    }
                });
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_conversation_search;
    }

    @Override
    protected void initView() {
        etSearch = (EditText) findViewById(R.id.etSearch);
        tagLayout = (TagLayout) findViewById(R.id.tagLayout);
        rlSearch = (RelativeLayout) findViewById(R.id.rlSearch);
        // The keyboard opens at once so the user can type straight away.
        KeyboardUtils.showSoftInput(this, etSearch);
    }

    @Override
    protected void initData() {
        // The tag adapter is built on the presenter's mHistoryKeys list. The presenter clears and
        // refills that same list, so refreshLocalHistory only has to notify the adapter.
        mTagAdapter = new TagAdapter(getPresenter().mHistoryKeys);
        tagLayout.setAdapter(mTagAdapter);
        getPresenter().showLocalHistory();
    }

    public void refreshLocalHistory() {
        mTagAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        // skip(1) drops the current-text value that RxBinding emits on subscribe. The debounce
        // emits off the main thread, so observeOn is needed before touching views. Typed keywords
        // go in as temporary keywords and are not saved to history.
        RxTextView.textChanges(etSearch).skip(1).debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    if (TextUtils.isEmpty(charSequence.toString().trim())) {
                        ShowSearchView(true);
                    } else {
                        ShowSearchView(false);
                        getPresenter().setTempKeyword(charSequence.toString().trim());
                        requestRefreshData(true);
                    }
                });

        tagLayout.setOnTagItemSelectedListener(new TagLayout.OnTagItemSelectedListener() {
            @Override
            public void onSelected(boolean isSelected, int index, List<Integer> selectedIndexes) {
                // The presenter loads the tapped keyword first, and the box is filled from it.
                // Setting the text also fires the watcher above, which after 300 ms searches the
                // same keyword again as a temporary one.
                getPresenter().searchInHistoryByIndex(index);
                etSearch.setText(getPresenter().getmKeyword());
                ShowSearchView(false);
                KeyboardUtils.hideSoftInput(ConversationSearchActivity.this);
            }

            @Override
            public void onCanNotSelectMore(boolean isSelected, int index, List<Integer> selectedIndexes) {
            }
        });

        // Enter is the only path that stores the keyword in history, through setKeyword. Returning
        // false leaves the key event unconsumed.
        etSearch.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                searchCustomer(etSearch.getText().toString());
                KeyboardUtils.hideSoftInput(ConversationSearchActivity.this, etSearch);
            }
            return false;
        });
        // Touching an empty box reopens the history panel. Returning false lets normal focus and
        // cursor handling go on.
        etSearch.setOnTouchListener((view, motionEvent) -> {
            if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                ShowSearchView(true);
            }
            return false;
        });
        // Deletes every stored history keyword, then reloads the now empty tag list.
        ClickView(R.id.tvClearRecord).subscribe(aVoid -> getPresenter().clearSearchHistory());

    }


    /**
     * Showing the panel also reloads history from the database, so tags saved by an earlier Enter
     * appear.
     */
    private void ShowSearchView(boolean isShow) {
        rlSearch.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            getPresenter().showLocalHistory();
        }
    }

    /**
     * Trims the text, hides the panel, saves the keyword to history and refreshes the list, in
     * that order, so the refresh searches the new keyword.
     */
    private void searchCustomer(String keyword) {
        String s = keyword.trim();
        ShowSearchView(false);
        getPresenter().setKeyword(s);
        requestRefreshData(true);
    }


    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }
}
