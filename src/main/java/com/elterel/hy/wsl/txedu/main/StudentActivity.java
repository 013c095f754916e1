/*
 * Shows an expandable list of class groups fetched from the server, but only when the launching
 * intent's "imagename" extra is "attendance". onCreate inflates the layout and binds views, then
 * initViews sets up the toolbar and title and may call loadClassGroups. That method sends an
 * encoded request built from the current user's school id, user id and teacher type, and maps the
 * response text through parseClassGroups. It then passes the result to initAdapter, or any error
 * to showServerError. The subscription joins the inherited subscriptions collection.
 */
package com.elterel.hy.wsl.txedu.main;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.ClassBean;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.ToastUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

public class StudentActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.expandedLst)
    ExpandableListView mExpandedLst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expendlst);
        // Must run before initViews(), which reads the bound toolbar and title views.
        ButterKnife.bind(this);

        initViews();
        initListeners();
    }


    public void initListeners() {
    }


    public void initViews() {
        setupToolbar(mToolbar);
        mTvTitle.setText("学生列表");

        // The isEmpty check is covered by the equals test. Only the exact value "attendance" loads
        // data; any other value or a missing extra changes the title and leaves the list with no
        // adapter.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("imagename")) && "attendance".equals(getIntent().getStringExtra("imagename"))) {
            mTvTitle.setText("学生列表");
            loadClassGroups();
        } else {
            mTvTitle.setText("考勤列表");
        }
    }

    // Loads the user's class groups and shows them in the list
    private void loadClassGroups() {
        UserInfo userInfo = BellSchApplication.getUserInfo();
        // The UserInfo read here is also captured for initAdapter, so the adapter gets the same
        // school id the request used. The ioToMain transformer is applied after the parse step.
        subscriptions.add(apiService.request("UserGroupList.ashx", RequestEncoder.encode(RequestBuilder.build(userInfo.getSchserid(), userInfo.getUserId(), userInfo.getTeaType())))
                .map(status -> parseClassGroups(status))
                .compose(RxSchedulers.ioToMain())
                .subscribe(classBeen -> initAdapter(userInfo, classBeen), e -> showServerError(e)));
    }


    /**
     * Expects a JSON object whose "post" field is an array of ClassBean-shaped objects; for
     * example {"post":[{...},{...}]} yields a two-item list. Text that isn't a JSON object, or has
     * no "post" array, prints the JSONException and returns null. A Gson failure isn't caught
     * here; the map operator passes it to the subscription's error handler.
     */
    final List parseClassGroups(String status) {

        List postBeans = null;
        try {
            JSONObject object = new JSONObject(status);
            JSONArray post = object.getJSONArray("post");

            postBeans = gson.fromJson(post.toString(), new TypeToken<List<ClassBean>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postBeans;
    }

    /**
     * Each call builds a new adapter from the parsed groups, the portal base address, the intent's
     * pluginId and plugimg extras and the user's school id. It replaces any adapter already on the
     * list.
     */
    private void initAdapter(UserInfo userInfo, List classBeen) {

        ClassStudentsAdapter adapter = new ClassStudentsAdapter(StudentActivity.this, classBeen,
                "http://edu-portal.example/", getIntent().getStringExtra("pluginId")
                , userInfo.getSchserid(), getIntent().getStringExtra("plugimg"));
        mExpandedLst.setAdapter(adapter);
    }


    /**
     * Only HTTP error responses produce a toast; network, parse and other errors end silently.
     */
    private void showServerError(Throwable e) {
        if (e instanceof HttpException) {
            ToastUtils.show(this, getString(R.string.server_error));
        }
    }
}
