/*
 * Shows one notice in full and lets the reader act on it. onCreate inflates the layout and binds
 * views with Butter Knife. initViews then copies the intent extras into fields and fills the
 * title, time, linked content and read badge, and initListeners wires the action button and the
 * attachment image grid. The button either opens a reading-status screen or calls markAsRead. On
 * success, markAsRead sets readFlag and noticeBean.isread to "1", switches the badge to read, and
 * broadcasts the change so the list can refresh the row at position. Links in the content open a
 * choice popup through JayceSpan.
 */
package com.elterel.hy.wsl.txedu.mainmodule.notice;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.RemoveOneNoticeUnReadBean;
import com.elterel.hy.wsl.txedu.bean.TNoticeBean;
import com.elterel.hy.wsl.txedu.bean.UpDateData;
import com.elterel.hy.wsl.txedu.images.PhotoVPagerActivity;
import com.elterel.hy.wsl.txedu.info.StuInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.mainmodule.ImageGridAdapter;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleTrvActivity;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.view.ShowSelectPopupWindow;
import com.elterel.hy.wsl.txedu.view.WrapGridView;

import io.rong.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NoticeContentAcitivty extends BaseActivity implements View.OnClickListener {



    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sv)
    ScrollView sv;
    private TextView title, timeTV, readTextView, contentView;
    private Button actionButton;
    private WrapGridView gridView;
    private String htmlUrl;
    private ImageView readImageView;
    /**
     * From the READ extra; empty or null means unread, and markAsRead sets it to "1" so later
     * button taps send nothing.
     */
    private String readFlag;
    private String sendId, serId;
    /**
     * From the APIURL extra; markAsRead sends the student id as the parent id when this is empty,
     * and getStuOlderId otherwise.
     */
    private String apiUrl;
    private ClipboardManager clipboardManager;
    /**
     * Adapter index of the list row that opened this page (POSITION extra, default 0); it is sent
     * back with update_item so the right row is refreshed.
     */
    private int position;
    private UserInfo userInfo = BellSchApplication.getUserInfo();
    /**
     * Parsed from the ALLDATA JSON; after a successful mark its isread is set and the whole bean
     * is posted back to the list.
     */
    private TNoticeBean noticeBean;

    /**
     * 标记通知为已读
     */
    private void markAsRead() {

        // parentId starts as the student id and is replaced only for a non-empty apiUrl; the
        // history list sends APIURL as "", so in that case stuId goes out as the parent id.
        StuInfo userInfo = AppData.ChildSession;
        String stuId = userInfo.getStuId();
        String parentId = stuId;

        if (apiUrl.length() != 0) {
            parentId = userInfo.getStuOlderId();
        }

        String base64Url = RequestBuilder.buildNoticeReadParams(serId, parentId, sendId, this.userInfo.getSchserid(), this.userInfo.getClassId());
        // observeOn the main thread is needed because onNext updates views directly.
        addSubscription(postRequest("schwebappapi.ashx", base64Url).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<String>(this) {
            @Override
            public void onNext(String r) {
                super.onNext(r);
                // Two notifications go out: the EventBus event signals that one unread notice is
                // gone, and the rx update_item post carries the position and changed bean for the
                // list row.
                EventBus.getDefault().post(new RemoveOneNoticeUnReadBean());
                readFlag = "1";
                readTextView.setText("已读");
                readImageView.setImageResource(R.mipmap.read);
                actionButton.setText("已阅读");
                readTextView.setBackgroundResource(R.drawable.bac_read);
                actionButton.setBackgroundResource(R.drawable.bac_light);
                noticeBean.isread="1";
                rxHelper.post("update_item",new UpDateData(position,noticeBean));//更新数据
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Nothing else changes on failure, so readFlag stays empty and the button can be
                // tapped again to retry.
                showToast(getString(R.string.exception_network_connection));
            }
        }));
    }

    /**
     * Binds the views and fills them from the intent. It must run before initListeners, which uses
     * actionButton and gridView.
     */
    public void initViews() {

        readImageView = ((ImageView) findViewById(R.id.readIMG));
        title = ((TextView) findViewById(R.id.title));
        timeTV = ((TextView) findViewById(R.id.timeTV));
        readTextView = ((TextView) findViewById(R.id.readTX));
        contentView = ((TextView) findViewById(R.id.content));
        gridView = ((WrapGridView) findViewById(R.id.gridView));
        actionButton = ((Button) findViewById(R.id.button));
        tvTitle.setText(getString(R.string.notice_detail));
        setupToolbar(toolbar);


        // 获取剪贴板管理器：
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        sv.smoothScrollTo(0, 0);

        Intent intent = getIntent();
        apiUrl = intent.getStringExtra("APIURL");
        sendId = intent.getStringExtra("SENDID");
        serId = intent.getStringExtra("SERID");
        htmlUrl = intent.getStringExtra("HTMLURL");
        position = intent.getIntExtra("POSITION", 0);
        noticeBean = gson.fromJson(intent.getStringExtra("ALLDATA"), TNoticeBean.class);

        title.setText(intent.getStringExtra("TITLE"));
        // The "T" separator is replaced so the value matches the pattern; DateFormat.parse reads
        // from the start and ignores trailing text, so seconds are dropped when the date is
        // formatted back, and on ParseException the replaced string is shown as is.
        String time = intent.getStringExtra("TIME").replace("T", " ");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            Date date = format.parse(time);
            time = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timeTV.setText(intent.getStringExtra("USERNAME") + "  " + time);


        //超链接
        String content = intent.getStringExtra("CONTENT");
        contentView.setText(content);

        // Runs only when the TextView holds Spannable text; each URLSpan found over the whole
        // content is copied by its start and end onto a new builder whose spans are cleared,
        // wrapped in JayceSpan so a tap opens the popup instead of the default link action.
        if (contentView.getText() instanceof Spannable) {
            int end = content.length();
            Spannable sp = (Spannable) contentView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            style.clearSpans();
            for (URLSpan url : urls) {
                JayceSpan myURLSpan = new JayceSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            contentView.setText(style);
        }

        readFlag = intent.getStringExtra("READ");
        // For user type "T" the badge always reads as read and the button leads to the
        // reading-status screen; other users see read or unread from readFlag.
        if (userInfo.getUserType().equals("T")) {
            readTextView.setText("已读");
            readImageView.setImageResource(R.mipmap.read);
            actionButton.setText("查看阅读情况");
            readTextView.setBackgroundResource(R.drawable.bac_read);
            actionButton.setBackgroundResource(R.drawable.bac_read);

        } else {
            // Any non-empty READ value counts as read.
            if (!TextUtils.isEmpty(readFlag)) {

                readTextView.setText("已读");
                readImageView.setImageResource(R.mipmap.read);
                actionButton.setText("已阅读");
                readTextView.setBackgroundResource(R.drawable.bac_read);
                actionButton.setBackgroundResource(R.drawable.bac_light);
            } else {

                readTextView.setText("未读");
                readImageView.setImageResource(R.mipmap.unread);
                actionButton.setText("标记为已读");
                readTextView.setBackgroundResource(R.drawable.bac_unread);
                actionButton.setBackgroundResource(R.drawable.bac_unread);
            }
        }
    }

    /**
     * Attaches the click handlers and image grid. It relies on views found in initViews.
     */
    public void initListeners() {
        Intent intent = getIntent();
        actionButton.setOnClickListener(this);
        String art = intent.getStringExtra("URL");

        // URL holds attachment paths joined by "|"; an empty string hides the grid, though split
        // still yields one empty entry.
        final String[] urls = intent.getStringExtra("URL").split("\\|");
        if (art.length() == 0) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            ImageGridAdapter grid = new ImageGridAdapter(urls, this, apiUrl, userInfo.getDoname(), 0);
            gridView.setWrapAdapter(grid);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // When an HTML page is set, tapping any image opens that page instead of the image
                // viewer.
                if (!TextUtils.isEmpty(htmlUrl)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(htmlUrl);
                    intent.setData(content_url);
                    startActivity(intent);

                } else {

                    // The viewer gets the tapped index and the full path array so it can page
                    // through every attachment.
                    Intent intent = new Intent(NoticeContentAcitivty.this, PhotoVPagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putStringArray("img", urls);
                    bundle.putString("apiurl", apiUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == actionButton) {

            // Type "T" opens SimpleTrvActivity for this notice's serId with TYPE "1"; other users
            // only trigger markAsRead while still unread.
            if (userInfo.getUserType().equals("T")) {

                Intent intent1 = new Intent(this, SimpleTrvActivity.class);
                intent1.putExtra("SERID", serId);
                intent1.putExtra("TYPE", "1");
                intent1.setFlags(11);
                startActivity(intent1);

            } else {
                if (TextUtils.isEmpty(readFlag)) {
                    markAsRead();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticecontent);
        ButterKnife.bind(this);
        // Order matters: initListeners uses views looked up here.
        initViews();
        initListeners();
    }

    private class JayceSpan extends ClickableSpan {

        private String url;

        JayceSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Popup rows by index: 0 shows the link itself, 1 opens it, 2 copies it; colors pair
            // with rows by index, and a tap on row 0 does nothing.
            String[] dates = new String[]{url, "打开链接", "复制链接"};
            int[] colors = new int[]{R.color.font_value, R.color.unread, R.color.blue};
            ShowSelectPopupWindow popupWindow = new ShowSelectPopupWindow(NoticeContentAcitivty.this, dates, colors);

            popupWindow.setOnItemPopClickListener(new ShowSelectPopupWindow.onItemPopClickListener() {
                @Override
                public void onItemPopClickListener(int whichOne) {
                    switch (whichOne) {
                        case 1:
                            Intent intent = new Intent("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                            break;
                        case 2:

                            // 创建普通字符型ClipData
                            ClipData mClipData = ClipData.newPlainText("text", url);
                            // 将ClipData内容放到系统剪贴板里。
                            clipboardManager.setPrimaryClip(mClipData);
                            showToast("已复制文本");
                            break;
                    }
                }
            });
            popupWindow.show(widget);
        }
    }

}
