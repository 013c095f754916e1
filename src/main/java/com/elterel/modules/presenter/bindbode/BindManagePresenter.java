/*
 * Presenter for managing bound students: it loads the list of bindings and cancels one binding for
 * a student and family pair. After a cancel succeeds, the view gets the result list and the row
 * position. Then the class, school and grade student-list caches are removed through DataManager.
 * Both requests end at the activity's DESTROY event.
 */
package com.elterel.modules.presenter.bindbode;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.bindcode.BindManageContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.BindManageListBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BindManagePresenter extends RxPresenter<BindManageContract.View> implements BindManageContract.Presenter
{
	private DataManager mDataManager;

	@Inject
	public BindManagePresenter(DataManager dataManager)
	{
		mDataManager = dataManager;
	}

	@Override
	public void getListData()
	{
		mDataManager.getBindStuList()
				.compose(RxUtil.rxSchedulerHelper())
				.compose(RxUtil.<List<BindManageListBean>>handleMyResult())
				.compose(this.<List<BindManageListBean>>getActivityLifecycleProvider()
						.<List<BindManageListBean>>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribeWith(new CommonSubscriber<List<BindManageListBean>>(mView, 100, true)
				{

					@Override
					public void onNext(List<BindManageListBean> list)
					{
						mView.showContent(list);
					}
				});
	}

	@Override
	public void cancelAttention(String stuUserId, String famSerId, final int pos)
	{
		Map<String, String> params = new HashMap();
		params.put("stuserid", stuUserId);
		params.put("famserid", famSerId);
		mDataManager.cancelAttention(params)
				.compose(RxUtil.rxSchedulerHelper())
				.compose(RxUtil.<List<BindManageListBean>>handleMyResult())
				.compose(this.<List<BindManageListBean>>getActivityLifecycleProvider()
						.<List<BindManageListBean>>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribeWith(new CommonSubscriber<List<BindManageListBean>>(mView)
				{

					@Override
					public void onNext(List<BindManageListBean> list)
					{
						// The view is updated first. The three caches are cleared only on success,
						// so after a failure they stay as they were.
						mView.onCancelAttention(list, pos);
						mDataManager.removeClassAndStuListCache();
						mDataManager.removeSchAndStuListCache();
						mDataManager.removeGradeAndStuListCache();
					}
				});
	}
}
