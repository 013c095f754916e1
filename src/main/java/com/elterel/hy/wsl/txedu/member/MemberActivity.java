/*
 * Shows a class's members as expandable groups and offers a live search over them. initViews picks
 * the shared member lists from AppData, using the unchecked variants when the "notCheck" extra is
 * true. It then uses the intent flags to decide whether a teacher/parent switch appears, and
 * installs a MemberListAdapter. initListeners wires up row clicks and a debounced search stream
 * whose matches fill the SimpleRecycleView overlay. Tapping a member opens AboutMeActivity for the
 * signed-in user, or a RongIM private chat with anyone else. The phone icon requests CALL_PHONE,
 * asks for confirmation in a dialog and then dials.
 */
package com.elterel.hy.wsl.txedu.member;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.info.ChildInfo;
import com.elterel.hy.wsl.txedu.info.GroupInfo;
import com.elterel.hy.wsl.txedu.me.AboutMeActivity;
import com.elterel.hy.wsl.txedu.utils.DialogUtils;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.utils.decoration.DividerDecoration;
import com.elterel.hy.wsl.txedu.view.AndroidSegmentedControlView;
import com.elterel.hy.wsl.txedu.view.SimpleRecycleView;
import com.elterel.hy.wsl.txedu.view.dialog.BaseConfirmCancelDialogFragment;
import com.cq.csearchview.CSearchView;
import com.cq.csearchview.OnStatusChangeListener;
import com.debug.log.Logger;
import com.github.promeg.pinyinhelper.Pinyin;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 显示出班级成员
 */
