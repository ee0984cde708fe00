/*
 * Lazily creates one shared instance and holds the Dagger component built on top of the base
 * component. The component sits in a static field, so getEvaluationComponent returns null until
 * initial has run.
 */
package com.bramevan.evaluationsystem.app;

import android.content.Context;

import com.bramevan.evaluationsystem.di.DaggerEvaluationComponent;
import com.bramevan.evaluationsystem.di.EvaluationComponent;
import com.zt.baseapp.di.component.BaseComponent;

public class EvaluationApplication {
    private static EvaluationComponent sEvaluationComponent;
    private static EvaluationApplication sApplication;

    public static EvaluationApplication getInstance() {
        if (sApplication == null) {
            synchronized (EvaluationApplication.class) {
                if (sApplication == null) {
                    sApplication = new EvaluationApplication();
                }
            }
        }
        return sApplication;
    }

    /**
     * Each call builds a new component and replaces the stored one for later
     * getEvaluationComponent calls.
     */
    public void initial(Context context, BaseComponent appComponent) {
        sEvaluationComponent = DaggerEvaluationComponent.builder()
                .baseComponent(appComponent)
                .build();
    }

    public static EvaluationComponent getEvaluationComponent() {
        return sEvaluationComponent;
    }

}
