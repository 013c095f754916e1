/*
 * Shows the posts of one past class's circle, page by page, in a SimpleRecycleView. onCreate takes
 * the class id and semester dates from the extras and picks the id and type to query by user type.
 * initViews then sets the row holders and loads page 1. loadPosts queries with the current page
 * and PAGE_SIZE, parses the "post" array, and hands the results to the list together with the page
 * number. The listener advances the page for load-more and resets it to 1 for refresh.
 */
package com.elterel.hy.wsl.txedu.mainmodule.history;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.info.AllClassCircleInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.mainmodule.classcircle.ClassCircleHeadViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.classcircle.ClassCircleSimpleViewHolder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ActionSubscriber;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.elterel.hy.wsl.txedu.view.SimpleRecycleView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

/**
 * 描述：	历史班级圈
 */
public class HistoryClassCircleActivity extends BaseActivity {
    @BindView(R.id.lst)
    SimpleRecycleView mLst;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * A 1-based page number shared by loadPosts and the listener; it is sent as a string and given
     * to setBeans along with the results.
     */
    private int page = 1;
    private UserInfo userInfo = BellSchApplication.getUserInfo();
    private String userId;
    private String userType;
    private String startDate;
    private String endDate;
    private String classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_class_circle);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // Keeps the text before the first space and turns slashes into hyphens, so a value like
        // A/B/C 0:00:00 becomes A-B-C.
        startDate = extras.getString("StartDate").split(" ")[0].replace("/", "-");
        endDate = extras.getString("EndDate").split(" ")[0].replace("/", "-");
        classId = extras.getString("ClassID");
        // Only "T" users query with their own id; every other user queries as "S" with the student
        // id from ChildSession.
        if ("T".equals(userInfo.getUserType())) {
            userId = userInfo.getUserId();
            userType = "T";
        } else {
            userId = AppData.ChildSession.getStuId();
            userType = "S";
        }
        initViews();
        initListeners();
    }

    private void loadPosts() {
        // Arguments are sent in this order, all as strings: "2", school id, user id, user type,
        // class id, start date, end date, page size and page.
        subscriptions.add(apiService
                .queryHistoryClassCircle("2", userInfo.getSchserid(), userId, userType,classId,startDate,endDate, String.valueOf(AppConstants.PAGE_SIZE), String.valueOf(page))
                .map(HistoryCircleResultMapper.create())
                .map(new Func1<String, List<AllClassCircleInfo>>() {
                    @Override
                    public List<AllClassCircleInfo> call(String s) {
                        return parseList(s);
                    }

                    // A reply that is not valid JSON with a "post" array yields an empty list
                    // rather than null, so setBeans receives a list in this case.
                    public List<AllClassCircleInfo> parseList(String json) {
                        List<AllClassCircleInfo> list = null;
                        try {
                            JSONObject jobj = new JSONObject(json);
                            JSONArray post = jobj.getJSONArray("post");
                            Type type = new TypeToken<List<AllClassCircleInfo>>() {
                            }.getType();
                            list = gson.fromJson(post.toString(), type);
                        } catch (JSONException e) {
                            list = new ArrayList<>();
                        }
                        return list;
                    }
                }).compose(RxSchedulers.ioToMain()).subscribe(new ActionSubscriber<List<AllClassCircleInfo>>() {

                    @Override
                    public void onFailure(String s) {
                        // On failure the list receives an empty list for the current page, the
                        // same as a reply with no posts.
                        mLst.setBeans(new ArrayList<AllClassCircleInfo>(), page);
                    }

                    @Override
                    public void onSuccess(List<AllClassCircleInfo> data) {
                        mLst.setBeans(data, page);
                    }
                })
        );
    }


    public void initViews() {
        mTvTitle.setText("班级圈");
        setupToolbar(mToolbar);
        // The first class is the head row holder and the second is the holder for ordinary post
        // rows.
        mLst.setHeadView(ClassCircleHeadViewHolder.class).setView(ClassCircleSimpleViewHolder.class);
        loadPosts();
    }

    public void initListeners() {
        mLst.setDataListener(new SimpleRecycleView.onRecyclerManagerListener() {
            @Override
            public void loadMore() {
                // The page is incremented before loading, so a failed load-more still leaves the
                // counter advanced.
                page++;
                loadPosts();
            }

            @Override
            public void refresh() {
                page = 1;
                loadPosts();
            }
        });
    }
}
