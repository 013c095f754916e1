/*
 * Lets a user write a survey question with two to seven answer options, A to G, and post it to the
 * server. The question EditText lives in the ListView header and the add and delete buttons in its
 * footer; the adapter shows optionCount rows, and each row's EditText writes into one of seven
 * answer fields through a TextWatcher keyed by the row position stored in its tag. Each stored
 * answer carries a separator suffix, so submitSurvey can join them into one option string. On a
 * success reply it broadcasts "refreshSurvey" and finishes, otherwise it shows a toast; onCreate
 * must bind views, then run initViews, then initListeners.
 */
package com.elterel.hy.wsl.txedu.mainmodule.survey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;

/**
 * 发起问卷页面
 */

public class SendSuveyActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private ListView listView;
    private TextView sendButton;
    private EditText surveyEdit;
    private Context context = this;
    private OptionAdapter optionAdapter;
    /**
     * Number of option rows shown and the adapter's count; the footer buttons keep it between 2
     * and 7, one per answer field.
     */
    private int optionCount = 2;
    private TextView addButton;
    private TextView deleteButton;
    /**
     * Each answer is either empty or the typed text followed by the separator suffix; submitSurvey
     * concatenates them in order A to G.
     */
    private String answerA = "";
    private String answerB = "";
    private String answerC = "";
    private String answerD = "";
    private String answerE = "";
    private String answerF = "";
    private String answerG = "";
    private String apiUrl;
    /**
     * Captured at construction and used for the school, class and user ids sent with the survey.
     */
    private UserInfo userInfo = BellSchApplication.getUserInfo();

    /**
     * 网络请求，提交问卷
     */
    private void submitSurvey() {
        final String name = surveyEdit.getText().toString();
        // With A "Yes", B "No" and the rest empty, this gives "Yes" + suffix + "No" + suffix; an
        // empty answer adds nothing, so a blank middle option leaves no gap.
        final String option = answerA + answerB + answerC + answerD + answerE + answerF + answerG;
        postRequest("SurveyHandler.ashx", RequestBuilder.buildSurveyParams(userInfo.getSchserid(), userInfo.getClassId(), userInfo.getUserId(), name, option))
                .compose(RxSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(SendSuveyActivity.this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // Only a reply exactly equal to the success flag counts; any other body is
                        // treated as failure.
                        if (s.equals(AppConstants.SUCCESS_FLAG)) {
                            // 发送刷新问卷界面的广播
                            Intent intent = new Intent("refreshSurvey");
                            sendBroadcast(intent);
                            finish();
                        } else {
                            showToast("提交问卷失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network or parse errors only produce a toast; the screen stays open with
                        // its input kept.
                        showToast(getString(R.string.exception_network_connection));
                    }
                });
    }

    /**
     * 初始化listView的headerView和footerView
     */
    private void initListHeaderFooter() {
        // listView的headerView
        View headerView = View.inflate(this, R.layout.listview_header_sendsuvey, null);
        // initViews calls this before setAdapter, which older ListView versions require for
        // headers and footers.
        listView.addHeaderView(headerView);
        surveyEdit = (EditText) headerView.findViewById(R.id.editText);
        // listView的footerView
        View footerView = View.inflate(this, R.layout.listview_footer_sendsuvey, null);
        listView.addFooterView(footerView);
        addButton = (TextView) footerView.findViewById(R.id.add);
        deleteButton = (TextView) footerView.findViewById(R.id.delete);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Seven is the number of answer fields, so a higher count would show rows with no
                // field behind them.
                if (optionCount < 7) {
                    optionCount++;
                    optionAdapter.notifyDataSetChanged();
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the decrement optionCount equals the index of the removed row; going from
                // 4 rows to 3 clears answerD, index 3, so hidden text is not submitted.
                if (optionCount > 2) {
                    optionCount--;
                    switch (optionCount) {
                        case 2:
                            answerC = "";
                            break;
                        case 3:
                            answerD = "";
                            break;
                        case 4:
                            answerE = "";
                            break;
                        case 5:
                            answerF = "";
                            break;
                        case 6:
                            answerG = "";
                            break;
                    }
                    optionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    class OptionViewHolder {
        TextView titleView;
        EditText contentView;
    }

    class OptionAdapter extends BaseAdapter {
        /**
         * Position of the row whose EditText last got a finger lift; -1 until any row is touched.
         */
        private int focusedIndex = -1;

        @Override
        public int getCount() {
            return optionCount;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            OptionViewHolder holder;
            if (view == null) {
                holder = new OptionViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.listview_item_sendsuvey, viewGroup, false);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.contentView = (EditText) view.findViewById(R.id.content);
                // The tag holds the row position; the TextWatcher reads it when text changes, so
                // it must be refreshed when the view is reused.
                holder.contentView.setTag(i);
                // 监听触摸事件，手指抬起时记录 EditText 当前的position
                holder.contentView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            focusedIndex = (Integer) view.getTag();
                        }
                        // Returning false leaves the touch to the EditText, so it still takes
                        // focus and shows the keyboard.
                        return false;
                    }
                });
                // 设置文字变化监听
                class OptionTextWatcher implements TextWatcher {

                    /**
                     * Kept so the watcher reads the tag of its own EditText at change time, not a
                     * position fixed when it was created.
                     */
                    private OptionViewHolder holder;

                    public OptionTextWatcher(OptionViewHolder holder) {
                        super();
                        this.holder = holder;
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (editable != null) {
                            int position = (Integer) holder.contentView.getTag();
                            // Empty text is stored as empty without a suffix, so the submit check
                            // and the concatenation treat the option as missing.
                            String value = "".equals(editable.toString()) ? "" : editable.toString() + "|!~@";
                            // Positions outside 0 to 6 change nothing.
                            switch (position) {
                                case 0:
                                    answerA = value;
                                    break;
                                case 1:
                                    answerB = value;
                                    break;
                                case 2:
                                    answerC = value;
                                    break;
                                case 3:
                                    answerD = value;
                                    break;
                                case 4:
                                    answerE = value;
                                    break;
                                case 5:
                                    answerF = value;
                                    break;
                                case 6:
                                    answerG = value;
                                    break;
                            }
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }
                }
                // Added only once, when the view is first created, so a reused view keeps one
                // watcher rather than piling them up.
                holder.contentView.addTextChangedListener(new OptionTextWatcher(holder));
                view.setTag(holder);
            } else {
                holder = (OptionViewHolder) view.getTag();
                // Re-tagging points the existing watcher at the row now using this view.
                holder.contentView.setTag(i);
            }
            // setText fires the watcher, which stores the text again with the suffix, so the
            // stored value stays the same; answerB stored as "No" plus suffix shows "No" and is
            // stored back unchanged.
            switch (i) {
                case 0:
                    holder.titleView.setText("A");
                    holder.contentView.setText(answerA.replace("|!~@", ""));
                    break;
                case 1:
                    holder.titleView.setText("B");
                    holder.contentView.setText(answerB.replace("|!~@", ""));
                    break;
                case 2:
                    holder.titleView.setText("C");
                    holder.contentView.setText(answerC.replace("|!~@", ""));
                    break;
                case 3:
                    holder.titleView.setText("D");
                    holder.contentView.setText(answerD.replace("|!~@", ""));
                    break;
                case 4:
                    holder.titleView.setText("E");
                    holder.contentView.setText(answerE.replace("|!~@", ""));
                    break;
                case 5:
                    holder.titleView.setText("F");
                    holder.contentView.setText(answerF.replace("|!~@", ""));
                    break;
                case 6:
                    holder.titleView.setText("G");
                    holder.contentView.setText(answerG.replace("|!~@", ""));
                    break;
            }
            return view;
        }
    }

    public void initViews() {
        apiUrl = getIntent().getStringExtra("APIURL");
        listView = (ListView) findViewById(R.id.listView);
        sendButton = (TextView) findViewById(R.id.send);
        tvTitle.setText(getString(R.string.add_survey));
        setupToolbar(toolbar);
        // 初始化 Header 和 Footer
        initListHeaderFooter();
        // 初始化 Adapter
        optionAdapter = new OptionAdapter();
        listView.setAdapter(optionAdapter);
    }

    /**
     * 初始化点击事件等
     */
    public void initListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the question and options A and B are required; C to G may stay empty.
                if ((answerA.length() != 0) && (answerB.length() != 0) && (surveyEdit.getText().toString().length() != 0)) {
                    submitSurvey();
                } else {
                    showToast("请填写内容，且至少2个完成选项!");
                }
            }
        });
    }

    /**
     * 进行注解绑定
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendsuvey);
        // Binding must come first, because initViews uses tvTitle and toolbar. initListeners
        // needs the sendButton that initViews finds.
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }
}
