/*
 * Runs one compose screen where a user writes text, and optionally a title, a subject code and
 * pictures, then posts it to one of several server handlers. The launching intent's flags choose
 * the mode. initViews stores that mode in sendType along with the extras each mode needs (apiUrl,
 * modeType, the subject list), and those fields are read later when sending. A tap on the complete
 * button runs submitContent, which validates the input. It then either sends a text-only body at
 * once or hands the picked images to sendPics from the base class. buildRequest wraps a base64
 * image string in an XML body for the current mode, and sendRequest routes that body to the submit
 * method that owns the matching endpoint. Every submit method subscribes through the shared
 * subscription helpers and closes the loading dialog when it completes; on success it posts an
 * update signal and finishes.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.SendMsgPermissionBean;
import com.elterel.hy.wsl.txedu.bean.ShouldRefreshUnReadBean;
import com.elterel.hy.wsl.txedu.images.ImageGridAdapter;
import com.elterel.hy.wsl.txedu.images.RCSelectImageActivity;
import com.elterel.hy.wsl.txedu.info.TeacherCodeInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.main.BaseSendPicActivity;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.DialogUtils;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ActionSubscriber;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxException;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.elterel.hy.wsl.txedu.view.NoScrollGridView;
import com.elterel.hy.wsl.txedu.view.SwitchView;
import com.elterel.hy.wsl.txedu.view.dialog.BaseConfirmCancelDialogFragment;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 选择发布的状态页面
 */

