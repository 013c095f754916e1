/*
 * Shows one feedback entry passed entirely through intent extras: school and class as the title,
 * the teacher name with the formatted time, a reply-status label with an icon, the text, an image
 * grid and a list of replies. ButterKnife binds the views in onCreate before initViews fills them,
 * and initListeners makes a tap on any grid image open a photo pager.
 */
package com.elterel.hy.wsl.txedu.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.images.PhotoVPagerActivity;
import com.elterel.hy.wsl.txedu.mainmodule.ImageGridAdapter;
import com.elterel.hy.wsl.txedu.me.adapter.ReplyAdapter;
import com.elterel.hy.wsl.txedu.utils.DateFormatUtils;
import com.elterel.hy.wsl.txedu.view.NoScrollListView;
import com.elterel.hy.wsl.txedu.view.WrapGridView;

import java.util.List;

public class FeedBackContentActivity extends BaseActivity {

    @BindView(R.id.readTX)
    TextView readTX;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.timeTV)
    TextView timeTV;
    @BindView(R.id.gridView)
    WrapGridView gridView; //宫格布局
    @BindView(R.id.lv)
    NoScrollListView lv;
    @BindView(R.id.readIMG)
    ImageView readIMG;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_flag)
    LinearLayout llFlag;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private String[] imageUrls;

    /**
     * Opens the pager at the first image with the full URL array and an empty apiurl.
     */
    private void openPhotoViewer() {
        Intent intent = new Intent(this,
                PhotoVPagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        bundle.putStringArray("img", imageUrls);
        bundle.putString("apiurl", "");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void initViews() {
        setupToolbar(toolbar);

        tvTitle.setText(getString(R.string.feedback_detail));
        // The intent must carry extras, and every key below is read from them; missing string keys
        // come back as null.
        Bundle bundle = getIntent().getExtras();
        String FeedBackContents = bundle.getString("FeedBackContents");
        String schName = bundle.getString("schname");
        String className = bundle.getString("classname");
        String teaName = bundle.getString("teaname");
        String rtype = bundle.getString("rtype");
        String FeedBackImg = bundle.getString("FeedBackImg");
        String FeedFackTime = bundle.getString("FeedFackTime");

        title.setText(schName + className);
        // Shows the teacher name, three spaces, then the time extra converted between the two
        // patterns by DateFormatUtils.
        timeTV.setText(teaName + "   "
                + DateFormatUtils.formatDate("yyyy/MM/dd HH:mm:ss",
                "yyyy-MM-dd HH:mm:ss", FeedFackTime));
        readTX.setText(rtype);
        // Only the exact status "已回复" shows the read icon; any other value, including null, shows
        // the unread one.
        if ("已回复".equals(rtype)) {
            readIMG.setImageResource(R.mipmap.read);
        } else {
            readIMG.setImageResource(R.mipmap.unread);
        }
        content.setText(FeedBackContents);

        // The pipe is escaped because split takes a regular expression; for example "a.jpg|b.jpg"
        // gives two URLs, and an empty string gives one empty entry.
        imageUrls = FeedBackImg.split("\\|");
        ImageGridAdapter mAdapter = new ImageGridAdapter(imageUrls, this, "", "", 20);
        gridView.setWrapAdapter(mAdapter);

        //回复信息
        List<String> list0 = bundle.getStringArrayList("replymemo");
        // An empty reply list hides the whole reply section; the replymemo extra must be present,
        // or size() throws.
        if (list0.size() > 0) {
            final ReplyAdapter adapter = new ReplyAdapter(this, list0);
            lv.setAdapter(adapter);
        } else {
            llFlag.setVisibility(View.GONE);
        }
    }

    public void initListeners() {
        // The tapped position is not passed on, so the pager always opens at its first image.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos,
                                    long id) {
                openPhotoViewer();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_content);
        // Binding must happen before initViews, which writes to the bound views.
        ButterKnife.bind(this);

        initViews();
        initListeners();
    }

}
