package com.elterel.hy.wsl.txedu;

import com.elterel.hy.wsl.txedu.mvp.MvpView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base presenter: holds the attached view and the requests started for it, which end when the
 * view detaches.
 */
public class Presenter<V extends MvpView> {
    protected V view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @SuppressWarnings("unchecked")
    public void attachView(MvpView view) {
        this.view = (V) view;
    }

    public void detachView() {
        subscriptions.clear();
        view = null;
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected boolean isViewAttached() {
        return view != null;
    }
}
