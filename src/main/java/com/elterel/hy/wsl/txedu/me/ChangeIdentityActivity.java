/*
 * Lets a parent pick their relationship to the current child from a grid of marks and submit it.
 * When the screen is created, loadMarks fetches the marks and parses them into markList. The grid
 * adapter draws that list and the item listener edits it in place. identityId and identityName
 * hold the chosen mark and stay empty until one is picked. Sending posts the choice, and a "True"
 * reply leads to refreshFamilyName, which stores and broadcasts the new family name and closes the
 * screen. Picking the entry named "其它" opens ChangeOtherIdentityActivity for a typed relationship
 * instead.
 */
package com.elterel.hy.wsl.txedu.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.ChangeIdentityBean;
import com.elterel.hy.wsl.txedu.common.AppData;
import com.elterel.hy.wsl.txedu.info.ParentMarkInfo;
import com.elterel.hy.wsl.txedu.info.StuInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.view.NoScrollGridView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

/**
 * 修改身份
 */
public class ChangeIdentityActivity extends BaseActivity {

    private NoScrollGridView gridView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private TextView sendButton;
    private GridAdapter adapter;
    /**
     * The adapter uses this as the context for its LayoutInflater; it refers to this activity
     * itself.
     */
    private Context context = this;
    /**
     * loadMarks replaces this list wholesale, and the adapter and item listener read the field on
     * every call, so both see the new list. Each entry's serid holds its state: "" means
     * unselected, "1" means picked on this screen, and the child's id with ".0" stripped is drawn
     * and cleared the same way as "1". Any other non-empty value gets the alternate background and
     * is never changed by clicks.
     */
    private List<ParentMarkInfo> markList = new ArrayList<>();
    /**
     * Both values are captured when the activity object is constructed and are not refreshed
     * later.
     */
    private StuInfo stuInfo = AppData.ChildSession;
    private UserInfo userInfo = BellSchApplication.getUserInfo();
    /**
     * An empty value means nothing is chosen, and the send button refuses to submit. It is emptied
     * again when the chosen entry is clicked a second time.
     */
    private String identityId = "";
    private String identityName = "";


