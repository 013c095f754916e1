/*
 * Binds one honor record into an editable list row: the title from HTML, a formatted edit time, an
 * image grid that opens PhotoVPagerActivity at the tapped index, and a delete icon. The icon shows
 * only when the record's userid matches the logged-in user. Tapping it posts a delete_honor event
 * through mRxManage carrying the row position and the record id. The adapter and listeners are
 * replaced on each bind, so a reused row acts on its current record.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classhonor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.EventUpdateBean;
import com.elterel.hy.wsl.txedu.images.PhotoVPagerActivity;
import com.elterel.hy.wsl.txedu.mainmodule.ImageGridAdapter;
import com.elterel.hy.wsl.txedu.utils.DateUtils;
import com.elterel.hy.wsl.txedu.utils.HtmlUtils;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;
import com.elterel.hy.wsl.txedu.view.WrapGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 荣誉列表
 */
public class HonorViewHolder extends BaseViewHolder<THonorBean> {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.timeTV)
    TextView timeTV;
    @BindView(R.id.gridView)
    WrapGridView gridView;
    @BindView(R.id.deleteIMG)
    ImageView deleteIMG;

    public HonorViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getType() {
        return R.layout.listview_item_classhonor;
    }

    @Override
    public void onBindViewHolder(View view, THonorBean bean) {
        bindHonor(view, bean);
    }

    public void bindHonor(View view, final THonorBean bean) {
        title.setText(HtmlUtils.fromHtml(bean.Honor));
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = null;
        // Turns a yyyy/MM/ddTHH:mm:ss-shaped value into yyyy-MM-dd HH:mm:ss. On parse failure the
        // normalized string, not the raw one, is displayed.
        String times = bean.edittime.replace("T", " ").replace("/", "-");
        try {
            date = dateFormat.parse(times);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String str = date != null ? DateUtils.formatDate(date.getTime()) : times;
        timeTV.setText(str);

        // bean.userid must be non-null because equals is called on it. A null current-user id
        // simply compares unequal and hides the icon.
        if (bean.userid.equals(BellSchApplication.getUserInfo().getUserId())) {
            deleteIMG.setVisibility(View.VISIBLE);
        } else {
            deleteIMG.setVisibility(View.GONE);
        }

        // Pipe-separated URLs; the bar is escaped since split takes a regex.
        final String[] urls = bean.HonorUrl.split("\\|");
        gridView.setVisibility(View.VISIBLE);
        ImageGridAdapter adapter = new ImageGridAdapter(urls, mContext, "", "", 15);
        gridView.setWrapAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, PhotoVPagerActivity.class);
                Bundle b = new Bundle();
                b.putInt("position", position);
                b.putStringArray("img", urls);
                b.putString("apiurl", "");
                intent.putExtras(b);
                mContext.startActivity(intent);
            }
        });

        deleteIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the icon is tapped, not captured at bind time.
                mRxManage.post("delete_honor", new EventUpdateBean(getAdapterPosition(), bean.id));
            }
        });
    }
}
