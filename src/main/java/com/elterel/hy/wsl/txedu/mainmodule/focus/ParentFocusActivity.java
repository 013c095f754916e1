/*
 * Shows a student's linked people and invite code on one tab and a class ranking on the other,
 * switched by a segmented control. onCreate binds every view, then initViews configures the
 * control, toolbar and ranking list, reads the STUID, SCHID, CLSID and STUNAME extras, and loads
 * the focus list. Selecting value "1" shows llFocus and reloads the focus list. Value "2" shows lv
 * and loads the ranking through an encoded apiService request whose reply is decoded on the way
 * back. parseMarks stores inviteCode, and showShareDialog builds the invite URL from it, stuId and
 * schId.
 */
package com.elterel.hy.wsl.txedu.mainmodule.focus;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.bean.RankingBin;
import com.elterel.hy.wsl.txedu.info.ParentMarkInfo;
import com.elterel.hy.wsl.txedu.mainmodule.ranking.SimpleRankingAdapter;
import com.elterel.hy.wsl.txedu.share.ShareDialog;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.ShareUtils;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.decoration.DividerDecoration;
import com.elterel.hy.wsl.txedu.view.AndroidSegmentedControlView;
import com.elterel.hy.wsl.txedu.view.NoScrollGridView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ParentFocusActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.seg)
    AndroidSegmentedControlView seg;

    @BindView(R.id.gridView)
    NoScrollGridView gridView;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.invoide)
    TextView invoide;
    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.ll_focus)
    LinearLayout llFocus;

    private String stuId;
    private String stuName;
    /**
     * Set by parseMarks from the last post entry of a focus-list response and read by
     * showShareDialog; null until such a response arrives.
     */
    private String inviteCode;
    private ShareUtils shareUtils;
    private String clsId;
    /**
     * The SCHID extra is used in the focus-list request, the ranking request and the share URL;
     * clsId is used only for the ranking request.
     */
    private String schId;

    /**
     * Error handler for the ranking request; it passes the throwable's text to com.b.a.a.a.
     */
    private static void logError(Throwable throwable) {
        com.b.a.a.a(throwable.toString());
    }

    /**
     * A new dialog is built on every click. With inviteCode ABC, stuId 42 and schId 7, the query
     * is invitecode=ABC&userid=42&schid=7. The two WeChat callbacks differ only in the final 0 or
     * 1.
     */
    private void showShareDialog() {
        final String url = "http://portal.example/view/sharepage/wxshare.aspx?invitecode=" +
                inviteCode + "&userid=" + stuId + "&schid=" + schId;
        final String title = "【推荐】" + getString(R.string.app_name) + "，邀请码" + inviteCode;
        final String text = "我在" + getString(R.string.app_name) + "关注了" + stuName + "的成长，你也来下载吧。注册时输入邀请码";

        ShareDialog dialog = new ShareDialog(this) {
            @Override
            public void onShareWeChatFriend() {
                shareUtils.shareToWeChat(url, title, text, 0);
                dismiss();
            }

            @Override
            public void onShareWeChatMoments() {
                shareUtils.shareToWeChat(url, title, text, 1);
                dismiss();
            }

            @Override
            public void onShareText() {
                shareUtils.shareText(title + text, url);
                dismiss();
            }

            @Override
            public void onShareQQ() {
                shareUtils.shareToQQ(url, title, text);
                dismiss();
            }

            @Override
            public void onShareQzone() {
                shareUtils.shareToQzone(url, title, text);
                dismiss();
            }
        };
        dialog.show();
    }


    /**
     * Flattens every post entry's List into one ParentMarkInfo list in order. Each entry's
     * StuInviCode is written to inviteCode and the label, so the last entry's code remains. On a
     * JSONException the items read so far are returned.
     */
    private List<ParentMarkInfo> parseMarks(String data) {
        List<ParentMarkInfo> result = new ArrayList<>();
        // Every null value becomes an empty string before parsing, so null fields read as ""
        // instead of the text "null".
        data = data.replaceAll(":\\s*null(?=\\s*[,}])", ":\"\"");
        JSONObject jsonObject;
        JSONArray jsonArray2;
        try {
            // After the rewrite, {"codename": null} parses as {"codename":""}. The lookahead keeps
            // the following comma or brace. A null without a colon before it, such as one inside
            // an array, is left as it is.
            jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("post");
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                    inviteCode = jsonObject1.getString("StuInviCode");
                    code.setText("邀请码：" + inviteCode);
                    jsonArray2 = jsonObject1.getJSONArray("List");
                    if (jsonArray2.length() != 0) {
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject jsonObject2 = (JSONObject) jsonArray2.get(j);
                            ParentMarkInfo info = new ParentMarkInfo();
                            String serid = jsonObject2.getString("stuserid");
                            String codeid = jsonObject2.getString("codeid");
                            String codename = jsonObject2.getString("codename");
                            info.setSerid(serid);
                            info.setCodeid(codeid);
                            info.setCodename(codename);
                            result.add(info);
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sets the colors and two items, labelled 邀请亲 and 排行榜 with the values "1" and "2". The
     * listener is attached after setDefaultSelection(0), so the initial focus list comes from
     * initViews and not from the listener. Any exception is printed and swallowed, which can leave
     * the control partly set up.
     */
    private void initSegment() {
        try {
            seg.setColors(
                    Color.parseColor("#ffffff"), ContextCompat.getColor(this, R.color.navigationBar));
            seg.setItems(new String[]{"邀请亲", "排行榜"}, new String[]{"1", "2"});
            seg.setDefaultSelection(0);
            seg.setOnSelectionChangedListener(new AndroidSegmentedControlView.OnSelectionChangedListener() {
                @Override
                public void newSelection(final String value, final String value2) {
                    // Switches on the item value, not the label, and any other value changes
                    // nothing. Every switch reloads its data, so toggling tabs repeats the request
                    // each time.
                    switch (value2) {
                        case "1":
                            llFocus.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                            loadFocusList();
                            break;
                        case "2":
                            llFocus.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                            loadRanking();
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the ranking request from schId and clsId, encodes it, subscribes on the io scheduler,
     * decodes the reply before switching to the main thread, and hands it to showRanking there. It
     * bypasses getRequest and DefaultSubscriber, so a failure reaches only logError and shows no
     * toast.
     */
    private void loadRanking() {
        String s = RequestEncoder.encode(
                RequestBuilder.buildRankingRequest(schId, clsId));
        addSubscription(apiService.request(s)
                .subscribeOn(Schedulers.io())
                .map(RequestEncoder::decode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRanking, ParentFocusActivity::logError));
    }

    /**
     * Parses the decoded JSON array into RankingBin items with the shared gson. Each call replaces
     * lv's adapter with a new SimpleRankingAdapter.
     */
    final void showRanking(String requestData) {
        List<RankingBin> items = gson.fromJson(requestData, new TypeToken<List<RankingBin>>() {}.getType());
        SimpleRankingAdapter adapter = new SimpleRankingAdapter(items);
        lv.setAdapter(adapter);
    }

    /**
     * Keyed by the SCHID extra. A non-empty result replaces the grid's adapter, an empty one
     * leaves it untouched, and a failure shows a network-error toast.
     */
    private void loadFocusList() {
        Subscription s = getRequest(RequestBuilder.buildFocusListRequest(stuId, schId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(ParentFocusActivity.this) {
                    @Override
                    public void onNext(String data) {
                        super.onNext(data);
                        List<ParentMarkInfo> parentMarks = parseMarks(data);
                        if (parentMarks.size() != 0) {
                            FocusAdapter adapter = new FocusAdapter(ParentFocusActivity.this, parentMarks);
                            gridView.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast(getString(R.string.exception_network_connection));
                    }
                });
        addSubscription(s);
    }


    /**
     * initSegment can run before the extras are read only because its listener reads stuId, schId
     * and clsId later, on user input.
     */
    public void initViews() {
        initSegment();
        setupToolbar(toolbar);
        shareUtils = new ShareUtils(this);
        lv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        lv.addItemDecoration(new DividerDecoration(this, 1, R.drawable.divider_light));
        Intent intent = getIntent();
        stuId = intent.getStringExtra("STUID");
        schId = intent.getStringExtra("SCHID");
        clsId = intent.getStringExtra("CLSID");
        stuName = intent.getStringExtra("STUNAME");
        // Loads after the extras are read, since the request uses stuId and schId.
        loadFocusList();
    }

    public void initListeners() {
        invoide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_focus);
        // Every view here is a bound field, so binding has to precede initViews and initListeners.
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }
}