public class AllSendPicActivity extends BaseSendPicActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.grd)
    NoScrollGridView mGrd;

    @BindView(R.id.complete)
    TextView mComplete;
    @BindView(R.id.edtContent)
    EditText mEdtContent;
    @BindView(R.id.edtTitle)
    EditText mEdtTitle;
    @BindView(R.id.grd_mark)
    NoScrollGridView mGrdMark;
    @BindView(R.id.rbt_normal)
    RadioButton mRbtNormal;
    @BindView(R.id.rbt_clear)
    RadioButton mRbtClear;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.lyt_send_msg)
    LinearLayout mLytSendMsg;
    /**
     * The SMS switch is shown only when type 0 is opened with a non-empty "send_type" extra.
     * sendRequest reads it to decide whether to check SMS permission first, and
     * buildSendObservable reads it to decide whether an SMS follows the notice.
     */
    @BindView(R.id.view_switch)
    SwitchView mSwitch;

    /**
     * Stays null when the "send_type" extra is non-empty; submitContent treats a null adapter as a
     * text-only post.
     */
    private ImageGridAdapter imageAdapter;
    private String deviceModel;
    /**
     * Assigned only for types 1 and 3, from the "APIURL" extra. When it is non-empty, buildRequest
     * and submitWork put getOlderUserId in the uid fields instead of getUserId.
     */
    private String apiUrl;
    /**
     * Read from the "modeType" extra only for type 0, and passed to both the SMS permission query
     * and the SMS send call.
     */
    private String modeType;
    private TeacherCodeAdapter teacherCodeAdapter;
    /**
     * Set either by the adapter constructor when there is exactly one subject code or by a tap in
     * the subject grid. Type 4 cannot be submitted while it is empty, and its value fills the type
     * element of the homework body.
     */
    private String selectedTeacherCode;
    /**
     * Read once when the activity object is created, so every request built here uses the user
     * held by the application at that moment.
     */
    private UserInfo userInfo = BellSchApplication.getUserInfo();
    /**
     * This stays -1 until initViews reads the intent flags.
     */
    private int sendType = -1;

    /**
     * Gives prefix + payload + suffix. Each branch of buildRequest ends its prefix with an opening
     * tag and starts its suffix with the matching closing tag, so the image data lands inside that
     * element. Example: "<imgs>" + "abc" + "</imgs>…" gives "<imgs>abc</imgs>…".
     */
    private String wrapContent(String imageBase64, String prefix, String subfix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix).append(imageBase64).append(subfix);
        return sb.toString();
    }

    /**
     * Picks one XML layout per sendType and fills it from userInfo, the escaped text fields and
     * the device model. Any sendType without a branch, such as 7 or the default -1, leaves result
     * null. Text-only posts arrive here with an empty string, which for type 1 also switches the
     * type element to "4".
     */
    @Override
    public String buildRequest(String imageBase64) {
        String content = getContentText();
        String userId = userInfo.getUserId();

        // The uid override applies to every branch that uses userId. Type 8 reads getUserId
        // directly, and types 5 and 6 take their user id from the intent extras.
        if (!TextUtils.isEmpty(apiUrl)) {
            userId = userInfo.getOlderUserId();
        }

        String result = null;
        try {
            // The notice body carries the title and message. The image goes inside base64, and
            // serid is sent empty.
            if (sendType == 0) {  //教师发送短信
                StringBuilder sb = new StringBuilder();
                sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><rss version=\"2.0\"><channel><t>2</t><uid>")
                        .append(userId).append("</uid>")
                        .append("<title>")
                        .append(getTitleText())
                        .append("</title><msg>")
                        .append(content)
                        .append("</msg><sch>")
                        .append(userInfo.getSchserid()).append("</sch>")
                        .append("<classid>")
                        .append(userInfo.getClassId()).append("</classid>")
                        .append("<type>1</type>")
                        .append("<filetype>1</filetype>")
                        .append("<base64>");
                // setLength(0) empties the builder so the same instance can build the suffix
                // without keeping the prefix text.
                String prefix = sb.toString();
                sb.setLength(0);
                sb.append("</base64>")
                        .append("<serid></serid>")
                        .append("</channel></rss>");
                String subfix = sb.toString();
                result = wrapContent(imageBase64, prefix, subfix);
            } else if (sendType == 1) {
                // Class-activity body: the images sit near the top under imgs. The type element is
                // "4" for an empty image string and "1" otherwise, so buildRequest("") from
                // submitContent produces type 4.
                StringBuilder sb = new StringBuilder();
                sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><rss version=\"2.0\"><channel>")
                        .append("<t>1</t>")
                        .append("<imgs>");
                String prefix = sb.toString();
                sb.setLength(0);
                sb.append("</imgs>")
                        .append("<type>")
                        .append(TextUtils.isEmpty(imageBase64) ? "4" : "1")
                        .append("</type>")
                        .append("<uid>").append(userId).append("</uid>")
                        .append("<daliy>").append(content).append("</daliy>")
                        .append("<usertype>").append(userInfo.getUserType()).append("</usertype>")
                        .append("<Mobilename>").append(deviceModel).append("</Mobilename>")
                        .append("<class>").append(userInfo.getClassId()).append("</class>")
                        .append("<sch>").append(userInfo.getSchserid()).append("</sch>")
                        .append("</channel></rss>");
                String subfix = sb.toString();
                result = wrapContent(imageBase64, prefix, subfix);
            } else if (sendType == 2) {
                // Honor body without a channel element. submitContent blocks this type when no
                // image is picked, so imgurl always gets data on this path.
                StringBuilder sb = new StringBuilder();
                sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                        .append("<rss version=\"2.0\"><t>2</t>")
                        .append("<userid>").append(userId).append("</userid>")
                        .append("<schid>").append(userInfo.getSchserid()).append("</schid>")
                        .append("<honor>").append(content).append("</honor>")
                        .append("<imgurl>");
                String prefix = sb.toString();
                sb.setLength(0);
                sb.append("</imgurl>")
                        .append("<classid>").append(userInfo.getClassId()).append("</classid>")
                        .append("</rss>");
                String subfix = sb.toString();
                result = wrapContent(imageBase64, prefix, subfix);
            } else if (sendType == 3) {
                String userType = userInfo.getUserType();
                // A parent posts on behalf of the child in AppData.childSession, so the child's
                // student id replaces the uid and the user type becomes "S". Any other user type
                // keeps its own id and type.
                if (userInfo.getUserType().equals("P")) {
                    userId = AppData.childSession.getStuId();//我的孩子
                    userType = "S";
                }
                StringBuilder sb = new StringBuilder();
                // This check must agree with the one in sendRequest. The class-circle body goes
                // to submitClassCircle and the home-school body goes to submitHomeSchStatic.
                if (!TextUtils.isEmpty(userInfo.getClasscircleURL())) {
                    sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                            .append("<rss version=\"2.0\">")
                            .append("<uid>").append(userId).append("</uid>")
                            .append("<daliy>").append(content).append("</daliy>")
                            .append("<imgs>");
                    String prefix = sb.toString();
                    sb.setLength(0);
                    sb.append("</imgs>")
                            .append("<type>").append(userType).append("</type>")
                            .append("<mobilename>").append(deviceModel).append("</mobilename>")
                            .append("<schserid>").append(userInfo.getSchserid()).append("</schserid>")
                            .append("<classid>").append(userInfo.getClassId()).append("</classid>")
                            .append("</rss>");
                    String subfix = sb.toString();
                    result = wrapContent(imageBase64, prefix, subfix);
                } else {//家校圈
                    // The home-school body uses the user name as title and puts the text in
                    // contents. submitHomeSchStatic encodes it with RequestEncoder before sending.
                    sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                            .append("<rss version=\"2.0\"><t>2</t>")
                            .append("<userid>").append(userId).append("</userid>")
                            .append("<schid>").append(userInfo.getSchserid()).append("</schid>")
                            .append("<imgurl>");
                    String prefix = sb.toString();
                    sb.setLength(0);
                    sb.append("</imgurl>")
                            .append("<title>").append(userInfo.getUsername()).append("</title>")
                            .append("<contents>").append(content).append("</contents>")
                            .append("<userType>").append(userType).append("</userType>")
                            .append("<mobileName>").append(deviceModel).append("</mobileName>")
                            .append("<classid>").append(userInfo.getClassId()).append("</classid>")
                            .append("</rss>");
                    String subfix = sb.toString();
                    result = wrapContent(imageBase64, prefix, subfix);
                }
            } else if (sendType == 4) {
                // Homework body: the selected subject code fills type, and title and contents are
                // both escaped. submitContent has already made sure the title and the subject are
                // not empty.
                String title = getTitleText();
                StringBuilder sb = new StringBuilder();
                sb
                        .append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                        .append("<rss version=\"2.0\"><t>3</t>")
                        .append("<userid>").append(userId).append("</userid>")
                        .append("<classid>").append(userInfo.getClassId()).append("</classid>")
                        .append("<publisher>").append(userInfo.getUsername()).append("</publisher>")
                        .append("<schid>").append(userInfo.getSchserid()).append("</schid>")
                        .append("<type>").append(selectedTeacherCode).append("</type>")
                        .append("<title>").append(title).append("</title>")
                        .append("<contents>").append(content).append("</contents>")
                        .append("<imgurl>");
                String prefix = sb.toString();
                sb.setLength(0);
                sb.append("</imgurl>").append("<classname>").append(userInfo.getClassName()).append("</classname>")
                        .append("</rss>");
                String subfix = sb.toString();
                result = wrapContent(imageBase64, prefix, subfix);
            } else if (sendType == 5 || sendType == 6) {
                // Comment and reply posts take their ids from the launching intent's extras rather
                // than from userInfo, so the caller must supply HWID, sch, userid, senduserid,
                // prid and typeid. getExtras returns null when the intent carries no extras.
                Bundle extras = getIntent().getExtras();
                String hwId = extras.getString("HWID");
                String sch = extras.getString("sch");
                String userId1 = extras.getString("userid");
                String senduserid = extras.getString("senduserid");
                String prid = extras.getString("prid");
                String typeid = extras.getString("typeid");
                StringBuilder sb = new StringBuilder();
                sb
                        .append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                        .append("<rss version=\"2.0\">")
                        .append("<channel>")
                        .append("<t>28</t>")
                        .append("<HWID>").append(hwId).append("</HWID>")
                        .append("<sch>").append(sch).append("</sch>")
                        .append("<filetype>").append("1").append("</filetype>")
                        .append("<Msg>").append(content).append("</Msg>")
                        .append("<base64>");
                String prefix = sb.toString();
                sb.setLength(0);
                sb.append("</base64>")
                        .append("<userid>").append(userId1).append("</userid>")
                        .append("<senduserid>").append(senduserid).append("</senduserid>")
                        .append("<prid>").append(prid).append("</prid>")
                        .append("<typeid>").append(typeid).append("</typeid>")
                        .append("</channel></rss>");
                String subfix = sb.toString();
                result = wrapContent(imageBase64, prefix, subfix);
            } else if (sendType == 8) {
                // The reminder body is built by RequestBuilder with the regular user id and the
                // current child's student id; the images are passed along as given.
                result = RequestBuilder.buildExhortParams(userInfo.getUserId(), content, userInfo.getSchserid(), userInfo.getClassId(), AppData.childSession.getStuId(), imageBase64, "1");
            }
        } catch (OutOfMemoryError e) {
            // The body copies a possibly large base64 string more than once. If memory runs out,
            // this constant is returned in place of a body and goes to sendRequest like any other
            // result.
            result = AppConstants.OUT_OF_MEMORY_RESULT;
        }
        return result;
    }

    @Override
    public void sendRequest(String base64) {
        // Each branch must mirror the body built in buildRequest for the same sendType. For type 0
        // with the SMS switch on, the school's SMS permission is checked before sending.
        if (sendType == 0) {//教师发送短信
            if (mSwitch.isOpened()) {
                checkPermissionThenSend(base64);
            } else {
                sendMessage(base64);
            }
        } else if (sendType == 1) {
            submitClassWork(base64);
        } else if (sendType == 2) {
            submitHonor(base64);
        } else if (sendType == 3) {
            if (!TextUtils.isEmpty(userInfo.getClasscircleURL())) {
                submitClassCircle(base64);
            } else {
                submitHomeSchStatic(base64);
            }
        } else if (sendType == 4) {
            submitHomework(base64);
        } else if (sendType == 5 || sendType == 6) {
            submitActivity(base64);
        } else if (sendType == 8) {
            sendExhort(base64);
        }
    }

    /**
     * Request code 2 is the one used when the image grid opens RCSelectImageActivity. Only a
     * RESULT_OK return adds the chosen paths to the adapter.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK reply must carry this list, because the next line calls into it
                // without a null check.
                List<String> list = data.getStringArrayListExtra("android.intent.extra.RETURN_RESULT");
                imageAdapter.addImages(list);
                list.clear();
            }
        }
    }

    /**
     * Views must be bound before initViews, which reads and changes them.
     * initListeners comes after, because its listeners use the adapters that initViews
     * creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_send);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    /**
     * Caches the cell's TextView in the view tag so a recycled cell skips findViewById.
     */
    class TeacherCodeViewHolder {
        TextView textView;
    }

    /**
     * Shows the subject codes split from the TEACHERCODE extra. Each item's isSelect is "1" or
     * "0", and the activity field selectedTeacherCode holds the code of the item marked "1".
     */
    class TeacherCodeAdapter extends BaseAdapter {

        private List<TeacherCodeInfo> teacherCodes;

        public TeacherCodeAdapter(List<TeacherCodeInfo> teacherCodes) {
            this.teacherCodes = teacherCodes;
            //单选的情况下
            if (teacherCodes.size() == 1) {
                // With a single code there is nothing to choose, so it is preselected and the type
                // 4 subject check in submitContent passes without a tap.
                selectedTeacherCode = this.teacherCodes.get(0).getTeacherCode();
                this.teacherCodes.get(0).setIsSelect("1");
            }
        }

        public List<TeacherCodeInfo> getTeacherCodes() {
            return teacherCodes;
        }

        @Override
        public int getCount() {
            return teacherCodes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * The cell style follows isSelect. "1" gives the selected background with white text, and
         * anything else gives the dashed background with light text. getIsSelect must not return
         * null, because equals is called on it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TeacherCodeViewHolder holder;
            if (convertView == null) {
                holder = new TeacherCodeViewHolder();
                convertView = LayoutInflater.from(AllSendPicActivity.this).inflate(R.layout.gridview_item_bingding, parent, false);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);
            } else {
                holder = (TeacherCodeViewHolder) convertView.getTag();
            }
            TeacherCodeInfo info = teacherCodes.get(position);
            if (info.getIsSelect().equals("1")) {
                holder.textView.setBackgroundResource(R.drawable.bac_parentmark_isselect);
                holder.textView.setTextColor(ContextCompat.getColor(AllSendPicActivity.this, R.color.white));
            } else {
                holder.textView.setBackgroundResource(R.drawable.bac_orginal_xuxian);
                holder.textView.setTextColor(ContextCompat.getColor(AllSendPicActivity.this, R.color.textlight));
            }
            holder.textView.setText(info.getTeacherCode());
            return convertView;
        }
    }

    /**
     * Asks the server whether the school may send SMS. A response type of "1" sends at once, and
     * "0" shows the confirm dialog. A type of "2" sends unless surplusNum is "0", in which case
     * the quota dialog is shown. Other type values trigger neither a send nor a dialog.
     */
    private void checkPermissionThenSend(final String base64) {
        addSubscription(apiService.getSendMsgPermission("32", userInfo.getSchserid(), modeType)
            .compose(RxSchedulers.ioToMain())
            .subscribe(new rx.Subscriber<String>() {
                @Override public void onCompleted() {

                }

                // A failed permission query is handled like a school without SMS. The user can
                // still confirm in the dialog and send the notice without SMS.
                @Override public void onError(Throwable e) {
                    showConfirmDialog("学校尚未开通发送短信功能", base64);
                }

                @Override public void onNext(String s) {
                    SendMsgPermissionBean sendMsgPermissionBean = gson.fromJson(s, SendMsgPermissionBean.class);
                    if ("1".equals(sendMsgPermissionBean.type)) {
                        //直接发送
                        sendMessage(base64);
                    } else if ("0".equals(sendMsgPermissionBean.type)) {
                        //学校未开通短信
                        showConfirmDialog("学校尚未开通发送短信功能", base64);
                    } else if ("2".equals(sendMsgPermissionBean.type)) {
                        if ("0".equals(sendMsgPermissionBean.surplusNum)) {
                            //免费条数用完
                            showConfirmDialog("对不起，学校免费短信额度已经用完，请联系管理员", base64);
                        } else {
                            sendMessage(base64);
                        }
                    }
                }
            })
        );
    }

    /**
     * 确认学校未开通发送短信功能
     *
     * @param title 标题
     */
    private void showConfirmDialog(String title, final String content) {
        // The loading dialog opened by submitContent is closed first so the confirm dialog is not
        // shown beneath it.
        dismissLoadingDialog();
        BaseConfirmCancelDialogFragment f = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_double_tv);
        f.setViewListener(new BaseConfirmCancelDialogFragment.OnViewInItListener() {
            @Override public void onSuperInItView(View v) {
                ((TextView) v.findViewById(R.id.tv_tip)).setText(title);
                ((TextView) v.findViewById(R.id.tv)).setText("是否继续发送通知");
            }
        });
        f.setListener(new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
                showLoadingDialog(getString(R.string.upLoading));
                // Turning the switch off makes buildSendObservable end with an RxException("msg")
                // instead of calling the SMS service, so only the notice is posted and
                // sendMessage's onError finishes the screen.
                mSwitch.setOpened(false);
                sendMessage(content);
            }
        });
        f.show(getSupportFragmentManager(), "");
    }

    /**
     * Used only for type 7, where the title field holds the link. The body comes from
     * RequestBuilder.buildClassWorkRequest instead of buildRequest and goes to the handler under
     * apiUrl.
     */
    private void submitWork(String content, String title) {
        String userId = userInfo.getUserId();
        if (!TextUtils.isEmpty(apiUrl)) {
            userId = userInfo.getOlderUserId();
        }
        // No subscribeOn is applied here, so which thread runs the request depends on
        // requestByApiUrl; only the result is moved to the main thread.
        addSubscription(apiService
                .requestByApiUrl(apiUrl, "schwebappapi.ashx", RequestBuilder.buildClassWorkRequest(userId, content, userInfo.getUserType(), deviceModel, userInfo.getClassId(), userInfo.getSchserid(), title))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {

                    @Override public void onNext(String s) {
                        super.onNext(s);
                        if (s.equals(AppConstants.SUCCESS_FLAG)) {
                            rxHelper.post("update", "");
                            finishWithRefresh();
                        } else {
                            showToast(getString(R.string.class_work_add_error));
                        }
                    }

                    @Override public void onError(Throwable throwable) {
                        super.onError(throwable);
                        showToast(getString(R.string.exception_network_connection));
                    }

                    @Override public void onCompleted() {
                        dismissLoadingDialog();
                    }
                }));
    }

    private String getContentText() {
        String content = mEdtContent.getText().toString();
        // "&" must be replaced first. Otherwise the "&lt;" made from "<" would turn into
        // "&amp;lt;". Example: "a<b & c'" becomes "a&lt;b &amp; c’". Trimming happens after
        // escaping.
        return content.replace("&", "&amp;").replace("'", "’").replace("<", "&lt;").replace(">", "&gt;").trim();
    }

    private String getTitleText() {
        String title = mEdtTitle.getText().toString();
        return title.replace("&", "&amp;").replace("'", "’").replace("<", "&lt;").replace(">", "&gt;").trim();
    }

    /**
     * ShouldRefreshUnReadBean goes out on the EventBus before finish, so subscribers hear about
     * the new post while this screen closes.
     */
    private void finishWithRefresh() {
        EventBus.getDefault().post(new ShouldRefreshUnReadBean());
        finish();
    }

    /**
     * Checks run in order: empty content, then a missing title or subject for homework (type 4), then the
     * link path for type 7. Only after that does the image path start. The loading dialog is shown
     * only once a request will actually be made.
     */
    private void submitContent() {
        String content = getContentText();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.title_content_not_null));
            return;
        } else if (4 == sendType && (TextUtils.isEmpty(mEdtTitle.getText().toString().trim()) || TextUtils.isEmpty(selectedTeacherCode))) {
            showToast("标题,内容,科目不能为空");
            return;
        }
        // Type 7 never uses images, so it returns here whether or not the link is valid. The
        // loading dialog opens only when validateLink passes.
        if (sendType == 7) {
            if (validateLink()) {
                showLoadingDialog(getString(R.string.upLoading));
                submitWork(content, getTitleText());
            }
            return;
        }
        showLoadingDialog(getString(R.string.upLoading));
        // No image adapter (the "send_type" extra case) means a text-only request with an empty
        // image string.
        if (imageAdapter == null) {
            sendRequest(buildRequest(""));
        } else if (imageAdapter.getImages().size() == 0) {
            // Honor and reminder posts require at least one picture. The dialog that was just
            // shown is closed again before the prompt.
            if (sendType == 2 || sendType == 8) {
                dismissLoadingDialog();
                showToast("请选择图片");
            } else {
                sendRequest(buildRequest(""));
            }
        } else {
            // With pictures present, the image paths and the radio group (normal or clear) go to
            // sendPics in the base class.
            sendPics(imageAdapter.getImages(), mRadioGroup);
        }
    }

    /**
     * 校验链接地址，不合法时提示
     */
    private boolean validateLink() {
        String link = getTitleText();
        String error;
        if (TextUtils.isEmpty(link)) {
            error = "请输入链接地址";
        } else if (URLUtil.isNetworkUrl(link)) {
            error = null;
        } else {
            error = "请输入正确的地址";
        }
        boolean valid;
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Sends the comment or reply body for types 5 and 6 to the same handler name used by
     * sendMessage.
     */
    private void submitActivity(String base64) {
        addSubscription(postRequest("schwebappapi.ashx", base64)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (s.equals(AppConstants.SUCCESS_FLAG)) {
                            // RESULT_OK tells the screen that started this one that the post
                            // succeeded. This path does not send the EventBus refresh.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(getString(R.string.upLoading_error));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        showToast(getString(R.string.exception_network_connection));
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }
                }));
    }

    /**
     * Fills in the page for the mode held in the intent flags. It sets the title and the content
     * hint, shows or hides the title field and the grids, and stores the extras that later
     * requests need. Any flag value outside 0 to 8 falls to the generic title and hint.
     */
    public void initViews() {
        setupToolbar(toolbar);
        deviceModel = Build.MODEL;
        int contentRes = R.string.class_work_max_length;
        int titleRes;
        // The mode comes from the launching intent's flags, not an extra. Values 0 to 8 select the
        // page setup here, the body in buildRequest and the handler in sendRequest. Type 7 never
        // reaches those two methods because submitContent sends it through submitWork.
        sendType = getIntent().getFlags();

        switch (sendType) {
            case 0://教师发送短信页面
                titleRes = R.string.commit_notice;
                mEdtTitle.setVisibility(View.VISIBLE);
                mEdtTitle.setHint("添加通知标题");
                contentRes = R.string.please_add_notify_content;
                // modeType is needed later by both checkPermissionThenSend and
                // buildSendObservable.
                modeType = getIntent().getStringExtra("modeType");
                break;
            case 1:
                // apiUrl is read only here and for type 3. Other types keep it null, so their uid
                // fields use getUserId.
                apiUrl = getIntent().getStringExtra("APIURL");
                titleRes = R.string.add_active;
                break;
            case 2:
                titleRes = R.string.add_honor;
                contentRes = R.string.send_class_honor;
                break;
            case 3:
                apiUrl = getIntent().getStringExtra("APIURL");
                titleRes = R.string.add_circle;
                break;
            case 4:
                mGrdMark.setVisibility(View.VISIBLE);
                mEdtTitle.setVisibility(View.VISIBLE);

                String teacherCode = getIntent().getStringExtra("TEACHERCODE");
                // The TEACHERCODE extra must be present for type 4. It is split on the full-width
                // comma "，", so "A，B" yields two unselected codes, and text without that comma
                // yields one code, which the adapter preselects.
                String[] items = teacherCode.split("，");
                List<TeacherCodeInfo> teacherCodes = new ArrayList<>();
                for (int i = 0; i < items.length; i++) {
                    TeacherCodeInfo teacherCodeInfo = new TeacherCodeInfo();
                    teacherCodeInfo.setIsSelect("0");
                    teacherCodeInfo.setTeacherCode(items[i]);
                    teacherCodes.add(teacherCodeInfo);
                }
                // The adapter constructor may set selectedTeacherCode, so this must come before
                // any submit.
                teacherCodeAdapter = new TeacherCodeAdapter(teacherCodes);
                mGrdMark.setAdapter(teacherCodeAdapter);
                titleRes = R.string.add_homework;
                contentRes = R.string.send_homework;
                break;
            case 5:
                titleRes = R.string.add_commit;
                contentRes = R.string.please_add_commit;
                break;
            case 6:
                titleRes = R.string.add_reply;
                contentRes = R.string.please_add_reply;
                break;
            case 7:
                mEdtTitle.setVisibility(View.VISIBLE);
                mEdtTitle.setHint(R.string.class_work_link);
                mEdtTitle.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                mGrd.setVisibility(View.GONE);
                mRadioGroup.setVisibility(View.GONE);
                titleRes = R.string.add_active;
                break;
            case 8:
                titleRes = R.string.remind_send_pic;
                contentRes = R.string.remind_tip;
                break;
            default:
                contentRes = R.string.commit_content;
                titleRes = R.string.commit_title;
        }
        tvTitle.setText(titleRes);
        mEdtContent.setHint(contentRes);
        // A non-empty "send_type" extra makes the screen text-only. The image grid and the quality
        // radio group are hidden and imageAdapter stays null. For type 0 it also shows the SMS row
        // with the switch off.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("send_type"))) {
            mGrd.setVisibility(View.GONE);
            mRadioGroup.setVisibility(View.GONE);
            if (sendType == 0) {
                mLytSendMsg.setVisibility(View.VISIBLE);
                mSwitch.setOpened(false);
            }
        } else {
            // Otherwise the image grid starts with an empty list, and its last cell is the add
            // button used by initListeners.
            imageAdapter = new ImageGridAdapter(this, new ArrayList<String>(), 20);
            mGrd.setAdapter(imageAdapter);
            imageAdapter.init();
        }
    }

    /**
     * Wires the complete button to submitContent and sets the two grid click handlers. The
     * handlers read imageAdapter and teacherCodeAdapter, which initViews must have created.
     */
    public void initListeners() {
        addSubscription(clicks(mComplete).subscribe(new DefaultSubscriber<Void>(this) {
            @Override
            public void onNext(Void aVoid) {
                super.onNext(aVoid);
                submitContent();
            }
        }));

        mGrd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the last cell, the add button, opens the picker. Its request code 2 is
                // matched in onActivityResult.
                if (imageAdapter.getCount() - 1 == i) {
                    Intent intent = new Intent(AllSendPicActivity.this, RCSelectImageActivity.class);
                    List<String> selectPics = imageAdapter.getImages();
                    if (selectPics.size() > 0) {
                        // Paths already picked are passed as "selectImg" so the picker can show
                        // them as selected; an empty selection adds no extra.
                        intent.putStringArrayListExtra("selectImg", (ArrayList<String>) selectPics);
                    }
                    startActivityForResult(intent, 2);
                }
            }
        });

        mGrdMark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps at most one subject marked. The tapped item becomes "1" and updates
                // selectedTeacherCode, and every other marked item is reset to "0". Tapping the
                // item that is already marked leaves it marked.
                List<TeacherCodeInfo> teacherCodes = teacherCodeAdapter.getTeacherCodes();

                for (int j = 0; j < teacherCodes.size(); j++) {
                    TeacherCodeInfo info = teacherCodes.get(j);
                    if (j == i) {
                        if (!info.getIsSelect().equals("1")) {
                            selectedTeacherCode = info.getTeacherCode();
                            teacherCodes.get(j).setIsSelect("1");
                        }
                    } else {
                        if (info.getIsSelect().equals("1")) {
                            teacherCodes.get(j).setIsSelect("0");
                        }
                    }
                }
                teacherCodeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 发送短信
     *
     * @param base64 content
     */
    private void sendMessage(String base64) {
        // Posts the notice first. flatMap then runs buildSendObservable on the reply, so the SMS
        // call, if any, happens only after the notice succeeded.
        addSubscription(postRequest("schwebappapi.ashx", base64)
            .flatMap(new rx.functions.Func1<String, Observable<String>>() {
                @Override
                public Observable call(String s) {
                    return buildSendObservable(s);
                }
            })
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new DefaultSubscriber<String>(this) {
                @Override
                public void onNext(String s) {
                    super.onNext(s);
                    JSONObject object;
                    try {
                        object = new JSONObject(s);
                        String code = object.getString("code");
                        if (!"2".equals(code)) {
                        }
                        // The screen finishes whatever code the SMS reply holds. Only a reply that
                        // is not JSON, or has no code, keeps it open.
                        finishWithRefresh();
                    } catch (JSONException e) {
                        //返回信息错误
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    // Worked cases: with the switch off, a successful notice ends in
                    // RxException("msg"), so the screen finishes. A failed notice ends in a plain
                    // Exception("notice"), which is not an RxException, so the screen stays open.
                    if (throwable instanceof RxException && !"notice".equals(throwable.getMessage())) {
                        finishWithRefresh();
                    }
                }

                @Override
                public void onCompleted() {
                    dismissLoadingDialog();
                }
            })
        );
    }


    private void submitClassWork(final String base64) {
        // Class-activity body goes to the handler at apiUrl from the "APIURL" extra.
        addSubscription(apiService.requestByApiUrl(apiUrl, "schwebappapi.ashx", base64)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (s.equals(AppConstants.SUCCESS_FLAG)) {
                            rxHelper.post("update", "");
                            finishWithRefresh();
                        } else {
                            showToast(getString(R.string.class_work_add_error));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Only a throwable whose toString is exactly this HTTP 500 text offers a
                        // resend through offerResend. Any other error shows the network message.
                        if ("retrofit2.adapter.rxjava.HttpException: HTTP 500 Internal Server Error".equals(throwable.toString())) {
                            offerResend();
                        } else {
                            showToast(getString(R.string.exception_network_connection));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 教师端发布荣誉信息
     */
    private void submitHonor(String base64) {
        // Honor posts use their own handler. Success posts "update" and finishes without the
        // EventBus refresh.
        addSubscription(postRequest("classhonorHandler.ashx", base64)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (s.equals(AppConstants.SUCCESS_FLAG)) {
                            rxHelper.post("update", "");
                            // This path calls finish directly, unlike the other submit paths that
                            // go through finishWithRefresh.
                            finish();
                        } else {
                            showToast(getString(R.string.upLoading_error));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if ("retrofit2.adapter.rxjava.HttpException: HTTP 500 Internal Server Error".equals(throwable.toString())) {
                            offerResend();
                        } else {
                            showToast(getString(R.string.exception_network_connection));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 班级圈
     */
    private void submitClassCircle(String base64) {
        // The handler address is built from userInfo.getDoname() and is passed together with a
        // relative handler name.
        addSubscription(apiService.requestByHandlerUrl(userInfo.getDoname() + "/webapp/PurchaseGoods/HomeSchCommonHandler.ashx",
                "PurchaseGoods/HomeSchCommon.ashx", base64)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (s.equals(AppConstants.SUCCESS_FLAG)) {
                            // Class-circle success posts "update_item" rather than the "update"
                            // used by the other paths.
                            rxHelper.post("update_item", "");
                            finishWithRefresh();
                        } else {
                            showToast(getString(R.string.upLoading_error));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // This override does not call super.onError, so only the toast runs on
                        // failure.
                        showToast(getString(R.string.exception_network_connection));
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }
                }));
    }

    /**
     * 家校圈
     */
    private void submitHomeSchStatic(String base64) {
        // Encodes the home-school body with RequestEncoder and decodes the reply with
        // ResponseParser on the io thread. Only the parsed string reaches the success check on the
        // main thread.
        subscriptions.add(apiService.request("StaticHomeSch.ashx", RequestEncoder.encode(base64))
                .subscribeOn(Schedulers.io())
                .map(new rx.functions.Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return ResponseParser.parse(s);
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (AppConstants.SUCCESS_FLAG.equals(s)) {
                            rxHelper.post("update", "");
                            finishWithRefresh();
                        } else {
                            showToast(getString(R.string.upLoading_error));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if ("retrofit2.adapter.rxjava.HttpException: HTTP 500 Internal Server Error".equals(throwable.toString())) {
                            offerResend();
                        } else {
                            showToast(getString(R.string.upLoading_error));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Closes the loadingDialog field directly instead of calling
                        // dismissLoadingDialog.
                        loadingDialog.dismiss();
                    }
                }));
    }

    /**
     * 提交派发作业
     */
    private void submitHomework(String base64) {
        // Homework goes through postPathRequest instead of postRequest. Success posts "update" and
        // finishes with the EventBus refresh.
        addSubscription(postPathRequest("homework/HomeworkHandler.ashx", base64)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (s.equals(AppConstants.SUCCESS_FLAG)) {
                            rxHelper.post("update", "");
                            finishWithRefresh();
                        } else {
                            showToast(getString(R.string.send_error));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if ("retrofit2.adapter.rxjava.HttpException: HTTP 500 Internal Server Error".equals(throwable.toString())) {
                            offerResend();
                        } else {
                            showToast(getString(R.string.exception_network_connection));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                    }
                }));
    }

    /**
     * Turns the notice reply into the next step of sendMessage. Success posts "update" and, if the
     * switch is on, returns the SMS call with the escaped title. Otherwise it returns an error
     * whose type tells sendMessage whether to finish.
     */
    final Observable buildSendObservable(String base64) {
        Observable observable = null;
        if (base64.equals(AppConstants.SUCCESS_FLAG)) {//信息发送成功
            rxHelper.post("update", "");
            // The switch is read at this point, after the notice reply, so showConfirmDialog
            // turning it off takes effect here.
            if (mSwitch.isOpened()) {
                observable = apiService
                        .sendNoticeSms("33", userInfo.getSchserid(), userInfo.getUserId(), modeType, getTitleText(), userInfo.getClassId());
            } else {
                observable = Observable.error(new RxException("msg"));
            }
        } else {//信息发送不成功
            // A plain Exception rather than an RxException, so sendMessage's onError keeps the
            // screen open after a failed notice.
            observable = Observable.error(new Exception("notice"));
        }
        return observable;
    }

    private void sendExhort(String base64) {
        // The reminder body is encoded with RequestEncoder before it goes to the exhort handler,
        // and ioToMain applies the threading.
        addSubscription(apiService
                .request("HY_ExhortHandler.ashx", RequestEncoder.encode(base64))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ActionSubscriber<String>() {
                    @Override
                    public void onFailure(String result) {
                        // Both callbacks close the loading dialog themselves, because
                        // ActionSubscriber here has no onCompleted override for that step.
                        dismissLoadingDialog();
                        showToast(getString(R.string.send_error));
                    }

                    @Override
                    public void onSuccess(String result) {
                        dismissLoadingDialog();
                        if (AppConstants.SUCCESS_FLAG.equals(result)) {
                            rxHelper.post("update", "");
                            finish();
                        } else {
                            showToast(getString(R.string.send_error));
                        }
                    }
                }));
    }
}
