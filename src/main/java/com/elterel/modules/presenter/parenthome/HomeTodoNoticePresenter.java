/*
 * Loads the parent home to-do or notice list with paging by id cursor and a cache, and completes
 * items. A refresh clears the cursor and caches the first page under cacheKey, and each page moves
 * the cursor to the id of its last item. Completing an item can first upload a signature picture,
 * then adds the returned file name to the completion URL. It then re-fetches that item as a to-do
 * or a notice, chosen by isTodo, for the view.
 */
package com.elterel.modules.presenter.parenthome;

import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.parenthome.HomeTodoNoticeContract;
import com.elterel.modules.component.CommonSubscriber;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.HomeTodoNoticeBean;
import com.elterel.modules.util.RxUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HomeTodoNoticePresenter extends RxPresenter<HomeTodoNoticeContract.View> implements HomeTodoNoticeContract.Presenter {

    private static final int NUM_OF_PAGE = 10;
    private List<ClassAndStuBean> mClassAndStuBeanList = new ArrayList<>();
    /**
     * Paging cursor, kept as a string: empty for the first page, otherwise the id of the last item
     * received.
     */
    private String id = "";
    private DataManager mDataManager;
    /**
     * Decides which lookup findHomeTodoNoticeById uses. It is read only when a completion
     * finishes, so setTodo must have been called by then.
     */
    private boolean isTodo;

    public boolean isTodo() {
        return isTodo;
    }

    public void setTodo(boolean isTodo) {
        this.isTodo = isTodo;
    }

    @Inject
    public HomeTodoNoticePresenter(DataManager mDataManager) {
        this.mDataManager = mDataManager;
    }

    @Override
    public void getListData(final boolean isRefresh, int cacheKey, String type, Map<String, Object> commonParams) {
        // Tag 100 marks a refresh and 101 a load-more for the subscriber.
        int tag;
        if (isRefresh) {
            tag = 100;
            id = "";
        } else {
            tag = 101;
        }

        // These puts change the caller's map, so a reused map carries PageSize and the current
        // cursor into the next call.
        commonParams.put("PageSize", NUM_OF_PAGE);
        commonParams.put("id", id);

        mDataManager.getMessageList2(type + "#url_ignore", commonParams)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleWorkPlanResult())
            .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
            .subscribeWith(new CommonSubscriber<List<HomeTodoNoticeBean>>(mView, tag, true) {
                @Override
                public void onNext(List<HomeTodoNoticeBean> beanList) {
                    // A null or empty page keeps the old cursor. Example: a page whose last item
                    // has id 57 sets id to "57", and the next load-more sends id "57".
                    int itemCount = (beanList == null ? 0 : beanList.size());
                    if (itemCount > 0) {
                        id = beanList.get(beanList.size() - 1).getId() + "";
                    }
                    if (isRefresh) {
                        // Only refreshed pages go into the cache, under the caller's cacheKey.
                        mDataManager.putParentHomeListCache(beanList, cacheKey);
                        mView.showContent(beanList, itemCount, NUM_OF_PAGE);
                    } else {
                        mView.showMoreContent(beanList, itemCount, NUM_OF_PAGE);
                    }
                }
            });
    }

    /**
     * @param id     消息id
     */
    @Override
    public void completeHomeTodoNotice(String url, final int id, int senderId, final int position) {
        // On success the item is reloaded using the id parameter, which shadows the cursor field.
        // Results go through handleMyResult, not handleWorkPlanResult.
        mDataManager.completeHomeTodoNotice(url + "#url_ignore")
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
            .subscribeWith(new CommonSubscriber<String>(mView) {
                @Override
                public void onNext(String object) {
                    findHomeTodoNoticeById(id, position);
                }
            });
    }

    /**
     * @param id     消息id
     */
    @Override
    public void completeHomeTodoNotice(String fileName, String url, final int id, int senderId, final int position) {
        // The file name is added as a query parameter, using & when a query already exists.
        // Example: "a?x=1" becomes "a?x=1&fileName=f.png", and "a" becomes "a?fileName=f.png". A
        // null name falls back to the four-argument form.
        if (fileName != null) {
            if (url.contains("?")) {
                url += "&fileName=" + fileName;
            } else {
                url += "?fileName=" + fileName;
            }
            mDataManager.completeHomeTodoNotice(url + "#url_ignore")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView) {
                    @Override
                    public void onNext(String object) {
                        findHomeTodoNoticeById(id, position);
                    }
                });
        } else {
            completeHomeTodoNotice(url, id, senderId, position);
        }
    }

    @Override
    public void findHomeTodoNoticeById(int id, final int position) {
        System.out.println(isTodo);
        // Both branches give the item to onCompleteHomeTodoNotice with the original position; only
        // the DataManager lookup differs.
        if (isTodo) {
            mDataManager.findHomeTodoById(id)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<HomeTodoNoticeBean>(mView) {
                        @Override
                        public void onNext(HomeTodoNoticeBean object) {
                            mView.onCompleteHomeTodoNotice(position, object);
                        }
                    });
        } else {
            mDataManager.findHomeNoticeById(id)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeWith(new CommonSubscriber<HomeTodoNoticeBean>(mView) {
                        @Override
                        public void onNext(HomeTodoNoticeBean object) {
                            System.out.println("Notice:" + object);
                            mView.onCompleteHomeTodoNotice(position, object);
                        }
                    });
        }
    }

    @Override
    public void uploadFile(File file, final int id, final int senderId, final int position,final String url) {
        // The form has two parts: "id" as text, and "file" with the file's name and its content
        // typed multipart/form-data. The returned file name feeds the completion call with the
        // same url, id and position.
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("id", String.valueOf(id)));
        MediaType mediaType = MediaType.parse("multipart/form-data");
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(mediaType, file));
        parts.add(part);
        mDataManager.uploadSignPicture(parts)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleWorkPlanResult())
                .compose(getFragmentLifecycleProvider().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeWith(new CommonSubscriber<String>(mView){
                    @Override
                    public void onNext(String fileName) {
                        completeHomeTodoNotice(fileName,url, id, senderId, position);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    public void getCacheData(int cacheKey) {
        // A cached list is shown at once and then the view is asked to refresh. With no cache
        // entry the view is asked to load instead.
        List<HomeTodoNoticeBean> entityList = (List<HomeTodoNoticeBean>) mDataManager.getParentHomeListCache(cacheKey);
        if (entityList != null) {
            int size = entityList == null ? 0 : entityList.size();
            mView.showContent(entityList, size, NUM_OF_PAGE);
            mView.refresh();
        } else {
            mView.loadData();
        }
    }
}
