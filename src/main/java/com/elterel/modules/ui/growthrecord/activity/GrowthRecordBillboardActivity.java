/*
 * Shows a class ranking of growth-record publishing counts. A popup lets the user pick a class or
 * student, and the choice is stored in mSelectBean. loadData or refresh then ask the presenter for
 * the list with that choice's user and class IDs. The presenter answers through showContent, which
 * fills the list adapter with the ranking and a fixed header with up to three top entries. It also
 * keeps the returned bean so that tapping a row's child view can ask the presenter to create a
 * reminder for that entry.
 */
package com.elterel.modules.ui.growthrecord.activity;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.growthrecord.GrowthRecordBillboardContract;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.GrowthRecordBillboardBean;
import com.elterel.modules.presenter.growthrecord.GrowthRecordBillboardPresenter;
import com.elterel.modules.ui.growthrecord.adapter.GrowthRecordBillboardAdapter;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class GrowthRecordBillboardActivity extends StateActivity<GrowthRecordBillboardPresenter, GrowthRecordBillboardAdapter> implements GrowthRecordBillboardContract.View {

    private ImageView mIdImgAvatarTwo;
    private TextView mIdTextNameTwo;
    private TextView mIdTextNumPublishTwo;
    private ImageView mIdImgAvatarOne;
    private TextView mIdTextNameOne;
    private TextView mIdTextNumPublishOne;
    private ImageView mIdImgAvatarThree;
    private TextView mIdTextNameThree;
    private TextView mIdTextNumPublishThree;

    /**
     * Created once in initPopWin; its dismiss listener clears the title's selected state that
     * clickTitleCtv sets.
     */
    private ClassStuSelectPopup mSelectPop;
    /**
     * Current class or student choice, null until the popup reports one; loadData and refresh send
     * its user and class IDs.
     */
    private ClassAndStuBean mSelectBean;
    /**
     * Last bean passed to showContent; reminders take their class and school IDs from it.
     */
    private GrowthRecordBillboardBean mBillboradBean;

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
        // Stays selected while the popup is open; the popup's dismiss listener unselects it.
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_growthrecord_billboard;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        // initView runs first so mIdTitlebar is assigned before the title bar is set up and before
        // the popup listener uses it; the list is built before the popup, which dims mIdRvList.
        initView();
        setTitleBar();
        initRvList();
        initPopWin();

    }

    @Override
    protected void loadData() {
        super.loadData();
        // Nothing is fetched until onSelectChanged stores a choice, so an early call does nothing
        // here beyond the base class.
        if (mSelectBean != null) {
            mPresenter.getListData(mSelectBean.getUserID(),mSelectBean.getClassID());
        }

    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mMainAdapter = new GrowthRecordBillboardAdapter(R.layout.leu_item_list_growthrecord_billboard);
        // Keeps the top-three header visible even when the adapter shows its empty view.
        mMainAdapter.setHeaderAndEmpty(true);
        // getHeaderView caches the header's views in fields so showContent can fill them on each
        // load.
        mMainAdapter.addHeaderView(getHeaderView());
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem maps the adapter position to its ranking entry; the sender is the
                // selected user, while class and school IDs come from the last loaded bean.
                GrowthRecordBillboardBean.StuRankBean item = ((GrowthRecordBillboardAdapter) mMainAdapter).getItem(position);
                mPresenter.createRemind(mSelectBean.getUserID(),item.getUserID(),item.getUserName(),mBillboradBean.getClassID(),mBillboradBean.getSchSerID());
            }
        });
        mIdRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Without an item animator, setNewData swaps rows without change animations.
        mIdRvList.setItemAnimator(null);
        mIdRvList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mIdRvList.setAdapter(mMainAdapter);
    }

    private View getHeaderView() {
        // The parent only supplies layout parameters; attachToRoot is false because the adapter
        // attaches the header itself.
        View view = getLayoutInflater().inflate(R.layout.leu_header_growthrecord_billboard, (ViewGroup) mIdRvList.getParent(), false);
        mIdImgAvatarTwo = (ImageView) view.findViewById(R.id.id_img_avatar_two);
        mIdTextNameTwo = (TextView) view.findViewById(R.id.id_text_name_two);
        mIdTextNumPublishTwo = (TextView) view.findViewById(R.id.id_text_num_publish_two);
        mIdImgAvatarOne = (ImageView) view.findViewById(R.id.id_img_avatar_one);
        mIdTextNameOne = (TextView) view.findViewById(R.id.id_text_name_one);
        mIdTextNumPublishOne = (TextView) view.findViewById(R.id.id_text_num_publish_one);
        mIdImgAvatarThree = (ImageView) view.findViewById(R.id.id_img_avatar_three);
        mIdTextNameThree = (TextView) view.findViewById(R.id.id_text_name_three);
        mIdTextNumPublishThree = (TextView) view.findViewById(R.id.id_text_num_publish_three);
        return view;
    }


    private void initPopWin() {
        // The null check keeps a single popup and one set of listeners even if this runs again.
        if (mSelectPop == null) {
            mSelectPop = (ClassStuSelectPopup) new ClassStuSelectPopup(mActivity, false, 2)
                    .setDimView(mIdRvList)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mIdTitlebar.getTitleCtv().setSelected(false);
                        }
                    });
            mSelectPop.setmView(this);
            mSelectPop.setOnDataChangedListener(new ClassStuSelectPopup.onDataChangedListener() {
                @Override
                public void onGetDataSuccess(List<ClassAndStuBean> classList, List<ClassAndStuBean> stuList) {
                    // The title state gets the combined count, e.g. 2 classes and 5 students give
                    // 7.
                    setTitleState(classList.size() + stuList.size());
                }

                @Override
                public void onSelectChanged(ClassAndStuBean selectBean, String selectName) {
                    setTitleText(selectName);
                    mSelectBean = selectBean;
                    // A new choice triggers an immediate reload for it.
                    loadData();
                }
            });
            mSelectPop.createPopup();
        }
    }

    private void refresh() {
        // With no choice there is nothing to request, so the screen returns to its main state
        // instead of showing a spinner.
        if (mSelectBean == null) {
            stateMain();
        } else {
            mIdSwipeRefresh.setRefreshing(true);
            mPresenter.getListData(mSelectBean.getUserID(),mSelectBean.getClassID());
        }

    }


    @Override
    public void showContent(GrowthRecordBillboardBean bean, List<GrowthRecordBillboardBean.StuRankBean> topList) {
        mBillboradBean = bean;
        List<GrowthRecordBillboardBean.StuRankBean> stuRank = bean.getStuRank();
        // A null ranking counts as empty.
        int stuRankSize =  stuRank == null ? 0 : stuRank.size();
        if (stuRankSize == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(stuRank);
            // Stops the spinner started by refresh or the swipe gesture.
            mIdSwipeRefresh.setRefreshing(false);
        }
        //根据Top3人数来显示头像ImageView
        if (topList.size()==0){
            // Empty top list: every slot gets an empty avatar path and blank text, so entries from
            // an earlier load are cleared.
            ImageLoader.loadAvatar(mActivity, "", mIdImgAvatarOne);
            mIdTextNameOne.setText("");
            mIdTextNumPublishOne.setText("");
            ImageLoader.loadAvatar(mActivity, "", mIdImgAvatarTwo);
            mIdTextNameTwo.setText("");
            mIdTextNumPublishTwo.setText("");
            ImageLoader.loadAvatar(mActivity, "", mIdImgAvatarThree);
            mIdTextNameThree.setText("");
            mIdTextNumPublishThree.setText("");
        }else if (topList.size()==1){
            // Slots follow list order: index 0 goes to slot One, 1 to Two and 2 to Three, and any
            // slot past the list size is cleared. A list longer than three matches no branch and
            // leaves the header unchanged.
            ImageLoader.loadAvatar(mActivity, topList.get(0).getUserPhoto(), mIdImgAvatarOne);
            mIdTextNameOne.setText(topList.get(0).getUserName());
            // The count is wrapped in fixed text; for example, a count of 5 gives 发布5次.
            mIdTextNumPublishOne.setText("发布"+topList.get(0).getStuNum()+"次");
            ImageLoader.loadAvatar(mActivity, "", mIdImgAvatarTwo);
            mIdTextNameTwo.setText("");
            mIdTextNumPublishTwo.setText("");
            ImageLoader.loadAvatar(mActivity, "", mIdImgAvatarThree);
            mIdTextNameThree.setText("");
            mIdTextNumPublishThree.setText("");
        }else if (topList.size()==2){
            ImageLoader.loadAvatar(mActivity, topList.get(0).getUserPhoto(), mIdImgAvatarOne);
            mIdTextNameOne.setText(topList.get(0).getUserName());
            mIdTextNumPublishOne.setText("发布"+topList.get(0).getStuNum()+"次");
            ImageLoader.loadAvatar(mActivity, topList.get(1).getUserPhoto(), mIdImgAvatarTwo);
            mIdTextNameTwo.setText(topList.get(1).getUserName());
            mIdTextNumPublishTwo.setText("发布"+topList.get(1).getStuNum()+"次");
            // With two entries, only slot Three is cleared.
            ImageLoader.loadAvatar(mActivity, "", mIdImgAvatarThree);
            mIdTextNameThree.setText("");
            mIdTextNumPublishThree.setText("");
        }else if (topList.size()==3){
            ImageLoader.loadAvatar(mActivity, topList.get(0).getUserPhoto(), mIdImgAvatarOne);
            mIdTextNameOne.setText(topList.get(0).getUserName());
            mIdTextNumPublishOne.setText("发布"+topList.get(0).getStuNum()+"次");
            ImageLoader.loadAvatar(mActivity, topList.get(1).getUserPhoto(), mIdImgAvatarTwo);
            mIdTextNameTwo.setText(topList.get(1).getUserName());
            mIdTextNumPublishTwo.setText("发布"+topList.get(1).getStuNum()+"次");
            ImageLoader.loadAvatar(mActivity, topList.get(2).getUserPhoto(), mIdImgAvatarThree);
            mIdTextNameThree.setText(topList.get(2).getUserName());
            mIdTextNumPublishThree.setText("发布"+topList.get(2).getStuNum()+"次");
        }
    }

    @Override
    protected void initInject() {
        // Fills mPresenter through the activity component, which must happen before loadData or
        // refresh call the presenter.
        getActivityComponent().inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the popup's presenter once the activity is destroyed.
        mSelectPop.detachPresenter();
    }
}
