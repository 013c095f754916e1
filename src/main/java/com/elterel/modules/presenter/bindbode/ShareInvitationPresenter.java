/*
 * Presenter for sharing invitations: it loads the family-binding list for one school, class and
 * user through getStuAttentionRate, and it fetches the URL to share. The two requests are
 * independent and unordered, and each hands its result straight to the view. Neither is registered
 * with addSubscribe; both end at DESTROY.
 */
package com.elterel.modules.presenter.bindbode;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.bindcode.ShareInvitationContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.BindFamListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ShareInvitationPresenter extends RxPresenter<ShareInvitationContract.View> implements ShareInvitationContract.Presenter
{
	private DataManager mDataManager;

	@Inject
	public ShareInvitationPresenter(DataManager dataManager)
	{
		mDataManager = dataManager;
	}

	/**
	 * Every request carries types set to SignAllChildren beside the three ids, and all keys are
	 * lower case. The list reaches showContent exactly as received.
	 */
	public void getListData(String schSerId, String classId, String userId)
	{
		Map<String, String> params = new HashMap<>();
		params.put("schserid", schSerId);
		params.put("classid", classId);
		params.put("userid", userId);
		params.put("types", "SignAllChildren");
		mDataManager.getStuAttentionRate(params)
				.compose(RxUtil.rxSchedulerHelper())
				.compose(RxUtil.<List<BindFamListBean>>handleMyResult())
				.compose(this.<List<BindFamListBean>>getActivityLifecycleProvider()
						.<List<BindFamListBean>>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribeWith(new CommonSubscriber<List<BindFamListBean>>(mView, 100, true)
				{

					@Override
					public void onNext(List<BindFamListBean> list)
					{
						mView.showContent(list);
					}
				});
	}

	public void getShareInviteUrl()
	{
		// The URL is fetched again on every call, because the presenter keeps no copy of it.
		mDataManager.getShareInviteUrl()
				.compose(RxUtil.rxSchedulerHelper())
				.compose(RxUtil.<String>handleMyResult())
				.compose(this.<String>getActivityLifecycleProvider()
						.<String>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribeWith(new CommonSubscriber<String>(mView)
				{

					@Override
					public void onNext(String url)
					{
						// The string from the result handling is passed on unchanged as the app
						// URL.
						mView.onGetAppUrl(url);
					}
				});
	}
}
