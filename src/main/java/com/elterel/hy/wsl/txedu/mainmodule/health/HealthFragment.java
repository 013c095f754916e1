/*
 * Shows a student's health card as the header of a paged list of health records, and lets the user
 * edit or delete a record from a popup. Loading is chained: lazyLoad requests the card once the
 * view is initialized and visible. bindHealthCard stores and shows the card, then resets to page 1
 * and requests the records. Each parsed page goes to the recycler view together with the current
 * page number. pageIndex is shared by the load-more and refresh callbacks and by the list request.
 * Tapping a record row opens a reused popup whose buttons are rebound to that row, and a
 * successful delete is posted on rxBus with the row's adapter position.
 */
package com.elterel.hy.wsl.txedu.mainmodule.health;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.LazyLoadFragment;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.common.AppData;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.info.HealthCardInfo;
import com.elterel.hy.wsl.txedu.info.HealthInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ResponseParser;
import com.elterel.hy.wsl.txedu.view.SimpleRecycleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 健康
 */
public class HealthFragment extends LazyLoadFragment implements View.OnClickListener{
    /**
     * Read once, when the fragment is constructed; initView and both requests take the user type,
     * school and class from it.
     */
    private UserInfo mUserInfo = BellSchApplication.getUserInfo();
    /**
     * Set in initView from the teacher's chosen student or the parent's child, with ".0" removed;
     * it is sent with both the card request and the list request.
     */
    private String studentId;
    /**
     * Page of records to request, starting at 1; loadMore raises it before requesting, and a
     * failed list request lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Created on the first row tap and reused for every later tap.
     */
    private PopupWindow popupWindow;
    /**
     * Empty-state layout: hidden when the card reply has an entry, shown when the reply is an
     * empty array.
     */
    private RelativeLayout relativeLayout;
    private TextView addHealth;
    @BindView(R.id.srcv)
    SimpleRecycleView srcv;//健康记录列表
    /**
     * Set by initView, and lazyLoad requests nothing until it is true, so studentId is always set
     * before a request goes out.
     */
    private boolean isHasInit=false;//是否完成初始化
    public HealthFragment() {
        // Required empty public constructor
    }


    /**
     * Called from onCreateView and from every onStart, so the card and its first page are
     * requested again each time the fragment starts while visible.
     */
    @Override
    protected void lazyLoad() {
        if(isVisibleToUser&&isHasInit){
            loadHealthCard();//联网请求
        }
    }



