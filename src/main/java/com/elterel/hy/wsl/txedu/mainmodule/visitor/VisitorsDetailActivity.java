/*
 * Shows one visitor record passed in as JSON and lets the user agree, disagree, or mark the visit
 * complete. initViews fills the labelled fields and derives the buttons and status text from the
 * record's state and handle result. Agree and disagree first collect a remark in a dialog, then
 * post it to the handling API. On success they switch the screen into the handled-but-not-complete
 * layout. Complete sends a final request that hides the controls. Each successful action posts a
 * VisitorBean on the EventBus so the visitor list reloads.
 */
package com.elterel.hy.wsl.txedu.mainmodule.visitor;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.VisitorBean;
import com.elterel.hy.wsl.txedu.utils.ToastUtils;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.elterel.hy.wsl.txedu.utils.rxjava.ActionSubscriber;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.view.dialog.BaseConfirmCancelDialogFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorsDetailActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.date)
    TextView mDate;
    @BindView(R.id.interviewee)
    TextView mInterviewee;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.icon)
    CircleImageView mIcon;
    @BindView(R.id.company)
    TextView mCompany;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.agree)
    TextView mAgree;
    @BindView(R.id.disagree)
    TextView mDisagree;
    @BindView(R.id.lyt_control)
    LinearLayout mLytControl;
    @BindView(R.id.txt_handle)
    TextView mTxtHandle;
    @BindView(R.id.txt_reason)
    TextView mTxtReason;
    @BindView(R.id.complete)
    TextView mComplete;

    /**
     * Parsed from the "key_all" extra in initViews; every action reads its Visitor_ID, so
     * initViews must run before any click handler.
     */
    private VisitorBean visitor;
    /**
     * Shared between a dialog's confirm handler and its response callback, so the success path
     * shows exactly the text that was sent.
     */
    private String remark;

    public void initViews() {
        setupToolbar(mToolbar);
        mTvTitle.setText(R.string.visitors_record);

        visitor = gson.fromJson(getIntent().getStringExtra("key_all"), VisitorBean.class);

        // Each field goes through styleLabel, which only styles strings containing a colon.
        mName.setText(styleLabel(getString(R.string.visitors_input_name, visitor.Visitor_name)));
        mDate.setText(styleLabel(getString(R.string.visitors_input_date, visitor.Visitor_Time)));
        mInterviewee.setText(styleLabel(getString(R.string.visitors_name, BellSchApplication.getUserInfo().getUsername())));
        mDesc.setText(styleLabel(getString(R.string.visitors_input_reason, visitor.Visitor_Desc)));
        // The avatar is loaded from the record's picture URL into the circular image view.
        ImageUtils2.load(mIcon, visitor.Visitor_HeadPicUrl);
        mCompany.setText(styleLabel(getString(R.string.visitors_input_company, visitor.Visitor_Company)));
        mPhone.setText(styleLabel(getString(R.string.visitors_input_phone, visitor.Visitor_Phone)));

        // Visitor_State "2" marks the visit as finished: the control row is hidden and the status
        // later reads as complete.
        boolean isHandle = false;
        if (!TextUtils.isEmpty(visitor.Visitor_State)) {
            if ("2".equals(visitor.Visitor_State)) {
                mLytControl.setVisibility(View.GONE);
                isHandle = true;
            }
        }

        // A non-empty handle_result means a decision already exists, so the status and reason rows
        // are shown.
        if (!TextUtils.isEmpty(visitor.handle_result)) {
            mTxtHandle.setVisibility(View.VISIBLE);
            // A finished visit always shows the complete status, whatever the decision was.
            if (isHandle) {
                updateHandleState(2);
            } else {
                // Decided but not finished: agree and disagree are replaced by the complete
                // button. handle_result "1" shows the agree status, and any other value shows
                // disagree.
                mAgree.setVisibility(View.GONE);
                mDisagree.setVisibility(View.GONE);
                mComplete.setVisibility(View.VISIBLE);
                if ("1".equals(visitor.handle_result)) {
                    updateHandleState(0);
                } else {
                    updateHandleState(1);
                }
            }
            mTxtReason.setVisibility(View.VISIBLE);
            // The stored handle_desc goes through the reason label format. After a fresh action,
            // the raw remark text is shown instead.
            mTxtReason.setText(styleLabel(getString(R.string.visitors_edit_reason_input, visitor.handle_desc)));
        }
    }

    public void initListeners() {

    }

    /**
     * Binding must come before initViews because it reads the injected views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitors_detail);
        ButterKnife.bind(this);

        initViews();
        initListeners();
    }

    /**
     * Opens a remark dialog; confirming sends the remark with the flags "1" and "2" to
     * VisitorHandle.ashx.
     */
    @OnClick(R.id.agree)
    void agree() {
        BaseConfirmCancelDialogFragment dialog = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_visitor_edt);
        // The view listener only sets the hint texts on the dialog's input field when the dialog
        // view is built.
        dialog.setViewListener(new BaseConfirmCancelDialogFragment.OnViewInItListener() {
            @Override
            public void onSuperInItView(View view) {
                TextInputLayout mInput = (TextInputLayout) view.findViewById(R.id.input);
                mInput.setHint(getString(R.string.visitors_remark));
                mInput.getEditText().setHint(getString(R.string.visitors_remark_edit));

            }
        });

        dialog.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
            @Override
            public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment fragment) {
                fragment.dismiss();
            }

            @Override
            public void onConfirmClickListener(View view, final BaseConfirmCancelDialogFragment fragment) {
                TextInputLayout mInput = (TextInputLayout) view.findViewById(R.id.input);
                // The remark is read when confirm is pressed and may be empty; no check is made
                // before sending.
                remark = mInput.getEditText().getText().toString();

                subscriptions.add(apiService.requestApi("VisitorHandle.ashx", RequestEncoder.encode(RequestBuilder.visitorHandle(visitor.Visitor_ID, remark, "1", "2"))).compose(RxSchedulers.ioToMain())
                        .subscribe(new ActionSubscriber<String>() {
                            @Override
                            public void onFailure(String s) {
                                // The dialog is closed on both failure and success, so the user
                                // never retries from the same dialog.
                                fragment.dismiss();
                                ToastUtils.show(VisitorsDetailActivity.this, getString(R.string.exception_network_connection));
                            }

                            @Override
                            public void onSuccess(String s) {
                                fragment.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // Success here means a JSON body whose "status" is "0". Any
                                    // other status shows a failure toast and leaves the buttons
                                    // unchanged.
                                    if ("0".equals(jsonObject.getString("status"))) {
                                        //成功
                                        EventBus.getDefault().post(new VisitorBean());
                                        mAgree.setVisibility(View.GONE);
                                        mDisagree.setVisibility(View.GONE);
                                        mTxtHandle.setVisibility(View.VISIBLE);
                                        mTxtReason.setText(remark);
                                        mTxtReason.setVisibility(View.VISIBLE);
                                        mComplete.setVisibility(View.VISIBLE);

                                        updateHandleState(0);

                                    } else {
                                        ToastUtils.show(VisitorsDetailActivity.this, "操作失败");
                                    }
                                } catch (JSONException e) {
                                    // An unparsable body only prints the exception; the user sees
                                    // no message and the screen stays as it was.
                                    e.printStackTrace();
                                }
                            }
                        }));
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Marks the visit complete with flag "2" and no remark, with no confirmation dialog.
     */
    @OnClick(R.id.complete)
    void complete() {
        subscriptions.add(apiService.requestApi("VisitorHandle.ashx", RequestEncoder.encode(RequestBuilder.visitorHandle(visitor.Visitor_ID, "", "2", ""))).compose(RxSchedulers.ioToMain())
                .subscribe(new ActionSubscriber<String>() {
                    @Override
                    public void onFailure(String s) {
                        ToastUtils.show(VisitorsDetailActivity.this, getString(R.string.exception_network_connection));
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Unlike agree and disagree, this response counts as success only when the
                        // body is exactly the text "ok".
                        if ("ok".equals(s)) {
                            // Hiding the whole control row removes the complete button too, so the
                            // action cannot be sent twice from this screen.
                            mLytControl.setVisibility(View.GONE);
                            updateHandleState(2);
                            EventBus.getDefault().post(new VisitorBean());
                        } else {
                            ToastUtils.show(VisitorsDetailActivity.this, "操作失败");

                        }
                    }
                }));
    }

    /**
     * Mirrors agree, but sends the flags "1" and "1" and shows the disagree status on success.
     */
    @OnClick(R.id.disagree)
    void disagree() {
        BaseConfirmCancelDialogFragment dialog = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_visitor_edt);
        dialog.setViewListener(new BaseConfirmCancelDialogFragment.OnViewInItListener() {
            @Override
            public void onSuperInItView(View view) {
                TextInputLayout mInput = (TextInputLayout) view.findViewById(R.id.input);
                mInput.setHint(getString(R.string.visitors_remark));
                mInput.getEditText().setHint(getString(R.string.visitors_remark_edit));
            }
        });

        dialog.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
            @Override
            public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment fragment) {
                fragment.dismiss();
            }

            @Override
            public void onConfirmClickListener(View view, final BaseConfirmCancelDialogFragment fragment) {
                TextInputLayout mInput = (TextInputLayout) view.findViewById(R.id.input);
                remark = mInput.getEditText().getText().toString();

                subscriptions.add(apiService.requestApi("VisitorHandle.ashx", RequestEncoder.encode(RequestBuilder.visitorHandle(visitor.Visitor_ID, remark, "1", "1"))).compose(RxSchedulers.ioToMain())
                        .subscribe(new ActionSubscriber<String>() {
                            @Override
                            public void onFailure(String s) {
                                fragment.dismiss();
                                ToastUtils.show(VisitorsDetailActivity.this, getString(R.string.exception_network_connection));

                            }

                            @Override
                            public void onSuccess(String s) {
                                fragment.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // Same success test as agree: a "status" field equal to "0".
                                    if ("0".equals(jsonObject.getString("status"))) {
                                        //成功
                                        mAgree.setVisibility(View.GONE);
                                        mDisagree.setVisibility(View.GONE);
                                        mTxtHandle.setVisibility(View.VISIBLE);
                                        mTxtReason.setVisibility(View.VISIBLE);
                                        mTxtReason.setText(remark);
                                        mComplete.setVisibility(View.VISIBLE);

                                        updateHandleState(1);
                                        // Here the event is posted after the views change; the
                                        // order does not affect the list reload.
                                        EventBus.getDefault().post(new VisitorBean());
                                    } else {
                                        ToastUtils.show(VisitorsDetailActivity.this, "操作失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }));
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 冒号前的标签部分着色并设置字号；不含冒号时返回 null
     */
    private SpannableString styleLabel(String oldStr) {
        // For a string such as "Label:value", split gives "Label" first. Color and size spans then
        // cover characters 0 to 5, i.e. the label without the colon.
        SpannableString styleSpan = null;
        if (oldStr.contains(":")) {
            String[] result = oldStr.split(":");
            styleSpan = new SpannableString(oldStr);
            styleSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.transparent_black)), 0, result[0].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The size is 15 in density-independent units because the second argument is true.
            styleSpan.setSpan(new AbsoluteSizeSpan(15, true), 0, result[0].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return styleSpan;
    }

    /**
     * Sets the status text and its color: 0 for agree, 1 for disagree, 2 for complete. Any other
     * value leaves the status untouched.
     */
    private void updateHandleState(int state) {
        switch (state) {
            case 0://agree
                mTxtHandle.setText(R.string.agree);
                mTxtHandle.setTextColor(ContextCompat.getColor(this, R.color.navigationBar));
                break;
            case 1://disagree
                mTxtHandle.setText(R.string.disagree);
                mTxtHandle.setTextColor(ContextCompat.getColor(this, R.color.red));
                break;
            case 2://complete
                mTxtHandle.setText(R.string.complete_visitor);
                mTxtHandle.setTextColor(ContextCompat.getColor(this, R.color.vpindicator_fill));
                break;
        }
    }
}
