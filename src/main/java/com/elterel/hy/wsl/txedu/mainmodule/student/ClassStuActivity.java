/*
 * Shows the class's students from AppData.classStuList in a vertical RecyclerView and, on a tap,
 * opens a screen for that student. The launching intent's flags act as a mode number: 0 opens the
 * growth record, 1 health, 2 a course-choice web page, 3 a score web page, 4 parent invitation and
 * 5 attendance; any other value opens nothing. The "APIURL" extra is read once in initViews,
 * forwarded in mode 0, and its emptiness decides which student id mode 0 sends. The adapter and
 * the click handler share one list reference, so a tapped position indexes the same row that was
 * drawn.
 */
package com.elterel.hy.wsl.txedu.mainmodule.student;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.info.ClassStuInfo;
import com.elterel.hy.wsl.txedu.mainmodule.IncludeWebActivity;
import com.elterel.hy.wsl.txedu.mainmodule.attendance.AttandceManagerActivity;
import com.elterel.hy.wsl.txedu.mainmodule.growth.GrowthRecordActivity;
import com.elterel.hy.wsl.txedu.mainmodule.health.HealthMainActivity;
import com.elterel.hy.wsl.txedu.me.InvitationActivity;
import com.elterel.hy.wsl.txedu.utils.recyclerview.DividerDecoration;
import com.elterel.hy.wsl.txedu.utils.recyclerview.ItemClickTouchListener;

import java.util.List;

public class ClassStuActivity extends BaseActivity{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcv)
    RecyclerView mRcv;
    /**
     * Taken when the activity is constructed, and handed unchanged to the adapter, so adapter
     * positions and stuList indices refer to the same students.
     */
    private List<ClassStuInfo> stuList = AppData.classStuList;
    private String apiUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classstu);

        // Must run before initViews and initListeners, which both use the bound views.
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }


    public void initViews() {
        // Stored so the click handler can both forward it and use it to pick between the two
        // student ids in mode 0.
        apiUrl = getIntent().getStringExtra("APIURL");
        tvTitle.setText(getString(R.string.class_list));
        setupToolbar(toolbar);

        // The adapter gets the same list object the click handler reads.
        ClassStuAdapter adapter = new ClassStuAdapter(stuList);
        mRcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Puts the light divider drawable between rows.
        mRcv.addItemDecoration(new DividerDecoration(this, 1, ContextCompat.getDrawable(this, R.drawable.divider_light)));
        mRcv.setAdapter(adapter);
    }

    public void initListeners() {
        mRcv.addOnItemTouchListener(new ItemClickTouchListener(mRcv){
            @Override
            public void OnItemClickListener(RecyclerView.ViewHolder vh) {
                Intent intent = null;
                // Valid as an index into stuList only because the adapter was built from that same
                // list.
                int adapterPosition = vh.getAdapterPosition();
                // Flags are used here as a plain mode number rather than as launch-flag bits; a
                // caller that starts this screen with flags 3, for example, gets the score page.
                int flag = getIntent().getFlags();
                ClassStuInfo data = stuList.get(adapterPosition);
                switch (flag){
                    case 0:
                        String id;
                        String stuid = data.getStuid();
                        String stuoldID = data.getStuoldID();
                        // A non-empty API url sends the student's old id, an empty one sends
                        // stuid; with apiUrl "x" and stuoldID "17", STUID is "17".
                        if (apiUrl.length() != 0) {
                            id = stuoldID;
                        } else {
                            id = stuid;
                        }
                        // 启动 growth 主页面
                        intent = new Intent(ClassStuActivity.this, GrowthRecordActivity.class);
                        intent.putExtra("APIURL", apiUrl);
                        intent.putExtra("STUID", id);
                        // Class and school ids come from the logged-in user, not from the tapped
                        // student row.
                        intent.putExtra("CLASSID", BellSchApplication.getUserInfo().getClassId());
                        intent.putExtra("SCHID", BellSchApplication.getUserInfo().getSchserid());
                        intent.putExtra("STUNAME", data.getStuname());
                        intent.putExtra("STUPHOTO", data.getStuphoto());
                        break;
                    case 1:
                        // 设置当前选中的学生信息
                        AppData.selectedStu = data;
                        // 打开健康页
                        intent = new Intent(ClassStuActivity.this, HealthMainActivity.class);
                        break;
                    case 2:
                        String url = getIntent().getStringExtra("url");
                        //打开学生选课页面
                        intent = new Intent(ClassStuActivity.this, IncludeWebActivity.class);
                        // The base url comes from the caller's "url" extra; a base of ".../course"
                        // becomes ".../course?userid=" followed by the old student id.
                        intent.putExtra("url", url+"?userid="+data.getStuoldID());
                        intent.putExtra("title", getString(R.string.choose_course));
                        break;
                    case 3:
                        String scoreUrl = getIntent().getStringExtra("url");
                        //打开学生查询成绩窗口
                        intent = new Intent(ClassStuActivity.this, IncludeWebActivity.class);
                        // Unlike mode 2, this page is keyed by stuid under the query name "id".
                        intent.putExtra("url", scoreUrl+"?id="+data.getStuid());
                        intent.putExtra("title", getString(R.string.query_score));
                        break;
                    case 4:
                        //打开邀请家长关联页面
                        intent = new Intent(ClassStuActivity.this, InvitationActivity.class);
                        intent.putExtra("STUID", data.getStuid());
                        intent.putExtra("STUNAME", data.getStuname());
                        break;
                    case 5:
                        intent = new Intent(ClassStuActivity.this, AttandceManagerActivity.class);
                        Bundle bundle = new Bundle();
                        // Attendance reads name and id from a Bundle under lower-case keys, unlike
                        // the upper-case extras the other modes send.
                        bundle.putString("stuName",data.getStuname());
                        bundle.putString("userId",data.getStuid());
                        intent.putExtras(bundle);
                        break;
                    default:
                        break;
                }
                // The intent stays null for unmatched modes, so nothing is started.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }
}
