/*
 * Picks the row bean from the holder class, first from ROW_BEANS and otherwise from the first type
 * argument of the holder's direct superclass, and uses that one bean as the request model for
 * every page. fetchPage copies params into it, subscribes to its page observable on the main
 * thread and keeps each subscription in one composite, so detaching drops all pending pages. page
 * moves only when a page arrives, so after a failed further page the next loadMore asks for the
 * same page again. setView must come before fetch; until then every fetch returns without a
 * request.
 */
package com.elterel.hy.wsl.txedu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.elterel.hy.wsl.txedu.bean.BaseEntity;
import com.elterel.hy.wsl.txedu.bean.CommonQuestionBean;
import com.elterel.hy.wsl.txedu.bean.FocusBean;
import com.elterel.hy.wsl.txedu.bean.ParentContractBean;
import com.elterel.hy.wsl.txedu.bean.ParentRemindBean;
import com.elterel.hy.wsl.txedu.bean.ParentingBean;
import com.elterel.hy.wsl.txedu.bean.RankingBin;
import com.elterel.hy.wsl.txedu.bean.TAttendanceBean;
import com.elterel.hy.wsl.txedu.bean.TFoodInfo;
import com.elterel.hy.wsl.txedu.bean.THomeWorkInfo;
import com.elterel.hy.wsl.txedu.bean.TLeaveInfo;
import com.elterel.hy.wsl.txedu.bean.TNoticeBean;
import com.elterel.hy.wsl.txedu.bean.TNoticeSchBean;
import com.elterel.hy.wsl.txedu.bean.TNoticeSystemBean;
import com.elterel.hy.wsl.txedu.bean.TReadBean;
import com.elterel.hy.wsl.txedu.bean.TSurveyBean;
import com.elterel.hy.wsl.txedu.bean.TTeacherBean;
import com.elterel.hy.wsl.txedu.info.StuInfo;
import com.elterel.hy.wsl.txedu.mainmodule.attendance.AttendanceViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.classteacher.ClassTeacherViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.classteacher.ParentMemberViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.focus.ParentFocusViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.focus.TeacherFocusViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.food.AllFoodViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.food.TodayFoodViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.homework.HomeWorkViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.leave.AllLeaveViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.leave.ChildLeaveViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.leave.TAllLeaveBean;
import com.elterel.hy.wsl.txedu.mainmodule.leave.TeacherTodayLeaveViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.notice.NoticeHistoryViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.notice.NoticeSchViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.notice.NoticeSystemViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.notice.NoticeViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.notice.ReadInfoViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.parenting.ParentingViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.ranking.RankingViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.remind.ParentRemindViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.survey.SurveyViewHolder;
import com.elterel.hy.wsl.txedu.me.CommonQuestionViewHolder;
import com.elterel.hy.wsl.txedu.me.MangerChildViewHolder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Paged list that loads itself: setView names the row holder, whose row bean (a
 * BaseEntity.ListBean) is made here and given the parameters set with setParam; fetch() asks it
 * for page 1, reaching the end of a full page asks for the next one, pulling down or an "update"
 * event reloads from page 1.
 */
public class TRecyclerView extends SimpleRecycleView {
    /**
     * Row bean of each holder that does not name it as its type argument.
     */
    private static final Map<Class, Class> ROW_BEANS = new HashMap<>();

    static {
        // newRowBean checks this map before the type argument, so a listed holder gets this bean
        // whatever its superclass declares; several holders share one bean, as TLeaveInfo,
        // TNoticeBean, TTeacherBean and TFoodInfo show.
        ROW_BEANS.put(AttendanceViewHolder.class, TAttendanceBean.class);
        ROW_BEANS.put(ChildLeaveViewHolder.class, TLeaveInfo.class);
        ROW_BEANS.put(ClassTeacherViewHolder.class, TTeacherBean.class);
        ROW_BEANS.put(ParentMemberViewHolder.class, TTeacherBean.class);
        ROW_BEANS.put(CommonQuestionViewHolder.class, CommonQuestionBean.class);
        ROW_BEANS.put(MangerChildViewHolder.class, StuInfo.class);
        ROW_BEANS.put(NoticeViewHolder.class, TNoticeBean.class);
        ROW_BEANS.put(NoticeHistoryViewHolder.class, TNoticeBean.class);
        ROW_BEANS.put(NoticeSchViewHolder.class, TNoticeSchBean.class);
        ROW_BEANS.put(NoticeSystemViewHolder.class, TNoticeSystemBean.class);
        ROW_BEANS.put(ParentFocusViewHolder.class, ParentContractBean.class);
        ROW_BEANS.put(ParentRemindViewHolder.class, ParentRemindBean.class);
        ROW_BEANS.put(ParentingViewHolder.class, ParentingBean.class);
        ROW_BEANS.put(RankingViewHolder.class, RankingBin.class);
        ROW_BEANS.put(ReadInfoViewHolder.class, TReadBean.class);
        ROW_BEANS.put(SurveyViewHolder.class, TSurveyBean.class);
        ROW_BEANS.put(TeacherFocusViewHolder.class, FocusBean.class);
        ROW_BEANS.put(HomeWorkViewHolder.class, THomeWorkInfo.class);
        ROW_BEANS.put(TeacherTodayLeaveViewHolder.class, TLeaveInfo.class);
        ROW_BEANS.put(AllLeaveViewHolder.class, TAllLeaveBean.class);
        ROW_BEANS.put(TodayFoodViewHolder.class, TFoodInfo.class);
        ROW_BEANS.put(AllFoodViewHolder.class, TFoodInfo.class);
    }

