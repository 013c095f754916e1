/*
 * Shows a student's growth records as a paged list and lets the user add, share or delete records
 * or open the class ranking. onCreate builds the screen in code on a shared layout, registers the
 * paging callbacks and event-bus listeners, then loads page 1. Each load posts a list request to
 * HANDLER under apiUrl, parses the answer into GrowthRecordInfo rows and hands them to the list
 * together with their page number. pageIndex is the state that the paging callbacks and reload
 * share.
 */
package com.elterel.hy.wsl.txedu.mainmodule.growth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleTrvActivity;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.bean.EventUpdateBean;
import com.elterel.hy.wsl.txedu.bean.TGrowthRecordBean;
import com.elterel.hy.wsl.txedu.info.GrowthRecordInfo;
import com.elterel.hy.wsl.txedu.share.ShareDialog;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.ShareUtils;
import com.elterel.hy.wsl.txedu.utils.decoration.DividerDecoration;
import com.elterel.hy.wsl.txedu.view.SimpleRecycleView;
import com.elterel.hy.wsl.txedu.view.dialog.BaseConfirmCancelDialogFragment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import com.elterel.hy.wsl.txedu.utils.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * One student's growth records (成长记录), newest first and paged: extras "STUID", "CLASSID",
 * "SCHID", "STUNAME", "APIURL" (the module's own address; empty = the platform's). "添加" opens
 * SendGrowthActivity for the student; rows post "share_growth" and "delete_growth", and
 * SendGrowthActivity posts "update" after a record was sent.
 */
public class GrowthRecordActivity extends BaseActivity {

