/*
 * Turns the edits of a search view's text field into a stream. Each subscription adds its own text
 * watcher, emits the whole text after every change, and removes that watcher when the subscriber
 * unsubscribes. Nothing is emitted for text already in the field at subscription time.
 */
package com.elterel.hy.wsl.txedu.member;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cq.csearchview.CSearchView;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * The search box's text, each time it changes, until the subscriber unsubscribes.
 */
public class SearchTextObservable implements Observable.OnSubscribe<String> {
    private final CSearchView searchView;

    public SearchTextObservable(CSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void call(final Subscriber<? super String> subscriber) {
        final EditText editText = searchView.getEditText();
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Guards against edits that arrive after unsubscription but before the watcher has
                // been removed.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        editText.addTextChangedListener(watcher);
        // Without this removal the field would keep the watcher, and through it the subscriber,
        // reachable after unsubscription.
        subscriber.add(Subscriptions.create(() -> editText.removeTextChangedListener(watcher)));
    }
}
