/*
 * Submits a binding request built from the launching Intent's phone, password, type, invite code
 * and school extras. Parents must first pick one relation mark from a grid. initViews reads all
 * inputs from the Intent; the grid listener keeps the single choice in selectId and selectName and
 * in each mark's serid; the next button sends the request. A successful binding either reloads
 * data through the inherited login flows or opens the child chooser directly. onLoginSucceeded
 * then switches the role and closes this screen.
 */
package com.elterel.hy.wsl.txedu.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.application.Constants;
import com.elterel.hy.wsl.txedu.bean.ChangeRoleBean;
import com.elterel.hy.wsl.txedu.bean.ShouldRefreshChildBean;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.info.ParentMarkInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.main.ChooseChildActivity;
import com.elterel.hy.wsl.txedu.me.ChangeOtherIdentityActivity;
import com.elterel.hy.wsl.txedu.utils.ActivityUtils;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.view.NoScrollGridView;
import com.google.gson.reflect.TypeToken;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BindingActivity extends BaseLoginActivity {
    /**
     * Marks shown in the grid. Each item's serid doubles as its selection state: "1" is selected
     * and empty is unselected. Any other non-empty value is drawn with a second background and is
     * never toggled.
     */
    private List<ParentMarkInfo> marks = new ArrayList<>();
    private NoScrollGridView marksGridView;
    private TextView schTextView;
    private TextView userNameView;
    private TextView nextButton;
    private GridAdapter m_Adapter;
    private String phone;
    private String type;
    private String userName;
    private String password;
    private String schName;
    private String inviteCode;
    private String className;
    private String schId;
    /**
     * Overwritten in initViews with the launching Intent's flags. 1 binds for the already
     * logged-in user; any other value binds with phone and password.
     */
    private int requestFlag = -1;
    /**
     * Code id and name of the picked mark; an empty selectId means nothing is picked, which keeps
     * the next button inert for non-teacher types.
     */
    private String selectId = "";
    private String selectName = "";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * 提交绑定请求，自动提交当前页面采集的数据到服务器
     */
    private void submitBinding() {
        // Teachers bind with phone and password alone. Parents also send the picked mark, using
        // the logged-in user's name and id instead of phone and password when requestFlag is 1.
        // Any other type leaves the request empty.
        String request = "";
        if (type.equals("T")) {
            request = RequestBuilder.buildBindingRequest(phone, password, type, inviteCode);
        } else if (type.equals("P")) {
            if (1 == requestFlag) {
                request = RequestBuilder.buildParentBinding(schId, inviteCode, selectId, selectName, BellSchApplication.getUserInfo().getUname(), BellSchApplication.getUserInfo().getUserId());
            } else {
                request = RequestBuilder.buildOtherBinding(phone, password, type, inviteCode, selectId, selectName, schId);
            }
        }
        addSubscription(getRequest(request).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<String>(this) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                // A flag-1 binding fails only on the exact reply "False"; any other reply counts
                // as success.
                if (requestFlag == 1) {
                    if ("False".equals(s)) {
                        showToast(getString(R.string.binding_error));
                        dismissLoadingDialog();
                    } else {
                        // With no children loaded yet, the user is logged in again with the
                        // Intent's phone and password to fetch data. The loading dialog stays up
                        // until onLoginSucceeded or the login failure closes it.
                        if (AppData.children.size() == 0) {
                            showToast("绑定成功,正在加载数据");
                            EventBus.getDefault().post(new ShouldRefreshChildBean());
                            loginUser(phone, password, false);
                        } else {
                            dismissLoadingDialog();
                            showToast("绑定成功");
                            EventBus.getDefault().post(new ShouldRefreshChildBean());
                            ActivityUtils.startActivity(BindingActivity.this, ChooseChildActivity.class, true);
                        }
                    }
                } else {
                    // Here success needs the exact reply "True", after which loginByAccount runs
                    // its role checks before onLoginSucceeded.
                    if (s.equals("True")) {
                        showToast("绑定成功,正在加载数据");
                        loginByAccount(phone, password);
                    } else {
                        showToast(getString(R.string.binding_error));
                        dismissLoadingDialog();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any request error closes the dialog and shows the network-connection message.
                dismissLoadingDialog();
                showToast(getString(R.string.exception_network_connection));
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        }));
    }

    /**
     * 切换角色，并打开选择孩子页面
     */
    private void switchRole(String role) {
        // Posts the role change for EventBus subscribers, opens the child chooser with action
        // changeChild, and finishes so Back does not return to this screen.
        dismissLoadingDialog();
        EventBus.getDefault().post(new ChangeRoleBean(role));
        Intent intent = new Intent(this, ChooseChildActivity.class);
        intent.putExtra("action", "changeChild");
        startActivity(intent);
        finish();
    }

    public void initViews() {
        setupToolbar(toolbar);
        tvTitle.setText(getString(R.string.bind_customer));
        Intent intent = getIntent();
        // The whole flags int is kept, so requestFlag equals 1 only when the launcher set exactly
        // that value.
        requestFlag = intent.getFlags();
        phone = intent.getStringExtra("PHONE");
        password = intent.getStringExtra("PASSWORD");
        type = intent.getStringExtra("TYPE");
        inviteCode = intent.getStringExtra("INVITECODE");
        schName = intent.getStringExtra("SCHNAME");
        userName = intent.getStringExtra("USERNAME");
        className = intent.getStringExtra("CLASSNAME");
        schId = intent.getStringExtra("SCHID");
        schTextView = (TextView) findViewById(R.id.schTV);
        userNameView = (TextView) findViewById(R.id.userName);
        marksGridView = (NoScrollGridView) findViewById(R.id.gridView);
        nextButton = (TextView) findViewById(R.id.next);
        // TYPE must be present, as a null type throws here. For "T" the grid stays hidden and
        // marks stays empty.
        if (type.equals("T")) {
            marksGridView.setVisibility(View.GONE);
        } else {
            marksGridView.setVisibility(View.VISIBLE);
            // MARKS holds a JSON list; the anonymous TypeToken subclass keeps the
            // List<ParentMarkInfo> element type for the parse.
            String markData = intent.getStringExtra("MARKS");
            marks = JsonHelper.fromJson(markData, new TypeToken<List<ParentMarkInfo>>() {
            }.getType());
            m_Adapter = new GridAdapter();
            marksGridView.setAdapter(m_Adapter);
        }
        schTextView.setText(schName + "  " + className);
        userNameView.setText(userName);
    }

    /**
     * 选择身份，并且开启下一次绑定请求
     */
    public void initListeners() {
        marksGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item named 其它 does not join the selection; instead it forwards the same
                // flags and binding extras, plus source "bind", to ChangeOtherIdentityActivity.
                if ("其它".equals(marks.get(position).getCodename())) {
                    Intent intent = new Intent(BindingActivity.this, ChangeOtherIdentityActivity.class);
                    intent.setFlags(requestFlag);
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "bind");
                    bundle.putString("PASSWORD", password);
                    bundle.putString("PHONE", phone);
                    bundle.putString("TYPE", type);
                    bundle.putString("INVITECODE", inviteCode);
                    bundle.putString("SCHNAME", schName);
                    bundle.putString("USERNAME", userName);
                    bundle.putString("CLASSNAME", className);
                    bundle.putString("SCHID", schId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // This is a single-select toggle over serid. E.g. with A="" and B="1", tapping
                    // A: at i=0, A becomes "1" and selectId becomes A's codeid; at i=1, B is
                    // cleared. Tapping A again clears the selection.
                    for (int i = 0; i < marks.size(); i++) {
                        String temp = marks.get(i).getSerid();
                        if (i == position) {
                            if (temp.length() != 0) {
                                if (temp.equals("1")) {
                                    selectId = "";
                                    selectName = "";
                                    marks.get(i).setSerid("");
                                }
                            } else {
                                selectId = marks.get(i).getCodeid();
                                selectName = marks.get(i).getCodename();
                                marks.get(i).setSerid("1");
                            }
                        } else {
                            if (temp.length() != 0) {
                                if (temp.equals("1")) {
                                    // When the tapped item comes after the selected one, this
                                    // clears selectId first, and the tapped item sets it again at
                                    // its own index; when the tapped item is now "1", selectId is
                                    // kept.
                                    if (!"1".equals(marks.get(position).getSerid())) {
                                        selectId = "";
                                        selectName = "";
                                    }
                                    marks.get(i).setSerid("");
                                }
                            }
                        }
                    }
                    System.out.print(selectId);
                    // Redraws the grid so the backgrounds follow the new serid values.
                    m_Adapter.notifyDataSetChanged();
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Teachers need no mark; other types need a picked one, or the tap does nothing.
                if (type.equals("T") || selectId.length() != 0) {
                    showLoadingDialog("正在绑定用户请稍等...");
                    submitBinding();
                }
            }
        });
    }

    @Override
    protected void onLoginSucceeded() {
        // Reads the user that the login flow has just saved.
        UserInfo bellSchApplication = BellSchApplication.getUserInfo();
        boolean isTandP = "True".equals(bellSchApplication.getIsTandP());
        // The single | evaluates both checks. Type P or teacher-and-parent users get the parent
        // role, and all others get the teacher role.
        if (("P".equals(bellSchApplication.getUserType()) | isTandP)) {
            switchRole(Constants.ROLE_PARENT);
        } else {
            switchRole(Constants.ROLE_TEACHER);
        }
    }

    //ViewHolder
    class ViewHolder {
        TextView label;
    }

    //GridViewAdapter
    class GridAdapter extends BaseAdapter {
        @Override
        //获取项的数量
        public int getCount() {
            // The count follows marks directly; the click listener reads marks by position, so
            // getItem and getItemId are never consulted there.
            return marks.size();
        }

        @Override
        //获取项
        public Object getItem(int position) {
            return null;
        }

        @Override
        //获取项id
        public long getItemId(int position) {
            return 0;
        }

        @Override
        //获取项view
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            //创建view
            if (convertView == null) {
                // A row is inflated only when none is recycled; its holder is stored as the tag so
                // reused rows skip findViewById.
                holder = new ViewHolder();
                convertView = LayoutInflater.from(BindingActivity.this).inflate(R.layout.gridview_item_bingding, parent, false);
                holder.label = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ParentMarkInfo theMark = marks.get(position);
            // A serid of "1" gets the selected background; any other non-empty value gets a second
            // background, also with white text; an empty value gets the default look.
            String theMarkStatus = theMark.getSerid();
            if (theMarkStatus.length() != 0) {
                holder.label.setTextColor(ContextCompat.getColor(BindingActivity.this, R.color.white));
                if (theMarkStatus.equals("1")) {
                    holder.label.setBackgroundResource(R.drawable.bac_parentmark_select);
                } else {
                    holder.label.setBackgroundResource(R.drawable.bac_parentmark_isselect);
                }
            } else {
                holder.label.setTextColor(ContextCompat.getColor(BindingActivity.this, R.color.textlight));
                holder.label.setBackgroundResource(R.drawable.bac_orginal_xuxian);
            }
            holder.label.setText(theMark.getCodename());
            return convertView;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the toolbar and title
        // views in it.
        setContentView(R.layout.activity_bingding);
        // Must come before initViews, which uses toolbar and tvTitle.
        ButterKnife.bind(this);
        initViews();
        // Runs after initViews because the listeners use marksGridView, nextButton and
        // m_Adapter set there.
        initListeners();
    }
}
