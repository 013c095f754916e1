/*
 * Lets the user compose a growth record (title, content, a tag picked from a server-loaded list,
 * optional images and a share flag) and posts it as XML. A send click runs submit, which validates
 * and either posts at once when there are no images or hands them to the base class's sendPics.
 * buildRequest assembles the XML around an image-url fragment and sendRequest posts it through
 * postRecord. The chosen tag lives in selectedTag, set by parseMarks and by the mark adapter.
 */
package com.elterel.hy.wsl.txedu.mainmodule.growth;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.common.AppData;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.images.SelectImageAdapter;
import com.elterel.hy.wsl.txedu.images.RCSelectImageActivity;
import com.elterel.hy.wsl.txedu.info.GrowthMarkInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.main.BaseSendPicActivity;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.elterel.hy.wsl.txedu.view.NoScrollGridView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加成长档案界面
 */
public class SendGrowthActivity extends BaseSendPicActivity implements View.OnClickListener {

    private TextView sendButton;

    private EditText titleEdit;
    private EditText contentEdit;
    private NoScrollGridView imageGrid;
    private NoScrollGridView markGrid;


    private SelectImageAdapter imageAdapter;
    private GrowthMarkAdapter markAdapter;

    /**
     * Base url from the APIURL extra; postRecord sends the record there.
     */
    private String apiUrl;
    private String stuId;
    private Context context = this;
    private UserInfo user = BellSchApplication.getUserInfo();
    private String model = Build.MODEL;
    private List<GrowthMarkInfo> marks = new ArrayList<>();
    /**
     * Preset tag used until marks load; parseMarks replaces it with the first mark's name and
     * selectMark with the tapped one.
     */
    private String selectedTag = "硕果累累";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.check)
    ImageView mCheck;
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    /**
     * Either "1" or "0", shown by mCheck and written into <share>; initViews picks the start value
     * from the user type and changeShare flips it.
     */
    private String shareFlag = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendgrowth);
        ButterKnife.bind(this);
        initViews();
        // Must run after initViews, which finds sendButton and the grids and creates
        // imageAdapter.
        initListeners();
        imageAdapter.refresh();
    }

    @OnClick(R.id.txt_share)
    public void changeShare(){
        if("1".equals(shareFlag)){
            shareFlag = "0";
            mCheck.setImageDrawable(android.support.graphics.drawable.VectorDrawableCompat.create(getResources(),R.drawable.check_unselect,getTheme()));
        }else{
            shareFlag = "1";
            mCheck.setImageDrawable(android.support.graphics.drawable.VectorDrawableCompat.create(getResources(),R.drawable.check_select,getTheme()));
        }
    }

    public void initViews() {
        apiUrl = getIntent().getStringExtra("APIURL");
        stuId = getIntent().getStringExtra("STUID");

        sendButton = (TextView) findViewById(R.id.send);
        titleEdit = (EditText) findViewById(R.id.title);
        contentEdit = (EditText) findViewById(R.id.content);
        imageGrid = (NoScrollGridView) findViewById(R.id.gridView);
        markGrid = (NoScrollGridView) findViewById(R.id.markgridView);

        tvTitle.setText(getString(R.string.add_record));
        setupToolbar(toolbar);
        imageAdapter = new SelectImageAdapter(this, new ArrayList<String>(), 20);
        imageGrid.setAdapter(imageAdapter);

        // User type "T" starts with sharing off; every other type starts with it on.
        if("T".equals(user.getUserType())){
            shareFlag = "0";
            mCheck.setImageDrawable(android.support.graphics.drawable.VectorDrawableCompat.create(getResources(),R.drawable.check_unselect,getTheme()));
        }else{
            shareFlag = "1";
            mCheck.setImageDrawable(android.support.graphics.drawable.VectorDrawableCompat.create(getResources(),R.drawable.check_select,getTheme()));
        }

        loadMarks();
    }

    @Override
    public void onClick(View v) {
    }


    public void initListeners() {
        addSubscription(clicks(sendButton)
                .subscribe(new DefaultSubscriber<Void>(this) {
                    @Override
                    public void onNext(Void aVoid) {
                        super.onNext(aVoid);
                        submit();
                    }
                }));

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The last cell of the image grid is treated as the add cell; only it opens
                // RCSelectImageActivity, with request code 2, which onActivityResult checks.
                if (imageAdapter.getCount() - 1 == i) {
                    Intent intent = new Intent(SendGrowthActivity.this, RCSelectImageActivity.class);
                    startActivityForResult(intent, 2);
                }
            }
        });

        markGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedTag = markAdapter.selectMark(position);
            }
        });
    }

    //load marks
    private void loadMarks() {
        // Requests the marks for the user's school; parseMarks turns the reply into a list and
        // setMarkList shows it. Any failure, a parse failure included, shows the network-error
        // toast.
        addSubscription(apiService
                .requestByPost("ModularMent.ashx", RequestEncoder.encode(RequestBuilder
                        .buildMarkRequest(BellSchApplication.getUserInfo().getSchserid())))
                .compose(RxSchedulers.ioToMain())
                .map(this::parseMarks)
                .subscribe(this::setMarkList,
                        throwable -> showToast(getString(R.string.exception_network_connection)))
        );
    }

    private void setMarkList(List<GrowthMarkInfo> marks) {
        markAdapter = new GrowthMarkAdapter(marks);
        markGrid.setAdapter(markAdapter);
    }

    /**
     * Parses the reply with Gson as a JSON list and preselects the first mark, both in the list
     * and in selectedTag, so a tag is chosen as soon as marks load. An empty list throws from
     * get(0), which ends in loadMarks' error toast.
     */
    final List<GrowthMarkInfo> parseMarks(String xmlStr) {
        Type type = new TypeToken<List<GrowthMarkInfo>>() {
        }.getType();
        List<GrowthMarkInfo> marks = gson.fromJson(xmlStr, type);
        marks.get(0).isSelect = "1";
        selectedTag = marks.get(0).Tagname;
        return marks;

    }


    private void submit() {
        String conStr = contentEdit.getText().toString().trim();
        String titStr = titleEdit.getText().toString().trim();
        //校验
        if (conStr.length() == 0 || titStr.length() == 0 || selectedTag.length() == 0) {
            showToast("标题,内容,标签不能为空");
            return;
        }

        showLoadingDialog(getString(R.string.upLoading));
        // With no images the XML is built with an empty <imgurl> and posted right away; otherwise
        // sendPics receives the images and the radio group.
        if (imageAdapter.getImages().size() == 0) {
            sendRequest(buildRequest(""));
        } else {
            sendPics(imageAdapter.getImages(), mRadioGroup);
        }
    }

    private void postRecord(String parma) {
        addSubscription(application.requestByPostWithBaseUrl(apiUrl, "chengzhang/studentsgrowthHandler.ashx", parma)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<String>(SendGrowthActivity.this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // Only the exact success flag counts; on success an "update" event goes
                        // out through rxHelper before the activity finishes.
                        if (s.equals(AppConstants.SUCCESS_FLAG)) {
                            rxHelper.post("update", "");
                            finish();
                        } else {
                            showToast(getString(R.string.upLoading_error));
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Matches the full toString text of an HTTP 500 HttpException; only that
                        // case goes to offerResend, and any other error shows the network toast.
                        if ("retrofit2.adapter.rxjava.HttpException: HTTP 500 Internal Server Error".equals(throwable.toString())) {
                            offerResend();
                        } else {
                            showToast(getString(R.string.exception_network_connection));
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Closes the loading dialog that submit opened.
                        dismissLoadingDialog();
                    }
                }));
    }

    @Override
    public String buildRequest(String dataContent) {

        StringBuilder sb = new StringBuilder();
        String classid = user.getClassId();
        String schserid = user.getSchserid();
        String behavior = "1";

        // For user type "P", class and school ids come from AppData.ChildSession instead of the
        // user's own.
        if (user.getUserType().equals("P")) {
            classid = AppData.ChildSession.getClassId();
            schserid = AppData.ChildSession.getSchserId();
        }

        try {
            // The XML is split around <imgurl> so dataContent lands between the halves;
            // buildRequest("") gives "...<imgurl></imgurl><title>...". Title and content lose "@"
            // characters, are trimmed and HTML-encoded; userType is always "S" and mobileName is
            // Build.MODEL.
            String str = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<rss version=\"2.0\"><t>" + behavior + "</t>" +
                    "<userid>" + stuId + "</userid>" +
                    "<schid>" + schserid + "</schid>" +
                    "<imgurl>";
            String str2 = "</imgurl>" +
                    "<title>" + TextUtils.htmlEncode(titleEdit.getText().toString().replace("@", "").trim()) + "</title>" +
                    "<contents>" + TextUtils.htmlEncode(contentEdit.getText().toString().replace("@", "").trim()) + "</contents>" +
                    "<Type>" + selectedTag + "</Type>" +
                    "<userType>S</userType>" +
                    "<mobileName>" + model + "</mobileName>" +
                    "<classid>" + classid + "</classid>" +
                    "<share>" + shareFlag + "</share>" +
                    "</rss>";
            sb.append(str);
            sb.append(dataContent);
            sb.append(str2);
            return sb.toString();
        } catch (OutOfMemoryError error) {
            // If building the string runs out of memory, the caller gets
            // AppConstants.OUT_OF_MEMORY_RESULT instead of XML.
            return AppConstants.OUT_OF_MEMORY_RESULT;
        }
    }

    @Override
    public void sendRequest(String url) {
        postRecord(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK is handled, so a cancelled pick leaves the chosen
        // images as they were.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            ArrayList<String> result = data.getStringArrayListExtra("android.intent.extra.RETURN_RESULT");
            imageAdapter.addImages(result);
            result.clear();
        }
    }


    class MarkHolder {
        TextView textView;
    }

    /**
     * Shows each mark's Tagname as a cell, highlighted when isSelect is "1" and plain otherwise.
     */
    class GrowthMarkAdapter extends BaseAdapter {
        private List<GrowthMarkInfo> marks;

        public GrowthMarkAdapter(List<GrowthMarkInfo> data) {
            // ArrayList.clone is shallow: the list is new but its GrowthMarkInfo objects are
            // shared with the one passed in. The argument must be an ArrayList or the cast throws.
            this.marks = (ArrayList<GrowthMarkInfo>) ((ArrayList<GrowthMarkInfo>) data).clone();

        }

        @Override
        public int getCount() {
            return marks.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            MarkHolder holder;
            if (view == null) {
                holder = new MarkHolder();
                view = LayoutInflater.from(context).inflate(R.layout.gridview_item_bingding, viewGroup, false);
                holder.textView = (TextView) view.findViewById(R.id.textView);
                view.setTag(holder);
            } else {
                holder = (MarkHolder) view.getTag();
            }

            GrowthMarkInfo mark = marks.get(i);
            if (mark.isSelect.equals("1")) {
                holder.textView.setBackgroundResource(R.drawable.bac_parentmark_isselect);
                holder.textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.textView.setBackgroundResource(R.drawable.bac_orginal_xuxian);
                holder.textView.setTextColor(getResources().getColor(R.color.textlight));
            }
            holder.textView.setText(mark.Tagname);
            return view;
        }

        /**
         * Keeps one mark selected: the tapped position becomes "1" and any other "1" becomes "0",
         * so tapping 2 while 0 is selected clears 0 and sets 2. It also writes the outer
         * selectedTag, redraws the grid and returns the same name.
         */
        public String selectMark(int position) {
            for (int i = 0; i < marks.size(); i++) {
                GrowthMarkInfo mark = marks.get(i);
                if (i == position) {
                    selectedTag = mark.Tagname;
                    marks.get(i).isSelect = "1";
                } else {
                    if (mark.isSelect.equals("1")) {
                        marks.get(i).isSelect = "0";
                    }
                }
            }
            notifyDataSetChanged();
            return marks.get(position).Tagname;
        }
    }
}
