/*
 * Shows one food entry with its time, plain text and a grid of all its pictures. A delete icon
 * appears only when the entry's userid matches the current user. onBindViewHolder casts the item
 * and passes it to bindData. Tapping delete posts a "delete_food" event on mRxManage carrying the
 * row position and the entry. Tapping a picture opens PhotoVPagerActivity at that picture. getType
 * names the row layout.
 */
package com.elterel.hy.wsl.txedu.mainmodule.food;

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
import com.elterel.hy.wsl.txedu.bean.TFoodInfo;
import com.elterel.hy.wsl.txedu.images.PhotoVPagerActivity;
import com.elterel.hy.wsl.txedu.mainmodule.PictureGridAdapter;
import com.elterel.hy.wsl.txedu.utils.HtmlUtils;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;
import com.elterel.hy.wsl.txedu.view.WrapGridView;

public class TodayFoodViewHolder extends BaseViewHolder {

    @BindView(R.id.timeTV)
    TextView timeTV;
    @BindView(R.id.deleteIMG)
    ImageView deleteIMG;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.gv)
    WrapGridView gv;


    public TodayFoodViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getType() {
        return R.layout.listview_item_toadyfood;
    }

    @Override
    public void onBindViewHolder(View view, Object o) {
        bindData(view, (TFoodInfo) o);
    }


    public void bindData(View convertView, final TFoodInfo foodInfo) {
        // gv is looked up again in the passed view, which replaces the bound reference before it
        // is used.
        gv = (WrapGridView) convertView.findViewById(R.id.gv);
        timeTV.setText(foodInfo.datetime);
        content.setText(HtmlUtils.toPlainText(foodInfo.foodname));
        // Both branches set the visibility, so the icon's state depends only on the entry bound
        // now.
        if (BellSchApplication.getUserInfo().getUserId().equals(foodInfo.userid)) {
            deleteIMG.setVisibility(View.VISIBLE);
            deleteIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the icon is tapped, not when the row was bound.
                    mRxManage.post("delete_food",new EventUpdateBean(getAdapterPosition(), foodInfo));
                }
            });
        } else {
            deleteIMG.setVisibility(View.GONE);
        }
        String img = foodInfo.imgurl;
        // The same array feeds both the grid and the viewer, so a tap position maps straight to a
        // path. For example "a|b|c" gives three cells, and tapping the second opens the viewer at
        // position 1.
        final String[] ss = img.split("\\|");
        gv.setVisibility(View.VISIBLE);
        PictureGridAdapter adapter = new PictureGridAdapter(ss, mContext, "", "", 20);
        gv.setWrapAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent(mContext,
                        PhotoVPagerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", arg2);
                bundle.putStringArray("img", ss);
                bundle.putString("apiurl", "");
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }
        });

    }
}