public class MemberActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Search bar: its open and close callbacks swap the header, and its text feeds the search
     * stream built in initListeners.
     */
    @BindView(R.id.csv)
    CSearchView mCsv;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Overlay list of search matches: made visible when a match arrives and faded out when the
     * search bar starts closing.
     */
    @BindView(R.id.srv)
    SimpleRecycleView mSrv;

    private ExpandableListView expandableListView;
    /**
     * These four lists default to the shared AppData lists. initViews swaps in the unchecked
     * variants when the "notCheck" extra is true. The group at index i pairs with the map at the
     * same index, keyed by that group.
     */
    public List<Map<GroupInfo, List<ChildInfo>>> teacherChildren = AppData.teacherChildren;
    public List<GroupInfo> teacherGroups = AppData.teacherGroups;
    /**
     * Teacher/parent switch, shown only when mode is 0 and both role lists have members.
     */
    private AndroidSegmentedControlView segmentedControl;
    /**
     * Adapter currently attached to expandableListView. It is replaced on each role switch and
     * read by onChildClick.
     */
    private MemberListAdapter adapter;
    public List<Map<GroupInfo, List<ChildInfo>>> parentChildren = AppData.parentChildren;
    public List<GroupInfo> parentGroups = AppData.parentGroups;
    /**
     * Fades the search overlay out when the search bar starts closing; built in initViews.
     */
    private ObjectAnimator fadeAnimator;
    /**
     * Set by onSearchChanged for each new query and cleared by the first match delivered.
     */
    private boolean replaceResults = false;  //是否替换搜索结果

    /**
     * Intent 的 flags，为 0 时可切换教师与家长，搜索包含全部成员
     */
    private int mode = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachermember);
        // ButterKnife.bind must run before initViews, which uses the bound toolbar, title and
        // results list.
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    /**
     * Chooses which member lists to show and looks up the views. It must run before initListeners,
     * which attaches listeners to the views found here.
     */
    public void initViews() {
        setupToolbar(toolbar);
        expandableListView = (ExpandableListView) findViewById(R.id.ag_addressbook_ELV);
        segmentedControl = (AndroidSegmentedControlView) findViewById(R.id.seg);

        // The swap must happen before any adapter is built, because the adapters, the search
        // header logic and collectChildren all read these fields.
        boolean notCheck = getIntent().getBooleanExtra("notCheck", false);
        if (notCheck) {
            parentChildren = AppData.uncheckedParentChildren;
            parentGroups = AppData.uncheckedParentGroups;
            teacherChildren = AppData.uncheckedTeacherChildren;
            teacherGroups = AppData.uncheckedTeacherGroups;
        }

        // The intent flags serve as the display mode: any non-zero value shows only the teacher
        // lists under a plain title.
        mode = getIntent().getFlags();
        if (mode == 0) {
            // The switch is offered only when both roles have members; otherwise a static title
            // takes its place.
            if (parentChildren.size() > 0 && teacherChildren.size() > 0) {
                initRoleSwitch();
                // Teachers are shown first, matching default selection index 0 in
                // initRoleSwitch.
                adapter = new MemberListAdapter(this, teacherChildren, teacherGroups);
            } else {
                segmentedControl.setVisibility(View.GONE);
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(getString(R.string.contacts));

                // With one role empty, the parent lists are used if they have entries. If both are
                // empty, the empty teacher lists are shown.
                if (parentChildren.size() > 0) {
                    adapter = new MemberListAdapter(this, parentChildren, parentGroups);
                } else {
                    adapter = new MemberListAdapter(this, teacherChildren, teacherGroups);
                }
            }

        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(getString(R.string.contacts));
            segmentedControl.setVisibility(View.GONE);
            adapter = new MemberListAdapter(this, teacherChildren, teacherGroups);
        }

        expandableListView.setAdapter(adapter);

        mSrv.setPageSize(100);
        mSrv.setCanRefresh(false);

        mSrv.addItemDecoration(new DividerDecoration(this, 1, ContextCompat.getDrawable(this, R.drawable.divider_light)));
        mSrv.setView(MemberViewHolder.class);
        // Fades the overlay from alpha 1 to 0 over 300 ms.
        fadeAnimator = ObjectAnimator.ofFloat(mSrv, "alpha", 1, 0).setDuration(300);
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the fade ends, the list is hidden and its alpha reset to 1, so it is fully
                // opaque when onNext shows it again.
                mSrv.setVisibility(View.GONE);
                mSrv.setAlpha(1.0f);
            }

        });
    }

    public void initListeners() {
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);

        mCsv.setOnStatusChangeListener(new OnStatusChangeListener() {
            @Override
            public void onSearchOpen() {
                super.onSearchOpen();
                // Mirrors initViews: the switch is the visible header exactly when mode is 0 and
                // both roles have members, otherwise the title is. Whichever is visible is the one
                // hidden while searching.
                if (mode == 0 && parentChildren.size() > 0 && teacherChildren.size() > 0) {
                    segmentedControl.setVisibility(View.GONE);
                } else {
                    mTvTitle.setVisibility(View.GONE);
                }

                // The up arrow is hidden while searching and restored in onSearchClosed.
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }

            @Override
            public void onSearchCloseStart() {
                super.onSearchCloseStart();
                // Only starts the fade; the overlay is hidden by the animator's end listener.
                fadeAnimator.start();
            }


            @Override
            public void onSearchClosed() {
                super.onSearchClosed();
                if (mode == 0 && parentChildren.size() > 0 && teacherChildren.size() > 0) {
                    segmentedControl.setVisibility(View.VISIBLE);
                } else {
                    mTvTitle.setVisibility(View.VISIBLE);
                }
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

        });

        // The search text is debounced by 400 ms, so typing "z" then "zh" within that time gives a
        // single search for "zh". Empty text is dropped. The rest moves to the main thread before
        // onSearchChanged clears the overlay and searchChildren emits each matching member. An
        // upstream error is replaced by the single blank ChildInfo from emptyChildren, after which
        // the stream completes.
        addSubscription(Observable.create(new SearchTextObservable(mCsv))
                .debounce(400, TimeUnit.MILLISECONDS)
                .filter(MemberActivity::isNotEmpty)
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::onSearchChanged)
                .flatMap(this::searchChildren)
                .onErrorResumeNext(MemberActivity::emptyChildren)
                .subscribe(new Subscriber<ChildInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(ChildInfo info) {
                        // The overlay may still be hidden by the fade that ran when an earlier
                        // search closed.
                        if (mSrv.getVisibility() == View.GONE) {
                            mSrv.setVisibility(View.VISIBLE);
                        }

                        // The first match of a query replaces the list with a one-element list;
                        // later matches of the same query are appended.
                        if (replaceResults) {
                            List<ChildInfo> list = new ArrayList<>();
                            list.add(info);
                            mSrv.setBeans(list, 1);
                        } else {
                            mSrv.addBeans(info);
                        }

                        replaceResults = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors that reach the subscriber are only logged.
                        Logger.log("onError   " + e.toString());
                    }
                })
        );

    }

    private void initRoleSwitch() {
        try {
            segmentedControl.setColors(ContextCompat.getColor(this, R.color.default_ascv_unselected_color),
                    ContextCompat.getColor(this, R.color.navigationBar));
            // The first item carries "2" (teacher lists) and the second "1" (parent lists).
            // Default selection 0 therefore matches the teacher adapter built in initViews.
            segmentedControl.setItems(new String[]{"  教师  ", "  家长  "}, new String[]{"2", "1"});
            segmentedControl.setDefaultSelection(0);
            segmentedControl.setOnSelectionChangedListener(new AndroidSegmentedControlView.OnSelectionChangedListener() {
                @Override
                public void newSelection(String item, String value) {
                    // Each selection builds a fresh adapter over the chosen lists and stores it in
                    // adapter, so child clicks resolve against the lists on screen.
                    switch (value) {
                        case "1":
                            adapter = new MemberListAdapter(MemberActivity.this, parentChildren, parentGroups);
                            expandableListView.setAdapter(adapter);
                            break;
                        case "2":
                            adapter = new MemberListAdapter(MemberActivity.this, teacherChildren, teacherGroups);
                            expandableListView.setAdapter(adapter);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // A failure while setting up the control is only printed; initViews still goes on to
            // install the teacher adapter.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ChildInfo childInfo = adapter.getChildInfo(groupPosition, childPosition);

        // The signed-in user is sent to their own profile screen instead of a chat with
        // themselves.
        if (childInfo.getUserid().equals(BellSchApplication.getUserInfo().getUserId())) {
            startActivity(new Intent(this, AboutMeActivity.class));
        } else {
            RongIM.getInstance().startPrivateChat(this, childInfo.getUserid(), childInfo.getUsername());
        }

        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false leaves the ExpandableListView's default expand and collapse handling in
        // place.
        return false;
    }

    /**
     * Serves one role's groups and members to the ExpandableListView. groupData and childData are
     * parallel lists: group i's members are the list stored in map i under group i's key.
     */
    class MemberListAdapter extends BaseExpandableListAdapter {
        private Context context;
        private LayoutInflater inflater;

        List<Map<GroupInfo, List<ChildInfo>>> childData;

        List<GroupInfo> groupData;

        public ChildInfo getChildInfo(int groupPosition, int childPosition) {
            // Example: groupPosition 1 and childPosition 3 read childData.get(1), look up
            // groupData.get(1) in that map, and take index 3 of the resulting list. A map without
            // that key makes this throw.
            return childData.get(groupPosition).get(groupData.get(groupPosition)).get(childPosition);
        }

        public GroupInfo getGroupInfo(int groupPosition) {
            return groupData.get(groupPosition);
        }

        public MemberListAdapter(Context context, List<Map<GroupInfo, List<ChildInfo>>> childData, List<GroupInfo> groupData) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.childData = childData;
            this.groupData = groupData;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getChildInfo(groupPosition, childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are the plain positions, so a child id is unique only within its group.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            final ChildInfo info = getChildInfo(groupPosition, childPosition);
            ChildViewHolder childViewHolder;

            // Views are inflated and looked up once per new row; later binds reuse the holder kept
            // in the view's tag.
            if (convertView == null) {
                childViewHolder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.listview_item_teachermember_child, parent, false);
                childViewHolder.nameView = (TextView) convertView.findViewById(R.id.ag_addressbook_elv_children_txtName);
                childViewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.ag_addressbook_elv_children_imagetx);
                childViewHolder.phoneView = (ImageView) convertView.findViewById(R.id.phone);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }

            childViewHolder.nameView.setTextSize(13);
            childViewHolder.nameView.setText(info.getUsername());

            // The avatar URL is a fixed host followed by the path ImageUtils2.getPhotoPath builds
            // from the stored photo value.
            String imageUrl = "http://cloud.schoolhub.example" + ImageUtils2.getPhotoPath(info.getUserphoto());
            ImageUtils2.loadImage(childViewHolder.avatarView, imageUrl);

            // The phone icon is hidden for members with no phone number, so its click listener can
            // fire only for a non-empty number.
            childViewHolder.phoneView.setVisibility(TextUtils.isEmpty(info.getPhone()) ? View.GONE : View.VISIBLE);
            // The listener is set again on every bind because the row may be recycled for another
            // member; the captured info is the member now shown.
            childViewHolder.phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(info.getPhone());
                }
            });

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            int childrenCount = 0;
            try {
                // Any failure in the lookup, such as no list stored under the group's key, yields
                // 0, so that group shows no members.
                childrenCount = childData.get(groupPosition).get(groupData.get(groupPosition)).size();
            } catch (Exception e) {
            }
            return childrenCount;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupInfo(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groupData.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {

            GroupViewHolder groupViewHolder;
            if (convertView == null) {
                groupViewHolder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.listview_item_teachermember_group, parent, false);
                groupViewHolder.titleView = (TextView) convertView.findViewById(R.id.ag_addressbook_elv_group_title);
                groupViewHolder.layoutView = (RelativeLayout) convertView.findViewById(R.id.ag_addressbook_elv_group_layout);
                // The text size is set once at inflation, while the title and background depend on
                // the group and are set on every bind.
                groupViewHolder.titleView.setTextSize(15);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }

            String text = getGroupInfo(groupPosition).getName();

            groupViewHolder.titleView.setText(text);

            // The background follows the expanded state on each bind, since a recycled group view
            // may carry the other state.
            if (isExpanded) {
                groupViewHolder.layoutView.setBackgroundResource(R.mipmap.controls_tableview_groupbackground_expand);
            } else {
                groupViewHolder.layoutView.setBackgroundResource(R.mipmap.controls_tableview_groupbackground_collapse);
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }
    }

    /**
     * 显示出提示框，提示是否打电话
     */
    private void maybeShowCallDialog(String phone, Boolean shouldShow) {
        // The Boolean from the permission request is unboxed here; the dialog appears only when
        // CALL_PHONE was granted.
        if (shouldShow) {
            showCallDialog(phone);
        }
    }

    /**
     * 获取是否允许打电话的权限
     */
    private void callPhone(final String phone) {
        // RxPermissions emits whether the permission is granted, and that result is passed on to
        // decide whether to confirm the call.
        RxPermissions.getInstance(this).request(Manifest.permission.CALL_PHONE)
                .subscribe(granted -> maybeShowCallDialog(phone, granted));
    }

    private static Boolean matchesSearch(CharSequence query, ChildInfo childData) {
        //汉字按名字包含匹配，否则按名字首字的拼音首字母匹配
        Boolean matches;
        // Callers pass only non-empty text, because isNotEmpty filters upstream, so charAt(0) is
        // in range. The first character picks the matching rule.
        if (Pinyin.isChinese(query.charAt(0))) {
            matches = childData.getUsername() != null && childData.getUsername().contains(query);
        } else {
            // Only the first character of a non-Chinese query counts. Example: query "zh" becomes
            // "Z"; a username starting with 张 gives pinyin "ZHANG" and prefix "Z", so it matches.
            // An empty username gives prefix "", which never equals a one-letter query.
            String normalizedQuery = query.subSequence(0, 1).toString().toUpperCase();
            String username = childData.getUsername();
            String prefix = TextUtils.isEmpty(username) ? "" : Pinyin.toPinyin(username.charAt(0)).substring(0, 1);
            matches = prefix.equals(normalizedQuery);
        }

        return matches;
    }

    private Observable<ChildInfo> searchChildren(CharSequence query) {
        // The member list is collected anew for every query, so it reflects the lists as they are
        // when that query arrives.
        return Observable.from(collectChildren())
                .filter(info -> matchesSearch(query, info));
    }

    private static Observable<ChildInfo> emptyChildren(Throwable throwable) {
        // Returns one blank ChildInfo, which the subscriber then shows like any other match.
        return Observable.just(new ChildInfo());
    }

    private List<ChildInfo> collectChildren() {
        // Parent members are always included, and teacher members only when mode is 0. Groups
        // whose map holds no list under their key are skipped.
        List<ChildInfo> childList = new ArrayList<>();

        for (int i = 0; i < parentGroups.size(); i++) {
            if (parentChildren.get(i).get(parentGroups.get(i)) != null) {
                childList.addAll(parentChildren.get(i).get(parentGroups.get(i)));
            }
        }

        if (mode == 0) {
            for (int i = 0; i < teacherGroups.size(); i++) {
                if (teacherChildren.get(i).get(teacherGroups.get(i)) != null) {
                    childList.addAll(teacherChildren.get(i).get(teacherGroups.get(i)));
                }
            }
        }

        return childList;
    }

    private CharSequence onSearchChanged(CharSequence carSequence) {
        // Side effects: clears the shown results and marks that the next result starts a new
        // result list.
        mSrv.setBeans(new ArrayList<>(), 1);
        replaceResults = true;
        return carSequence;
    }

    static Boolean isNotEmpty(CharSequence query) {
        // Used in the search filter, so cleared text starts no search and leaves the overlay as it
        // was.
        return query.length() > 0;
    }

    /**
     * Holders for the expandable list's rows, kept in each view's tag so that recycled views skip
     * findViewById.
     */
    class GroupViewHolder {
        TextView titleView;
        RelativeLayout layoutView;
    }

    class ChildViewHolder {
        TextView nameView;
        CircleImageView avatarView;
        ImageView phoneView;
    }

    private void showCallDialog(final String s) {
        // The dialog layout's TextView R.id.tv is filled with the prompt by the view listener
        // below.
        BaseConfirmCancelDialogFragment dialogFragment = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_double_tv);

        dialogFragment.setViewListener(new BaseConfirmCancelDialogFragment.OnViewInItListener() {
            @Override
            public void onSuperInItView(View view) {
                TextView tvTip = (TextView) view.findViewById(R.id.tv);
                tvTip.setText("是否拨打电话 : " + s);
            }
        });

        dialogFragment.setListener(new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment cancelDialogFragment) {
                // Dismisses the dialog first, then dials the number shown in the prompt.
                cancelDialogFragment.dismiss();
                dial(s);
            }
        });

        dialogFragment.show(getSupportFragmentManager(), "");
    }

    private void dial(String number) {
        // ACTION_CALL places the call directly, which is why CALL_PHONE is requested first in
        // callPhone.
        Intent intent = new Intent(Intent.ACTION_CALL);
        // The number is appended unchanged to the tel: scheme.
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }
}
