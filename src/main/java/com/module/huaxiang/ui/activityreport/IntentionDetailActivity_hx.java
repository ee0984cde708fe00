/*
 * Shows the detail of one intention record, looked up by the "number" intent extra, with its
 * history list below. initView wires up the custom top bar and the history RecyclerView. initData
 * fetches the record through getHxDetail, which stores the result in detail and calls setData to
 * fill the text views. setData filters the history and passes it to setAdapterData, which builds a
 * fresh adapter each time. detail stays null until the fetch succeeds, and the topic row's click
 * handler checks it before opening QuestionnaireDetailActivity_hx.
 */
package com.module.huaxiang.ui.activityreport;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.History;
import com.module.huaxiang.data.model.IntentionDetail;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeData;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.activityreport.adapter.ReplaceListAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 意向详情
 */
@RequiresPresenter(IntentionDetailPresenter_hx.class)
public class IntentionDetailActivity_hx extends BaseActivity<IntentionDetailPresenter_hx> {
    private TextView tvTopBarTitle;
    private TextView tvTopBarRight;
    private ImageView ivTopBarRight;
    private RecyclerView rvReplace;
    private ReplaceListAdapter adapter;
    private NestedScrollView sv;
    private String number;
    private LinearLayoutManager layoutManager;
    /**
     * Null until the server returns a record; setData and the topic click both read it.
     */
    private IntentionDetail detail;
    private List<History> historyList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initView() {
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        tvTopBarTitle.setText(R.string.title_activity_intention_detail);
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        rvReplace = (RecyclerView) findViewById(R.id.rv_replace);
        sv = (NestedScrollView) findViewById(R.id.sv);
        // With nested scrolling off, flings move the outer NestedScrollView and the whole page
        // instead of scrolling the list on its own.
        rvReplace.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        number = getIntent().getStringExtra("number");
        // Without a number no request is made, and the screen keeps its empty layout.
        if (number != null) {
            getHxDetail();
        }
    }


    /**
     * Each call replaces the list and builds a new adapter and layout manager rather than updating
     * the old adapter.
     */
    private void setAdapterData(List<History> histories) {
        historyList = histories;
        adapter = new ReplaceListAdapter(this, historyList);
        layoutManager = new LinearLayoutManager(this);
        rvReplace.setLayoutManager(layoutManager);
        rvReplace.setAdapter(adapter);
    }

    /**
     * Requires detail to be non-null, which holds because it is only called from onNext after that
     * check. The money value is turned into text before display, and replaced and replaceTime are
     * shown as a fraction: 2 and 5 give "2/5".
     */
    private void setData() {
        ((TextView) findViewById(R.id.tv_name)).setText(detail.memberName);
        ((TextView) findViewById(R.id.tv_carNumber)).setText(detail.licensePlate);
        ((TextView) findViewById(R.id.tv_phone)).setText(detail.phone);
        ((TextView) findViewById(R.id.tv_number)).setText(detail.number);
        ((TextView) findViewById(R.id.tv_acName)).setText(detail.actName);
        ((TextView) findViewById(R.id.tv_payMoney)).setText(detail.money + "");
        ((TextView) findViewById(R.id.tv_time)).setText(detail.createDate);
        ((TextView) findViewById(R.id.tv_awardName)).setText(detail.awardName);
        ((TextView) findViewById(R.id.tv_replaceTime)).setText(detail.replaced + "/" + detail.replaceTime);

        // With a null history list no adapter is ever set, and the list area stays empty.
        if (detail.historyList != null) {
            //新建个List将 type 为 1 的记录排除掉
            List<History> list = new ArrayList<>();
            for (int i = 0; i < detail.historyList.size(); i++) {
                // For example, entries of type 0, 1 and 2 leave the 0 and 2 entries, in their
                // original order.
                if (detail.historyList.get(i).type != 1) {
                    list.add(detail.historyList.get(i));
                }
            }
            setAdapterData(list);
        }
    }


    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> finish());

        ClickView(R.id.ll_topic).subscribe(aVoid -> {
            // Taps are ignored until the detail has loaded. detail.id is passed as the "actId"
            // extra that the questionnaire screen loads by.
            if (detail != null) {
                startActivity(new Intent(this, QuestionnaireDetailActivity_hx.class).putExtra("actId", detail.id));
            }
        });
    }

    private void getHxDetail() {
        // ComposeData hands onNext the IntentionDetail itself. bindUntilEvent drops the
        // subscription when the activity is destroyed, so no callback touches a destroyed screen.
        RetrofitDao_hx.getInstance().getApiService()
                .getHxDetail(number)
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<IntentionDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // CommonSubscriber handles the error, and the screen keeps whatever it
                        // already shows.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(IntentionDetail intentionDetail) {
                        // A null result leaves detail and the views unchanged.
                        if (intentionDetail != null) {
                            detail = intentionDetail;
                            setData();
                        }
                    }
                });
    }


}
