/*
 * Shows the signed-in account's roles as a list and makes the tapped one the current role.
 * onCreate wires the back button, builds the list and its adapter, then loads role items from
 * UserRoleService and passes them through setTodoCount before handing them to the adapter. Tapping
 * a row that is not already selected builds a UserSysRole from that row's user, role and school
 * ids, sets it on BschAutho and closes the screen. The adapter fills each row and loads its avatar
 * through ImageLoader, using a weak map of wanted cache names so that a late image never lands on
 * a recycled row.
 */
package com.elterel.elterel.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.BschApplication;
import com.elterel.elterel.R;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.UserRoleService;
import com.elterel.elterel.common.model.ESysRole;
import com.elterel.elterel.home.model.UserRoleItem;
import com.elterel.elterel.utils.DownloadTask;
import com.elterel.elterel.utils.ImageLoader;
import com.elterel.elterel.widget.BadgeView;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserSysRole;
import com.elterel.utils.BschLog;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SwitchUserActivity extends BaseActivity {
    private UserRoleAdapter userRoleAdapter;
    private ListView    roleLiveView;

    /**
     * Launches with a plain intent and no extras, because the screen reads all of its data itself
     * in loadData.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SwitchUserActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.back_btn).setOnClickListener((v)->{
            finish();
        });

        // initListView must run before loadData, since loadData calls setItems on userRoleAdapter,
        // which initListView creates.
        initListView();
        loadData();
    }

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_switch_user);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initListView() {
        roleLiveView = (ListView) findViewById(R.id.role_list);
        roleLiveView.setDividerHeight(0);
        userRoleAdapter = new UserRoleAdapter();
        roleLiveView.setAdapter(userRoleAdapter);
        roleLiveView.setOnItemClickListener((p,v,i,l)->{
            doItemClicked(i);
        });
    }

    private void loadData() {
        List<UserRoleItem> roleItemList = UserRoleService.Inst.loadData();
        // The list goes through setTodoCount before the adapter receives it, so whatever that call
        // sets on the items is already in place for the first draw.
        UserRoleService.Inst.setTodoCount(roleItemList);
        userRoleAdapter.setItems(roleItemList);
    }

    private void doItemClicked(int position) {
        UserRoleItem item = userRoleAdapter.getItem(position);
        BschLog.logi(item.getUserName() + "," + item.getRoleName());

        // Tapping the role that is already selected does nothing, and the screen stays open.
        if(item.getSelected()) {
            return;
        }

        UserSysRole newSysRole = new UserSysRole();
        newSysRole.setUserId(item.getUserId());
        newSysRole.setRoleId(item.getRoleId());
        newSysRole.setSchId(item.getSchoolId());

        // The new role carries only the three ids from the item; after it is set, finish returns
        // to the previous screen.
        BschAutho.Inst.setCurRole(newSysRole);

        finish();
    }

    static class UserRoleAdapter extends BaseAdapter implements DownloadTask.DownloadListener {
        private List<UserRoleItem> roleList;
        // Cache name of the picture each view currently wants; touched only on the main thread.
        private final Map<ImageView, String> wantedPics = new WeakHashMap<>();

        /**
         * Keeps a reference to the caller's list rather than a copy and redraws every row.
         */
        public void setItems(List<UserRoleItem> roleList) {
            this.roleList = roleList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if(roleList == null) {
                return 0;
            }
            return roleList.size();
        }

        @Override
        public UserRoleItem getItem(int position) {
            // Returns null for a missing list or an out-of-range position instead of throwing.
            if(roleList == null) {
                return null;
            }
            if(position < 0 || position >= roleList.size()) {
                return null;
            }
            return roleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler works from the position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                convertView = LayoutInflater.from(BschApplication.inst())
                        .inflate(R.layout.user_role_item, null);
            }

            // A recycled convertView still holds the previous row's values, so each field below is
            // set on every call, including the role background and the check image.
            UserRoleItem item = roleList.get(position);

            TextView userNameView = (TextView)convertView.findViewById(R.id.tv_user_name);
            userNameView.setText(item.getUserName());

            TextView schoolNameView = (TextView)convertView.findViewById(R.id.tv_school_name);
            schoolNameView.setText(item.getSchoolName());

            TextView roleNameView = (TextView)convertView.findViewById(R.id.tv_role_name);
            roleNameView.setText(item.getRoleName());
            // The role background is chosen by role id: STUDENT gets the student style, STAFF or
            // BUREAULEAD the lead style, and any other id the teacher style.
            if(item.getRoleId() == ESysRole.STUDENT.getCode()) {
                roleNameView.setBackgroundResource(R.drawable.role_student_bg);
            }else if(item.getRoleId() == ESysRole.STAFF.getCode() || item.getRoleId() == ESysRole.BUREAULEAD.getCode()) {
                roleNameView.setBackgroundResource(R.drawable.role_lead_bg);
            }else {
                roleNameView.setBackgroundResource(R.drawable.role_teacher_bg);
            }

            ImageView chkBox = (ImageView)convertView.findViewById(R.id.check_box);
            if(item.getSelected()) {
                chkBox.setImageResource(R.mipmap.ckbox_checked);
            }else{
                chkBox.setImageResource(R.mipmap.ckbox_uncheck);
            }

            ImageView iconImgView = (ImageView)convertView.findViewById(R.id.user_icon);
            loadPicture(item, iconImgView);

            BadgeView badgeView = (BadgeView)convertView.findViewById(R.id.role_badge);
            badgeView.setBadgeCount(item.getTodoCount());

            return convertView;
        }

        /**
         * The view's tag holds the cache name of the picture it currently shows, while wantedPics
         * holds the one it should show. For example, if a row is recycled from item A (tag "a") to
         * item B, the wanted name becomes "b" and a load starts; if A's download finishes later,
         * its callback sees "a" is no longer wanted and drops the bitmap.
         */
        private void loadPicture(UserRoleItem item, ImageView imgView) {
            String picName = (String)imgView.getTag();
            final String uri = item.getPictureUrl();

            if (!TextUtils.isEmpty(uri)) {
                String cacheName = BschStorage.Inst.imageUrlCacheName(uri);
                // The wanted name is recorded before the early return, so a load still pending for
                // an earlier item on this view is discarded when it arrives.
                wantedPics.put(imgView, cacheName);
                // Skip reloading when the view already shows this picture
                if(cacheName.equals(picName)) {
                    return;
                }

                final String cacheFinal = cacheName;
                ImageLoader.LoadTask loadTask = new ImageLoader.LoadTask(uri, cacheName);
                loadTask.setType(3);
                loadTask.setScaleSize(200);
                loadTask.setListener((status, task, bitmap)->{
                    if(status == 0) {
                        // The result is posted to the main looper before touching the view or
                        // wantedPics, so both are only ever used on the main thread.
                        new Handler(Looper.getMainLooper()).post(()->{
                            if(cacheFinal.equals(wantedPics.get(imgView))) {
                                imgView.setImageBitmap(bitmap);
                                imgView.setTag(cacheFinal);
                            }
                        });
                    }
                });

                ImageLoader.Inst.addTask(loadTask);
            } else {
                // With no URL, the default image is shown at once and recorded as wanted, so any
                // pending download for a previous item on this view is ignored.
                wantedPics.put(imgView, "user_def");
                imgView.setImageResource(R.mipmap.user_def);
                imgView.setTag("user_def");
            }
        }

        @Override
        public void onDownloadTaskFinished(DownloadTask task) {
            notifyDataSetChanged();
        }
    }
}
