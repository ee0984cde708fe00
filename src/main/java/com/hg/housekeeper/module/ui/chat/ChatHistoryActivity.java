/*
 * Shows a conversation's chat history one page at a time, with loading, paging and clearing
 * handled by ChatHistoryPresenter. The conversation arrives through the intent extra written by
 * buildBundle and is handed to the presenter in getExtra. Paging is manual, using a page field, a
 * total-page label, minus and plus buttons and a load-more button. Each page change goes to
 * refreshHistoryData, and the load-more button is shown only on the last page. setTotalCount
 * resets these controls from a page count.
 */
package com.hg.housekeeper.module.ui.chat;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.data.model.Message;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.loading.OnLoadingAndRetryListener;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 聊天记录
 */
@RequiresPresenter(ChatHistoryPresenter.class)
public class ChatHistoryActivity extends BaseListActivity<Message, ChatHistoryPresenter> {

    private TextView tvLoadMore;
    private TextView tvTotalPage;
    private EditText edtCurIndex;


    private static final String KEY_DATA = "key_data";

    /**
     * Pairs with getExtra: the conversation is stored as a Serializable under KEY_DATA and read
     * back from the launching intent.
     */
    public static Bundle buildBundle(Conversation conversation) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA, conversation);
        return bundle;
    }


    @Override
    public void getExtra() {
        super.getExtra();
        Conversation conversation = (Conversation) getIntent().getSerializableExtra(KEY_DATA);
        // Passes the conversation from the launching intent to the presenter; a missing extra
        // arrives here as null.
        getPresenter().setConversation(conversation);
    }


    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("聊天记录")
                .setRightText("清空聊天记录")
                .setOnRightClickListener(view -> {
                    BaseDialog.DialogContent dialogDTO = new BaseDialog.DialogContent("取消", "确定").setContent("是否清空聊天记录");
                    RemindDialog.show(this, dialogDTO)
                            .setOnDialogRightListener(() -> {
                                // The page field and total label are handed to the presenter along
                                // with the clear request, and RESULT_OK is set at once so the
                                // launching screen learns that clearing was confirmed.
                                getPresenter().clearChatRecord(edtCurIndex, tvTotalPage);
                                setResult(RESULT_OK);
                            });
                });
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Message> dataList) {
        // Each list gets a ChatHistoryAdapter with the other party's avatar taken from the
        // presenter.
        return new ChatHistoryAdapter(dataList, getPresenter().getAvatarUrl());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_history;
    }


    @Override
    protected void initView() {
        edtCurIndex = (EditText) findViewById(R.id.edtCurIndex);
        tvTotalPage = (TextView) findViewById(R.id.tvTotalPage);
        tvLoadMore = (TextView) findViewById(R.id.tvLoadMore);
    }


    @Override
    public OnLoadingAndRetryListener getLoadingAndRetryListener() {
        return new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
            }

            @Override
            public void setEmptyEvent(View emptyView) {
                super.setEmptyEvent(emptyView);
                TextView tvError = (TextView) emptyView.findViewById(R.id.tvError);
                tvError.setText("暂无聊天记录");
            }
        };
    }

    @Override
    public void showListItems(boolean isRefresh, List<Message> dataList) {
        super.showListItems(isRefresh, dataList);
        // Jumps back to the first item only when the new page has data.
        if (dataList != null && dataList.size() != 0) {
            getRecyclerView().scrollToPosition(0);
        }
    }

    @Override
    protected void initListGroup() {
        super.initListGroup();
        // Touching the list hides the soft keyboard; returning false leaves the touch to the list
        // so scrolling still works.
        getRecyclerView().setOnTouchListener((v, event) -> {
            KeyboardUtils.hideSoftInput(ChatHistoryActivity.this);
            return false;
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    @Override
    protected void initData() {

    }

    /**
     * With zero pages the field shows 0 and is locked, and load more is shown; otherwise the field
     * resets to page 1. Setting the field's text also emits on the text-change stream from
     * setListener, which validates that value and refreshes that page.
     */
    public void setTotalCount(int totalCount) {
        // 总页数
        tvTotalPage.setText(Integer.toString(totalCount));
        tvLoadMore.setEnabled(true);
        // 当前页
        if (totalCount == 0) {
            tvLoadMore.setVisibility(View.VISIBLE);
            edtCurIndex.setText(Integer.toString(totalCount));
            edtCurIndex.setEnabled(false);
        } else {
            edtCurIndex.setText("1");
            edtCurIndex.setEnabled(true);
        }
    }

    /**
     * 当前页为最后一页时显示加载更多
     *
     * @param tvLoadmore 加载更多
     * @param currentPage 当前页码
     */
    public void isShowTvLoad(TextView tvLoadmore, int currentPage) {
        // Compares against the presenter's totalPage field, not the total label; e.g. with
        // totalPage 5, page 5 shows the button and page 4 hides it.
        if (currentPage == getPresenter().totalPage) {
            tvLoadmore.setVisibility(View.VISIBLE);
        } else {
            tvLoadmore.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        /** 点击加载更多 */
        ClickView(tvLoadMore).subscribe(aVoid -> getPresenter().loadMore(this, tvLoadMore));

        /** 点击减 */
        ClickView(R.id.ivReduce).filter(aVoid -> (isPageNumber(edtCurIndex.getText().toString())
                && Integer.parseInt(edtCurIndex.getText().toString()) > 1))
                .subscribe(aVoid -> {
                    // Reached only when the filter finds a number above 1 in the field, so
                    // stepping down stops at page 1.
                    int index = Integer.parseInt(edtCurIndex.getText().toString());
                    index = index - 1;
                    edtCurIndex.setText(Integer.toString(index));
                    isShowTvLoad(tvLoadMore, index);
                    getPresenter().refreshHistoryData(index);
                });

        /** 点击加 */
        ClickView(R.id.ivAdd).subscribe(aVoid -> {
            if (!isPageNumber(edtCurIndex.getText().toString())) {
                return;
            }
            int index = Integer.parseInt(edtCurIndex.getText().toString());
            int total = Integer.parseInt(tvTotalPage.getText().toString());
            // Stepping up stops at the total shown in the label; e.g. on page 5 of 5 nothing
            // happens.
            if (index < total) {
                index = index + 1;
                edtCurIndex.setText(Integer.toString(index));
                isShowTvLoad(tvLoadMore, index);
                getPresenter().refreshHistoryData(index);
            }
        });

        /** 页码输入框变化监听 */
        RxTextView.textChanges(edtCurIndex)
                .skip(1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
            // Runs for each edit after the first emission, because RxTextView emits the current
            // text on subscription and skip(1) drops it.
            try {
                int index = Integer.parseInt(charSequence.toString());
                int total = Integer.parseInt(tvTotalPage.getText().toString());
                // With total 5, input of 7 or 0 is rejected with a toast; 0 is accepted only when
                // total is 0. Empty or non-numeric input throws in parseInt and is silently
                // ignored.
                if((index > total) || ((index == 0) && (total != 0))){
                    ToastUtil.showToast("不符合页数范围，请重新输入！");
                    return;
                }
                isShowTvLoad(tvLoadMore, index);
                getPresenter().refreshHistoryData(index);
            } catch (Exception ex) {
            }
        });
    }

    /**
     * Any text Integer.parseInt accepts counts here, including a signed value such as "-2"; the
     * callers add their own range checks.
     */
    private static boolean isPageNumber(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public TextView getTvLoadMore() {
        return tvLoadMore;
    }
}