    /**
     * 弹出
     */
    private void showPopup(final int position) {
        // The popup and its inflated view are built once; later calls only rebind the buttons and
        // show it again.
        if (popupWindow == null) {
            View view = View.inflate(getActivity(), R.layout.pop_set_recode, null);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        //按当前点击的条目绑定按钮
        bindPopupButtons(popupWindow.getContentView(), position);
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), ""));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown centred over the list and filling the window, since both its width and height are
        // MATCH_PARENT.
        popupWindow.showAtLocation(srcv, Gravity.CENTER, 0, 0);
    }

    /**
     * 删除请求结果处理
     * @param position 点击的数据源位置
     * @param result 处理结果
     */
    private void onPopupChoice(int position, String result) {
        // The trimmed reply must equal SUCCESS_FLAG; any other reply leaves the popup open and
        // posts nothing.
        if (AppConstants.SUCCESS_FLAG.equals(result)) {
            popupWindow.dismiss();
            // Posts the adapter position of the row, not its data index, under the "delete_item"
            // event.
            rxBus.post("delete_item", position);
        }
    }

    /**
     * 隐藏popupwindow
     * @param v
     */
    private void dismissPopup(View v) {
        popupWindow.dismiss();
    }

    /**
     * 绑定popupwindow中的按钮
     * @param contentView
     * @param position
     */
    private void bindPopupButtons(View contentView, final int position) {
        // Adapter position 0 is the header, so the data index is one less: tapping adapter
        // position 3 binds the record at data index 2.
        final HealthInfo healthInfo = (HealthInfo) srcv.getData(position - 1);
        TextView btnUpdate = (TextView) contentView.findViewById(R.id.update);
        TextView btnDelete = (TextView) contentView.findViewById(R.id.delete);
        LinearLayout btnCancel = (LinearLayout) contentView.findViewById(R.id.cancel);

        // Listeners are replaced on every show, so each lambda holds the record and position of
        // the row tapped last.
        btnUpdate.setOnClickListener(v -> openEditRecord(healthInfo, v));
        btnDelete.setOnClickListener(v -> deleteRecord(healthInfo, position, v));
        btnCancel.setOnClickListener(v -> dismissPopup(v));
    }

    /**
     * 删除成长记录
     * @param growthInfo
     * @param position
     * @param v
     */
    final void deleteRecord(HealthInfo growthInfo, int position, View v) {
        //需要发送的数据
        String strRequest = RequestBuilder.buildDeleteHealthRequest(growthInfo.getSerid());
        //接口调用
        compositeSubscription.add(apiService.request(RequestEncoder.encode(strRequest))
                .subscribeOn(Schedulers.io())
                .map(response -> response.trim())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onPopupChoice(position, result),
                        error -> showToast(getString(R.string.exception_network_connection))));
    }

    /**
     * 编辑成长记录
     * @param record
     * @param v
     */
    private void openEditRecord(HealthInfo record, View v) {
        // Opens the record editor with the record's serid, height, weight and vision as extras;
        // the record's time is not passed.
        Intent intent = new Intent(getActivity(), AddGrowthRecordActivity.class);
        intent.setFlags(1);
        Bundle bundle = new Bundle();
        bundle.putString("serid", record.getSerid());
        bundle.putString("height", record.getHeight());
        bundle.putString("weight", record.getWeight());
        bundle.putString("vision", record.getVision());
        intent.putExtras(bundle);
        startActivity(intent);
        // Dismissed after the activity is started, so the popup is already gone when the user
        // returns.
        popupWindow.dismiss();
    }

    /**
     * 解析成长记录列表
     * @param responseString
     * @return
     */
    private List<HealthInfo> parseHealthList(String responseString) {
        // The reply must be a JSON array: wrapping it as the value of post, so [{...}] becomes
        // {"post":[{...}]}, lets JSONObject read it.
        String jsonString = "{\"post\":" + responseString+"}";
        List<HealthInfo> records = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(jsonString);
            JSONArray temp = object.getJSONArray("post");
            if (temp.length() != 0) {
                // Each element must hold serid, Height, Weight, EditDate and vision with exactly
                // these cases; EditDate becomes the record's time.
                for (int i = 0; i < temp.length(); i++) {
                    HealthInfo recordInfo = new HealthInfo();
                    JSONObject items = (JSONObject) temp.get(i);
                    String userId = items.getString("serid");
                    String height = items.getString("Height");
                    String weight = items.getString("Weight");
                    String acquisitionDate = items.getString("EditDate");
                    String vision = items.getString("vision");

                    recordInfo.setSerid(userId);
                    recordInfo.setHeight(height);
                    recordInfo.setWeight(weight);
                    recordInfo.setTime(acquisitionDate);
                    recordInfo.setVision(vision);

                    records.add(recordInfo);
                }
            }
        } catch (JSONException e) {
            // A missing key ends parsing here, and the records read before the failing element are
            // still returned; a reply that is not an array gives an empty list.
            e.printStackTrace();
        }
        return records;
    }
    /**
     * 添加健康卡
     * @param responseString
     */
    private void bindHealthCard(String responseString) {
        // Wrapped the same way as in parseHealthList; only the first array element is read below.
        String jsonString = "{\"post\":" + responseString+"}";
        // Every null value becomes an empty string literal, so null fields read
        // back as empty text.
        jsonString = jsonString.replaceAll(":\\s*null(?=\\s*[,}])", ":\"\"");
        try {
            JSONObject object = new JSONObject(jsonString);
            JSONArray temp = object.getJSONArray("post");
            // An empty array means there is no card, and the else branch shows the empty state
            // instead.
            if (temp.length() != 0) {
                relativeLayout.setVisibility(View.GONE);
                JSONObject items = (JSONObject) temp.get(0);
                String birth = items.getString("stubirth");
                String weight = items.getString("weight");
                String height = items.getString("height");
                String blood = items.getString("Bloodtype");
                String userphoto = items.getString("stuphoto");
                String username = items.getString("username");
                String serid = items.getString("serid");
                String medical = items.getString("Medical");
                String anaphylaxis = items.getString("Anaphylaxis");
                String druguse = items.getString("Druguse");
                String phoneNum = items.getString("EmTel");
                String vision = items.getString("vision");

                HealthCardInfo info = new HealthCardInfo();
                info.setBirth(birth);
                info.setWeight(weight);
                info.setHeight(height);
                info.setBlood(blood);
                info.setUserphoto(userphoto);
                info.setUsername(username);
                info.setSerid(serid);
                info.setMedical(medical);
                info.setAnaphylaxis(anaphylaxis);
                info.setDruguse(druguse);
                info.setPhoneNum(phoneNum);
                info.setVision(vision);
                // The card is kept in AppData.healthCard as well as being shown as the list
                // header.
                AppData.healthCard = info;
                //整理好头部数据
                srcv.setVisibility(View.VISIBLE);
                // HealthHeadViewHolder, registered in initView, draws the header row from this
                // object.
                srcv.setHeadData(info);
                //重新刷新请求数据
                reloadFirstPage();
            } else {
                // Replaces any earlier card with a blank one, so AppData does not keep a card from
                // a previous reply.
                AppData.healthCard = new HealthCardInfo();
                //若为空显示空的背景布局
                relativeLayout.setVisibility(View.VISIBLE);
                // Only user type "P" gets the add-card button; other users see the empty layout
                // alone.
                if (mUserInfo.getUserType().equals("P")) {
                    addHealth.setVisibility(View.VISIBLE);//用户类型为P时显示添加健康卡的布局
                }
            }

        } catch (JSONException e) {
            // A malformed reply changes no views and is reported like a network failure.
            e.printStackTrace();
            showToast(getString(R.string.exception_network_connection));
        }
    }

    /**
     * Runs inside the list request's map step. The reply is parsed into HealthInfo records, then
     * the raw reply and that list both go to ResponseParser.parse, and its result is what the list
     * shows.
     */
    final List toPagedList(String result) {
        //解析并加载数据
        List<HealthInfo> mlist = parseHealthList(result);
        //添加到列表
        List data2 = ResponseParser.parse(result, mlist);
        return data2;
    }

    /**
     * Used by pull-to-refresh and after each card bind; pageIndex is reset first so that the
     * request and setBeans both use page 1.
     */
    private void reloadFirstPage() {
        pageIndex = 1;
        loadHealthList();
    }


    /**
     * Card request; its reply goes to bindHealthCard on the main thread, and a failure only shows
     * a toast.
     */
    private void loadHealthCard(){
        //需要发送的数据
        String strRequest = RequestBuilder.buildHealthCardRequest(mUserInfo.getSchserid(), mUserInfo.getClassId(),studentId);

        //接口调用
        addSubscription(postRequest("hwHealth.ashx", strRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(getActivity()){
            @Override
            public void onError(Throwable error) {
                super.onError(error);
                showToast(getString(R.string.exception_network_connection));

            }

            @Override
            public void onNext(String result) {
                super.onNext(result);
                bindHealthCard(result);
            }
        }));
        
    }

    /**
     * Requests the page held in pageIndex, sent as text, for example "2".
     */
    private void loadHealthList() {
        //需要发送的数据
        String strRequest = RequestBuilder.buildHealthListRequest(mUserInfo.getSchserid(), mUserInfo.getClassId(),studentId, pageIndex + "");

        //接口调用
        addSubscription(postRequest("hwHealth.ashx", strRequest)
                .<List<HealthInfo>>map(result -> toPagedList(result))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<HealthInfo>>(getActivity()) {
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        // Undoes loadMore's increment so the next load-more asks for the same page
                        // again: a failed request for page 3 leaves pageIndex at 2. Page 1 is
                        // never lowered.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        showToast(getString(R.string.exception_network_connection));
                        // Every failed page, including page 1, also marks the list empty after the
                        // toast.
                        srcv.setEmpty();
                    }

                    @Override
                    public void onNext(List<HealthInfo> growthRecords) {
                        // pageIndex is read when the reply arrives, so it is the requested page
                        // unless another load has changed it in the meantime.
                        super.onNext(growthRecords);
                        //刷新数据源
                        srcv.setBeans(growthRecords,pageIndex);
                    }
                }));
    }

    @Override
    protected void initView() {
        // Set first, so that the lazyLoad call after initView in onCreateView is allowed to
        // request.
        isHasInit=true;
        // Teachers use the student chosen in the teacher session: "1024.0" becomes "1024" and is
        // then trimmed. Parents use the child session's id, with ".0" removed but not trimmed.
        if (mUserInfo.getUserType().equals("T")) {
            //否则替换为老师选择的学生学号
            String stuid = AppData.teacherSession.getStuid();
            stuid = stuid.replace(".0", "");
            studentId = stuid.trim();
        } else {
            //是家长传值过来，学号继续用原来的(从小孩详细界面传递过来的学号数据，不是从选择按钮中选的)
            studentId = AppData.ChildSession.getStuId();
            studentId = studentId.replace(".0", "");
        }
        // Registers the header and row holders; the header is filled from the card passed to
        // setHeadData.
        srcv.setHeadView(HealthHeadViewHolder.class)
                .setView(HealthViewHolder.class);
    }

    @Override
    protected void initListener() {
        // loadMore moves to the next page, and refresh restarts from page 1.
        srcv.setDataListener(new SimpleRecycleView.onRecyclerManagerListener() {
            @Override
            public void loadMore() {
                pageIndex++;
                loadHealthList();
            }

            @Override
            public void refresh() {
                reloadFirstPage();
            }
        });
        srcv.addOnItemTouchListener(new SimpleRecycleView.onItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // Only positions from 1 up to, but not including, getFootPosition() open the popup,
                // so the header row never does.
                boolean isCheck = holder.getAdapterPosition() > 0
                        & holder.getAdapterPosition() < (srcv.getCoreAdapter().getFootPosition());
                if (isCheck) {
                    showPopup(holder.getAdapterPosition());
                }
            }
        });

        addHealth.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_health, container, false);
        // Binds srcv before initView and initListener use it.
        unbinder = ButterKnife.bind(this, contentView);//初始化控件
        relativeLayout = (RelativeLayout) contentView.findViewById(R.id.rl);
        addHealth = (TextView) contentView.findViewById(R.id.addHealth);
        // initView must run before lazyLoad so that isHasInit and studentId are set when the
        // request is built.
        initView();
        initListener();
        lazyLoad();
        return contentView;
    }



    @Override
    public void onClick(View v) {
        if (v == addHealth) {//添加健康卡按钮
            Intent intent=new Intent(getActivity(),AddHealthCardActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Requests the card again on every start, once the fragment is initialized and visible.
        lazyLoad();
    }


}
