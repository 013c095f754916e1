/*
 * Presenter that binds a student to a code: it sends the student id, code id, school id and code
 * name as one parameter map. On success it notifies the view and then removes the class, school
 * and grade student-list caches held by DataManager.
 */
package com.elterel.modules.presenter.bindbode;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.bindcode.BindStuContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class BindStuPresenter extends RxPresenter<BindStuContract.View> implements BindStuContract.Presenter
{
	private DataManager mDataManager;

	@Inject
	public BindStuPresenter(DataManager dataManager)
	{
		mDataManager = dataManager;
	}

	/**
	 * Keys are sent as spelled, so a lower-case stuserid sits beside CodeID and SchSerID. The
	 * String returned on success is not used.
	 */
	public void bindStu(String stuUserId, String codeId, String SchSerId, String codeName)
	{
		Map<String, String> params = new HashMap<>();
		params.put("stuserid", stuUserId);
		params.put("CodeID", codeId);
		params.put("SchSerID", SchSerId);
		params.put("CodeName", codeName);
		mDataManager.bindStu(params)
				.compose(RxUtil.rxSchedulerHelper())
				.compose(RxUtil.<String>handleMyResult())
				.compose(this.<String>getActivityLifecycleProvider()
						.<String>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribeWith(new CommonSubscriber<String>(mView)
				{

					@Override
					public void onNext(String s)
					{
						// The caches are cleared only after the view has been told, and never
						// after a failed bind.
						mView.onBindSuccess();
						mDataManager.removeClassAndStuListCache();
						mDataManager.removeSchAndStuListCache();
						mDataManager.removeGradeAndStuListCache();
					}
				});
	}
}
