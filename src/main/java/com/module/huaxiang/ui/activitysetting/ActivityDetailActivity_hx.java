/*
 * Shows one activity, read by the "id" extra, together with its questionnaire. getData sends two
 * independent requests, one for the activity's fields and one for its questions, and runs at first
 * start and again each time the screen is restarted. Both requests are bound to the screen's
 * destroy event, so their callbacks don't reach views that are gone. The question list is owned
 * here and shared by reference with the adapter, which is told to redraw after each reload.
 */
package com.module.huaxiang.ui.activitysetting;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.module.huaxiang.R;
import com.module.huaxiang.data.model.Activity_hx;
import com.module.huaxiang.data.model.Questionnaire;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeData;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.activityreport.adapter.QuestionnaireDetailAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * One activity as set up: name, period, remarks and its questionnaire with the right answers.
 * "编辑" opens it for changing; the data is loaded again on coming back.
 */
@RequiresPresenter(ActivityDetailPresenter_hx.class)
public class ActivityDetailActivity_hx extends BaseActivity<ActivityDetailPresenter_hx> {

    /**
     * Stays null when the extra is missing; getData then loads nothing.
     */
    private String id;
    private TextView tvName, tvDate, tvRemarks, tvQuestionEmpty;
    private RecyclerView rvQuestion;
    /**
     * Final and handed to the adapter once in initView, so reloads must change it in place; a new
     * list would not reach the adapter.
     */
    private final List<Questionnaire> questionList = new ArrayList<>();

    @Override
    public void getExtra() {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        // The edit action passes the same id on, which puts the create screen into change mode for
        // this activity.
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.title_activity_activity_detail_hx)
                .setRightText(R.string.action_edit_hx)
                .setOnRightClickListener(v -> startActivity(
                        new Intent(this, CreateActivityActivity_hx.class).putExtra("id", id)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_detail_hx;
    }

    @Override
    protected void initView() {
        tvName = (TextView) findViewById(R.id.tv_acName);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvRemarks = (TextView) findViewById(R.id.tv_remarks_hx);
        tvQuestionEmpty = (TextView) findViewById(R.id.tv_question_empty_hx);
        rvQuestion = (RecyclerView) findViewById(R.id.rv_question_hx);
        rvQuestion.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the question list doesn't scroll apart from the page
        // that holds it.
        rvQuestion.setNestedScrollingEnabled(false);
        rvQuestion.setAdapter(new QuestionnaireDetailAdapter(this, questionList));
    }

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the edit screens: show what was changed there.
        getData();
    }

    private void getData() {
        // Without an id there is nothing to request, so both loads are skipped.
        if (id == null) {
            return;
        }
        // Loads the name, period and remarks; a null result leaves the fields as they were.
        RetrofitDao_hx.getInstance().getApiService()
                .getActivityDetail(id)
                .compose(new ComposeData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Activity_hx>() {
                    @Override
                    public void onNext(Activity_hx activity) {
                        if (activity != null) {
                            tvName.setText(activity.name);
                            tvDate.setText(activity.getPeriod());
                            // Empty remarks show a "none" placeholder instead of a blank field.
                            tvRemarks.setText(TextUtils.isEmpty(activity.remarks) ? "无" : activity.remarks);
                        }
                    }
                });
        // Asks for page 1 with a size of 100, so at most the first 100 questions are shown.
        RetrofitDao_hx.getInstance().getApiService()
                .getQuestionnaireList(1, 100, id)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response<List<Questionnaire>>>() {
                    @Override
                    public void onNext(Response<List<Questionnaire>> listResponse) {
                        // Clearing first makes a reload replace the rows instead of appending to
                        // them; a null body leaves the list empty.
                        questionList.clear();
                        if (listResponse.data != null) {
                            questionList.addAll(listResponse.data);
                        }
                        rvQuestion.getAdapter().notifyDataSetChanged();
                        // The empty tip is shown exactly when no question came back.
                        tvQuestionEmpty.setVisibility(questionList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
