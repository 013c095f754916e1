/*
 * Lists the parents who have not submitted the homework, taken from the argument bundle, and lets
 * the teacher remind all of them, remind one, message one or phone one. Reminders go straight to
 * the presenter. Messaging and phoning first ask the presenter for the parent's contacts, and the
 * answer comes back in onGetPhone. The type stored on mWorkDialogRemindAdapter (1 for chat, 2 for
 * dialing) is the state shared between the row click that asks and the callback or dialog click
 * that acts, so it must be set before getPhone is called. The picker dialog is built once in
 * initEventAndData and dismissed when the view is destroyed.
 */
package com.elterel.modules.ui.work.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.BaseFragment;
import com.elterel.modules.base.contract.work.WorkTeaInfoUncommittedContract;
import com.elterel.modules.component.RxBus;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.model.bean.WorkRemindBean;
import com.elterel.modules.model.bean.WorkTeaDetailBean;
import com.elterel.modules.presenter.work.WorkTeaInfoUncommittedPresenter;
import com.elterel.modules.ui.work.adapter.WorkDialogRemindAdapter;
import com.elterel.modules.ui.work.adapter.WorkTeaInfoUncommittedAdapter;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 未提交家长列表
 */
public class WorkTeaInfoUncommittedFragment extends BaseFragment<WorkTeaInfoUncommittedPresenter>
		implements WorkTeaInfoUncommittedContract.View, View.OnClickListener {

	private RecyclerView mIdRvList;
	private WorkTeaInfoUncommittedAdapter mMainAdapter;
	private Button mIdBtnAlarm;

	private MaterialDialog mRemindDialog;
	private WorkDialogRemindAdapter mWorkDialogRemindAdapter;

	/**
	 * Stores the list under the key "list" as a parcelable array list; the caller's list is cast
	 * rather than copied, so it must already be an ArrayList.
	 */
	public static WorkTeaInfoUncommittedFragment newInstance(List<WorkTeaDetailBean.NoCommitBean> data) {
		WorkTeaInfoUncommittedFragment fragment = new WorkTeaInfoUncommittedFragment();
		Bundle args = new Bundle();
		ArrayList<WorkTeaDetailBean.NoCommitBean> list = (ArrayList<WorkTeaDetailBean.NoCommitBean>) data;
		args.putParcelableArrayList("list", list);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initInject() {
		getFragmentComponent().inject(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.leu_fragment_work_tea_info_uncommitted;
	}

	@Override
	protected void initEventAndData() {
		Bundle bundle = getArguments();
		ArrayList<WorkTeaDetailBean.NoCommitBean> data = null;
		if (bundle != null) {
			data = bundle.getParcelableArrayList("list");
		}

		// The order matters: initRvList reads mIdRvList set by initView, loadData needs
		// mMainAdapter, and the row and dialog listeners use mWorkDialogRemindAdapter created in
		// initDialog.
		initView();
		initRvList();
		initDialog();
		loadData(data);
	}

	private void initView() {
		mIdBtnAlarm = (Button) mView.findViewById(R.id.id_btn_alarm);
		mIdRvList = (RecyclerView) mView.findViewById(R.id.id_rv_list);
		mIdBtnAlarm.setOnClickListener(this);
	}

	private void initDialog() {
		// The guard means the dialog and its adapter are built only once per fragment instance,
		// even if initEventAndData runs again.
		if (mRemindDialog == null) {
			mRemindDialog = new MaterialDialog.Builder(mContext)
					.customView(R.layout.leu_dialog_work_excellent, true)
					.build();

			TextView txtTitle = (TextView) mRemindDialog.getCustomView().findViewById(R.id.id_txt_title);
			txtTitle.setText("请选择家长");

			RecyclerView rvList = (RecyclerView) mRemindDialog.getCustomView().findViewById(R.id.id_rv_list);
			mWorkDialogRemindAdapter = new WorkDialogRemindAdapter();
			mWorkDialogRemindAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					WorkRemindBean item = (WorkRemindBean) adapter.getItem(position);
					// Acts on the parent picked in the dialog according to the type the row click
					// stored: 1 opens chat, 2 opens the dialer, and any other value only closes
					// the dialog.
					if (mWorkDialogRemindAdapter.getType() == 1) {
						goToChat(item);
					} else if (mWorkDialogRemindAdapter.getType() == 2) {
						tel(item);
					}
					mRemindDialog.dismiss();
				}
			});

			// The custom view was requested wrapped in a scroll view, so the inner list leaves
			// scrolling to that wrapper.
			rvList.setNestedScrollingEnabled(false);
			rvList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
			rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
			rvList.setAdapter(mWorkDialogRemindAdapter);
		}
	}

	private void initRvList() {
		mMainAdapter = new WorkTeaInfoUncommittedAdapter();

		mMainAdapter.setHeaderAndEmpty(true);
		// Inflated against the list's parent only to get layout params and not attached; the
		// adapter shows it when it holds no rows.
		View emptyView = getLayoutInflater().inflate(R.layout.leu_state_empty_view, (ViewGroup) mIdRvList.getParent(), false);
		mMainAdapter.setEmptyView(emptyView);
		mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				WorkTeaDetailBean.NoCommitBean item = (WorkTeaDetailBean.NoCommitBean) adapter.getItem(position);
				int id = view.getId();
				// The three row icons map to: remind just this parent by id, or store type 1 or 2
				// plus the row's name before asking for contacts, so onGetPhone knows what to do
				// with the result.
				if (id == R.id.ic_img_alarm) {
					//提醒做作业
					mPresenter.remindWork(String.valueOf(item.getId()));
				} else if (id == R.id.ic_img_msg) {
					//发消息给家长
					mWorkDialogRemindAdapter.setType(1);
					mWorkDialogRemindAdapter.setName(item.getName());
					mPresenter.getPhone(String.valueOf(item.getId()));
				} else if (id == R.id.ic_img_tel) {
					//拨打电话给家长
					mWorkDialogRemindAdapter.setType(2);
					mWorkDialogRemindAdapter.setName(item.getName());
					mPresenter.getPhone(String.valueOf(item.getId()));
				}
			}
		});

		mIdRvList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
		mIdRvList.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
		// With no item animator, replacing the data redraws rows without change animations.
		mIdRvList.setItemAnimator(null);
		mIdRvList.setAdapter(mMainAdapter);
	}

	public void loadData(List<WorkTeaDetailBean.NoCommitBean> data) {
		// Null and empty lists both become setNewData(null), so the adapter falls back to the
		// empty view set in initRvList.
		if (data == null || data.size() == 0) {
			mMainAdapter.setNewData(null);
		} else {
			mMainAdapter.setNewData(data);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_btn_alarm) {
			StringBuilder userList = new StringBuilder();
			// Each listed row's id is appended with a comma divider, so one remindWork call covers
			// every parent still shown; with no rows the loop adds nothing.
			for (WorkTeaDetailBean.NoCommitBean item : mMainAdapter.getData()) {
				StringUtils.addStringWithDivision(userList, ",", String.valueOf(item.getId()));
			}
			mPresenter.remindWork(userList.toString());
		}
	}

	@Override
	public void onGetPhone(List<WorkRemindBean> list) {
		// With 0 contacts only a toast is shown. With 1 contact the stored action runs at once
		// with no dialog; for example, type 2 dials that number. With 2 or more, the dialog list
		// is filled and the teacher picks one, and the dialog click then runs the same action.
		if (list.size() == 0) {
			ToastUtil.show("没有绑定的家长");
		} else if (list.size() == 1) {
			WorkRemindBean workRemindBean = list.get(0);
			if (mWorkDialogRemindAdapter.getType() == 1) {
				goToChat(workRemindBean);
			} else if (mWorkDialogRemindAdapter.getType() == 2) {
				tel(workRemindBean);
			}
		} else {
			mWorkDialogRemindAdapter.setNewData(list);
			mRemindDialog.show();
		}
	}

	/**
	 * Chat is not opened here. A bean holding the parent's id in TeaSerID (which MainActivity's
	 * subscriber opens the chat with) and the parent's name in TeaName is posted on RxBus.
	 */
	private void goToChat(WorkRemindBean workRemindBean) {
		CourseTeacherListBean.ResultBean resultBean = new CourseTeacherListBean.ResultBean();
		resultBean.setTeaSerID(workRemindBean.getParentId());
		resultBean.setTeaName(workRemindBean.getParentName());
		RxBus.getInstance().post(resultBean);
	}

	private void tel(WorkRemindBean workRemindBean) {
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call until
		// the user confirms, so no call permission is needed here.
		Intent dialIntent = new Intent(Intent.ACTION_DIAL);
		dialIntent.setData(Uri.parse("tel:" + workRemindBean.getTel()));
		startActivity(dialIntent);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the picker if it is open, so it does not stay on screen after its fragment view
		// is gone.
		mRemindDialog.dismiss();
	}
}
