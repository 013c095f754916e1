/*
 * Lists a user's past classes grouped by semester in an expandable list and opens
 * HistoryTypeActivity for the tapped class. initViews requests the history classes and maps the
 * reply through HistoryClassResultMapper and then parseSemesters. On success it builds a
 * ClassAdapter and expands every group. ClassAdapter serves semesters as groups and each
 * semester's UserHistoryClassList as children. onChildClick reads the tapped class and its
 * semester back from that adapter and passes the class id, class name and semester dates on as
 * extras.
 */
package com.elterel.hy.wsl.txedu.mainmodule.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.HistoryClassBean;
import com.elterel.hy.wsl.txedu.bean.HistorySemesterBean;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.rxjava.ActionSubscriber;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：	教师历史档案
 */
public class HistoryClassActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {


    @BindView(R.id.lst)
    ExpandableListView mLst;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    /**
     * Stays null until the first successful reply; onChildClick reads it, and child clicks can
     * only happen once this adapter has been set on the list.
     */
    private ClassAdapter classAdapter;

    /**
     * Views are bound before initViews, because it sets the title and toolbar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_history);
        unbinder = ButterKnife.bind(this);
        initViews();
        initListeners();
    }


    public void initViews() {
        mTvTitle.setText("历史班级");
        setupToolbar(mToolbar);
        UserInfo userInfo = BellSchApplication.getUserInfo();
        String usrId = userInfo.getUserId();
        String schoolId = userInfo.getSchserid();
        String userType = userInfo.getUserType();
        // For user type "P" the request is sent as type "S", with the child's id and school taken
        // from ChildSession instead of the signed-in user's.
        if ("P".equals(userType)) {
            userType = "S";
            usrId = AppData.ChildSession.getStuId();
            schoolId = AppData.ChildSession.getSchserId();
        }
        // The mapper's string output feeds parseSemesters; the subscriber then gets either the
        // semester list or onFailure, which shows the query error toast.
        subscriptions.add(apiService
                .queryHistoryClasses("1", schoolId, usrId, userType)
                .map(HistoryClassResultMapper.create())
                .map(this::parseSemesters)
                .compose(RxSchedulers.ioToMain()).subscribe(new ActionSubscriber<List<HistorySemesterBean>>() {
                    @Override
                    public void onFailure(String s) {
                        showToast(getString(R.string.query_error));
                    }

                    @Override
                    public void onSuccess(List<HistorySemesterBean> data) {
                        classAdapter = new ClassAdapter(HistoryClassActivity.this, data);
                        mLst.setAdapter(classAdapter);
                        // Each group index from 0 to size minus one is expanded, so all classes
                        // are visible at once; with three semesters, groups 0, 1 and 2 open.
                        if (data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                mLst.expandGroup(i);
                            }
                        }
                    }
                })
        );
    }

    public void initListeners() {
        mLst.setOnChildClickListener(this);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent(this, HistoryTypeActivity.class);
        // The group position selects the semester that supplies the date range, and the same group
        // and child positions select the class.
        HistorySemesterBean semester = classAdapter.getSemester(groupPosition);
        Bundle bundle = new Bundle();
        bundle.putString("ClassID", classAdapter.getClassBean(groupPosition, childPosition).ClassID);
        bundle.putString("StartDate", semester.StartDate);
        bundle.putString("EndDate", semester.EndDate);
        bundle.putString("ClassName", classAdapter.getClassBean(groupPosition, childPosition).ClassName);
        intent.putExtras(bundle);
        startActivity(intent);
        // Returning true marks the click as handled.
        return true;
    }

    /**
     * Declared static, so it keeps no reference to the activity except the context passed in,
     * which it uses for inflating rows.
     */
    static class ClassAdapter extends BaseExpandableListAdapter {
        private List<HistorySemesterBean> semesters;
        private Context context;

        public ClassAdapter(Context context, List<HistorySemesterBean> semesters) {
            this.context = context;
            this.semesters = semesters;
        }

        /**
         * Throws IndexOutOfBoundsException for positions outside the semester list or that
         * semester's class list.
         */
        public HistoryClassBean getClassBean(int groupPosition, int childPosition) {
            return semesters.get(groupPosition).UserHistoryClassList.get(childPosition);
        }

        public HistorySemesterBean getSemester(int groupPosition) {
            return semesters.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return semesters.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return semesters.get(groupPosition).UserHistoryClassList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getSemester(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getClassBean(groupPosition, childPosition);
        }

        /**
         * Group and child ids are just their positions, so a child id is unique only within its
         * own group.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; its TextView is then
            // cached in the view's tag, and recycled views get it back from that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_history_group, parent, false);
                holder = new GroupViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.txt);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            HistorySemesterBean semester = getSemester(groupPosition);
            // The header text is YearName and TermName joined by a single space.
            holder.textView.setText(semester.YearName + " " + semester.TermName);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_history_child, parent, false);
                holder = new ChildViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.txt);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            holder.textView.setText(getClassBean(groupPosition, childPosition).ClassName);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        static class GroupViewHolder {
            TextView textView;
        }

        static class ChildViewHolder {
            TextView textView;
        }
    }

    /**
     * Reads the "post" array from the reply and converts it with the inherited gson into semester
     * beans. If the text is not a JSON object with a "post" array, the JSONException is caught and
     * logged, and null is returned.
     */
    final List<HistorySemesterBean> parseSemesters(String json) {
        List<HistorySemesterBean> list = null;
        try {
            JSONObject jobj = new JSONObject(json);
            JSONArray jsonArray = jobj.getJSONArray("post");
            // The anonymous TypeToken subclass keeps the full List<HistorySemesterBean> type at
            // runtime, so Gson builds beans rather than generic maps.
            Type type = new TypeToken<List<HistorySemesterBean>>() {
            }.getType();
            list = gson.fromJson(jsonArray.toString(), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