    /**
     * Runs after the click handler has shown the loading dialog. A reply of exactly "True" hands
     * over to refreshFamilyName, which then owns dismissing the dialog; any other reply or an
     * error dismisses it here and shows the network toast.
     */
    private void submitIdentity() {
        addSubscription(getRequest(RequestBuilder.buildChangeIdentity(stuInfo.getStuId(),
                userInfo.getSchserid(),
                userInfo.getUserId(),
                identityId,
                identityName))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        if (s.equals("True")) {
                            refreshFamilyName();
                        } else {
                            loadingDialog.dismiss();
                            showToast(getString(R.string.exception_network_connection));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingDialog.dismiss();
                        showToast(getString(R.string.exception_network_connection));
                    }
                }));
    }

    private List<ParentMarkInfo> parseMarks(String s) {
        List<ParentMarkInfo> markInfo = new ArrayList<>();
        // Rewrites JSON nulls that are followed by a comma or closing brace into empty strings,
        // e.g. "stuserid": null, becomes "stuserid":"", so getString returns "" and the mark
        // counts as unselected.
        String replace = s.replaceAll(":\\s*null(?=\\s*[,}])", ":\"\"");
        try {
            JSONObject jsonObject = new JSONObject(replace);
            // Expects an object whose "post" array holds groups, each with a "List" array of
            // marks. All groups are flattened into one list in their order.
            JSONArray post = jsonObject.getJSONArray("post");
            if (post.length() != 0) {
                for (int i = 0; i < post.length(); i++) {
                    JSONObject o = (JSONObject) post.get(i);
                    JSONArray length = o.getJSONArray("List");
                    if (length.length() != 0) {
                        for (int j = 0; j < length.length(); j++) {
                            JSONObject markObject = (JSONObject) length.get(j);
                            ParentMarkInfo parentMarkInfo = new ParentMarkInfo();
                            String stuserid = markObject.getString("stuserid");
                            String codeid = markObject.getString("codeid");
                            String codename = markObject.getString("codename");
                            parentMarkInfo.setSerid(stuserid);
                            parentMarkInfo.setCodeid(codeid);
                            parentMarkInfo.setCodename(codename);
                            markInfo.add(parentMarkInfo);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed response stops parsing. Marks read before the failure are still
            // returned, and a body that cannot be parsed at all gives an empty list.
            e.printStackTrace();
        }
        return markInfo;
    }


    /**
     * Reads the family name for the current child, saves it under "nusername", posts
     * ChangeIdentityBean, then closes this screen. Here the loading dialog is dismissed in the onCompleted
     * override, not in the response or error handlers.
     */
    private void refreshFamilyName() {
        subscriptions.add(apiService
                .request(RequestEncoder.encode(RequestBuilder.buildFamilyName(AppData.ChildSession.getSchserId(), userInfo.getUserId(), AppData.ChildSession.getStuId())))
                .subscribeOn(Schedulers.io())
                .map(ChangeIdentityMapper.create())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        try {
                            // The mapped reply must be a JSON array whose first object carries
                            // FamName.
                            JSONObject jsonObject = new JSONArray(s).getJSONObject(0);
                            SharedPreferences.Editor editor = BellSchApplication.getPreferences().edit();
                            editor.putString("nusername", jsonObject.getString("FamName"));
                            editor.apply();
                            EventBus.getDefault().post(new ChangeIdentityBean(jsonObject.getString("FamName")));
                            finish();
                        } catch (JSONException e) {
                            // After a parse failure the screen stays open, and the dialog is still
                            // dismissed by onCompleted.
                            e.printStackTrace();
                            showToast(getString(R.string.exception_network_connection));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingDialog.dismiss();
                        showToast(getString(R.string.exception_network_connection));
                    }

                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                    }
                }));


    }

    /**
     * Fetches the marks for the child, passing the student id with every ".0" removed; for example
     * "2051.0" becomes "2051". The adapter is created only when at least one mark comes back, so
     * an empty reply leaves the grid without one. Errors only show a toast.
     */
    private void loadMarks() {
        addSubscription(getRequest(RequestBuilder.buildParentMarks(stuInfo.getStuId().replace(".0", ""), stuInfo.getSchserId()))
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(ChangeIdentityActivity.this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        markList = parseMarks(s);
                        if (markList.size() != 0) {
                            adapter = new GridAdapter();
                            gridView.setAdapter(adapter);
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
     * Assigns sendButton and gridView, so it must run before initListeners, which attaches
     * listeners to both.
     */
    public void initViews() {
        setupToolbar(toolbar);
        tvTitle.setText(getString(R.string.change_role));
        sendButton = (TextView) findViewById(R.id.send);
        gridView = (NoScrollGridView) findViewById(R.id.gridView);
        loadMarks();
    }


    public void initListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (0 == identityId.length()) {
                    showToast("请选择您需要修改的身份");
                } else {
                    // The dialog opened here is dismissed by the handlers in submitIdentity or
                    // refreshFamilyName.
                    showLoadingDialog(getString(R.string.upLoading));
                    submitIdentity();
                }


            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ParentMarkInfo markInfo = markList.get(position);
                // This entry is not toggled here. The typed relationship is handled by
                // ChangeOtherIdentityActivity in "change" mode, and its result returns through
                // onActivityResult.
                if ("其它".equals(markInfo.getCodename())) {
                    Intent intent = new Intent(ChangeIdentityActivity.this, ChangeOtherIdentityActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "change");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1001);
                } else {
                    // Walks every entry so that afterwards at most one holds "1" or the child's
                    // id. Example with child id "77.0" and serids ["77", "", "9"]: clicking index
                    // 1 clears index 0, sets index 1 to "1", stores its code and name, and leaves
                    // "9" untouched. Clicking index 1 again clears it and empties identityId, so
                    // send is refused.
                    for (int i = 0; i < markList.size(); i++) {
                        String serid = markList.get(i).getSerid();
                        if (i == position) {
                            if (0 != serid.length()) {
                                if (serid.equals("1")) {
                                    identityId = "";
                                    identityName = "";
                                    markList.get(i).setSerid("");
                                } else if (serid.equals(stuInfo.getStuId().replace(".0", ""))) {
                                    identityId = "";
                                    identityName = "";
                                    markList.get(i).setSerid("");
                                }
                            } else {
                                identityId = markList.get(i).getCodeid();
                                identityName = markList.get(i).getCodename();
                                markList.get(i).setSerid("1");
                            }
                        } else {
                            if (0 != serid.length()) {
                                if (serid.equals("1")) {
                                    markList.get(i).setSerid("");
                                } else if (serid.equals(stuInfo.getStuId().replace(".0", ""))) {
                                    markList.get(i).setSerid("");
                                }
                            }
                        }
                    }
                    // The adapter exists here because a click needs a non-empty list, and
                    // loadMarks creates the adapter exactly then.
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. The last entry is set to "1" so it draws as selected;
        // identityId and identityName are left unchanged.
        if (-1 == resultCode) {
            markList.get(markList.size() - 1).setSerid("1");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changeidentity);
        // Binding must come before initViews, which uses toolbar and tvTitle, and initViews
        // must come before initListeners.
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    /**
     * Draws markList with one text cell per mark. The click listener reads markList by position
     * instead of going through getItem.
     */
    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return markList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells are reused through the ViewHolder tag, so findViewById runs only when
            // a cell is first inflated.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_bingding, parent, false);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ParentMarkInfo parentMarkInfo = markList.get(position);

            String serId = parentMarkInfo.getSerid();
            // A non-empty serid gets white text. "1" or the child's id uses the selected
            // background and any other value uses the alternate one. An empty serid gets the light
            // text colour and the bac_orginal_xuxian background.
            if (0 != serId.length()) {

                holder.textView.setTextColor(ContextCompat.getColor(ChangeIdentityActivity.this, R.color.white));
                if (serId.equals("1") || serId.equals(stuInfo.getStuId().replace(".0", ""))) {
                    holder.textView.setBackgroundResource(R.drawable.bac_parentmark_select);
                } else {
                    holder.textView.setBackgroundResource(R.drawable.bac_parentmark_isselect);
                }
            } else {

                holder.textView.setTextColor(ContextCompat.getColor(ChangeIdentityActivity.this, R.color.textlight));
                holder.textView.setBackgroundResource(R.drawable.bac_orginal_xuxian);
            }

            holder.textView.setText(parentMarkInfo.getCodename());
            return convertView;
        }
    }

    /**
     * Caches the cell's TextView and is stored as the cell view's tag.
     */
    class ViewHolder {
        TextView textView;
    }
}
