package com.elterel.hy.wsl.txedu;

import android.support.v4.app.Fragment;

import butterknife.Unbinder;

import com.elterel.hy.wsl.txedu.application.ApiService;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.utils.ToastUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ObservableUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxHelper;
import com.google.gson.Gson;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the older version's fragments: the application's API, Gson and event bus, the
 * fragment's subscriptions (ended with the fragment) and its view binding (ended with the view).
 * Subclasses build their views in onCreateView and call the set-up hooks they override.
 */
public abstract class BaseFragment extends Fragment {
    public BellSchApplication application = BellSchApplication.getInstance();
    public ApiService apiService = application.getApiService();
    public Gson gson = application.getGson();
    public RxHelper eventBus = new RxHelper();
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public Unbinder unbinder;

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void setupViews() {
    }

    protected void setupListeners() {
    }

    protected void bindListeners() {
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected Observable<String> postRequest(String handler, String body) {
        return ObservableUtils.postRequest(apiService, handler, body);
    }

    protected void showToast(String message) {
        ToastUtils.show(application, message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
        eventBus.clear();
        super.onDestroy();
    }
}
