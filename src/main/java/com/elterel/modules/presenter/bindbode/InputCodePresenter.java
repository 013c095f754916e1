/*
 * Presenter for the screen where a code is entered: it fetches a service telephone number to show,
 * and it looks up the student bound to a given code. The telephone request uses CommonSubscriber.
 * The code lookup uses a plain ResourceSubscriber whose onError picks the message by the kind of
 * error. Neither subscription goes through addSubscribe; both stop at the DESTROY binding.
 */
package com.elterel.modules.presenter.bindbode;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.bindcode.InputCodeContract;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.BindStuListBean;
import com.elterel.modules.model.bean.ServiceTelBean;
import com.elterel.modules.model.http.exception.ApiException;
import com.elterel.modules.util.LogUtil;
import com.elterel.modules.util.NetWorkUtils;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.subscribers.ResourceSubscriber;

import java.util.List;

import javax.inject.Inject;

public class InputCodePresenter extends RxPresenter<InputCodeContract.View> implements InputCodeContract.Presenter
{
	private DataManager mDataManager;

	@Inject
	public InputCodePresenter(DataManager dataManager)
	{
		mDataManager = dataManager;
	}

	public void getServiceTel()
	{
		mDataManager.getServiceTel()
				.compose(RxUtil.rxSchedulerHelper())
				.compose(RxUtil.<List<ServiceTelBean>>handleMyResult())
				.compose(this.<List<ServiceTelBean>>getActivityLifecycleProvider()
						.<List<ServiceTelBean>>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribeWith(new CommonSubscriber<List<ServiceTelBean>>(mView)
				{

					@Override
					public void onNext(List<ServiceTelBean> list)
					{
						// Only the telephone of the first entry is shown; any further entries are
						// ignored.
						mView.setServiceTel((list.get(0)).getTel());
					}
				});
	}

	public void getBindStuList(String code)
	{
		mDataManager.getBindStuList(code)
				.compose(RxUtil.rxSchedulerHelper())
				.compose(RxUtil.<List<BindStuListBean>>handleMyResult())
				.compose(this.<List<BindStuListBean>>getActivityLifecycleProvider()
						.<List<BindStuListBean>>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribeWith(new ResourceSubscriber<List<BindStuListBean>>()
				{// own error handling, so an invalid code gets its own message

					@Override
					public void onNext(List<BindStuListBean> bindStuListBeen)
					{
						// Only the first student in the returned list reaches the view.
						mView.onBindStuList(bindStuListBeen.get(0));
					}

					@Override
					public void onError(Throwable t)
					{
						// Checks run in order. An ApiException with code 1013 gives the fixed
						// invalid-invitation-code message, and an ApiException with any other code
						// shows its own message. If there is no ApiException and the network is
						// disconnected, the user is told to open settings. Anything else shows a
						// generic load-failure text and logs the throwable.
						if (t instanceof ApiException)
						{
							if (((ApiException) t).getCode() == 1013)
							{
								mView.showErrorMsg("该邀请码无效，请重新输入有效邀请码");
							}
							else
							{
								mView.showErrorMsg(t.getMessage());
							}
						}
						else if (!NetWorkUtils.isConnectedByState(ApplicationEnum.instance.getApplication()))
						{
							mView.showErrorMsg("网络未连接，请前往设置");
						}
						else
						{
							mView.showErrorMsg("数据加载失败");
							LogUtil.e(t.toString());
						}
					}

					// Completion needs no action, because every result is delivered through
					// onNext.
					@Override
					public void onComplete()
					{

					}
				});
	}
}
