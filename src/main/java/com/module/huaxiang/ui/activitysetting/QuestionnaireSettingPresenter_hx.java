/*
 * Supplies the paged questionnaire list for QuestionnaireSettingActivity_hx. getListData asks the
 * API service for a page of questionnaires for the activity id stored here, then passes the
 * response through ComposeResponseData. The activity sets the id from its intent. Until then getId
 * returns null, and that null goes into the request.
 */
package com.module.huaxiang.ui.activitysetting;

import android.os.Bundle;

import com.module.huaxiang.base.BaseListPresenter_hx;
import com.module.huaxiang.data.model.Questionnaire;
import com.module.huaxiang.network.ComposeResponseData;
import com.module.huaxiang.network.Response;
import com.module.huaxiang.network.RetrofitDao_hx;

import java.util.List;

import rx.Observable;

@SuppressWarnings("unchecked")
public class QuestionnaireSettingPresenter_hx extends BaseListPresenter_hx<Questionnaire, QuestionnaireSettingActivity_hx> {

    private String id;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<Questionnaire>>> getListData(int page) {
        // Page size is fixed at 10, and the caller supplies the page number. Unlike the award
        // list, no extra constant argument is sent.
        return RetrofitDao_hx.getInstance().getApiService()
                .getQuestionnaireList(page, 10, getId())
                .compose(new ComposeResponseData<>());
    }

    /**
     * 获取活动id
     *
     * @return 返回活动id
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
