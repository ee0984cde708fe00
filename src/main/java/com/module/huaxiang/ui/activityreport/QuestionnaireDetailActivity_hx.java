/*
 * Shows the questionnaire replies for one activity, whose id arrives in the "actId" intent extra.
 * initView sets up the custom top bar and the reply RecyclerView. initData stores the id and
 * starts getQuestionDetail, whose non-empty result goes to setAdapterData to build the list. The
 * request is dropped when the activity is destroyed, so a late reply never reaches a destroyed
 * screen.
 */
package com.module.huaxiang.ui.activityreport;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Questionnaire;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.activityreport.adapter.QuestionnaireDetailAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 问卷回复明细
 */
@RequiresPresenter(QuestionnaireDetailPresenter_hx.class)
public class QuestionnaireDetailActivity_hx extends BaseActivity<QuestionnaireDetailPresenter_hx> {
    private TextView tvTopBarTitle;
    private TextView tvTopBarRight;
    private ImageView ivTopBarRight;
    private String actId;
    private RecyclerView rvStaffSend;
    private QuestionnaireDetailAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<Questionnaire> questionnaireList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_topic;
    }

    @Override
    protected void initView() {
        tvTopBarTitle = (TextView) findViewById(R.id.tv_topbar_title);
        tvTopBarRight = (TextView) findViewById(R.id.tv_topbar_right);
        ivTopBarRight = (ImageView) findViewById(R.id.iv_topbar_right);
        tvTopBarTitle.setText(R.string.title_activity_questionnaire_detail);
        tvTopBarRight.setVisibility(View.GONE);
        tvTopBarRight.setText(null);
        ivTopBarRight.setVisibility(View.GONE);
        ivTopBarRight.setImageResource(R.mipmap.icon_top_right);

        rvStaffSend = (RecyclerView) findViewById(R.id.rv_staffSend);
    }

    @Override
    protected void initData() {
        // A missing extra gives null, and the request is still sent with that value.
        actId = getIntent().getStringExtra("actId");
        getQuestionDetail();
    }

    /**
     * Each call replaces the list field and builds a new adapter and layout manager; nothing is
     * merged with earlier data.
     */
    private void setAdapterData(List<Questionnaire> topics) {
        questionnaireList = topics;
        adapter = new QuestionnaireDetailAdapter(this, questionnaireList);
        layoutManager = new LinearLayoutManager(this);
        rvStaffSend.setLayoutManager(layoutManager);
        rvStaffSend.setAdapter(adapter);
    }


    @Override
    protected void setListener() {
        ClickView(R.id.iv_topbar_back).subscribe(aVoid -> finish());
    }

    private void getQuestionDetail() {
        RetrofitDao_hx.getInstance().getApiService()
                .getQuestionnaireDetail(actId)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<List<Questionnaire>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // CommonSubscriber handles the error, and nothing on screen changes.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Response<List<Questionnaire>> listResponse) {
                        // A null response, null data or an empty list sets no adapter, so the list
                        // stays blank.
                        if (listResponse != null && listResponse.data != null && listResponse.data.size() != 0) {
                            setAdapterData(listResponse.data);
                        }
                    }
                });
    }

}
