package com.hg.housekeeper.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * Ties a button's enabled state to several input fields.
 */
public class MergeEditUtil {

    /**
     * Keeps view enabled exactly while every one of editTexts holds some text (whitespace only
     * counts as empty). Unsubscribe the result when the screen goes away.
     */
    public static Subscription getEnableStateSubscription(View view, EditText... editTexts) {
        List<Observable<CharSequence>> changes = new ArrayList<>();
        for (EditText editText : editTexts) {
            changes.add(RxTextView.textChanges(editText));
        }
        return Observable.combineLatest(changes, texts -> {
            for (Object text : texts) {
                if (text == null || TextUtils.isEmpty(text.toString().trim())) {
                    return false;
                }
            }
            return true;
        }).distinctUntilChanged().subscribe(view::setEnabled);
    }
}
