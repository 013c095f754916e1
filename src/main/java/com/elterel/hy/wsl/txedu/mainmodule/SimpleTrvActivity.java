/*
 * Shows one of many server-backed lists in a TRecyclerView and handles the actions on its rows;
 * the launching intent's flags choose which list. onCreate binds the views, then initViews routes
 * the flag value to an init method that sets the title, the add button, the request parameters and
 * a row view-holder class, and usually calls fetch. initListeners then wires the add and
 * right-text buttons and registers handlers on the rxHelper bus. Row events arrive on that bus as
 * EventUpdateBean payloads and lead to dialogs and network calls, whose results are posted back as
 * "delete_item", "update_item" or "update". The listMode field, set once in initViews, is shared
 * state: it also picks the add menu, the delete text and endpoint, reloads on resume and the
 * cleanup in onDestroy.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.a.a;
import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.data.JsonParser;
import com.elterel.hy.wsl.txedu.accounts.InviteCodeActivity;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.CommonQuestionBean;
import com.elterel.hy.wsl.txedu.bean.EventUpdateBean;
import com.elterel.hy.wsl.txedu.bean.FocusBean;
import com.elterel.hy.wsl.txedu.bean.ParentContractBean;
import com.elterel.hy.wsl.txedu.bean.ParentRemindBean;
import com.elterel.hy.wsl.txedu.bean.RemoveOneNoticeSystemUnReadBean;
import com.elterel.hy.wsl.txedu.bean.RemoveOneNoticeUnReadBean;
import com.elterel.hy.wsl.txedu.bean.RemoveOneSchUnReadBean;
import com.elterel.hy.wsl.txedu.bean.SchoolNewsBean;
import com.elterel.hy.wsl.txedu.bean.TNoticeBean;
import com.elterel.hy.wsl.txedu.bean.TSurveyBean;
import com.elterel.hy.wsl.txedu.bean.TTeacherBean;
import com.elterel.hy.wsl.txedu.bean.UpDateData;
import com.elterel.hy.wsl.txedu.info.StuInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.main.ChooseChildActivity;
import com.elterel.hy.wsl.txedu.mainmodule.classhonor.HonorHistoryViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.classhonor.HonorViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.classteacher.ClassTeacherViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.classteacher.ParentMemberViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.classwork.ClassWorkHistoryViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.classwork.SendVoiceActivity;
import com.elterel.hy.wsl.txedu.mainmodule.focus.FoucusActivity;
import com.elterel.hy.wsl.txedu.mainmodule.focus.ParentFocusViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.focus.TeacherFocusViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.leave.ChildLeaveViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.notice.NoticeHistoryViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.notice.NoticeSchViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.notice.NoticeSystemViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.notice.NoticeViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.notice.ReadInfoViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.parenting.ParentingViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.ranking.RankingViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.remind.ParentRemindViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.survey.SendSuveyActivity;
import com.elterel.hy.wsl.txedu.mainmodule.survey.SurveyViewHolder;
import com.elterel.hy.wsl.txedu.me.CommonQuestionViewHolder;
import com.elterel.hy.wsl.txedu.me.MangerChildViewHolder;
import com.elterel.hy.wsl.txedu.me.OptionsActivity;
import com.elterel.hy.wsl.txedu.me.adapter.OptionsBackViewHolder;
import com.elterel.hy.wsl.txedu.media.SelectVideoActivity;
import com.elterel.hy.wsl.txedu.media.VideoRecorderActivity;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.HtmlUtils;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.ToastUtils;
import com.elterel.hy.wsl.txedu.utils.decoration.DividerDecoration;
import com.elterel.hy.wsl.txedu.utils.rxjava.ActionSubscriber;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxException;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.elterel.hy.wsl.txedu.view.ShowSelectPopupWindow;
import com.elterel.hy.wsl.txedu.view.TRecyclerView;
import com.elterel.hy.wsl.txedu.view.dialog.BaseConfirmCancelDialogFragment;
import com.elterel.hy.wsl.txedu.view.dialog.BaseFillDialogFragment;
import com.elterel.hy.wsl.txedu.view.dialog.SelectUseDialog;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Uses the helpers inherited from BaseActivity (subscriptions, addSubscription, apiService,
 * postRequest, getRequest, rxHelper, showToast and the loading dialog) for every request and bus
 * message.
 */
public class SimpleTrvActivity extends BaseActivity {

    @BindView(R.id.ll_all)
    LinearLayout    mLlAll;
    @BindView(R.id.toolbar)
    Toolbar         toolbar;
    @BindView(R.id.tv_title)
    TextView        mTvTitle;
    /**
     * Add button; each init method sets its visibility, and its click goes to showAddMenu, which
     * chooses an action by listMode.
     */
    @BindView(R.id.add)
    LinearLayout    mAdd;
    @BindView(R.id.trv)
    TRecyclerView   mTrv;
    /**
     * Right-hand text button; initCommonQuestion shows it and initSchNews hides it, and its click
     * always marks every common question as read.
     */
    @BindView(R.id.txtRight)
    TextView        mTxtRight;

    /**
     * -1 until initViews reads the intent flags; every mode-based switch in this class depends
     * on it.
     */
    private int     listMode        = -1;
    /**
     * Read when the activity object is constructed; initNotice, initSchNotice and initSystemNotice
     * read it again before they build requests.
     */
    private UserInfo currentUser    = BellSchApplication.getUserInfo();
    /**
     * Replaced with a new popup each time the add menu opens in mode 4 or 21.
     */
    private ShowSelectPopupWindow selectPopup;
    /**
     * Video-source chooser, built by createUploadDialog the first time it is needed and reused
     * after that.
     */
    private BaseConfirmCancelDialogFragment   cancelDialog;
    /**
     * Set only by initChildLeave in mode 1, from the STUID extra.
     */
    private String studentId;
    private String studentName;
    /**
     * Set by initNotice from the "modeType" extra and passed on by onStartSend, so it has a value
     * only in notice modes.
     */
    private String  modeType;

