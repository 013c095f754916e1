/*
 * Shows the billboard for one class. The billboard list for the school is fetched once and kept in
 * mBillboardData, and each later class switch filters that cached list locally without a new
 * request. For the matching class entry, a deep copy is split into the first three ranked students
 * and the rest, and both parts go to the view. Working on the copy keeps the cached entry whole
 * for the next switch. createRemind sends a separate request and only shows a toast on success.
 */
package com.elterel.modules.presenter.growthrecord;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.growthrecord.GrowthRecordBillboardContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.GrowthRecordBillboardBean;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.RxUtil;
import com.elterel.modules.util.ToastUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class GrowthRecordBillboardPresenter extends RxPresenter<GrowthRecordBillboardContract.View>
        implements GrowthRecordBillboardContract.Presenter {

    /**
     * Null until the first successful response and never cleared afterwards, so the schSerId of
     * later calls is not used once this is set.
     */
    private List<GrowthRecordBillboardBean> mBillboardData;//公告板所有数据，切换班级不重新请求

    private DataManager mDataManager;

    @Inject
    public GrowthRecordBillboardPresenter(DataManager dataManager) {
        mDataManager = dataManager;
    }

    @Override
    public void getListData(String schSerId, final String classid) {
        // A request still in flight also leaves this null, so two quick calls both send a request.
        if (mBillboardData == null) {//已经获取过数据则不再重新获取
            mDataManager.getGrowthRecordBillboard(schSerId)
                    .compose(RxUtil.<List<GrowthRecordBillboardBean>>rxSchedulerHelper())
                    .compose(RxUtil.<List<GrowthRecordBillboardBean>>handleMyResult())
                    .compose(this.<List<GrowthRecordBillboardBean>>getActivityLifecycleProvider()
                            .bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<List<GrowthRecordBillboardBean>>(mView, 100,true) {
                        @Override
                        public void onNext(List<GrowthRecordBillboardBean> data) {
                            mBillboardData = data;
                            // Every entry whose ClassID equals classid is shown, so two entries
                            // for one class each call showContent. getClassID() must not return
                            // null here.
                            for (int i = 0;i < mBillboardData.size(); i++) {
                                GrowthRecordBillboardBean item = mBillboardData.get(i);
                                //加载班级的某一项
                                if (item.getClassID().equals(classid)) {
                                    // The copy is changed by removeAll below. Changing item itself
                                    // would strip the top three from the cache, and the next
                                    // switch to this class would start from the fourth student.
                                    GrowthRecordBillboardBean copiedItem = MyUtil.deepCopy(item);//深复制，防止修改原有数据
                                    //取出成长值前三的学生
                                    List<GrowthRecordBillboardBean.StuRankBean> top3 = new ArrayList<>();
                                    // The first three entries in list order count as the top
                                    // three. For example, 5 students give a top3 of entries 1–3
                                    // and leave 2 in the copy; 2 students all go into top3 and
                                    // leave the copy's list empty.
                                    if (copiedItem.getStuRank().size() > 3) {
                                        top3.addAll(copiedItem.getStuRank().subList(0, 3));
                                    } else {
                                        top3.addAll(copiedItem.getStuRank());
                                    }
                                    // removeAll matches by equals, so any later entry equal to one
                                    // of the top three is removed as well.
                                    copiedItem.getStuRank().removeAll(top3);
                                    //公告板内容的显示
                                    mView.showContent(copiedItem, top3);
                                }
                            }
                        }
                    });
        } else {
            // Cached path: the same selection and split as in onNext, run synchronously with no
            // loading state and no request.
            for (int i = 0;i < mBillboardData.size(); i++) {
                GrowthRecordBillboardBean item = mBillboardData.get(i);
                //加载班级的某一项
                if (item.getClassID().equals(classid)) {
                    GrowthRecordBillboardBean copiedItem = MyUtil.deepCopy(item);//深复制，防止修改原有数据
                    //取出成长值前三的学生
                    List<GrowthRecordBillboardBean.StuRankBean> top3 = new ArrayList<>();
                    if (copiedItem.getStuRank().size() > 3) {
                        top3.addAll(copiedItem.getStuRank().subList(0, 3));
                    } else {
                        top3.addAll(copiedItem.getStuRank());
                    }
                    copiedItem.getStuRank().removeAll(top3);
                    //公告板内容的显示
                    mView.showContent(copiedItem, top3);
                }
            }
        }
    }

    public void createRemind(String remindUserId, String remindUserType, String origiUserName, String classId, String schSerId) {
        Map<String, String> param = new HashMap<>();
        param.put("UserID", remindUserId);//被催用户ID
        param.put("SendUserID", remindUserType);//催他的用户ID
        param.put("SendUserName", origiUserName);//催他的用户名
        param.put("ClassID", classId);
        param.put("SchSerID", schSerId);
        // Uses a CommonSubscriber with no loading type. The response string is ignored; the toast
        // is the only visible effect of success.
        mDataManager.createGrowthRecordRemind(param)
                .compose(RxUtil.<String>rxSchedulerHelper())
                .compose(RxUtil.<String>handleMyResult())
                .compose(this.<String>getActivityLifecycleProvider()
                        .bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String data) {
                        ToastUtil.show("成功催一下！");
                    }
                });
    }


}
