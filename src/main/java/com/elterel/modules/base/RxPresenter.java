package com.elterel.modules.base;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter base for the Rx requests: keeps the view, collects the requests it should cancel and
 * hands out the screen's lifecycle so a request can end with the screen (bindUntilEvent).
 */
public class RxPresenter<T extends BaseView> implements BasePresenter<T> {

    protected T mView;

    /**
     * Created on the first addSubscribe.
     */
    protected CompositeDisposable mCompositeDisposable;

    protected void addSubscribe(Disposable subscription) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscription);
    }

    /**
     * Cancels the collected requests; the container stays usable for later ones.
     */
    public void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        unSubscribe();
    }

    /**
     * The view as an activity lifecycle (a BaseActivity is one); null when the view is none.
     */
    @SuppressWarnings("unchecked")
    protected LifecycleProvider<ActivityEvent> getActivityLifecycleProvider() {
        LifecycleProvider<ActivityEvent> provider = null;
        if (mView instanceof LifecycleProvider) {
            provider = (LifecycleProvider<ActivityEvent>) mView;
        }
        return provider;
    }

    /**
     * The view as a fragment lifecycle (a BaseFragment is one); null when the view is none.
     */
    @SuppressWarnings("unchecked")
    protected LifecycleProvider<FragmentEvent> getFragmentLifecycleProvider() {
        LifecycleProvider<FragmentEvent> provider = null;
        if (mView instanceof LifecycleProvider) {
            provider = (LifecycleProvider<FragmentEvent>) mView;
        }
        return provider;
    }
}
