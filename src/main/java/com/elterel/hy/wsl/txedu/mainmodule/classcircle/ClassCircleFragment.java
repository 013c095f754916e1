/*
 * Shows the class circle feed as a paged list with a header row, and lets the user like, delete,
 * comment on, reply to and share posts. Row views raise these actions as event-bus messages. The
 * handlers store the target post in fields. Each request goes through createRequest on the io
 * scheduler, and its result is handled on the main thread. A successful like, comment or reply
 * calls reloadItem, which re-fetches the page holding that row and posts "update_item"; a
 * successful delete posts "delete_item". prepareComment or prepareReply must run before
 * sendComment, because sending reads the target fields and the isComment flag that they set.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classcircle;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.a.a;
import com.elterel.hy.wsl.txedu.BaseFragment;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.CommitBean;
import com.elterel.hy.wsl.txedu.bean.EventUpdateBean;
import com.elterel.hy.wsl.txedu.bean.UpDateData;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.info.AllClassCircleInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.share.ShareDialog;
import com.elterel.hy.wsl.txedu.utils.AlertUtils;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.HtmlUtils;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.ShareUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxTransformers;
import com.elterel.hy.wsl.txedu.view.KeyboardListenRelativeLayout;
import com.elterel.hy.wsl.txedu.view.SimpleRecycleView;
import com.elterel.hy.wsl.txedu.view.dialog.BaseConfirmCancelDialogFragment;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ClassCircleFragment extends BaseFragment {

    @BindView(R.id.srv)
    SimpleRecycleView mSrv;
    @BindView(R.id.fab)
    FloatingActionButton mFab;
    @BindView(R.id.content)
    CoordinatorLayout mContent;
    @BindView(R.id.frendsedit)
    EditText mFrendsedit;
    @BindView(R.id.frendssend)
    TextView mFrendssend;
    @BindView(R.id.descript_bottom)
    LinearLayout mDescriptBottom;
    @BindView(R.id.descript)
    KeyboardListenRelativeLayout mDescript;
    /**
     * Read once when the fragment is constructed. Requests take their user, class and school ids
     * from it, and for parent accounts (type "P") several of them use the child's ids from
     * AppData.ChildSession instead.
     */
    private UserInfo userInfo = BellSchApplication.getUserInfo();
    /**
     * Page of the feed that loadList requests, starting at 1. refreshList resets it to 1,
     * loadMore2 increments it before loading, and a failed load steps it back unless it is already
     * 1.
     */
    private int page = 1;
    /**
     * Post and reply targets. prepareComment or prepareReply fill them from the tapped row, and
     * postComment or postReply read them when the user sends, so they hold whatever the last
     * prepare call left.
     */
    private String classCircleSerId = "";
    private String targetUserId = "";
    private String targetUserName = "";
    private String targetUserPhoto = "";
    private String targetSerId = "";
    /**
     * Set to true by prepareComment and to false by prepareReply; sendComment uses it to choose
     * between postComment and postReply.
     */
    private boolean isComment = false;
    /**
     * List row the pending comment or reply belongs to. It is read when the message is sent and
     * kept with that request until the server answers.
     */
    private int position = 0;
    private ShareUtils shareUtils;
    /**
     * Whether this is empty decides which id getTargetUserId sends, and whether showShareDialog
     * moves the share link onto the user's own domain.
     */
    private String classCircleUrl;

    /**
     * Creates the fragment with an empty argument bundle; the fragment reads no arguments.
     */
    public static ClassCircleFragment newInstance() {
        Bundle args = new Bundle();
        ClassCircleFragment fragment = new ClassCircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        classCircleUrl = userInfo.getClasscircleURL();
        shareUtils = new ShareUtils(getActivity());
        // The list uses ClassCircleHeadViewHolder for its header row and ClassCircleViewHolder for
        // each post row.
        mSrv.setHeadView(ClassCircleHeadViewHolder.class).setView(ClassCircleViewHolder.class);
        mFab.setVisibility(View.GONE);
    }

    @Override
    protected void bindListeners() {
        // The floating button smoothly scrolls the list back to position 0; it starts hidden in
        // initData.
        mFab.setOnClickListener(this::scrollToTop);
        // Pull-to-refresh restarts the feed at page 1, and reaching the end requests the next
        // page; both go through loadList.
        mSrv.setDataListener(new SimpleRecycleView.onRecyclerManagerListener() {
            @Override
            public void loadMore() {
                loadMore2();
            }

            @Override
            public void refresh() {
                refreshList();
            }
        });
        mFrendssend.setOnClickListener(this::sendComment);
        mDescript.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                // state codes reported by KeyboardListenRelativeLayout
                switch (state) {
                    // -2 hides the comment input bar and -3 shows it; any other state leaves the
                    // bar as it is.
                    case -2:
                        mDescriptBottom.setVisibility(View.GONE);
                        break;
                    case -3:
                        mDescriptBottom.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Touching the list closes the keyboard and the input bar. The handler returns false so
        // that the list still handles the touch and scrolling keeps working.
        mSrv.setOnTouchListener(this::onDescriptTouched);
        // Rows raise these actions by event name. Each payload is an EventUpdateBean holding the
        // row position and its bean, except for sharing, which receives the AllClassCircleInfo
        // itself; "update" ignores its payload and reloads from page 1.
        eventBus.register("delete_class_circle", this::onDeleteEvent);
        eventBus.register("like_class_wrok", this::onLikeEvent);
        eventBus.register("commit_class_wrok", this::prepareComment);
        eventBus.register("replay_class_wrok", this::prepareReply);
        eventBus.register("share_class_wrok", this::showShareDialog);
        eventBus.register("update", o -> refreshList());
    }

    /**
     * Hides the soft keyboard using the window token of the keyboard-listening root layout.
     */
    public void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mDescript.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initData and bindListeners use them, and the first page is
        // requested as soon as the view is created.
        View view = inflater.inflate(R.layout.fragment_classcircle, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        bindListeners();
        refreshList();
        return view;
    }

    private Observable<String> createRequest(String params) {
        // Every request in this fragment goes to the same handler endpoint, with the params string
        // from RequestBuilder passed through RequestEncoder first.
        return application.request("StaticHomeSch.ashx", RequestEncoder.encode(params));
    }

    private void loadList() {
        // Parents see their child's class, so for user type "P" the class id comes from the child
        // session; the school id still comes from userInfo.
        String targetClassId = userInfo.getClassId();
        if (userInfo.getUserType().equals("P")) {
            targetClassId = AppData.ChildSession.getClassId();
        }
        // Fetches one page. The raw response is decoded on the io thread, its "post" array is
        // parsed into AllClassCircleInfo rows, and the rows are handed to the view on the main
        // thread together with the current page number.
        subscriptions.add(createRequest(RequestBuilder.buildClassCircleList(
                userInfo.getUserId(), targetClassId, userInfo.getSchserid(), page + ""
        )).subscribeOn(Schedulers.io())
                .map(ClassCircleFragment::decodeListResponse)
                .map(this::parseCircleList)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<AllClassCircleInfo>>(getActivity()) {

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Undoes the increment from loadMore2, so the next load-more asks for the
                        // same page again; page 1 is never stepped below 1.
                        if (page > 1) page--;
                        a.a(throwable.toString());
                    }

                    @Override
                    public void onNext(List<AllClassCircleInfo> allClassCircleInfos) {
                        mSrv.setBeans(allClassCircleInfos, page);
                    }
                }));
    }

    private String getTargetUserId() {
        // Chooses the id sent as the acting user. With an empty classCircleUrl, a teacher sends
        // getUserId and a parent sends the child's student id. Otherwise a teacher sends
        // getOlderUserId and a parent sends the child's getStuOlderId.
        String aboutId = userInfo.getUserId();
        if (TextUtils.isEmpty(classCircleUrl)) {
            if (userInfo.getUserType().equals("P")) {
                aboutId = AppData.ChildSession.getStuId();
            }

        } else {
            aboutId = userInfo.getOlderUserId();
            if (userInfo.getUserType().equals("P")) {
                aboutId = AppData.ChildSession.getStuOlderId();
            }
        }
        return aboutId;
    }

    private void likeClassCircle(final int Position, String contentsSerId) {
        String targetClassId = userInfo.getClassId();
        String targetSchoolId = userInfo.getSchserid();
        // For parents, both the class id and the school id come from the child session.
        if (userInfo.getUserType().equals("P")) {
            targetClassId = AppData.ChildSession.getClassId();
            targetSchoolId = AppData.ChildSession.getSchserId();
        }

        subscriptions.add(createRequest(RequestBuilder.buildLikeClassCircle(
                contentsSerId, getTargetUserId(), targetClassId, targetSchoolId
        )).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(getActivity()) {

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        showToast(getString(R.string.exception_network_connection));
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // The reply is compared as plain text. Only the first known message counts
                        // as success and reloads the row; the second is shown as received, and any
                        // other text shows a failure toast.
                        if ("点赞成功".equals(s)) {
                            showToast("点赞成功");
                            reloadItem(Position);
                        } else if ("不能重复点赞".equals(s)) {
                            showToast("不能重复点赞");
                        } else {
                            showToast("点赞失败");
                        }
                    }
                }));
    }

    private void deleteClassCircle(final int Position, String contentsSerId) {
        // Sends the delete for one post; the decoded reply must equal AppConstants.SUCCESS_FLAG.
        subscriptions.add(createRequest(RequestBuilder.buildDeleteClassCircle(contentsSerId))
                .subscribeOn(Schedulers.io())
                .map(ClassCircleFragment::decodeDeleteResponse)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(getActivity()) {

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (AppConstants.SUCCESS_FLAG.equals(s)) {
                            // Removal is left to the "delete_item" event, which carries the row
                            // position; this fragment does not re-fetch the list.
                            eventBus.post("delete_item", Position);
                        } else {
                            showToast(getString(R.string.delete_error));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        showToast(getString(R.string.delete_error));
                    }
                }));
    }

    /**
     * Reloads the row held in the position field at the moment the message is sent.
     */
    private void postReply(String message) {
        final int sentPosition = position;
        // The reply carries the acting user, the message, the replied-to user, the post and reply
        // ids, and both display names; the two empty strings are sent as given.
        subscriptions.add(createRequest(RequestBuilder.buildReplyClassCircle(
                getTargetUserId(), message, targetUserId, classCircleSerId,
                userInfo.getUsername(), targetUserName, "", "", targetSerId
        ))
                .subscribeOn(Schedulers.io())
                .map(ClassCircleFragment::decodeReplyResponse)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(getActivity()) {

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        showToast("回复失败");
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // Only SUCCESS_FLAG reloads the row captured at send time; any other
                        // decoded text shows the failure toast.
                        if (AppConstants.SUCCESS_FLAG.equals(s)) {
                            reloadItem(sentPosition);
                        } else {
                            showToast("回复失败");
                        }
                    }
                }));
    }

    private void postComment(String message) {
        // Takes a snapshot of the row, so that a comment or reply started on another row before
        // this answer arrives does not change which row gets reloaded.
        final int sentPosition = position;
        subscriptions.add(createRequest(RequestBuilder.buildCommentClassCircle(
                classCircleSerId, getTargetUserId(), message, targetUserId
        ))
                .subscribeOn(Schedulers.io())
                .compose(RxTransformers.commonTransformer())
                .map(ClassCircleFragment::decodeCommentResponse)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(getActivity()) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        showToast("评论失败");
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (AppConstants.SUCCESS_FLAG.equals(s)) {
                            reloadItem(sentPosition);
                        } else {
                            showToast("评论失败");
                        }
                    }
                }));
    }

    private void reloadItem(final int position) {
        // Maps a list position to the feed page and to the index within that page. If
        // AppConstants.PAGE_SIZE were 10, position 13 would give page ceil(1.3) = 2 and offset (13
        // - 1) % 10 = 2, the third item of page 2; position 10 would give page 1, offset 9.
        int newPage = (int) Math.ceil((double) position / AppConstants.PAGE_SIZE);
        int offset = (position - 1) % AppConstants.PAGE_SIZE;
        fetchItemUpdate(position, newPage, offset);
    }

    private void fetchItemUpdate(int Position, int page, int offset) {
        String targetClassId = userInfo.getClassId();
        if (userInfo.getUserType().equals("P")) {
            targetClassId = AppData.ChildSession.getClassId();
        }
        // Re-requests the whole page that holds the row, with the same list request as loadList,
        // and leaves the page field untouched.
        subscriptions.add(createRequest(RequestBuilder.buildClassCircleList(
                userInfo.getUserId(), targetClassId, userInfo.getSchserid(), page + ""
        )).subscribeOn(Schedulers.io())
                .map(ClassCircleFragment::decodeItemResponse)
                .map(this::parseCircleList)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<AllClassCircleInfo>>(getActivity()) {
                    @Override
                    public void onError(Throwable throwable) {
                        // A failed reload is handled only by DefaultSubscriber, with no extra
                        // message.
                        super.onError(throwable);
                    }

                    @Override
                    public void onNext(List<AllClassCircleInfo> allClassCircleInfos) {
                        // Only the item at offset is forwarded; UpDateData pairs it with the
                        // original list position for the "update_item" handler.
                        AllClassCircleInfo item = allClassCircleInfos.get(offset);
                        UpDateData upDateData = new UpDateData(Position, item);
                        eventBus.post("update_item", upDateData);
                    }
                }));
    }

    private void sendComment(View view) {
        // The input is cleared and the bar and keyboard are closed before the empty check. Sending
        // blank or whitespace-only text therefore just dismisses the input without making a
        // request.
        String message = mFrendsedit.getText().toString().trim();
        mFrendsedit.setText("");
        mDescriptBottom.setVisibility(View.GONE);
        hideKeyboard();
        if (!TextUtils.isEmpty(message)) {
            if (isComment) {
                postComment(message);
            } else {
                postReply(message);
            }
        }
    }

    private String buildAuthorName(String userName, String userType) {
        // Appends a role word to the name: user type "T" gets the teacher suffix, and any other
        // value, including null, gets the parent suffix.
        return userName + ("T".equals(userType) ? "老师" : "家长");
    }

    private void scrollToTop(View view) {
        mSrv.getRecyclerview().smoothScrollToPosition(0);
    }

    private void refreshList() {
        // Resets to the first page before loading, so the list restarts from the top.
        page = 1;
        loadList();
    }

    private void loadMore2() {
        // Advanced before the request; loadList's error handler steps it back if the page fails.
        page++;
        loadList();
    }

    private boolean onDescriptTouched(View v, MotionEvent event) {
        hideKeyboard();
        mDescriptBottom.setVisibility(View.GONE);
        return false;
    }

    private void showInput() {
        mDescriptBottom.setVisibility(View.VISIBLE);
        // Focus moves to the edit box before the keyboard is toggled, so that typed text lands
        // there.
        mFrendsedit.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showShareDialog(Object o) {
        // The share event carries the post itself rather than an EventUpdateBean.
        AllClassCircleInfo classCircleInfo = (AllClassCircleInfo) o;
        final String authorName = buildAuthorName(classCircleInfo.getUsername(), classCircleInfo.getUserType());
        // The post title is stripped of HTML for use as the share text.
        final String title = HtmlUtils.toPlainText(classCircleInfo.getTitle());
        // A post counts as a video when its image URL is non-empty, contains ".mp4" and ends in
        // "mp4", for example "a/b.mp4". Such posts get an alert instead of the share dialog.
        boolean containVideo = classCircleInfo.getImageUrl().length() != 0 && classCircleInfo.getImageUrl().contains(".mp4") && classCircleInfo.getImageUrl().endsWith("mp4");
        if (containVideo)
            AlertUtils.show(mSrv, getString(R.string.not_share_video), getString(R.string.knows), null);
        else {

            // The share link is the base address plus the static share page and the post's SerID.
            StringBuilder builder = new StringBuilder();
            builder.append("http://cloud.campus.example")
                    .append("/view/homework/apps/Staticshare.aspx?id=")
                    .append(classCircleInfo.getSerID());

            final String originPath = builder.toString();
            String temp = originPath;
            // When classCircleUrl is set, the base address is replaced by the user's domain and
            // the result goes through ImageUtils2.formatUrl; otherwise the link is kept as built.
            if (classCircleUrl.length() != 0)
                temp = ImageUtils2.formatUrl(originPath.replace("http://cloud.campus.example", userInfo.getDoname()));
            final String shareUrl = temp;
            // Each share option sends the same link and closes the dialog after handing it off;
            // the options differ in target and in the title text.
            new ShareDialog(getActivity()) {
                @Override
                public void shareToSession() {
                    // Passes 0 here and 1 from shareToTimeline; besides the title text, this is
                    // the only difference between the two calls.
                    shareUtils.shareToWeChat(
                            shareUrl,
                            "【" + getString(R.string.app_name) + "】班级圈分享  " + authorName, title,
                            0
                    );
                    dismiss();
                }

                @Override
                public void shareToTimeline() {
                    shareUtils.shareToWeChat(
                            shareUrl,
                            userInfo.getSchname() + " " + authorName + "发布的班级圈 :" + title, title,
                            1
                    );
                    dismiss();
                }

                @Override
                public void shareAsText() {
                    shareUtils.shareText(
                            userInfo.getSchname() + " " + authorName + "发布的班级圈 :" + title, shareUrl
                    );
                    dismiss();
                }

                @Override
                public void shareToFriend() {
                    shareUtils.shareToQQ(shareUrl, "【" + getString(R.string.app_name) + "】班级圈分享  " + authorName, title);
                    dismiss();
                }

                @Override
                public void shareToZone() {
                    shareUtils.shareToQzone(
                            shareUrl,
                            userInfo.getSchname() + " " + authorName + "发布的班级圈 :" + title, title
                    );
                    dismiss();
                }
            }.show();
        }
    }

    final void onDeleteEvent(Object o) {
        // For delete events, the bean's tag holds the post id, which is passed on as serId.
        EventUpdateBean bean = (EventUpdateBean) o;
        showDeleteConfirm(bean.getPosition(), bean.getTag());
    }

    final void onLikeEvent(Object o) {
        EventUpdateBean bean = (EventUpdateBean) o;
        // For like events, the bean is the row's AllClassCircleInfo, and its SerID identifies the
        // post.
        likeClassCircle(bean.getPosition(), ((AllClassCircleInfo) bean.getBean()).getSerID());
    }

    private void showDeleteConfirm(int position, String serId) {
        // The confirmation dialog is built from a plain text layout, and showDeleteHint fills in
        // its message.
        BaseConfirmCancelDialogFragment fragment = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_tv);
        fragment.setViewListener(this::showDeleteHint);
        fragment.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
            @Override
            public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                // Only confirming sends the delete; the dialog is dismissed either way.
                deleteClassCircle(position, serId);
                dialog.dismiss();
            }
        });
        fragment.show(getChildFragmentManager(), "");
    }

    private void showDeleteHint(View view) {
        TextView tv = (TextView) view.findViewById(R.id.tv);
        tv.setText(getString(R.string.delete_class_circle));
    }

    private void prepareComment(Object o) {
        // Comment mode targets the post, taking its id and author from the row's
        // AllClassCircleInfo. The reply-only fields (name, photo, reply id) keep any values from
        // an earlier reply; postComment does not read them.
        isComment = true;
        showInput();
        EventUpdateBean bean = (EventUpdateBean) o;
        classCircleSerId = ((AllClassCircleInfo) bean.getBean()).getSerID();
        targetUserId = ((AllClassCircleInfo) bean.getBean()).getUserID();
        position = bean.getPosition();
    }

    private void prepareReply(Object o) {
        EventUpdateBean bean = (EventUpdateBean) o;
        isComment = false;
        // Reply mode reads the CommitBean of the tapped comment: the post id, the commenter to
        // answer and that comment's id. The input is shown only after the fields are set.
        classCircleSerId = ((CommitBean) bean.getBean()).getClassCircleSerId();
        targetUserId = ((CommitBean) bean.getBean()).getUserID();
        targetUserName = ((CommitBean) bean.getBean()).getUserName();
        targetUserPhoto = ((CommitBean) bean.getBean()).getUserphoto();
        targetSerId = ((CommitBean) bean.getBean()).getSerID();
        position = bean.getPosition();
        showInput();
    }

    final List<AllClassCircleInfo> parseCircleList(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // Extracts the "post" array and lets Gson turn it into AllClassCircleInfo objects. On
            // a JSONException, such as a missing "post" key, it prints the stack trace and returns
            // null, and that null then reaches the subscriber's onNext.
            String jsonObject = object.getJSONArray("post").toString();
            return gson.fromJson(jsonObject, new TypeToken<List<AllClassCircleInfo>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each request pipeline uses its own decode method, but all five just return
     * ResponseParser.parse of the raw result.
     */
    static String decodeListResponse(String result) {
        return ResponseParser.parse(result);
    }

    static String decodeItemResponse(String result) {
        return ResponseParser.parse(result);
    }

    static String decodeReplyResponse(String result) {
        return ResponseParser.parse(result);
    }

    static String decodeCommentResponse(String result) {
        return ResponseParser.parse(result);
    }

    static String decodeDeleteResponse(String result) {
        return ResponseParser.parse(result);
    }

}
