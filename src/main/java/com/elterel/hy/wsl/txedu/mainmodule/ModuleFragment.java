package com.elterel.hy.wsl.txedu.mainmodule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.a.a;
import com.elterel.hy.wsl.txedu.BaseFragment;
import com.elterel.hy.wsl.txedu.FragmentActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.ClassGroupBean;
import com.elterel.hy.wsl.txedu.bean.ClassGroupUserBean;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.info.RightInfo;
import com.elterel.hy.wsl.txedu.info.StuInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.main.TestActivity;
import com.elterel.hy.wsl.txedu.mainmodule.attendance.AttandceManagerActivity;
import com.elterel.hy.wsl.txedu.mainmodule.checkwork.StuCheckWorkActivity;
import com.elterel.hy.wsl.txedu.mainmodule.checkwork.TeacherCheckWorkActivity;
import com.elterel.hy.wsl.txedu.mainmodule.classwork.ClassWorkActivity;
import com.elterel.hy.wsl.txedu.mainmodule.course.ModuleItemDetailActivity;
import com.elterel.hy.wsl.txedu.mainmodule.growth.GrowthRecordActivity;
import com.elterel.hy.wsl.txedu.mainmodule.health.HealthMainActivity;
import com.elterel.hy.wsl.txedu.mainmodule.history.HistoryClassActivity;
import com.elterel.hy.wsl.txedu.mainmodule.leave.ParentLeaveActivity;
import com.elterel.hy.wsl.txedu.mainmodule.student.ClassStuActivity;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Grid of module entries built from the RightInfo list in the arguments. A tap opens the matching
 * screen and clears that module's unread count.
 */
public class ModuleFragment extends BaseFragment{
    @BindView(R.id.gridview)
    GridView gridview;

    private AllTabGridViewAdapter adapter;

    public ModuleFragment() {
        // Required empty public constructor
    }

    /**
     * rightInfos must really be an ArrayList, because the cast to ArrayList throws for any other
     * List.
     */
    public static ModuleFragment newInstance(List<RightInfo> rightInfos) {
        ModuleFragment instance = new ModuleFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(AppConstants.KEY_RIGHT_INFOS, (ArrayList<? extends Parcelable>) rightInfos);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void setupViews() {
        // The argument list is padded in place with empty RightInfo entries so the grid fills
        // whole rows of four. Example: 5 entries become 8, and 10 become 12. Lists of 12 or more
        // are left as they are, because the loop count is zero or negative.
        if (getArguments() != null) {
            List<RightInfo> rightInfos = getArguments().getParcelableArrayList(AppConstants.KEY_RIGHT_INFOS);
            if (rightInfos.size() < 4) {
                int less = 4 - rightInfos.size();
                for (int i = 0; i < less; i++) {
                    RightInfo defaultRight = new RightInfo();
                    rightInfos.add(defaultRight);
                }
            } else if (rightInfos.size() < 8) {
                int less = 8 - rightInfos.size();
                for (int i = 0; i < less; i++) {
                    RightInfo defaultRight = new RightInfo();
                    rightInfos.add(defaultRight);
                }
            } else {
                int less = 12 - rightInfos.size();
                for (int i = 0; i < less; i++) {
                    RightInfo defaultRight = new RightInfo();
                    rightInfos.add(defaultRight);
                }
            }
            // Views must already be bound before this runs, because gridview is used here.
            adapter = new AllTabGridViewAdapter(getActivity(), rightInfos);
            gridview.setAdapter(adapter);
        }
    }

    @Override
    protected void setupListeners() {
        gridview.setOnItemClickListener(this::onModuleItemClick);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_all_tab, container, false);
        // Binding comes first, because setupViews and setupListeners both use gridview.
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        setupListeners();
        return view;
    }

