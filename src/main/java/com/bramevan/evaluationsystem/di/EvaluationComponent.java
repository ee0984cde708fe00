/*
 * Dagger component interface, scoped to EvaluationScope and depending on BaseComponent, that fills
 * the injected fields of the data manager and the Retrofit DAO.
 */
package com.bramevan.evaluationsystem.di;

import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.data.RetrofitDao_evl;
import com.zt.baseapp.di.component.BaseComponent;

import dagger.Component;

@EvaluationScope
@Component(dependencies = {BaseComponent.class})
public interface EvaluationComponent {

    void inject(DataManager_evl dataManager);

    void inject(RetrofitDao_evl retrofitDao_evl);
}