    /**
     * Maps the intent flags to a list: 1 leave, 2 parenting, 3 teacher focus, 4 and 15 notices, 5
     * survey, 6 feedback, 7 school notices, 8 and 17 honors, 9 children, 10 ranking, 11 read info,
     * 12 class teachers, 13 parent focus, 14 common questions, 16 class activity, 18 news, 20
     * members, 21 reminders, 22 system notices. Any other value leaves the list unconfigured. For
     * example, flags 10 run initRanking.
     */
    public void initViews() {
        setupToolbar(toolbar);
        Intent intent = getIntent();
        listMode = intent.getFlags();
        if (listMode == 1) {
            initChildLeave(intent);
        } else if (listMode == 2) {
            initParenting();
        } else if (listMode == 3) {
            initFocusTeacher();
        } else if (listMode == 4) {
            initNotice(intent, false);
        } else if (listMode == 5) {
            initSurvey();
        } else if (listMode == 6 || listMode == Intent.FLAG_ACTIVITY_NEW_TASK) {
            initFeedback();
        }else if (listMode == 7) {
            initSchNotice();
        }else if (listMode == 8) {
            initHonor(false);
        }else if (listMode == 9) {
            initManageChild();
        }else if (listMode == 10) {
            initRanking(intent);
        }else if (listMode == 11) {
            initReadInfo(intent);
        }else if (listMode == 12) {
            initClassTeacher();
        }else if (listMode == 13) {
            initParentFocus();
        }else if (listMode == 14) {
            initCommonQuestion();
        }else if (listMode == 15) {
            initNotice(intent, true);
        }else if (listMode == 16) {
            initClassActive();
        }else if (listMode == 17) {
            initHonor(true);
        }else if (listMode == 18) {
            initSchNews();
        } else if (listMode == 20) {
            initMember();
        } else if(listMode==21){
            initParentRemind();
        }else if(listMode==22){
            initSystemNotice();
        }
        // Runs after the init method, so a non-empty "name" extra replaces any title that the init
        // method set.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            mTvTitle.setText(getIntent().getStringExtra("name"));
        }
    }

    /**
     * A parent is sent as type "S" with the current child's student and class ids, so parents and
     * the child get the same member list. The list has no paging.
     */
    private void initMember() {
        mTvTitle.setText(R.string.member);
        String stuId = currentUser.getUserId();
        String classId = currentUser.getClassId();
        String type = currentUser.getUserType();
        if (type.equals("P")) {
            type = "S";
            stuId = AppData.ChildSession.getStuId();
            classId = AppData.ChildSession.getClassId();
        }
        mTrv.setNoPage(true);
        mTrv.addItemDecoration(new DividerDecoration(this, 1, R.drawable.divider_light));
        mTrv.setParam("key_all", RequestBuilder.buildClassMemberParams(stuId, type, classId, currentUser.getSchserid()))
                .setView(ParentMemberViewHolder.class);
        mTrv.fetch();
    }

    /**
     * The list is not set up here. requestNewsList fetches a news configuration, and
     * onSchoolNewsResult then sets the parameters and fetches.
     */
    private void initSchNews() {
        mTvTitle.setText(R.string.sch_news);
        String type;
        String newssType = getIntent().getStringExtra("newssType");
        // The extra "newss" selects type "1". Any other value, including a missing extra, selects
        // type "3" and replaces the title.
        if ("newss".equals(newssType)) {
            type = "1";
        } else {
            type = "3";
            mTvTitle.setText("教育新闻");
        }

        mTxtRight.setVisibility(View.GONE);
        mTrv.addItemDecoration(new DividerDecoration(this, 1, R.drawable.divider_light));
        requestNewsList(type);
    }

    /**
     * Non-parents see the add button. Parents query with the current child's student and class
     * ids. In history mode the ClassID, StartDate and EndDate extras must be present, and the date
     * strings are reduced to their date part.
     */
    private void initHonor(boolean isHistory) {
        mTvTitle.setText(getString(R.string.class_honor));
        setupToolbar(toolbar);

        if (currentUser.getUserType().equals("P")) {
            mAdd.setVisibility(View.GONE);
        } else {
            mAdd.setVisibility(View.VISIBLE);
        }

        String userId = currentUser.getUserId();
        String classId = currentUser.getClassId();

        if (currentUser.getUserType().equals("P")) {
            userId = AppData.ChildSession.getStuId();
            classId = AppData.ChildSession.getClassId();
        }
        // Set before the branch so both the history and the current request carry the flag.
        mTrv.setParam("key_is_history", isHistory ? AppConstants.SUCCESS_FLAG : AppConstants.FALSE_FLAG);
        if (isHistory) {
            classId = getIntent().getExtras().getString("ClassID");
            mAdd.setVisibility(View.GONE);
            // Keeps the text before the first space and turns slashes into dashes, so "x/y/z
            // 0:00:00" becomes "x-y-z".
            String startTime = getIntent().getExtras().getString("StartDate").split(" ")[0];
            startTime = startTime.replace("/", "-");
            String endTime = getIntent().getExtras().getString("EndDate").split(" ")[0];
            endTime = endTime.replace("/", "-");
            mTrv.setParam("key_user_id", userId)
                    .setParam("key_school_id", currentUser.getSchserid())
                    .setParam("key_class_id", classId).setParam("key_start_time", startTime)
                    .setParam("key_end_time", endTime)
                    .setView(HonorHistoryViewHolder.class);
        } else {
            // The page argument given to the builder is the literal placeholder "%1$d", not a
            // number.
            mTrv.setParam("key_apiurl", "")
                    .setParam("key_all",
                            RequestBuilder.buildHonorListParams(userId, currentUser.getSchserid(), classId,
                                    "%1$d"))
                    .setView(HonorViewHolder.class);
        }
        mTrv.fetch();
    }

    /**
     * Only a parent makes the add button visible and sends a student id, taken from the child
     * session. Any other user sends an empty student id and their own class id.
     */
    private void initParentRemind() {
        mLlAll.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mTvTitle.setText(getString(R.string.parent_remind));
        String type = currentUser.getUserType();
        String stuId = "";
        String classId = "";
        if (type.equals("P")) {
            classId = AppData.ChildSession.getClassId();
            mAdd.setVisibility(View.VISIBLE);
            stuId=AppData.ChildSession.getStuId();
        }else{
            classId = currentUser.getClassId();
        }
        // This builder gets "%s" as its placeholder, while most other builders in this class get
        // "%1$d".
        mTrv.setParam("key_all", RequestBuilder.buildParentRemindParams(currentUser.getUserId(),
                    classId, stuId, currentUser.getUserType(),
                    currentUser.getSchserid(), "%s"));
        mTrv.setView(ParentRemindViewHolder.class);
        mTrv.fetch();
    }

    /**
     * Shared by modes 4 (current) and 15 (history). Teachers see the add button. Parents query as
     * type "S" with the child's ids. key_position repeats isHistory as "True" or "False".
     */
    private void initNotice(Intent intent,boolean isHistory) {
        mTvTitle.setText(getString(R.string.notice));
        currentUser = BellSchApplication.getUserInfo();
        if (currentUser.getUserType().equals("T")) {
            mAdd.setVisibility(View.VISIBLE);
        }
        modeType=intent.getStringExtra("modeType");
        String userId = currentUser.getUserId();
        String classId = currentUser.getClassId();
        String itemType = currentUser.getUserType();
        if (itemType.equals("P")) {
            classId = AppData.ChildSession.getClassId();
            userId = AppData.ChildSession.getStuId();
            itemType = "S";
        }
        mTrv.setParam("key_is_history", isHistory?AppConstants.SUCCESS_FLAG:AppConstants.FALSE_FLAG);
        mTrv.setParam("key_user_id", userId)
                .setParam("key_school_id", currentUser.getSchserid())
                .setParam("key_user_type", itemType).setParam("key_position",isHistory?"True":"False");
        // History mode takes its class id from the ClassID extra in place of the user or child
        // class, hides the add button and needs StartDate and EndDate, which are trimmed the same
        // way as in initHonor.
        if(isHistory){
            classId = getIntent().getExtras().getString("ClassID");
            mAdd.setVisibility(View.GONE);
            String startTime = getIntent().getExtras().getString("StartDate").split(" ")[0];
            startTime = startTime.replace("/", "-");
            String endTime = getIntent().getExtras().getString("EndDate").split(" ")[0];
            endTime = endTime.replace("/", "-");
            mTrv.setParam("key_start_time", startTime)
                    .setParam("key_end_time", endTime)
                    .setParam("key_class_id", classId)
                    .setView(NoticeHistoryViewHolder.class);
        }else{
            mTrv.setParam("key_class_id", classId).setView(NoticeViewHolder.class);
        }
        mTrv.fetch();
    }

    /**
     * Sends the same member request as initMember, with the same parent-to-student substitution,
     * but shows rows with ClassTeacherViewHolder.
     */
    private void initClassTeacher() {
        mTvTitle.setText("任课教师");

        String userId = currentUser.getUserId();
        String classId = currentUser.getClassId();
        String itemType = currentUser.getUserType();
        if (itemType.equals("P")) {
            classId = AppData.ChildSession.getClassId();
            userId = AppData.ChildSession.getStuId();
            itemType = "S";
        }
        mTrv.setNoPage(true);
        mTrv.addItemDecoration(new DividerDecoration(this, 1, R.drawable.divider_light));
        mTrv.setParam("key_all",
                RequestBuilder.buildClassMemberParams(userId, itemType, classId, currentUser.getSchserid()))
                .setView(ClassTeacherViewHolder.class);
        mTrv.fetch();
    }

    /**
     * The STUID, SCHID and CLASSID extras come from the intent, such as the one showFocusDialog
     * builds with flags 13.
     */
    private void initParentFocus() {
        mTvTitle.setText("家长关注");

        String stuId = getIntent().getStringExtra("STUID");
        String schId = getIntent().getStringExtra("SCHID");
        String classId = getIntent().getStringExtra("CLASSID");

        mTrv.addItemDecoration(new DividerDecoration(this, 1, R.drawable.divider_light));
        mTrv.setParam("key_all", RequestBuilder.buildParentFocusParams(stuId, schId, classId))
                .setView(ParentFocusViewHolder.class);
        mTrv.setNoPage(true);
        mTrv.fetch();
    }

    /**
     * Reads the user from BellSchApplication for each value instead of using currentUser.
     */
    private void initFeedback() {
        mAdd.setVisibility(View.VISIBLE);
        mTvTitle.setText(getString(R.string.feedback_list));

        mTrv.setParam("key_apiurl", "")
                .setParam("key_all",
                        RequestBuilder.buildFeedbackParams(BellSchApplication.getUserInfo().getSchserid(),
                                BellSchApplication.getUserInfo().getUserId(), "%1$d", BellSchApplication.getUserInfo().getClassId())).setView(OptionsBackViewHolder.class);
        mTrv.fetch();
    }

    /**
     * Teachers see the add button, which opens SendSuveyActivity. No fetch is called here; the
     * list loads through the reFetch in onResume, which covers mode 5.
     */
    private void initSurvey() {
        mTvTitle.setText(getString(R.string.survey));
        setupToolbar(toolbar);

        if (currentUser.getUserType().equals("T")) {
            mAdd.setVisibility(View.VISIBLE);
        } else {
            mAdd.setVisibility(View.GONE);
        }

        String userId = currentUser.getUserId();
        String classId = currentUser.getClassId();

        if (currentUser.getUserType().equals("P")) {
            userId = AppData.ChildSession.getStuId();
            classId = AppData.ChildSession.getClassId();
        }

        mTrv.setParam("key_all",
                RequestBuilder.buildSurveyParams(userId, classId, currentUser.getSchserid(), "%1$d"))
                .setView(SurveyViewHolder.class);
    }

    /**
     * Queries by the signed-in user's own school and class. The list has no paging.
     */
    private void initFocusTeacher() {
        mTvTitle.setText("关注亲");
        mTrv.setNoPage(true);

        mTrv.addItemDecoration(new DividerDecoration(this, 1, R.drawable.divider_light));
        mTrv.setParam("key_all", RequestBuilder.buildTeacherFocusParams(currentUser.getSchserid(), currentUser.getClassId()))
                .setView(
                        TeacherFocusViewHolder.class);
        mTrv.fetch();
    }

    /**
     * Sets no request parameters before fetching.
     */
    private void initParenting() {
        mTvTitle.setText(getString(R.string.parenting));
        mTrv.setView(ParentingViewHolder.class);
        mTrv.fetch();
    }

    /**
     * The title joins STUNAME with a fixed suffix; a missing extra puts "null" into the title.
     * Like initSurvey, this does not fetch, so mode 1 loads through onResume.
     */
    private void initChildLeave(Intent intent) {
        studentId = intent.getStringExtra("STUID");
        studentName = intent.getStringExtra("STUNAME");

        mTvTitle.setText(studentName + "的请假");

        mTrv.setParam("key_apiurl", "")
                .setParam("key_all",
                        RequestBuilder.buildChildLeaveParams(studentId, currentUser.getUserId(),
                                currentUser.getSchserid(), currentUser.getClassId(),
                                currentUser.getUserType(), "%1$d")).setView(ChildLeaveViewHolder.class);
    }

    /**
     * Needs the ClassID, StartDate and EndDate extras. The dates are reduced to their date part
     * with slashes turned into dashes.
     */
    private void initClassActive() {
        mTvTitle.setText(getString(R.string.class_active));
        mAdd.setVisibility(View.GONE);
        String classId = getIntent().getExtras().getString("ClassID");
        String startTime = getIntent().getExtras().getString("StartDate").split(" ")[0].replace("/", "-");
        String endTime = getIntent().getExtras().getString("EndDate").split(" ")[0].replace("/", "-");
        mTrv.setParam("key_start_time", startTime).setParam("key_end_time", endTime)
                .setParam("key_school_id", currentUser.getSchserid())
                .setParam("key_class_id", classId).setView(ClassWorkHistoryViewHolder.class);
        mTrv.fetch();
    }

    /**
     * A user whose IsTandP is "True" is queried with the entry "P-T"; any other user is queried
     * with their own user type. markAllQuestionsRead uses the same rule.
     */
    private void initCommonQuestion() {
        mTvTitle.setText(getString(R.string.common_question));
        mTxtRight.setVisibility(View.VISIBLE);
        String userType = currentUser.getUserType();
        String entry = "True".equals(currentUser.getIsTandP()) ? "P-T" : userType;
        mTrv.addItemDecoration(new DividerDecoration(this, 1, R.drawable.divider_light));
        mTrv.setParam("key_all", RequestBuilder.buildCommonQuestionParams(currentUser.getUserId(), currentUser.getSchserid(), entry))
                .setView(CommonQuestionViewHolder.class);
        mTrv.setNoPage(true);
        mTrv.fetch();
    }

    /**
     * Handles "click_common_question". Only a question with non-empty contents is marked read and
     * opened; the contents string is passed as the "url" to IncludeWebActivity with flags 3.
     */
    private void openCommonQuestion(Object event) {
        EventUpdateBean commonQuestionEvent = (EventUpdateBean) event;
        final CommonQuestionBean bean = (CommonQuestionBean) commonQuestionEvent.getBean();
        if (!TextUtils.isEmpty(bean.contents)) {
            markQuestionRead(commonQuestionEvent.getPosition(), bean);
            Intent intent = new Intent(this, IncludeWebActivity.class);
            intent.putExtra("url", bean.contents);
            intent.putExtra("title", getString(R.string.common_question));
            intent.putExtra("txtTitle", bean.title);
            intent.setFlags(3);
            startActivity(intent);
        }
    }

    /**
     * code is the row's adapter position. On success the stored "QuetsionCount" goes down by one
     * (3 becomes 2), "event_new_replay" is posted, and the bean is flagged read and posted as
     * "update_item" so only that row is redrawn.
     */
    private void markQuestionRead(final int code, CommonQuestionBean bean) {
        // The request runs on the io scheduler, is parsed there, and is delivered on the main
        // thread, where the subscriber updates preferences and posts to the bus.
        subscriptions.add(apiService.request("FAQHandler.ashx", RequestEncoder.encode(RequestBuilder.buildMarkQuestionReadParams(BellSchApplication.getUserInfo().getUserId(), BellSchApplication.getUserInfo().getSchserid(), bean.Serid)))
                .subscribeOn(Schedulers.io())
                .map(SimpleTrvActivity::parseQuestionResult)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String responseBody) {
                        if (AppConstants.SUCCESS_FLAG.equals(responseBody)) {
                            SharedPreferences preferences1 = BellSchApplication.getPreferences();
                            int count = preferences1.getInt("QuetsionCount", 0);
                            count--;
                            preferences1.edit().putInt("QuetsionCount", count).apply();
                            rxHelper.post("event_new_replay", "");
                            bean.isread="1";
                            rxHelper.post("update_item", new UpDateData(code, bean));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * Parents query with the current child's student id; other users query with their own user id.
     */
    private void initSchNotice() {
        mTvTitle.setText(getString(R.string.notice_sch));
        currentUser = BellSchApplication.getUserInfo();

        String userId = currentUser.getUserId();
        if (currentUser.getUserType().equals("P")) {
            userId = AppData.ChildSession.getStuId();
        }
        mTrv.setParam("key_all",
                RequestBuilder.buildSchNoticeParams(userId, currentUser.getSchserid(), "%1$d"));

        mTrv.setView(NoticeSchViewHolder.class);
        mTrv.fetch();
    }

    /**
     * code is the adapter position. Only the success flag posts "delete_item"; any other response
     * and any error show the delete-error toast, and the row stays.
     */
    private void deleteNotice(final int code, String id) {
        addSubscription(postRequest("schwebappapi.ashx", RequestBuilder.buildDeleteNoticeParams(id))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (s.equals(AppConstants.SUCCESS_FLAG)) {
                            rxHelper.post("delete_item", code);
                        } else {
                            showToast(getString(R.string.delete_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast(getString(R.string.delete_error));
                    }
                }));
    }

    /**
     * Every bus handler registered here, except the one for "event_new_replay", casts its payload
     * to EventUpdateBean, so posts to these names must carry one.
     */
    public void initListeners() {
        mAdd.setOnClickListener(view -> showAddMenu(view));

        mTxtRight.setOnClickListener(view -> markAllQuestionsRead());

        // The four delete events all go to confirmDeleteItem, which decides what to delete by
        // listMode, not by the event name.
        rxHelper.register("delete_notice", this::onNoticeClick);

        rxHelper.register("delete_survey", this::onSurveyClick);

        rxHelper.register("delete_honor", this::onHonorClick);

        rxHelper.register("delete_child", this::confirmDeleteChild);

        rxHelper.register("click_focus_item", this::showFocusClick);

        // School and system notices share markNoticeRead; the flag it receives decides which
        // unread counter is reduced.
        rxHelper.register("event_click_sch_notice", this::onMarkNoticeRead);

        rxHelper.register("click_news", this::onClickNews);

        rxHelper.register("click_call", this::onCallTeacher);

        rxHelper.register("click_call_parent", this::onCallParent);

        rxHelper.register("event_new_replay", this::onEventReOrderSelect);

        rxHelper.register("click_common_question", this::openCommonQuestion);

        rxHelper.register("click_delete_remind", this::confirmDeleteRemind);

        rxHelper.register("click_system_notice", this::onSystemNoticeRead);
    }

    /**
     * Handles "event_click_sch_notice" as a school notice, so RemoveOneSchUnReadBean is posted.
     */
    final void onMarkNoticeRead(Object event) {
        markNoticeRead((EventUpdateBean) event, false);
    }

    /**
     * A null event is ignored. On any response, RemoveOneNoticeUnReadBean is posted, followed by
     * either the system or the school unread event. A network error shows a toast and leaves the
     * row unread.
     */
    private void markNoticeRead(EventUpdateBean event, boolean isEmergency) {
        if (event != null) {
            TNoticeBean bean = (TNoticeBean) event.getBean();
            addSubscription(postRequest("schwebappapi.ashx", RequestBuilder.buildNoticeReadParams(bean.serid, currentUser.getUserId(), bean.userid, currentUser.getSchserid(), currentUser.getClassId()))
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<String>(this) {
                        @Override
                        public void onNext(String s) {
                            super.onNext(s);
                            EventBus.getDefault().post(new RemoveOneNoticeUnReadBean());
                            if (isEmergency) {
                                EventBus.getDefault().post(new RemoveOneNoticeSystemUnReadBean());
                            } else {
                                EventBus.getDefault().post(new RemoveOneSchUnReadBean());
                            }

                            bean.isread = "1";
                            // event.getPosition() is the adapter position, so the row is updated in place
                            // without a re-fetch.
                            rxHelper.post("update_item", new UpDateData(event.getPosition(), bean));
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            showToast(getString(R.string.exception_network_connection));
                        }
                    }));
        }
    }

    /**
     * The reply "1" means no news address is set up. Otherwise the first element of a JSON array
     * supplies apiurl, webappurl and imgdomname. An empty array or a missing key throws
     * JSONException, which shows the failure toast.
     */
    final void onSchoolNewsResult(String responseBody) {
        if ("1".equals(responseBody)) {
            ToastUtils.show(this, "请联系管理员添加学校新闻地址");
        } else {
            try {
                JSONArray jsonArray = new JSONArray(responseBody);
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                // Sets ten rows per page for school news, as initSystemNotice does for system
                // notices.
                mTrv.setPageNum(10);
                mTrv.setParam("key_apiurl", jsonObject.getString("apiurl"))
                        .setParam("webappurl", jsonObject.getString("webappurl"))
                        .setParam("imgdomname", jsonObject.getString("imgdomname"))
                        .setView(SchoolNewVIewHolder.class);
                mTrv.fetch();
            } catch (JSONException e) {
                ToastUtils.show(this, "查询学校新闻失败");
            }
        }
    }

    /**
     * Modes 4 and 21 open a popup whose item index goes to onStartSend or onAddClick. Modes 5, 6,
     * FLAG_ACTIVITY_NEW_TASK, 8 and 9 build an intent that is started at the end. Every other mode
     * does nothing.
     */
    private void showAddMenu(View view) {
        Intent intent = null;
        switch (listMode) {
            case 4:
                selectPopup =new ShowSelectPopupWindow(this, new String[]{
                        "图文通知", "文本通知"});
                selectPopup.setOnItemPopClickListener(position -> onStartSend(position));
                selectPopup.show(view);
                break;
            case 5:
                intent = new Intent(this, SendSuveyActivity.class);
                intent.putExtra("APIURL", "");
                break;
            case 6:
            case Intent.FLAG_ACTIVITY_NEW_TASK:
                intent = new Intent(this, OptionsActivity.class);
                intent.setFlags(1);
                break;
            case 8:
                intent = new Intent(this, AllSendPicActivity.class);
                intent.setFlags(2);
                break;
            // Opens the invite-code screen as a parent, passing the stored phone number and
            // password.
            case 9:
                intent = new Intent(this, InviteCodeActivity.class);
                intent.setFlags(1);
                intent.putExtra("PHONE", BellSchApplication.getUserInfo().getUserPhoneNum());
                intent.putExtra("PASSWORD", BellSchApplication.getUserInfo().getUpassword());
                intent.putExtra("TYPE", "P");
                break;
            case 21:
                selectPopup =new ShowSelectPopupWindow(this, new String[]{
                        "文字叮嘱", "图文叮嘱", "视频叮嘱",
                        "语音叮嘱"});
                selectPopup.setOnItemPopClickListener(position -> onAddClick(position));
                selectPopup.show(view);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * On success the stored "QuetsionCount" becomes 0, "event_new_replay" refreshes the counters,
     * and "update" asks the list to reload.
     */
    private void markAllQuestionsRead() {
        String entry = currentUser.getUserType();
        if ("True".equals(currentUser.getIsTandP())) {
            entry = "P-T";
        }
        subscriptions.add(apiService.request("FAQHandler.ashx", RequestEncoder.encode(RequestBuilder.buildMarkAllQuestionsReadParams(currentUser.getUserId(), currentUser.getSchserid(), entry)))
                .map(SimpleTrvActivity::parseReadAllResult)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String responseBody) {
                        if (AppConstants.SUCCESS_FLAG.equals(responseBody)) {
                            showToast("标记已读成功");
                            BellSchApplication.getPreferences().edit().putInt("QuetsionCount", 0).apply();
                            rxHelper.post("event_new_replay", "");
                            rxHelper.post("update", "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * The dialog text comes from setDeleteDialogText. On confirm, mode 4 deletes a notice by the
     * event tag, 5 a survey by its bean id, 8 an honor by the tag and 9 a child by its student id.
     * Other modes only close the dialog. The dialog closes after the request has started.
     */
    private void confirmDeleteItem(EventUpdateBean event) {
        BaseConfirmCancelDialogFragment instance = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_tv);
        instance.setViewListener(view -> setDeleteDialogText(view));
        instance.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
            @Override
            public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                switch (listMode) {
                    case 4:
                        deleteNotice(event.getPosition(), event.getTag());
                        break;
                    case 5:
                        deleteSurvey(event.getPosition(), ((TSurveyBean) event.getBean()).id);
                        break;
                    case 8:
                        deleteHonor(event.getPosition(), event.getTag());
                        break;
                    case 9:
                        requestWebapi(event.getPosition(), ((StuInfo) event.getBean()).getStuId());
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        instance.show(getSupportFragmentManager(), "");
    }

    /**
     * Uses the same listMode cases as the confirm handler; any other mode leaves the text empty.
     */
    private void setDeleteDialogText(View view) {
        TextView textview = (TextView) view.findViewById(R.id.tv);
        String dialogText = "";
        switch (listMode) {
            case 4:
                dialogText = getString(R.string.delete_notify);
                break;
            case 5:
                dialogText = "确认删除这条调查问卷吗?";
                break;
            case 8:
                dialogText = "确认删除这条班级荣誉吗?";
                break;
            case 9:
                dialogText = getString(R.string.confirm_delete_child);
                break;
            default:
                break;
        }
        textview.setText(dialogText);
    }

    /**
     * The same pattern as deleteNotice, but sent to the honor handler, and an error shows a
     * network-failure toast.
     */
    private void deleteHonor(final int code, String id) {
        addSubscription(postRequest("classhonorHandler.ashx", RequestBuilder.buildDeleteHonorParams(id))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (s.equals(AppConstants.SUCCESS_FLAG)) {
                            rxHelper.post("delete_item", code);
                        } else {
                            showToast(getString(R.string.delete_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("删除失败,请检查网络");
                    }
                }));
    }

    /**
     * Uses the survey handler; a failure flag shows the delete error, and a thrown error shows the
     * network-connection message.
     */
    private void deleteSurvey(final int code, String id) {
        addSubscription(postRequest("SurveyHandler.ashx", RequestBuilder.buildDeleteSurveyParams(id)).compose(RxSchedulers.ioToMain()).subscribe
                (new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (s.equals(AppConstants.SUCCESS_FLAG)) {
                            rxHelper.post("delete_item", code);
                        } else {
                            showToast(getString(R.string.delete_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast(getString(R.string.exception_network_connection));
                    }
                }));
    }

    /**
     * Removes a child from the parent account. The loading dialog shown first is closed by
     * onUnfollowError, by the failure branch of onUnfollowResult, or later by loginAndConnect or
     * gotoChooseChild.
     */
    private void requestWebapi(final int code, String id) {
        showLoadingDialog(getString(R.string.loading));

        subscriptions.add(apiService.request("webappapi.ashx",
                RequestEncoder
                        .encode(RequestBuilder.buildDeleteChildParams(BellSchApplication.getUserInfo().getSchserid(), id, BellSchApplication.getUserInfo().getUserId())))
                .subscribeOn(Schedulers.io())
                .map(ResponseParser::parse)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(responseBody -> onUnfollowResult(code, responseBody), this::onUnfollowError));
    }

    /**
     * Handles "click_delete_remind". The dialog closes before the delete request is sent, which
     * uses the reminder's serid and its adapter position.
     */
    private void confirmDeleteRemind(Object event) {
        final EventUpdateBean remindEvent = (EventUpdateBean) event;
        final ParentRemindBean bean = (ParentRemindBean) remindEvent.getBean();
        BaseConfirmCancelDialogFragment instance = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_tv);
        instance.setViewListener(new BaseConfirmCancelDialogFragment.OnViewInItListener() {
            @Override
            public void onSuperInItView(View view) {
                TextView tv= (TextView) view.findViewById(R.id.tv);
                tv.setText("是否删除这条叮嘱?");
            }
        });
        instance.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
            @Override
            public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
                requestExhort(bean.getSerid(),remindEvent.getPosition());
            }
        });
        instance.show(getSupportFragmentManager(),"");
    }

    /**
     * A reply other than the success flag is ignored by onDeleteItemResult, so the row stays and
     * no message appears; only a thrown error shows a toast.
     */
    private void requestExhort(String serId, final int code) {
        addSubscription(apiService.request("HY_ExhortHandler.ashx",RequestEncoder.encode(RequestBuilder.buildDeleteRemindParams(serId))).compose(RxSchedulers.ioToMain()).subscribe(responseBody -> onDeleteItemResult(code, responseBody), e -> showToast(getString(R.string.delete_error))));
    }

    /**
     * Popup index 1 sends a text notice by adding send_type "text"; index 0 adds no send_type.
     * Both use flags 0 and pass on modeType.
     */
    private void onStartSend(int type) {
        Intent intent = new Intent(this, AllSendPicActivity.class);
        intent.setFlags(0);
        if(type==1){
            intent.putExtra("send_type","text");
        }
        intent.putExtra("modeType",modeType);
        startActivity(intent);
    }

    /**
     * Popup indexes: 0 opens the text reminder dialog, 1 an image screen with flags 8, 2 the
     * video-source chooser and 3 the voice screen with flags 3.
     */
    private void onAddClick(int position) {
        Intent intent=null;
        switch (position) {
            case 0:
                showRemindDialog();
                break;
            case 1:
                intent= new Intent(this, AllSendPicActivity.class);
                intent.setFlags(8);
                break;
            case 2:
                // The chooser is built once and shown again on later taps.
                if(cancelDialog==null){
                    createUploadDialog();
                }
                cancelDialog.show(getSupportFragmentManager(),"");
                break;
            case 3:
                intent=new Intent(this, SendVoiceActivity.class);
                intent.setFlags(3);
                break;
            default:
                break;
        }
        if(intent!=null){
            startActivity(intent);
        }
    }

    /**
     * Sends a text reminder for the current child with the fixed arguments "" and "4".
     * onUpdateResult reloads the list on success and shows a send-error toast otherwise.
     */
    private void requestExhortAnswer(String exhort) {
        addSubscription(apiService.request("HY_ExhortHandler.ashx",RequestEncoder.encode(RequestBuilder.buildExhortParams(currentUser.getUserId(), exhort, currentUser.getSchserid(), currentUser.getClassId(), AppData.ChildSession.getStuId(), "", "4")))
        .compose(RxSchedulers.ioToMain()).subscribe(responseBody -> onUpdateResult(responseBody)));
    }

    /**
     * Handles "delete_child", the mode 9 row event, through the shared confirmDeleteItem.
     */
    private void confirmDeleteChild(Object event) {
        confirmDeleteItem((EventUpdateBean) event);
    }

    final void showFocusClick(Object event) {
        EventUpdateBean focusEvent = (EventUpdateBean) event;
        final FocusBean bean = (FocusBean) focusEvent.getBean();
        showFocusDialog(bean);
    }

    /**
     * The invite choice opens FoucusActivity. The tell choice opens this activity again in mode
     * 13, whose initParentFocus reads the extras set here. A trailing ".0" is stripped from the
     * id, so "123.0" is sent as "123".
     */
    private void showFocusDialog(final FocusBean bean) {
        final SelectUseDialog instance = SelectUseDialog.getInstance(bean.getStuName());
        instance.setOnUseClickListener(new SelectUseDialog.onUseClickListener() {
            @Override
            public void onInviteClickListener(DialogFragment dialog) {
                dialog.dismiss();
                Intent intent = new Intent(SimpleTrvActivity.this, FoucusActivity.class);
                intent.putExtra("STUID", bean.getStuSerID().replace(".0", ""));
                intent.putExtra("STUNAME", bean.getStuName());
                startActivity(intent);
            }

            @Override
            public void onTellClickListener(DialogFragment dialog) {
                dialog.dismiss();
                Intent intent = new Intent(SimpleTrvActivity.this, SimpleTrvActivity.class);
                intent.setFlags(13);
                intent.putExtra("STUID", bean.getStuSerID().replace(".0", ""));
                intent.putExtra("STUNAME", bean.getStuName());
                intent.putExtra("SCHID", currentUser.getSchserid());
                intent.putExtra("CLASSID", currentUser.getClassId());
                startActivity(intent);
            }
        });
        instance.show(getSupportFragmentManager(), "");
    }

    /**
     * Reports the news item as read, sending the title through HtmlUtils.encode. On success
     * updateCount raises the local read count; an error is only logged.
     */
    final void onClickNews(Object event) {
        EventUpdateBean newsEvent = (EventUpdateBean) event;
        final SchoolNewsBean bean = (SchoolNewsBean) newsEvent.getBean();
        subscriptions.add(apiService.readNews("2", currentUser.getSchserid(), currentUser.getUserType(), bean.id, HtmlUtils.encode(bean.title))
                .compose(RxSchedulers.ioToMain())
                .subscribe(result -> updateCount(bean, event, result), SimpleTrvActivity::logError));
    }

    /**
     * The server result is not used. readcount must hold a decimal integer: "7" becomes "8". The
     * changed bean is posted as "update_item" at its adapter position.
     */
    private void updateCount(final SchoolNewsBean bean, Object event, String result) {
        SchoolNewsBean schoolNewsBean = bean;
        int s = Integer.valueOf(schoolNewsBean.readcount);
        s++;
        schoolNewsBean.readcount = String.valueOf(s);
        rxHelper.post("update_item", new UpDateData(((EventUpdateBean) event).getPosition(), bean));
    }

    private void onSurveyClick(Object event) {
        confirmDeleteItem((EventUpdateBean) event);
    }

    private void onNoticeClick(Object event) {
        confirmDeleteItem((EventUpdateBean) event);
    }

    private void onHonorClick(Object event) {
        confirmDeleteItem((EventUpdateBean) event);
    }

    /**
     * The send button is enabled only while the field holds text. Sending closes the dialog and
     * passes the escaped text to requestExhortAnswer.
     */
    private void showRemindDialog() {
        BaseFillDialogFragment instance = BaseFillDialogFragment.getInstance(R.layout.dialog_send_remind);
        instance.setViewListener(new BaseFillDialogFragment.OnViewInItListener() {
            @Override
            public void onSuperInItView(View view, DialogFragment dialogFragment) {
                TextView cancelTv = (TextView) view.findViewById(R.id.txt_cancel);
                TextView sendTv = (TextView) view.findViewById(R.id.txt_send);
                final EditText edt = (EditText) view.findViewById(R.id.edt);
                cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        instance.dismiss();
                    }
                });
                sendTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        instance.dismiss();
                        // Escapes are applied to the trimmed text, so "A & B's" is sent as "A
                        // &amp; B’s".
                        String content = edt.getText().toString().trim();
                        content = content.replace("&", "&amp;");
                        content = content.replace("'", "’");
                        requestExhortAnswer(content.trim());
                    }
                });
                // RxTextView.textChanges also emits the current text when subscribed, so an empty
                // field starts with the send button disabled and grey.
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(edt).subscribe(charSequence -> updateSendButtonState(sendTv, charSequence));
            }

            void updateSendButtonState(TextView sendTv, CharSequence charSequence) {
                if (charSequence.length() > 0) {
                    sendTv.setEnabled(true);
                    sendTv.setTextColor(ContextCompat.getColor(SimpleTrvActivity.this, R.color.navigationBar));
                } else {
                    sendTv.setEnabled(false);
                    sendTv.setTextColor(ContextCompat.getColor(SimpleTrvActivity.this, R.color.font_light));
                }
            }
        });
        instance.setCancelable(true);
        instance.show(getSupportFragmentManager(), "");
    }

    /**
     * On confirm, the CALL_PHONE permission is requested, and the call intent with a "tel:" URI is
     * started only when the permission is granted.
     */
    final void onCallTeacher(Object event) {
        final EventUpdateBean callTeacher = (EventUpdateBean) event;
        final TTeacherBean bean = (TTeacherBean) callTeacher.getBean();

        BaseConfirmCancelDialogFragment instance = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_tv);
        instance.setViewListener(new BaseConfirmCancelDialogFragment.OnViewInItListener() {
            @Override
            public void onSuperInItView(View view) {
                TextView tv= (TextView) view.findViewById(R.id.tv);
                tv.setText("是否拨打"+bean.teaname+"老师的电话？\n电话号码："+bean.teatel);
            }
        });
        instance.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
            @Override
            public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();

            }

            @Override
            public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
                Intent intent = new Intent("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:" + bean.teatel));

                addSubscription(com.tbruyelle.rxpermissions.RxPermissions.getInstance(SimpleTrvActivity.this).request(new String[]{"android.permission.CALL_PHONE"})
                        .subscribe(granted -> startCallIfGranted(intent, granted)));
            }

            void startCallIfGranted(Intent intent, Boolean granted) {
                if (granted) {
                    startActivity(intent);
                }
            }
        });
        instance.show(getSupportFragmentManager(), "");
    }

    /**
     * The same call flow as onCallTeacher, but it reads the name and number from a
     * ParentContractBean.
     */
    final void onCallParent(Object event) {
        final EventUpdateBean callTeacher = (EventUpdateBean) event;
        final ParentContractBean bean = (ParentContractBean) callTeacher.getBean();
        final BaseConfirmCancelDialogFragment dialog = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_tv);
        dialog.setViewListener(new BaseConfirmCancelDialogFragment.OnViewInItListener() {
            @Override
            public void onSuperInItView(View view) {
                TextView tv = (TextView) view.findViewById(R.id.tv);
                tv.setText("是否拨打" + bean.getName() + "老师的电话？\n电话号码：" + bean.getTel());
            }
        });
        dialog.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
            @Override
            public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
                Intent intent = new Intent("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:" + bean.getTel()));

                addSubscription(com.tbruyelle.rxpermissions.RxPermissions.getInstance(SimpleTrvActivity.this).request(new String[]{"android.permission.CALL_PHONE"})
                        .subscribe(granted -> startCallIfGranted(intent, granted)));
            }

            void startCallIfGranted(Intent intent, Boolean granted) {
                if (granted) {
                    startActivity(intent);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    // Stores the child list from the response; null when it cannot be parsed.
    private static String checkJsonResult(String json) {
        // When ResponseParser.parse returns null the student list is not parsed, and EMPTY is
        // still returned; only a JSONException from parseStudentList gives null.
        if (ResponseParser.parse(json) != null) {
            try {
                JsonParser.parseStudentList(json);
            } catch (JSONException e) {
                return null;
            }
        }
        return AppConstants.EMPTY;
    }

    /**
     * Wraps ResponseParser.parse so it can be used as a map function in markQuestionRead.
     */
    static String parseQuestionResult(String responseBody) {
        return ResponseParser.parse(responseBody);
    }

    /**
     * The same wrapper, used by markAllQuestionsRead.
     */
    static String parseReadAllResult(String responseBody) {
        return ResponseParser.parse(responseBody);
    }

    /**
     * Receives the combined result of requestRecordPermission; the recorder opens only on true.
     */
    private void onPermissionResult(Boolean granted) {
        if (granted) {
            startVideoRecorder();
        }
    }

    public void startVideoRecorder() {
        Intent intent = new Intent(this, VideoRecorderActivity.class);
        intent.setFlags(2);
        startActivity(intent);
    }

    /**
     * Sends the news type, the user's domain name and the fixed argument "13". The result goes to
     * onSchoolNewsResult, and an error shows the same failure toast.
     */
    private void requestNewsList(String type) {
        subscriptions.add(apiService.getNewsConfig(type, BellSchApplication.getUserInfo().getDoname(), "13").compose(RxSchedulers.ioToMain())
                .subscribe(responseBody -> onSchoolNewsResult(responseBody), e -> ToastUtils.show(this, "查询学校新闻失败")));
    }

    /**
     * Rows come from MangerChildViewHolder with no request parameters set. Deletion in this mode
     * goes through requestWebapi.
     */
    private void initManageChild() {
        mTvTitle.setText(getString(R.string.manage_child));
        mAdd.setVisibility(View.VISIBLE);
        mTrv.setNoPage(true);
        mTrv.setView(MangerChildViewHolder.class);
        mTrv.addItemDecoration(new DividerDecoration(this, 1, R.drawable.divider_light));
        mTrv.fetch();
    }

    /**
     * Logs in again and rebuilds the session: handleLoginResponse turns the login reply into a
     * user-type request or an RxException, parseLoginInfo reloads the stored user, loadUserData
     * fetches the child list when needed, and checkJsonResult stores it. A result closes the
     * loading dialog and shows a toast; a failure opens child selection.
     */
    protected void loginAndConnect(final String phone, final String password) {
        addSubscription(apiService.request("UserLogin.ashx", RequestEncoder.encode(RequestBuilder.buildLoginRequest(phone, password)))
                .flatMap(responseBody -> handleLoginResponse(phone, password, responseBody))
                .map(SimpleTrvActivity::parseLoginInfo)
                .flatMap(userInfo -> loadUserData(userInfo))
                .map(SimpleTrvActivity::checkJsonResult).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ActionSubscriber<String>() {
                    @Override
                    public void onNext(String s) {
                        dismissLoadingDialog();
                        showToast(s);
                    }

                    @Override
                    public void onFailure(String message) {
                        gotoChooseChild();
                    }
                }));
    }

    /**
     * Closes the loading dialog, opens ChooseChildActivity with action "changeChild" and finishes
     * this screen.
     */
    private void gotoChooseChild() {
        dismissLoadingDialog();
        Intent intent = new Intent(this, ChooseChildActivity.class);
        intent.putExtra("action", "changeChild");
        startActivity(intent);
        finish();
    }

    /**
     * On success the row is removed. With two or more entries in AppData.childList the user goes
     * to child selection; with one or none, loginAndConnect runs again with the stored phone
     * number and password. Any other reply closes the loading dialog and shows a toast.
     */
    final void onUnfollowResult(int code, String responseBody) {
        if (AppConstants.SUCCESS_FLAG.equals(responseBody)) {
            rxHelper.post("delete_item", Integer.valueOf(code));
            if (AppData.childList.size() <= 1) {
                loginAndConnect(BellSchApplication.getUserInfo().getUserPhoneNum(), BellSchApplication.getUserInfo().getUpassword());
            } else {
                gotoChooseChild();
            }
        } else {
            dismissLoadingDialog();
            showToast("取消关注失败");
        }
    }

    private void onUnfollowError(Throwable e) {
        dismissLoadingDialog();
        showToast("取消关注失败");
    }

    /**
     * Reply handler for requestExhortAnswer: success posts "update" to reload the list, and
     * anything else shows a send-error toast.
     */
    private void onUpdateResult(String responseBody) {
        if (AppConstants.SUCCESS_FLAG.equals(responseBody)) {
            rxHelper.post("update", "");
        }else{
            showToast(getString(R.string.send_error));
        }
    }

    final void onDeleteItemResult(int code, String responseBody) {
        if (AppConstants.SUCCESS_FLAG.equals(responseBody)) {
            rxHelper.post("delete_item", Integer.valueOf(code));
        }
    }

    /**
     * Feedback mode clears the reply counter before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if(listMode==6||listMode==Intent.FLAG_ACTIVITY_NEW_TASK){
            resetReplayCount();
        }
        super.onDestroy();
    }

    /**
     * Sets "ReplayCount" to 0 and posts "event_new_replay" so counters elsewhere refresh.
     */
    private void resetReplayCount() {
        SharedPreferences preferences = BellSchApplication.getPreferences();
        preferences.edit().putInt("ReplayCount",0).apply();
        rxHelper.post("event_new_replay", "");
    }

    /**
     * A child list is requested only when IsTandP is "True" or the user type is "P"; otherwise
     * EMPTY is emitted, which checkJsonResult passes through. The non-short-circuit | tests both
     * values and gives the same result as ||.
     */
    private Observable<String> loadUserData(UserInfo userInfo) {
        Observable observable;
        if ("True".equals(userInfo.getIsTandP()) | "P".equals(userInfo.getUserType())) {
            observable = getRequest(RequestBuilder.buildChildListParams(userInfo.getUserId(), userInfo.getSchserid()));
        } else {
            observable = Observable.just(AppConstants.EMPTY);
        }
        return observable;
    }

    /**
     * Code "1" and code "2" choose specific login messages. Code "200" with a parsed user id
     * stores the credentials, saves the user, connects RongIM with the user's token and requests
     * the user type, sending "T" for teacher-parents. Every other path, including a JSONException,
     * returns an RxException with the chosen message.
     */
    private Observable<String> handleLoginResponse(String phoneNum,
                                                    String password, String responseBody) {
        String errMsg = getString(R.string.get_data_fail);
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            String code = jsonObject.getString("code");
            if (code.equals("1")) {
                errMsg = getString(R.string.login_tip_null);
            } else if (code.equals("2")) {
                errMsg = getString(R.string.login_tip_error);
            } else if (code.equals("200")) {
                UserInfo userInfo = JsonParser.parseUserInfo(responseBody);
                if (userInfo != null && userInfo.getUserId() != null) {
                    userInfo.setUname(phoneNum);
                    userInfo.setUpassword(password);
                    userInfo.setUserPhoneNum(phoneNum);
                    JsonParser.saveUserInfo(userInfo);
                    RongIM.connect(userInfo.getRcToken(), null);
                    String entry = userInfo.getUserType();
                    if (userInfo.getIsTandP().equals("True")) {
                        entry = "T";
                    }
                    if (userInfo.getUserId() != null) {
                        return getRequest(RequestBuilder.buildUserTypeRequest(userInfo.getUserId(),
                        userInfo.getSchserid(), entry));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Observable.error(new RxException(errMsg));
    }

    /**
     * Returns the user stored after updateUserInfo, or null when the JSON cannot be parsed.
     */
    static UserInfo parseLoginInfo(String json) {
        UserInfo info = null;
        try {
            JsonParser.updateUserInfo(json);
            info = BellSchApplication.getUserInfo();
        } catch (JSONException e) {
        }
        return info;
    }

    /**
     * Error callback of onClickNews, so a failed read report is only logged.
     */
    private static void logError(Throwable throwable) {
        a.a(throwable.toString());
    }

    /**
     * Opens local video selection with flags 2.
     */
    public void startSelectVideo() {
        Intent intent = new Intent(this, SelectVideoActivity.class);
        intent.setFlags(2);
        startActivity(intent);
    }

    /**
     * Asks for recording, camera and storage permission through the application instance.
     * RxPermissions emits a single Boolean here that is true only when all three are granted.
     */
    public void requestRecordPermission() {
        addSubscription(com.tbruyelle.rxpermissions.RxPermissions.getInstance(BellSchApplication
                .getInstance())
                .request("android.permission.RECORD_AUDIO",
                        "android.permission.CAMERA",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(granted -> onPermissionResult(granted)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_rcv);
        // Views must be bound before initViews, because every init method writes to mTvTitle,
        // mAdd or mTrv. Bus handlers are registered only after the list is configured.
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    /**
     * Lists system notices for the user id with ten rows per page. Row taps go to
     * onSystemNoticeRead.
     */
    public void initSystemNotice() {
        mTvTitle.setText(getString(R.string.notice_system));
        currentUser = BellSchApplication.getUserInfo();

        mTrv.setParam("key_all", RequestBuilder.buildSystemNoticeParams(currentUser.getUserId(), "%1$d"));
        mTrv.setPageNum(10);
        mTrv.setView(NoticeSystemViewHolder.class);
        mTrv.fetch();
    }

    /**
     * Handles "click_system_notice" as a system notice, so RemoveOneNoticeSystemUnReadBean is
     * posted.
     */
    private void onSystemNoticeRead(Object event) {
        markNoticeRead((EventUpdateBean) event, true);
    }

    /**
     * Lists read details for the SERID and TYPE extras within the user's school and class, without
     * paging.
     */
    private void initReadInfo(Intent intent) {
        mTvTitle.setText(getString(R.string.read_detail));
        String serId = intent.getStringExtra("SERID");
        String type = intent.getStringExtra("TYPE");
        mTrv.setParam("key_all", RequestBuilder.buildReadInfoParams(currentUser.getSchserid(),
                currentUser.getClassId(), serId, type))
                .setView(ReadInfoViewHolder.class);
        mTrv.addItemDecoration(new DividerDecoration(this, 1, R.drawable.divider_light));
        mTrv.setNoPage(true);
        mTrv.fetch();
    }

    /**
     * Takes the school and class from the SCHID and CLASSID extras instead of the signed-in user.
     */
    private void initRanking(Intent intent) {
        mTvTitle.setText(getString(R.string.growth_ranking));
        String schId = intent.getExtras().getString("SCHID");
        String classId = intent.getExtras().getString("CLASSID");

        mTrv.addItemDecoration(new DividerDecoration(this, 1, R.drawable.divider_light));
        mTrv.setParam("key_all", RequestBuilder.buildRankingRequest(schId, classId))
                .setView(RankingViewHolder.class);
        mTrv.setNoPage(true);
        mTrv.fetch();
    }

    /**
     * The cancel button is relabelled as recording and leads to the permission request and then
     * the recorder. The confirm button is relabelled as local upload and opens video selection.
     * Touching outside the dialog closes it.
     */
    private void createUploadDialog() {
        cancelDialog = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_tv);
        cancelDialog.setIsCancelOutSide(true);
        cancelDialog.setViewListener(new BaseConfirmCancelDialogFragment.OnViewInItListener() {
            @Override
            public void onSuperInItView(View view) {
                TextView tv = (TextView) view.findViewById(R.id.tv);
                Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
                Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
                btnCancel.setText("录制上传");
                btnConfirm.setText("本地上传");
                tv.setText("请选择上传视频的种类");
            }
        });

        cancelDialog.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
            @Override
            public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
                requestRecordPermission();
            }

            @Override
            public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
                startSelectVideo();
            }
        });
    }

    /**
     * Handles "event_new_replay", which markQuestionRead, markAllQuestionsRead and
     * resetReplayCount post; only the feedback list reloads.
     */
    private void onEventReOrderSelect(Object event) {
        if (listMode == 6 || listMode == Intent.FLAG_ACTIVITY_NEW_TASK) {
            mTrv.reFetch();
        }
    }

    /**
     * Modes 1 and 5 reload on every resume; their init methods do not fetch, so this also performs
     * their first load.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (listMode == 1 || listMode == 5) {
            mTrv.reFetch();
        }
    }
}
