/*
 * Lists one activity's questionnaires, with add and delete actions. The activity id from the
 * intent is stored in the presenter, which loads the pages. The list is shown through the layout's
 * ViewStub using QuestionnaireSettingAdapter. A static instance, set in initView and cleared in
 * onDestroy, lets other screens call refresh. Deleting calls the API, then reloads this list and
 * the create-activity screen's details.
 */
package com.module.huaxiang.ui.activitysetting;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.module.huaxiang.R;
import com.module.huaxiang.base.BaseListActivity_hx;
import com.module.huaxiang.data.model.Questionnaire;
import com.module.huaxiang.network.CommonSubscriber;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;
import com.module.huaxiang.ui.activitysetting.adapter.QuestionnaireSettingAdapter;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(QuestionnaireSettingPresenter_hx.class)
public class QuestionnaireSettingActivity_hx extends BaseListActivity_hx<Questionnaire, QuestionnaireSettingPresenter_hx> {

    /**
     * Holds the live screen between initView and onDestroy, and is null otherwise. Other classes
     * reach refresh through it.
     */
    public static QuestionnaireSettingActivity_hx instance;

    @Override
    public void getExtra() {
        String id = getIntent().getStringExtra("id");
        // The presenter's getListData sends this id, so list requests carry whatever the "id"
        // extra held, null included.
        getPresenter().setId(id);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        //设置标题
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.title_activity_questionnaire_setting);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_award_list;
    }

    @Override
    protected void initView() {
        instance = this;
    }

    @Override
    protected void initData() {
        // nothing to do
    }

    @Override
    protected void setListener() {
        ClickView(R.id.bt_add).subscribe(aVoid -> {
            // The add screen gets the same activity id, so a new questionnaire belongs to this
            // activity.
            startActivity(new Intent(QuestionnaireSettingActivity_hx.this, AddQuestionnaireActivity_hx.class)
                    .putExtra("id", getPresenter().getId()));
        });
    }

    /**
     * 刷新列表数据
     */
    public void refresh() {
        // Delegates to the base list's reload, so the list can be refreshed from other screens
        // through instance.
        requestRefreshData(false);// 更新数据
    }

    /**
     * 删除问卷
     *
     * @param topicId topicId
     */
    public void deleteQuestionnaire(String topicId) {
        // On success it shows a toast, reloads this list, and refreshes the create-activity
        // details. Errors are handled only by CommonSubscriber's default onError.
        RetrofitDao_hx.getInstance().getApiService()
                .deleteQuestionnaire(topicId)
                .compose(new ComposeResponseData<>())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new CommonSubscriber<Response>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Response response) {
                        ToastUtil.showToast("删除问卷成功");
                        refresh();
                        // This goes through a static instance, so it relies on the create-activity
                        // screen still being open.
                        CreateActivityActivity_hx.instance.getActivityDetail();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared before super.onDestroy, so instance never points to a
        // destroyed screen.
        instance = null;
        super.onDestroy();
    }

    @Override
    public ViewStub getListViewStub() {
        return ((ViewStub) findViewById(R.id.listViewStub));
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<Questionnaire> dataList) {
        return new QuestionnaireSettingAdapter(QuestionnaireSettingActivity_hx.this, dataList);
    }
}
