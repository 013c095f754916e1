/*
 * Binds one honor record into a list row in read-only form: the HTML title, the edit time
 * reformatted through DateUtils, and a grid of its images. Tapping an image opens
 * PhotoVPagerActivity at that index with the full URL array. The delete icon is always hidden
 * here. Each bind replaces the grid adapter and click listener, so a reused row never keeps the
 * previous record's images.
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

public class HonorHistoryViewHolder extends BaseViewHolder<THonorBean> {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.timeTV)
    TextView timeTV;
    @BindView(R.id.deleteIMG)
    ImageView deleteIMG;
    @BindView(R.id.gridView)
    WrapGridView gridView;

    public HonorHistoryViewHolder(View itemView) {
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

    public void bindHonor(final View view, final THonorBean bean) {
        title.setText(HtmlUtils.fromHtml(bean.Honor));
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = null;
        // Normalizes the server time so the pattern above can parse it: a value shaped like
        // yyyy/MM/ddTHH:mm:ss becomes yyyy-MM-dd HH:mm:ss. edittime must be non-null, since
        // replace is called on it directly.
        String times = bean.edittime.replace("T", " ").replace("/", "-");
        try {
            date = dateFormat.parse(times);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, the raw, unnormalized edittime is shown as it came.
        String str = date != null ? DateUtils.formatDate(date.getTime()) : bean.edittime;
        timeTV.setText(str);
        deleteIMG.setVisibility(View.GONE);

        // HonorUrl holds image URLs joined by a bar, escaped because split takes a regex.
        // a.jpg|b.jpg gives two grid cells, and an empty string gives one empty entry.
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

    }


}
