/*
 * Shows a homework timeline list built from arguments, with a grey spacer header and an empty
 * view. newInstance packs a click flag, three ids and the list into the bundle. initEventAndData
 * unpacks them before building views, because initView and initRvList both read the click flag.
 * Only in clickable mode does a tap on the first entry open WorkCorrectActivity with the three
 * ids. Without a bundle, the flag stays false and the ids stay 0.
 */
package com.elterel.modules.ui.work.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.base.SimpleFragment;
import com.elterel.modules.model.bean.WorkTimeLineBean;
import com.elterel.modules.ui.work.activity.WorkCorrectActivity;
import com.elterel.modules.ui.work.adapter.WorkStuInfoMyAdapter;
import com.elterel.modules.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorkTimeLineFragment extends SimpleFragment {

	private RecyclerView mIdRvList;
	private WorkStuInfoMyAdapter mMainAdapter;
	private boolean mIsCanClick;
	private int mZuoyeId;
	private int mClassId;
	private int mUserId;

	public static WorkTimeLineFragment newInstance(boolean isCanClick,int zuoyeId,int classId,int userId, List<WorkTimeLineBean> data) {
		WorkTimeLineFragment fragment = new WorkTimeLineFragment();
		Bundle args = new Bundle();
		args.putBoolean("click", isCanClick);
		args.putInt("zuoyeId", zuoyeId);
		args.putInt("classId", classId);
		args.putInt("userId", userId);
		// The list is cast, not copied, so callers must pass an ArrayList.
		args.putParcelableArrayList("data", (ArrayList<WorkTimeLineBean>) data);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.leu_fragment_work_stu_info_my;
	}

	@Override
	protected void initEventAndData() {
		Bundle bundle = getArguments();
		ArrayList<WorkTimeLineBean> data = null;
		if (bundle != null) {
			mIsCanClick = bundle.getBoolean("click");
			mZuoyeId = bundle.getInt("zuoyeId");
			mClassId = bundle.getInt("classId");
			mUserId = bundle.getInt("userId");
			data = bundle.getParcelableArrayList("data");
		}

		initView();
		initRvList();
		loadData(data);
	}

	private void initView() {
		mIdRvList = (RecyclerView) mView.findViewById(R.id.id_rv_list);
		if (!mIsCanClick) {
			mIdRvList.setNestedScrollingEnabled(false);
		}
	}

	private void initRvList() {
		mMainAdapter = new WorkStuInfoMyAdapter();

		if (mIsCanClick) {
			mMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					// BaseQuickAdapter passes the position with the header count removed, so 0 is
					// the first timeline entry rather than the spacer header; taps on later
					// entries do nothing.
					if (position == 0) {
						WorkCorrectActivity.actionStart(mActivity, mZuoyeId, mClassId, mUserId);
					}
				}
			});
		}

		// Keeps the header visible above the empty view, so the grey spacer shows even when there
		// are no entries.
		mMainAdapter.setHeaderAndEmpty(true);
		View emptyView = getLayoutInflater().inflate(R.layout.leu_state_empty_view, (ViewGroup) mIdRvList.getParent(), false);
		ImageView imgState = (ImageView) emptyView.findViewById(R.id.empty_retry_view);
		imgState.setImageResource(R.mipmap.leu_ic_empty_box);
		TextView txtState = (TextView) emptyView.findViewById(R.id.id_txt_name);
		txtState.setText("尚未提交，快去提交吧！");
		mMainAdapter.setEmptyView(emptyView);
		View headView = new View(mContext);
		// The spacer is 16 dp tall, converted to pixels for the current screen by DensityUtil, and
		// tinted with the grey background color.
		headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 16.0F)));
		headView.setBackgroundColor(mContext.getResources().getColor(R.color.leu_bg_grey_f7));
		mMainAdapter.addHeaderView(headView);

		mIdRvList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
		mIdRvList.setItemAnimator(null);
		mIdRvList.setAdapter(mMainAdapter);
	}

	public void loadData(List<WorkTimeLineBean> data) {
		// Null and empty lists both become setNewData(null), which leaves the empty-state view
		// showing with its box icon and prompt text.
		if (data == null || data.size() == 0) {
			mMainAdapter.setNewData(null);
		} else {
			mMainAdapter.setNewData(data);
		}
	}

}
