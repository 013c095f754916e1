/*
 * Shows a contacts screen that keeps one fragment in the contacts frame and picks it by the
 * current role. Students and parents see the teachers of one of their classes; everyone else sees
 * a department tree or the parents of a class they teach. Class lists and members are first read
 * from BschStorage and shown at once, then a UserService load is started. Handlers tagged for the
 * matching load broadcasts read storage again and re-render, guarded by the current class id. The
 * activity is the ContactCallListener for both fragments and turns taps into a chat screen or a
 * phone call, asking for the call permission first when needed.
 */
package com.elterel.elterel.message;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.common.BschBroadcastManager;
import com.elterel.elterel.common.BschBroadcastSubscriber;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.model.ClassInfo;
import com.elterel.elterel.common.model.ClassUser;
import com.elterel.elterel.me.service.UserService;
import com.elterel.elterel.message.model.Buddy;
import com.elterel.elterel.message.service.MsgService;
import com.elterel.elterel.utils.Utils;
import com.elterel.elterel.widget.BschActionSheet;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.ESysRole;
import com.elterel.bschautho.UserSysRole;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.widget.ppw.ListPopup;

import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends BaseActivity implements ContactCallListener {

    /**
     * Launches this screen from any activity, with no extras.
     */
    public static void startActivity(Activity activity){
        Intent intent = new Intent(activity,ContactsActivity.class);
        activity.startActivity(intent);
    }

    private View titleBar;

    private View rightBtn;
    private TextView rightBtnTitleView;

    @Override
    protected void doSetContentView() {
        this.setContentView(R.layout.activity_contacts);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.back_btn).setOnClickListener(view -> finish());

        titleBar =  findViewById(R.id.title_bar);
        rightBtn = findViewById(R.id.right_btn);
        rightBtnTitleView = (TextView) findViewById(R.id.right_btn_title);
        rightBtn.setOnClickListener(view -> {
            onRightBtnTouched();
        });

        // Paired with unReg in onDestroy, and done before initShow starts the loads, whose results
        // come back through the tagged handlers below.
        BschBroadcastManager.Inst.reg(this);

        //设置页面
        initShow();
    }

    @Override
    protected void onDestroy() {

        BschBroadcastManager.Inst.unReg(this);

        super.onDestroy();
    }

    /**
     * Returns true for both the student and the parent role, so a parent gets the student view.
     * With no current role the teacher view is used.
     */
    private boolean isStudent() {

        UserSysRole role = BschAutho.Inst.getCurRole();
        if (role == null) {
            return false;
        }
        if (role.getRoleId() == ESysRole.STUDENT.getCode() || role.getRoleId() == ESysRole.PARENT.getCode()) {
            return true;
        }
        return false;
    }

    private void initShow() {

        // Renders from cached storage first, then asks UserService to refresh the class list
        // matching the role.
        if (isStudent()) {

            showForStudent();
            UserService.Inst.loadMyStudentClass();

        } else {

            showForTeacher();
            UserService.Inst.loadMyTeachingClass();

        }
    }

    /**
     * Id of the class whose teachers are shown in the student view; broadcasts for any other class
     * are ignored.
     */
    private int curStuClassId;

    @BschBroadcastSubscriber(tag = "_bsch_student_class_load_broadcast_action_")
    public void showForStudent() {
        List<ClassInfo> list = BschStorage.Inst.loadStudentClass();
        if (!Utils.isEmpty(list)) {
            if (list.size() > 1) {
                rightBtn.setVisibility(View.VISIBLE);
            } else {
                rightBtn.setVisibility(View.GONE);
            }

            showClassTeacher(list.get(0));
        }
    }

    @BschBroadcastSubscriber(tag = "_bsch_class_teacher_load_broadcast_action_")
    public void onClassTeacherLoaded(Intent intent) {

        int classId = intent.getIntExtra("_bsch_class_teacher_load_classid_key_", 0);
        // A zero id means the extra was missing; a mismatch means the user has switched class
        // since, e.g. teachers loaded for class 7 arriving while class 9 is shown are dropped.
        if (classId == 0 || classId != curStuClassId) {
            return;
        }

        List<ClassUser> list = BschStorage.Inst.loadClassTeacher(classId);
        this.showBuddy(list);
    }

    public void showClassTeacher(ClassInfo classInfo) {

        // Set before the load starts so that the broadcast for this class passes the check in
        // onClassTeacherLoaded.
        curStuClassId = classInfo.getId();
        rightBtnTitleView.setText(classInfo.getGradeName() + " " + classInfo.getName());

        List<ClassUser> list = BschStorage.Inst.loadClassTeacher(classInfo.getId());
        this.showBuddy(list);

        //去加载
        UserService.Inst.loadClassTeacher(classInfo.getId());
    }

    @BschBroadcastSubscriber(tag = "_bsch_teaching_class_load_broadcast_action_")
    public void showForTeacher() {

        //默认显示部门
        this.showDept();

        //显示右边按钮
        List<ClassInfo> list = BschStorage.Inst.loadTeachingClass();
        if (!Utils.isEmpty(list)) {

            if (list.size() > 0) {
                rightBtn.setVisibility(View.VISIBLE);
            } else {
                rightBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Id of the class whose parents a teacher is viewing. It is 0 while the department tree is
     * shown, which makes onClassParentLoaded ignore every broadcast.
     */
    private int curTeacherClassId;

    @BschBroadcastSubscriber(tag = "_bsch_class_parent_load_broadcast_action_")
    public void onClassParentLoaded(Intent intent) {

        int classId = intent.getIntExtra("_bsch_class_parent_load_classid_key_", 0);
        if (classId == 0 || classId != curTeacherClassId) {
            return;
        }

        List<ClassUser> list = BschStorage.Inst.loadClassParent(classId);
        this.showBuddy(list);
    }

    private void showClassParent(ClassInfo classInfo) {

        // Set first so that only the broadcast for this class re-renders the list.
        curTeacherClassId = classInfo.getId();
        rightBtnTitleView.setText(classInfo.getGradeName() + " " + classInfo.getName());

        List<ClassUser> list = BschStorage.Inst.loadClassParent(classInfo.getId());
        this.showBuddy(list);

        //去加载
        UserService.Inst.loadClassParent(classInfo.getId());
    }

    private void onRightBtnTouched() {
        if (isStudent()) {
            setStudentMenu();
        } else {
            setTeacherMenu();
        }
    }

    /**
     * Lists each stored class as grade plus name under the title bar; picking a row switches to
     * that class's teachers.
     */
    private void setStudentMenu() {

        List<ClassInfo> list = BschStorage.Inst.loadStudentClass();
        if (Utils.isEmpty(list)) {
            return;
        }

        List<String> names = new ArrayList<>();
        for (ClassInfo classInfo : list) {
            names.add(classInfo.getGradeName() + " " + classInfo.getName());
        }

        ListPopup ppw = (ListPopup) new ListPopup(this,names).createPopup();
        ppw.setDimValue(0.1f);

        ppw.setOnItemClickListener((adapterView, view, i) -> {
            // Rejects a position outside the list captured when the popup was built.
            if (i < 0 || i >= list.size()) {
                return;
            }
            ClassInfo classInfo = list.get(i);
            showClassTeacher(classInfo);
        });

        // A horizontal offset of 20 dp, converted to pixels for where the popup is placed.
        int padding = DensityUtil.dip2px(this, 20);
        ppw.showAtAnchorView(titleBar, 2, 4, padding, 0);
    }

    private void setTeacherMenu() {

        List<String> names = new ArrayList<>();
        // Row 0 is the fixed organization entry, so the class rows come after it.
        names.add("组织机构");
        List<ClassInfo> list = BschStorage.Inst.loadTeachingClass();
        for (ClassInfo classInfo : list) {
            names.add(classInfo.getGradeName() + " " + classInfo.getName());
        }

        ListPopup ppw = (ListPopup) new ListPopup(this,names).createPopup();
        ppw.setDimValue(0.1f);

        // Because of the leading organization row, class rows are offset by one, e.g. tapping
        // position 3 opens list.get(2).
        ppw.setOnItemClickListener((adapterView, view, i) -> {
            if (i == 0) {
                //部门
                showDept();
            } else {
                //班级
                ClassInfo classInfo = list.get(i - 1);
                showClassParent(classInfo);
            }
        });

        int padding = DensityUtil.dip2px(this, 20);
        ppw.showAtAnchorView(titleBar, 2, 4, padding, 0);
    }

    private void showDept() {

        rightBtnTitleView.setText("组织机构");
        // Resetting to 0 makes any pending class-parent broadcast a no-op while the tree is shown.
        curTeacherClassId = 0;

        DeptFragment fragment = new DeptFragment();
        fragment.setContactCallListener(this);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.contacts_frame, fragment);
        // commitAllowingStateLoss lets the swap run even if it comes from a broadcast after the
        // activity state was saved; that transaction may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Converts class users into Buddy rows with dept id 0. The frame is replaced by a new
     * BuddyFragment even for an empty or null list, so the previous class's contacts are cleared.
     */
    private void showBuddy(List<ClassUser> list) {

        ArrayList<Buddy> buddies = new ArrayList<>();

        if (!Utils.isEmpty(list)) {

            for (ClassUser user : list) {
                Buddy buddy = new Buddy();
                buddy.setId(user.getId());
                buddy.setDeptId(0);
                buddy.setName(user.getName());
                buddy.setProfilePicture(user.getProfilePicture());
                buddy.setPhone(user.getPhone());
                buddy.setPhone2(user.getPhone2());
                buddy.setDesc(user.getDesc());

                // The chat target is the student id when the class user has one. Otherwise it is
                // the user's own numeric id as text, e.g. id 42 with no student id gives "42".
                if (StringUtils.isNotEmpty(user.getStuId())) {
                    buddy.setTarUser(user.getStuId());
                } else {
                    buddy.setTarUser("" + user.getId());
                }

                buddies.add(buddy);
            }
        }

        BuddyFragment fragment = BuddyFragment.newInstance(buddies);
        fragment.setContactCallListener(this);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.contacts_frame, fragment);
        transaction.commitAllowingStateLoss();
    }

    //实现ContactCallListener
    @Override
    public void onChat(Buddy buddy) {
        // Opens the message detail screen for the group MsgService returns for this buddy's id and
        // chat target.
        MsgDetailActivity.startActivity(this, MsgService.Inst.groupByBuddyId(buddy.getId(), buddy.getTarUser()));
    }

    @Override
    public void onPhone(Buddy buddy) {

        // With both numbers set, the user picks one from an action sheet. With one number it is
        // dialled directly, and with none a long toast says that no phone number is set.
        if (!TextUtils.isEmpty(buddy.getPhone()) && !TextUtils.isEmpty(buddy.getPhone2())) {

            BschActionSheet actionSheet = new BschActionSheet(this, new String[]{buddy.getPhone(), buddy.getPhone2()});
            actionSheet.setOnItemPopClickListener(i -> {
                switch (i) {
                    case 0:
                        callPhone(buddy.getPhone());
                        break;
                    case 1:
                        callPhone(buddy.getPhone2());
                        break;
                }
            });
            actionSheet.show(titleBar);

        } else if (!TextUtils.isEmpty(buddy.getPhone())) {

            callPhone(buddy.getPhone());
        } else if (!TextUtils.isEmpty(buddy.getPhone2())) {

            callPhone(buddy.getPhone2());
        } else {

            Toast.makeText(this, "该用户未设置电话号码", Toast.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * Number kept when a call had to wait for the permission prompt, so it can be dialled once the
     * grant arrives.
     */
    private String lastWantCallPhone = "";

    @SuppressWarnings("all")
    private void callPhone(String phone) {

        // Runtime permission checks apply from Android 6.0 on. Below that, the call starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int checkPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE);

            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                //没有授权
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        1
                );
                this.lastWantCallPhone = phone;
                return;
            }
        }

        // ACTION_CALL places the call without a dialer confirmation, which is why the CALL_PHONE
        // permission is required.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any denied result drops the pending call; only with all results granted is the
        // remembered number dialled.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return;
            }
        }

        if (!TextUtils.isEmpty(this.lastWantCallPhone)) {
            callPhone(this.lastWantCallPhone);
        }
    }
}
