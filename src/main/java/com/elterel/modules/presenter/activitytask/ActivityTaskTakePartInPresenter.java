/*
 * Presenter for taking part in an activity or small task: it posts a reply made of text and file
 * details, and it uploads picked media files and returns the server's ids to the view as one
 * string. Each request is composed with the scheduler helper, then handleMyResult, then the
 * DESTROY lifecycle binding, and is registered through addSubscribe. The view hears back only
 * through its success callbacks. Failures go to the onError that CommonSubscriber provides.
 */
package com.elterel.modules.presenter.activitytask;

import com.elterel.modules.R;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.activitytask.ActivityTaskTakePartInContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ActivityTaskReplyListBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.StringUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ActivityTaskTakePartInPresenter extends RxPresenter<ActivityTaskTakePartInContract.View>
		implements ActivityTaskTakePartInContract.Presenter
{
	private DataManager mDataManager;

	@Inject
	public ActivityTaskTakePartInPresenter(DataManager dataManager)
	{
		mDataManager = dataManager;
	}

	/**
	 * UserType is fixed to "3" on every call. activityId is not put in the form map; it is passed
	 * to addClassActivityReply as its own argument. type must not be null, because equals is
	 * called on it.
	 */
	public void publish(String mesId, String userId, String userName, String sendUserId, String contents,
	                    String classId, String schSerId, String imgUrl, String fileType, String activityId, String
			                    fileTimes, String type)
	{
		Map<String, String> map = new HashMap<>();
		map.put("MesID", mesId);
		map.put("UserID", userId);
		map.put("UserName", userName);
		map.put("UserType", "3");
		map.put("SendUserID", sendUserId);
		map.put("Contents", contents);
		map.put("ClassID", classId);
		map.put("SchSerID", schSerId);
		map.put("ImgUrl", imgUrl);
		map.put("FileType", fileType);
		map.put("FileTimes", fileTimes);
		// Only a type of exactly "1" picks the Activity endpoint; any other value, for example
		// "2", picks the SmallTask endpoint.
		String url = type.equals("1") ? "Activity/api/HSch_TaskActivity/HomeSch_TActComment/TActCommentCreate" :
				"SmallTask/api/HSch_SmallTask/HomeSch_TActComment/TActCommentCreate";
		addSubscribe(mDataManager.addClassActivityReply(url,
				activityId, map)
				.compose(RxUtil.rxSchedulerHelper())
				.compose(RxUtil.<List<ActivityTaskReplyListBean.ResultBean>>handleMyResult())
				.compose(this.<List<ActivityTaskReplyListBean.ResultBean>>getActivityLifecycleProvider() //绑定生命周期：销毁页面时自动取消网络请求
						.<List<ActivityTaskReplyListBean.ResultBean>>bindUntilEvent(ActivityEvent.DESTROY))
				.subscribeWith(new CommonSubscriber<List<ActivityTaskReplyListBean.ResultBean>>(mView)
				{

					@Override
					public void onNext(List<ActivityTaskReplyListBean.ResultBean> resultBeen)
					{
						// The list of reply beans is handed to the view unchanged.
						mView.onPublishSucess(resultBeen);
					}
				})
		);
	}

	/**
	 * Wraps each picked media item as a multipart part named "file", keeping the local file name,
	 * and sends all the parts in a single uploadFile call tagged "7". An empty list still reaches
	 * uploadFile, with no parts.
	 */
	public void uploadFile(List<LocalMedia> list)
	{
		List<MultipartBody.Part> filesBody = new ArrayList<>();
		for (LocalMedia localMedia : list)
		{
			// The path comes from MyUtil.getLocalMediaPath. OkHttp reads the file only when the
			// body is written, not at this point.
			File file = new File(MyUtil.getLocalMediaPath(localMedia));
			MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(),
					RequestBody.create(MediaType.parse("multipart/form-data"), file));
			filesBody.add(filePart);
		}
		addSubscribe(
				mDataManager.uploadFile("7", filesBody)
						.compose(RxUtil.rxSchedulerHelper())
						.compose(RxUtil.<List<String>>handleMyResult())
						.compose(this.<List<String>>getActivityLifecycleProvider()
								.<List<String>>bindUntilEvent(ActivityEvent.DESTROY))
						.subscribeWith(new CommonSubscriber<List<String>>(mView, R.string.leu_hint_upload_error)
						{

							@Override
							public void onNext(List<String> list)
							{
								// Joins the returned ids into one string through
								// addStringWithDivision with "|" as the divider. The ids keep the
								// order the server returned them in.
								StringBuilder ids = new StringBuilder();
								for (String photoId : list)
								{
									StringUtils.addStringWithDivision(ids, "|", String.valueOf(photoId));
								}
								mView.uploadFileSuccess(ids.toString());
							}
						}));
	}
}