    /**
     * Handler path posted under apiUrl by both the list request and the delete request.
     */
    static final String HANDLER = "chengzhang/studentsgrowthHandler.ashx";
    private Toolbar toolbar;
    private TextView tvTitle;
    private SimpleRecycleView recordList;
    private String apiUrl;
    private String stuId;
    private String classId;
    private String schId;
    /**
     * Page last asked for, counted from 1: loadMore adds one and reload sets it back to 1.
     */
    private int pageIndex = 1;

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setupToolbar(toolbar);
        Intent intent = getIntent();
        // A missing APIURL becomes an empty string, so apiUrl is never null when requests are
        // built.
        apiUrl = intent.getStringExtra("APIURL") == null ? "" : intent.getStringExtra("APIURL");
        stuId = intent.getStringExtra("STUID");
        classId = intent.getStringExtra("CLASSID");
        schId = intent.getStringExtra("SCHID");
        String stuName = intent.getStringExtra("STUNAME");
        // With no student name the title is just 成长记录; with a name N it reads N的成长记录.
        tvTitle.setText(TextUtils.isEmpty(stuName) ? "成长记录" : stuName + "的成长记录");
        TextView add = new TextView(this);
        add.setText("添加");
        add.setTextColor(ContextCompat.getColor(this, R.color.white));
        add.setPadding(12, 0, 12, 0);
        toolbar.addView(add, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END));
        add.setOnClickListener(this::openSendGrowth);
        TextView ranking = new TextView(this);
        ranking.setText(R.string.growth_ranking);
        ranking.setTextColor(ContextCompat.getColor(this, R.color.white));
        ranking.setPadding(12, 0, 12, 0);
        toolbar.addView(ranking, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END));
        ranking.setOnClickListener(this::openRanking);
        // The list is created in code and appended below the toolbar. The cast needs the toolbar's
        // parent in this layout to be a LinearLayout, and height 0 with weight 1 makes the list
        // take the remaining space.
        recordList = new SimpleRecycleView(this);
        ((LinearLayout) toolbar.getParent()).addView(recordList,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        recordList.addItemDecoration(new DividerDecoration(this, 1, R.drawable.divider_light));
        recordList.setView(GrowthRecordViewHolder.class);
        recordList.setPageSize(AppConstants.PAGE_SIZE);
    }

    public void setListeners() {
        recordList.setDataListener(new SimpleRecycleView.onRecyclerManagerListener() {
            @Override
            public void loadMore() {
                pageIndex++;
                loadRecords();
            }

            @Override
            public void refresh() {
                reload();
            }
        });
        // Event-bus hooks. A sent record reloads the list from page 1, and the row events carry an
        // EventUpdateBean or a ShareInfo; these casts fail if a poster sends another type under
        // these keys.
        rxHelper.register("update", o -> reload());
        rxHelper.register("delete_growth", o -> confirmDelete((EventUpdateBean) o));
        rxHelper.register("share_growth", o -> share((ShareInfo) o));
    }

    /**
     * Passes on apiUrl so the new record goes to the same module address; the list refreshes
     * through the update event, not through an activity result.
     */
    private void openSendGrowth(View view) {
        Intent intent = new Intent(this, SendGrowthActivity.class);
        intent.putExtra("APIURL", apiUrl);
        intent.putExtra("STUID", stuId);
        startActivity(intent);
    }

    /** The class's ranking by records: the list screen's ranking mode (flags 10). */
    private void openRanking(View view) {
        Intent intent = new Intent(this, SimpleTrvActivity.class);
        intent.setFlags(10);
        intent.putExtra("SCHID", schId);
        intent.putExtra("CLASSID", classId);
        startActivity(intent);
    }

    private void reload() {
        pageIndex = 1;
        loadRecords();
    }

    private void loadRecords() {
        // The page is copied before the request so the answer is stored under the page it asked
        // for, even if pageIndex moves while the request is out: a page-3 answer still reaches
        // setBeans as page 3.
        final int page = pageIndex;
        addSubscription(application.requestByPostWithBaseUrl(apiUrl, HANDLER,
                buildGrowthList(stuId, classId, schId, page + "", AppConstants.PAGE_SIZE + ""))
                .map(this::toRecords)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<GrowthRecordInfo>>(this) {
                    @Override
                    public void onNext(List<GrowthRecordInfo> records) {
                        super.onNext(records);
                        recordList.setBeans(records, page);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast(getString(R.string.exception_network_connection));
                        // On failure the list is set to its empty state, whichever page was asked
                        // for.
                        recordList.setEmpty();
                    }
                }));
    }

    /** The rows of {"post":[{serid,title,contents,editdate,Stype,ImgUrl,userid}]} as the list's records. */
    final List<GrowthRecordInfo> toRecords(String response) {
        List<GrowthRecordInfo> records = new ArrayList<>();
        try {
            JSONArray rows = new JSONObject(response).getJSONArray("post");
            // Gson needs the TypeToken to know the list's element type, TGrowthRecordBean, which a
            // plain List class would not carry at run time.
            List<TGrowthRecordBean> beans = gson.fromJson(rows.toString(), new TypeToken<List<TGrowthRecordBean>>() {
            }.getType());
            for (TGrowthRecordBean bean : beans) {
                records.add(new GrowthRecordInfo(bean, apiUrl));
            }
        } catch (JSONException e) {
            // no rows in the answer: an empty page
        }
        return records;
    }

    /**
     * Asks before deleting; only the confirm button sends the delete, and both buttons dismiss the
     * dialog first.
     */
    private void confirmDelete(EventUpdateBean event) {
        BaseConfirmCancelDialogFragment instance = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_tv);
        instance.setViewListener(view -> ((TextView) view.findViewById(R.id.tv)).setText("确定删除这条成长记录吗？"));
        instance.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
            @Override
            public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
                // The event's bean is the record's serid, turned into text with String.valueOf, so
                // a null bean would be sent as the text null.
                delete(String.valueOf(event.getBean()));
            }
        });
        instance.show(getSupportFragmentManager(), "");
    }

    private void delete(String serId) {
        addSubscription(application.requestByPostWithBaseUrl(apiUrl, HANDLER, buildDeleteGrowth(serId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        // The server answers with plain text. Only the trimmed SUCCESS_FLAG counts
                        // as deleted, and then the list reloads from page 1 so paging starts over
                        // without the removed row.
                        if (AppConstants.SUCCESS_FLAG.equals(result.trim())) {
                            reload();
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
     * Gives all five share targets the same url, title and text. The title gains the record's name
     * after a middle dot when one is given, and a null record title becomes empty text.
     */
    private void share(ShareInfo info) {
        final ShareUtils shareUtils = new ShareUtils(this);
        final String title = TextUtils.isEmpty(info.getName()) ? "成长记录" : "成长记录·" + info.getName();
        final String text = info.getTitle() == null ? "" : info.getTitle();
        new ShareDialog(this) {
            @Override
            public void onShareWeChatFriend() {
                // The last argument picks the WeChat scene: 0 here for a friend chat, 1 in the
                // next callback for moments.
                shareUtils.shareToWeChat(info.getUrl(), title, text, 0);
                dismiss();
            }

            @Override
            public void onShareWeChatMoments() {
                shareUtils.shareToWeChat(info.getUrl(), title, text, 1);
                dismiss();
            }

            @Override
            public void onShareText() {
                // Plain text joins title and text with no separator, so name A and title B give
                // 成长记录·AB.
                shareUtils.shareText(title + text, info.getUrl());
                dismiss();
            }

            @Override
            public void onShareQQ() {
                shareUtils.shareToQQ(info.getUrl(), title, text);
                dismiss();
            }

            @Override
            public void onShareQzone() {
                shareUtils.shareToQzone(info.getUrl(), title, text);
                dismiss();
            }
        }.show();
    }

    /** The record list (RequestBuilder has no builder for it yet): student, class, school, page, rows. */
    private static String buildGrowthList(String stuId, String classId, String schId, String page, String pageSize) {
        // The action comes first, followed by name/value pairs; page and pagesize travel as text,
        // for example page "2" with AppConstants.PAGE_SIZE.
        return RequestBuilder.of("list", "stuid", stuId, "classid", classId, "schserid", schId, "page", page, "pagesize", pageSize);
    }

    private static String buildDeleteGrowth(String serId) {
        return RequestBuilder.of("delete", "serid", serId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen reuses activity_emergency for its toolbar and container and builds its own
        // views. initViews must run first so that recordList exists when setListeners and
        // loadRecords use it.
        setContentView(R.layout.activity_emergency);
        initViews();
        setListeners();
        loadRecords();
    }
}