    /**
     * The tile's modetype picks the target screen. For several modes the user type ("T" or not)
     * picks between two screens. Padding tiles have an empty modetype and are ignored.
     */
    final void onModuleItemClick(AdapterView<?> parent, View view, int position, long id) {
        RightInfo rightInfo = (RightInfo) adapter.getRightInfos().get(position);
        UserInfo userInfo = BellSchApplication.getUserInfo();
        if (TextUtils.isEmpty(rightInfo.getModetype())) return;
        Intent rightChoice = null;
        Bundle arguments;
        // The same flag value means different things in different target activities. Each value is
        // read only by the activity it is sent to.
        switch (Integer.parseInt(rightInfo.getModetype())) {
            case 1:
                rightChoice = new Intent(getActivity(), SimpleTrvActivity.class);
                rightChoice.putExtra("APIURL", rightInfo.getApourl());
                rightChoice.putExtra("modeType", rightInfo.getModetype());
                rightChoice.setFlags(4);
                break;
            case 2:
                //班级事务
                rightChoice = new Intent(getActivity(), ClassWorkActivity.class);
                rightChoice.putExtra("APIURL", rightInfo.getApourl());
                break;
            case 3:
                rightChoice = new Intent(getActivity(), SimpleTrvActivity.class);
                rightChoice.setFlags(12);
                break;
            case 4:
                //班级课表
                rightChoice = new Intent(getActivity(), ModuleItemDetailActivity.class);
                rightChoice.setFlags(2);
                break;
            case 5:
                //成长记录
                if (userInfo.getUserType().equals("T")) {
                    rightChoice = new Intent(getActivity(), ClassStuActivity.class);
                    rightChoice.setFlags(0);
                    rightChoice.putExtra("APIURL", rightInfo.getApourl());
                } else {
                    // The child's ID defaults to getStuId and is swapped for getStuOlderId when
                    // the module has an APIURL.
                    StuInfo stuInfo = AppData.ChildSession;
                    String stuId = stuInfo.getStuId();
                    if (rightInfo.getApourl().length() != 0) {
                        stuId = stuInfo.getStuOlderId();
                    }
                    rightChoice = new Intent(getActivity(), GrowthRecordActivity.class);
                    rightChoice.putExtra("APIURL", rightInfo.getApourl());
                    rightChoice.putExtra("STUID", stuId);
                    rightChoice.putExtra("CLASSID", stuInfo.getClassId());
                    rightChoice.putExtra("SCHID", stuInfo.getSchserId());
                    rightChoice.putExtra("STUNAME", stuInfo.getStuName());
                    rightChoice.putExtra("STUPHOTO",stuInfo.getStuPhoto());
                }
                break;
            case 6:
                //请假管理
                if (userInfo.getUserType().equals("T")){
                    rightChoice= new Intent(getActivity(), SimpleViewPagerActivity.class);
                    rightChoice.setFlags(1);
                }else{
                    rightChoice= new Intent(getActivity(), ParentLeaveActivity.class);
                    rightChoice.putExtra("APIURL", rightInfo.getApourl());
                }
                break;
            case 7:
                rightChoice = new Intent(getActivity(), SimpleViewPagerActivity.class);
                rightChoice.setFlags(0);
                break;
            case 8:
                //检查考勤
                if (userInfo.getUserType().equals("T")) {
                    rightChoice = new Intent(getActivity(), TeacherCheckWorkActivity.class);
                    rightChoice.putExtra("APIURL", rightInfo.getApourl());
                } else {
                    rightChoice = new Intent(getActivity(), StuCheckWorkActivity.class);
                    rightChoice.putExtra("APIURL", rightInfo.getApourl());
                    rightChoice.putExtra("STUID", AppData.ChildSession.getStuId());
                }
                break;
            case 9:
                rightChoice = new Intent(getActivity(), SimpleViewPagerActivity.class);
                rightChoice.setFlags(2);
                break;
            case 10:
                // 班级健康  家长: 健康查询
                if (userInfo.getUserType().equals("T")) {
                    rightChoice = new Intent(getActivity(), ClassStuActivity.class);
                    rightChoice.setFlags(1);
                } else {
                    rightChoice = new Intent(getActivity(), HealthMainActivity.class);
                }
                break;
            case 11:
                //活动直播
                rightChoice = new Intent(getActivity(), TestActivity.class);
                rightChoice.putExtra("TITLE", "活动直播");
                break;
            case 12:
                //成绩管理
                if (userInfo.getUserType().equals("T")) {
                    rightChoice = new Intent(getActivity(), ClassStuActivity.class);
                    rightChoice.setFlags(2);
                    rightChoice.putExtra("url", rightInfo.getApourl());
                } else {
                    rightChoice = new Intent(getActivity(), IncludeWebActivity.class);
                    // The query string is added with "?", so the stored URL is expected to carry
                    // no query of its own. This mode sends getStuOlderId as userid, while mode 13
                    // sends getStuId as id.
                    rightChoice.putExtra("url", rightInfo.getApourl() + "?userid=" + AppData.ChildSession.getStuOlderId());
                    rightChoice.putExtra("title", getString(R.string.query_score));
                }
                break;
            case 13:
                if (userInfo.getUserType().equals("T")) {
                    rightChoice = new Intent(getActivity(), ClassStuActivity.class);
                    rightChoice.setFlags(3);
                    rightChoice.putExtra("url", rightInfo.getApourl());
                } else {
                    rightChoice = new Intent(getActivity(), IncludeWebActivity.class);
                    rightChoice.putExtra("url", rightInfo.getApourl() + "?id=" + AppData.ChildSession.getStuId());
                }
                break;
            case 14:
                //在线学堂
                rightChoice = new Intent(getActivity(), TestActivity.class);
                rightChoice.putExtra("TITLE", "在线学堂");
                break;
            case 15:
                rightChoice = new Intent(getActivity(), SimpleTrvActivity.class);
                rightChoice.putExtra("APIURL", rightInfo.getApourl());
                rightChoice.setFlags(8);
                break;
            case 16:
                rightChoice = new Intent(getActivity(), SimpleTrvActivity.class);
                rightChoice.putExtra("APIURL", rightInfo.getApourl());
                rightChoice.setFlags(5);
                break;
            case 17:
                rightChoice = new Intent(getActivity(), SimpleTrvActivity.class);
                rightChoice.setFlags(2);
                break;
            case 18:
                // This mode opens a group chat instead of an Intent. It returns before the unread
                // clearing and the name extra below.
                loadTodoList();
                return;
            case 19:
                rightChoice = new Intent(getActivity(), HistoryClassActivity.class);
                break;
            case 20:
                if (userInfo.getUserType().equals("T")) {
                    rightChoice = new Intent(getActivity(), ClassStuActivity.class);
                    rightChoice.setFlags(5);
                } else {
                    rightChoice = new Intent(getActivity(), AttandceManagerActivity.class);
                    arguments = new Bundle();
                    arguments.putString("stuName", AppData.ChildSession.getStuName());
                    arguments.putString("userId", AppData.ChildSession.getStuId());
                    rightChoice.putExtras(arguments);
                }
                break;
            case 21:
                rightChoice = new Intent(getActivity(), SimpleTrvActivity.class);
                rightChoice.setFlags(21);
                break;
            case 22:

                rightChoice = new Intent(getActivity(), IncludeWebActivity.class);
                rightChoice.putExtra("url", "http://m.campus-app.example");

                break;
            case 23: {
                rightChoice = new Intent(getActivity(), FragmentActivity.class);
                rightChoice.setFlags(2);
                break;
            }
            default:
                return;
        }
        // Unread state is cleared twice: once under the user's own type and once under "TP".
        clearUnreadStatus(rightInfo, userInfo, userInfo.getUserType());
        clearUnreadStatus(rightInfo, userInfo, "TP");
        // The module's display name goes with every screen opened from the switch.
        rightChoice.putExtra("name", rightInfo.getPlugname());
        startActivity(rightChoice);
    }

