/*
 * Shows the "me" page as a list with a profile header and one row per action, choosing the teacher
 * or the parent row set from the user type. initData registers for EventBus events, builds the
 * header with avatar and name, then sets the adapter. initListeners removes the header offset from
 * a tapped position and maps it to an action through a switch on the current user type. The title
 * and icon arrays, the switch indices and the badge positions in getView must all stay in step.
 * showRole rewrites the shared userInfo type and swaps the adapter, so rows, badges and clicks
 * follow the new role.
 */
package com.elterel.hy.wsl.txedu.me;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.ChangeIdentityBean;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;

import io.rong.eventbus.EventBus;

public class MainMeFragment extends BaseFragment {
    /**
     * Filled by ButterKnife.bind in onCreateView; initData and initListeners use it, so binding
     * has to come first.
     */
    @BindView(R.id.listView)
    ListView listView;
    private MeAdapter meAdapter;
    /**
     * Paired by index with teacherTitles, nine entries each; getView reads both at the same
     * position, and the teacher switch in initListeners uses the same indices.
     */
    private int[] teacherIconIds = new int[]{
            R.mipmap.lock, R.mipmap.yaoqin, R.mipmap.bind_child,
            R.mipmap.fankui, R.mipmap.uss
            , R.mipmap.listlook, R.mipmap.set
            , R.drawable.common_question,R.drawable.clear_loading
    };

    private String[] teacherTitles = new String[]{
            "修改密码", "邀请家长", "管理子女", "问题反馈", "关于我们"
            , "举报投诉","版本更新",  "常见问题","清除缓存"
    };

    /**
     * Paired by index with parentTitles, eleven entries each; the parent switch and the badge
     * checks in getView rely on this order, so inserting a row shifts every later case.
     */
    private int[] parentIconIds = new int[]{
            R.mipmap.lock, R.mipmap.sf, R.mipmap.shenfen,
            R.mipmap.yaoqin, R.mipmap.bind_child, R.mipmap.fankui, R.mipmap.uss
            , R.mipmap.listlook, R.mipmap.set, R.drawable.common_question,R.drawable.clear_loading
    };

    private String[] parentTitles = new String[]{
            "修改密码", "修改身份", "学生信息", "邀请家长", "管理子女", "问题反馈", "关于我们"
            , "举报投诉", "版本更新", "常见问题","清除缓存"
    };
    private ImageView userAvatar;
    private TextView userNameView;
    /**
     * Read once when the fragment is created; showRole writes the user type onto this object, and
     * both the click switch and getView read the type from it.
     */
    private UserInfo userInfo = BellSchApplication.getUserInfo();

    /**
     * An empty argument falls back to the stored nusername. Teachers always see username and
     * parents see nusername. When isTandP is "True", any type other than "T" gets nusername;
     * otherwise a type that is neither "T" nor "P" leaves the text unchanged.
     */
    private void refreshUserName(String nusername) {
        UserInfo info = BellSchApplication.getUserInfo();
        if (TextUtils.isEmpty(nusername)) {
            nusername = info.getNusername();
        }
        String userType = info.getUserType();
        if ("True".equals(info.getIsTandP())) {
            if ("T".equals(userType)) {
                userNameView.setText(info.getUsername());
            } else {
                userNameView.setText(nusername);
            }
        } else {
            if ("T".equals(userType)) {
                userNameView.setText(info.getUsername());
            } else if ("P".equals(userType)) {
                userNameView.setText(nusername);
            }
        }
    }

    private void initHeader() {
        // ListView on older platform versions only accepts header views that are added before an
        // adapter is set, which is why initData calls this before setAdapter.
        View headerView = View.inflate(context, R.layout.listview_header_me, null);
        listView.addHeaderView(headerView);
        userAvatar = headerView.findViewById(R.id.userTX);
        userNameView = headerView.findViewById(R.id.userName);
        String photoUrl = userInfo.getUserPhoto();
        String picUrl = ImageUtils2.getPhotoPath(photoUrl);
        // The avatar URL is the images host followed by whatever getPhotoPath derives from the
        // stored photo value.
        ImageUtils2.loadImage(userAvatar, "http://images.example/" + picUrl);
        // Passing "" makes refreshUserName use the stored nusername.
        refreshUserName("");
    }