    /**
     * Kept across fetches and copied into the bean before each request; a key set again replaces
     * its earlier value.
     */
    private final Map<String, String> params = new HashMap<>();
    /**
     * Holds every page request in flight; clearing it on detach unsubscribes them, so no late page
     * reaches the adapter.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Null until setView; fetchPage does nothing while it is null.
     */
    private BaseEntity.ListBean model;
    /**
     * When true, onPage always passes false as the more-rows flag.
     */
    private boolean noPage;
    /**
     * Number of the last page that arrived, 1 before any; loadMore asks for page + 1.
     */
    private int page = 1;

    public TRecyclerView(Context context) {
        this(context, null);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both paths from SimpleRecycleView end in fetchPage: loadMore asks for the page after the
        // last one loaded, refresh starts again from page 1.
        setDataListener(new onRecyclerManagerListener() {
            @Override
            public void loadMore() {
                fetchPage(page + 1);
            }

            @Override
            public void refresh() {
                reFetch();
            }
        });
    }

    /**
     * Returns this so calls chain; the value counts only from the next request, as fetchPage
     * copies params into the bean each time.
     */
    public TRecyclerView setParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public TRecyclerView setView(Class<? extends BaseViewHolder> holderClass) {
        // The row bean is built here, so a holder with no usable bean fails at once with
        // IllegalStateException rather than at fetch.
        super.setView(holderClass);
        model = newRowBean(holderClass);
        return this;
    }

    /**
     * One request gives the whole list.
     */
    public void setNoPage(boolean noPage) {
        this.noPage = noPage;
    }

    public void setPageNum(int pageNum) {
        // The value is the rows per page that onPage compares with each page's length.
        setPageSize(pageNum);
    }

    public void fetch() {
        fetchPage(1);
    }

    public void reFetch() {
        // Same request as fetch; pull-down and the "update" event both end here.
        fetchPage(1);
    }

    /**
     * The page number travels into both callbacks, so each result or failure is booked under the
     * page it answers.
     */
    private void fetchPage(final int pageNo) {
        if (model == null) {
            return;
        }
        model.setParam(params);
        // observeOn moves the result to the main thread, where the swipe layout and adapter are
        // touched; the error handler keeps a failure from reaching Rx's default error path.
        subscriptions.add(model.getPageAt(pageNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> onPage((List) list, pageNo), error -> onPageFailed(pageNo)));
    }

    /**
     * A page at least pageSize long may have a successor, a shorter one is the last: with pageSize
     * 10, a page of 10 rows passes true and a page of 7 passes false.
     */
    private void onPage(List list, int pageNo) {
        page = pageNo;
        swipeLayout.setRefreshing(false);
        adapter.setBeans(list, pageNo, !noPage && list.size() >= pageSize);
    }

    /**
     * A failed first page shows the empty state; a failed further page ends the spinner and clears
     * loadingMore so that paging can ask again, with page unchanged.
     */
    private void onPageFailed(int pageNo) {
        if (pageNo == 1) {
            setEmpty();
        } else {
            swipeLayout.setRefreshing(false);
            adapter.loadingMore = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each "update" event posted through rxHelper reloads from page 1.
        rxHelper.register("update", o -> reFetch());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending pages are dropped before the view leaves, and loadingMore is reset so that
        // paging can start again after a later attach.
        subscriptions.clear();
        adapter.loadingMore = false;
        super.onDetachedFromWindow();
    }

    /**
     * Only the direct superclass is read. A holder missing from ROW_BEANS whose superclass is raw,
     * or whose bean is not a ListBean, throws IllegalStateException.
     */
    private static BaseEntity.ListBean newRowBean(Class<? extends BaseViewHolder> holderClass) {
        Class beanClass = ROW_BEANS.get(holderClass);
        Type superType = holderClass.getGenericSuperclass();
        if (beanClass == null && superType instanceof ParameterizedType) {
            beanClass = (Class) ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        if (beanClass == null || !BaseEntity.ListBean.class.isAssignableFrom(beanClass)) {
            throw new IllegalStateException("no paged row bean for " + holderClass.getName());
        }
        try {
            // A bean class with no accessible no-argument constructor, or an abstract one, ends in
            // IllegalStateException with the cause attached.
            return (BaseEntity.ListBean) beanClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + beanClass.getName(), e);
        }
    }
}
