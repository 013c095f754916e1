/*
 * Shows the signed-in user's visitors, with a two-segment switch between current visitors and
 * history records. Two adapters are created once and filled by two independent network requests in
 * loadVisitors. The segment only swaps which adapter the ListView uses, so switching never
 * refetches. Tapping a row serializes that visitor to JSON and opens the detail screen. Any
 * VisitorBean posted on the EventBus reruns both requests, so both lists pick up changes made on
 * that screen.
 */
package com.elterel.hy.wsl.txedu.mainmodule.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.VisitorBean;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.ToastUtils;
import com.elterel.hy.wsl.txedu.utils.DateUtils;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.elterel.hy.wsl.txedu.view.AndroidSegmentedControlView;
import com.google.gson.reflect.TypeToken;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class VisitorManagerActivity extends BaseActivity {

    @BindView(R.id.seg)
    AndroidSegmentedControlView mSeg;
    @BindView(R.id.lst)
    ListView mLst;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Read once when the activity is constructed; loadVisitors uses its user id to build both
     * request URLs.
     */
    private UserInfo userInfo = BellSchApplication.getUserInfo();
    /**
     * Backs the first segment; filled by the Type=1 request.
     */
    private VisitorsAdapter currentAdapter;
    /**
     * Backs the second segment; filled by the Type=2 request, and shown only after the user
     * switches segments.
     */
    private VisitorsAdapter historyAdapter;


    /**
     * Must run after ButterKnife.bind, because every view field used here is injected by that
     * call.
     */
    public void initViews() {
        setupToolbar(mToolbar);
        mTvTitle.setText(R.string.visitors_manager);

        // The empty view is added to the ListView's parent because setEmptyView only toggles
        // visibility and does not attach the view to the layout itself.
        View view = LayoutInflater.from(this).inflate(R.layout.lst_empty, null);
        ((ViewGroup) mLst.getParent()).addView(view);
        mLst.setEmptyView(view);

        // Both adapters start empty, so the empty view shows until a response arrives.
        currentAdapter = new VisitorsAdapter(this, new ArrayList<VisitorBean>());
        historyAdapter = new VisitorsAdapter(this, new ArrayList<VisitorBean>());
        mLst.setAdapter(currentAdapter);

        loadVisitors();

        // Any exception while configuring the segmented control is only printed; the list still
        // shows the current-visitor adapter set above.
        try {
            mSeg.setColors(ContextCompat.getColor(this, R.color.bg_shandow_dark), ContextCompat.getColor(this, R.color.navigationBar));
            // The second array holds the values passed back to newSelection: "1" for the first
            // segment, "2" for the second.
            mSeg.setItems(new String[]{"          当前访客          ", "          历史记录          "}, new String[]{"1", "2"});
            mSeg.setDefaultSelection(0);
            mSeg.setOnSelectionChangedListener(new AndroidSegmentedControlView.OnSelectionChangedListener() {
                @Override
                public void newSelection(String text, String value) {
                    // Any value other than "1" selects the history adapter.
                    if ("1".equals(value)) {
                        mLst.setAdapter(currentAdapter);
                    } else {
                        mLst.setAdapter(historyAdapter);

                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initListeners() {

    }

    /**
     * Fires both queries at once and does not order them, so either list may fill first. Each
     * subscription is added to subscriptions, and ioToMain delivers the callbacks where the
     * adapters can be updated.
     */
    private void loadVisitors() {

        /**
         * 通过接口获取访客信息
         * Type 1 当前访客
         * Type 2 历史记录
         */

        //当前
        subscriptions.add(apiService.requestUrl("http://cloud.school.example/webapp/apps/VisitorData.ashx?userid=" + userInfo.getUserId() + "&Type=1")
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            // The response must be a JSON object with a "TeaInfo" array. Gson then
                            // maps that array to VisitorBean items.
                            JSONArray jsonArray = new JSONObject(s).getJSONArray("TeaInfo");
                            List<VisitorBean> result = gson.fromJson(jsonArray.toString(), new TypeToken<List<VisitorBean>>() {
                            }.getType());
                            currentAdapter.setVisitors(result);
                        } catch (JSONException t) {
                            // A malformed body or a missing "TeaInfo" key empties this list
                            // instead of keeping stale rows.
                            currentAdapter.setVisitors(new ArrayList<VisitorBean>());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a transport error the adapter is left untouched, so rows from an
                        // earlier load stay visible.
                        ToastUtils.show(VisitorManagerActivity.this, "查询失败");
                    }
                }));

        //历史
        subscriptions.add(apiService.requestUrl("http://cloud.school.example/webapp/apps/VisitorData.ashx?userid=" + userInfo.getUserId() + "&Type=2")
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(String s) {
                        try {
                            JSONArray jsonArray = new JSONObject(s).getJSONArray("TeaInfo");
                            List<VisitorBean> result = gson.fromJson(jsonArray.toString(), new TypeToken<List<VisitorBean>>() {
                            }.getType());
                            historyAdapter.setVisitors(result);
                        } catch (JSONException t) {
                            // Same fallback as the current list: a parse failure clears the
                            // history rows.
                            historyAdapter.setVisitors(new ArrayList<VisitorBean>());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(VisitorManagerActivity.this, "查询失败");

                    }
                }));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitors_manage);
        ButterKnife.bind(this);

        initViews();
        initListeners();

        // Registration lets onEvent receive the VisitorBean that the detail screen posts after a
        // successful update; onDestroy removes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event's contents are ignored; any posted VisitorBean simply triggers a full reload of
     * both lists.
     */
    public void onEvent(VisitorBean item) {
        //刷新
        loadVisitors();
    }


    /**
     * Static nested adapter that owns the list passed at construction and refills it in place on
     * every update.
     */
    static class VisitorsAdapter extends BaseAdapter {

        private Context context;
        private List<VisitorBean> visitors;

        public VisitorsAdapter(Context context, List<VisitorBean> visitors) {
            this.context = context;
            this.visitors = visitors;
        }

        public VisitorBean getVisitor(int position) {
            return visitors.get(position);
        }

        /**
         * Copies the given items into the owned list rather than keeping the caller's list, then
         * notifies the ListView so it redraws with the new count.
         */
        public void setVisitors(List<VisitorBean> visitors) {
            this.visitors.clear();
            this.visitors.addAll(visitors);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return visitors.size();
        }

        @Override
        public Object getItem(int position) {
            return getVisitor(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Standard row recycling: a new row gets its holder stored in the tag, and a recycled
            // row reuses that holder, which avoids repeated view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_visitors, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final VisitorBean visitor = getVisitor(position);
            if (visitor.Visitor_Time.contains("T")) {
                visitor.Visitor_Time.replace("T", " ");
            }

            // A time written with a "T" between the date part and the clock part becomes
            // space-separated. It is then passed to DateUtils.format with a full date-time pattern
            // and a date-only pattern, so the row shows just the date.
            holder.mDay.setText(DateUtils.format("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd",
                    visitor.Visitor_Time.replace("T", " ")));
            holder.mName.setText(visitor.Visitor_name);


            // A fresh listener is set on every bind so a recycled row opens the visitor it
            // currently shows, not the one it was first inflated for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击跳转
                    Intent intent = new Intent(context, VisitorsDetailActivity.class);
                    // The whole visitor travels as a JSON string under "key_all", which
                    // VisitorsDetailActivity parses back with Gson.
                    intent.putExtra("key_all", BellSchApplication.getInstance().getGson().toJson(visitor));
                    context.startActivity(intent);
                }
            });

            return convertView;

        }

        /**
         * Holds the two row text views; its constructor binds them from the inflated row through
         * ButterKnife.
         */
        class ViewHolder {

            @BindView(R.id.day)
            TextView mDay;
            @BindView(R.id.name)
            TextView mName;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