    @Override
    protected void initData() {
        // Paired with unregister in onDestroyView, so each created view registers once and onEvent
        // can update the header name.
        EventBus.getDefault().register(this);
        initHeader();
        // The row set is chosen from the user type at creation; any type other than "T" gets the
        // parent rows.
        if (userInfo.getUserType().equals("T")) {
            meAdapter = new MeAdapter(teacherTitles, teacherIconIds);
        } else {
            meAdapter = new MeAdapter(parentTitles, parentIconIds);
        }
        listView.setAdapter(meAdapter);
    }

    @Override
    protected void initListeners() {
        initBaseListeners();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the header, so the offset is removed first and a header tap
                // returns early. With one header, tapping the first row gives 1, which becomes 0
                // and opens change password.
                if ((position -= listView.getHeaderViewsCount()) < 0) return;
                // The type is read at tap time, so after showRole the same index maps to the other
                // role's action; index 1 invites parents for "T" but opens identity info for "P".
                if (userInfo.getUserType().equals("T")) {
                    switch (position) {
                        case 0:
                            openChangePassword();
                            break;
                        case 1:
                            openInviteParent();
                            break;
                        case 2:
                            openManageChild();
                            break;
                        case 3:
                            openFeedback();
                            break;
                        case 4:
                            openAboutUs();
                            break;
                        case 5:
                            openReport();
                            break;
                        case 6:
                            openVersionUpdate();
                            break;
                        case 7:
                            openCommonQuestion();
                            break;
                        case 8:
                            clearCache();
                            break;
                        case 9:
                            openIdentityInfo();
                            break;
                        // Any teacher index without a case shows a not-yet-available dialog.
                        default:
                            new AlertDialog.Builder(getActivity())
                                    .setMessage("功能暂未开放，程序猿正在加班中。。。")
                                    .setNegativeButton("知道了", null)
                                    .create()
                                    .show();

                    }
                } else if (userInfo.getUserType().equals("P")) {
                    //userType为P家长
                    switch (position) {
                        case 0:
                            openChangePassword();
                            break;
                        case 1:
                            openIdentityInfo();
                            break;
                        case 2:
                            openStudentInfo();
                            break;
                        case 3:
                            openInviteParentParent();
                            break;
                        case 4:
                            openManageChildParent();
                            break;
                        case 5:
                            openFeedback();
                            break;
                        case 6:
                            openAboutUs();
                            break;
                        case 7:
                            openReport();
                            break;
                        case 8:
                            openVersionUpdate();
                            break;
                        case 9:
                            openCommonQuestion();
                            break;
                        case 10:
                            clearCache();
                            break;
                        case 11:
                            openIdentityInfo();
                            break;
                        // Any parent index without a case falls through to showComingSoon.
                        default:
                            showComingSoon();
                            break;
                    }
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.hy_fragment_me, container, false);
        // Binding must happen before initData, which adds the header to listView and sets its
        // adapter.
        unbinder = ButterKnife.bind(this, view);
        initData();
        initListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void refreshList() {
        // Redraws the visible rows, so getView reads the reply and common-question counts again
        // and updates the badges.
        meAdapter.notifyDataSetChanged();
    }

    @Override
    protected void reloadAvatar() {
        // userAvatar is only set in initHeader, so this skips the reload when no header view
        // exists yet.
        if (userAvatar != null) {
            UserInfo userInfo1 = BellSchApplication.getUserInfo();
            String photoUrl = userInfo1.getUserPhoto();
            String picUrl = ImageUtils2.getPhotoPath(photoUrl);
            ImageUtils2.loadImage(userAvatar, "http://images.example/" + picUrl);
        }
    }

    /** The role switch: the rows and their clicks follow the picked role. */
    @Override
    protected void showRole(boolean parent) {
        // Writing the type here is what makes the click switch and getView's badge positions
        // follow the new role, since both read userInfo.getUserType().
        userInfo.setUserType(parent ? "P" : "T");
        // A new adapter replaces the old one because the two row sets differ in length, 9 against
        // 11.
        meAdapter = parent ? new MeAdapter(parentTitles, parentIconIds) : new MeAdapter(teacherTitles, teacherIconIds);
        listView.setAdapter(meAdapter);
    }

    /**
     * Receives ChangeIdentityBean events from the EventBus registered in initData and shows
     * famName, or the stored name when famName is empty.
     */
    public void onEvent(ChangeIdentityBean bean) {
        refreshUserName(bean.famName);
    }

    /**
     * Holds one title array and one icon array; getCount uses titles.length, so an iconIds array
     * shorter than titles would fail in getView.
     */
    class MeAdapter extends BaseAdapter {
        private String[] titles;
        private int[] iconIds;

        private MeAdapter(String[] titles, int[] iconIds) {
            this.titles = titles;
            this.iconIds = iconIds;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            // Items carry no data; the click handler works only from the position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ItemViewHolder();
                // Rows are inflated only when no recycled view is offered; the holder is stored in
                // the tag so recycled rows skip the lookups.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_item_me, parent, false);
                viewHolder.icon = convertView.findViewById(R.id.icon);
                viewHolder.title = convertView.findViewById(R.id.title);
                viewHolder.tvNew = convertView.findViewById(R.id.tv_new);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) convertView.getTag();
            }
            viewHolder.icon.setImageResource(iconIds[position]);
            viewHolder.title.setText(titles[position]);
            // Reset on every call because a recycled row may still show a badge from another
            // position.
            viewHolder.tvNew.setVisibility(View.GONE);
            // The reply count badges the 问题反馈 row, which is index 3 for teachers and 5 for
            // parents. With a count of 2, a teacher sees "2" on row 3 only.
            if (BellSchApplication.getUserInfo().getReplayCount() > 0) {
                //如果老师身份
                if ("T".equals(userInfo.getUserType())) {
                    if (position == 3) {
                        viewHolder.tvNew.setVisibility(View.VISIBLE);
                        viewHolder.tvNew.setText(String.valueOf(BellSchApplication.getUserInfo().getReplayCount()));
                    }
                } else {
                    if (position == 5) {
                        viewHolder.tvNew.setVisibility(View.VISIBLE);
                        viewHolder.tvNew.setText(String.valueOf(BellSchApplication.getUserInfo().getReplayCount()));
                    }
                }
            }
            // The common-question count badges the 常见问题 row, index 7 for teachers and 9 for
            // parents. The type comes from the userInfo field, but the counts come from
            // BellSchApplication.getUserInfo().
            if (BellSchApplication.getUserInfo().getCommonQuestionCount() > 0) {
                //如果老师身份
                if ("T".equals(userInfo.getUserType())) {
                    //常见问题
                    if (position == 7) {
                        viewHolder.tvNew.setVisibility(View.VISIBLE);
                        viewHolder.tvNew.setText(String.valueOf(BellSchApplication.getUserInfo().getCommonQuestionCount()));
                    }
                } else {
                    //常见问题
                    if (position == 9) {
                        viewHolder.tvNew.setVisibility(View.VISIBLE);
                        viewHolder.tvNew.setText(String.valueOf(BellSchApplication.getUserInfo().getCommonQuestionCount()));
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Cached in each row's tag so getView finds the icon, title and badge views without searching
     * again.
     */
    class ItemViewHolder {
        ImageView icon;
        TextView title;
        TextView tvNew;
    }
}