    /**
     * The key has the form modetype&&classId&&userType. For example, mode "5", class "c1" and type
     * "T" give "5&&c1&&T". The same key resets the local counter to 0 and names the private
     * conversation whose unread state is cleared.
     */
    private void clearUnreadStatus(RightInfo rightInfo, UserInfo userInfo, String userType) {
        String mTargetId = rightInfo.getModetype() + "&&" + userInfo.getClassId() + "&&" + userType;
        BellSchApplication.getPreferences().edit().putInt(mTargetId, 0).apply();
        RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, mTargetId, null);
    }

    /**
     * Only the throwable's text is passed on, not its stack trace.
     */
    private static void logError(Throwable throwable) {
        a.a(throwable.toString());
    }

    /**
     * 启动群组会话
     */
    private void startGroupChat2(ClassGroupBean bean) {
        // The chat title is the raw group name, without the "群" suffix that refreshGroupInfo adds
        // to the cache.
        RongIM.getInstance().startGroupChat(getActivity(), bean.getGroupID(), bean.getGroupName());
    }

    /**
     * 刷新群组用户头像
     */
    private static ClassGroupBean refreshUserCache(ClassGroupBean bean) {
        // Refreshes the cached name and avatar of every group member, and then of the current
        // user. Avatar URLs are the cloud host plus getPhotoPath of the stored photo. The same
        // bean is returned so it can stay in the chain.
        UserInfo userInfo = BellSchApplication.getUserInfo();
        for (int i = 0; i < bean.getUserList().size(); i++) {
            ClassGroupUserBean user = bean.getUserList().get(i);
            String photo = ImageUtils2.getPhotoPath(user.getUserPhoto());
            String url = "http://cloud.campus-app.example/" + photo;
            RongIM.getInstance().refreshUserInfoCache(
                    new io.rong.imlib.model.UserInfo(user.getUserID(), user.getUserName(), Uri.parse(url)));
        }

        String photo = ImageUtils2.getPhotoPath(userInfo.getUserPhoto());
        String url = "http://cloud.campus-app.example/" + photo;
        RongIM.getInstance().refreshUserInfoCache(
                new io.rong.imlib.model.UserInfo(userInfo.getUserId(), userInfo.getUsername(), Uri.parse(url)));
        return bean;
    }

    /**
     * 获取List<ClassGroupBean>的列表数据
     */
    private List<ClassGroupBean> parsePostList(String response) {
        // Returns null if the response is not a JSON object with a "post" array.
        List<ClassGroupBean> postList = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            JSONArray postArray = jsonObject.getJSONArray("post");
            postList = gson.fromJson(postArray.toString(),
                    new TypeToken<List<ClassGroupBean>>() {
                    }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postList;
    }

    /**
     * 拉取班级群组并打开本班群聊
     */
    private void loadTodoList() {
        // Requests the group list for this school and user. Each group is parsed out and passed to
        // refreshGroupInfo, then to refreshUserCache, and an open chat is started with
        // startGroupChat2. Errors go to logError.
        addSubscription(apiService.getGroupList("39",
                BellSchApplication.getUserInfo().getSchserid(),
                BellSchApplication.getUserInfo().getUserId())
                .map(response -> response.toString())
                .map(this::parsePostList)
                .flatMap(list -> Observable.from(list))
                .filter(ModuleFragment::refreshGroupInfo)
                .map(ModuleFragment::refreshUserCache)
                .first()
                .compose(RxSchedulers.ioToMain())
                .subscribe(this::startGroupChat2, ModuleFragment::logError));
    }

    /**
     * Caches every group's name with "群" appended unless it already ends with it. For example,
     * "三年二班" is cached as "三年二班群". Returns true only when the group ID contains schserid followed
     * by classId; for example, schserid "12" and class "34" look for "1234".
     */
    static Boolean refreshGroupInfo(ClassGroupBean classGroupBean) {
        RongIM.getInstance().refreshGroupInfoCache(new Group(classGroupBean.getGroupID(),
                classGroupBean.getGroupName().endsWith("群") ? classGroupBean.getGroupName() : classGroupBean.getGroupName() + "群", null));
        return classGroupBean.getGroupID().contains(BellSchApplication.getUserInfo().getSchserid() + BellSchApplication.getUserInfo().getClassId());
    }


}
