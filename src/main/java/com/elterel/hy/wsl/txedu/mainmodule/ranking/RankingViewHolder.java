/*
 * Fills a ranking row, for lists built on BaseViewHolder, with a student's avatar, name and one
 * count line. It follows the same rules as SimpleRankingAdapter.bindItem.
 */
package com.elterel.hy.wsl.txedu.mainmodule.ranking;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.bean.RankingBin;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class RankingViewHolder extends BaseViewHolder {

    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.userTX)
    CircleImageView userTX;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.userName)
    TextView userName;

    public RankingViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getType() {
        return R.layout.item_simple_ranking;
    }

    @Override
    public void onBindViewHolder(View itemView, Object data) {
        RankingBin item = (RankingBin) data;

        bindData(itemView, item);
    }

    public void bindData(View itemView, RankingBin item) {

        // Every "../" in the cleaned photo path becomes "/view/" before the host prefix is added.
        // For example, "../up/a.jpg" is loaded as the host followed by "/view/up/a.jpg".
        String photo = ImageUtils2.cleanPath(item.getStuPhoto()).replace("../", "/view/");
        ImageUtils2.loadImage(userTX, "http://portal.example/" + photo);
        userName.setText(item.getStuName());
        String count = "";
        // A non-empty publish count takes priority. Only when getCounts is null or empty does the
        // row show the follow count instead.
        if (!TextUtils.isEmpty(item.getCounts())) {
            count = "发布次数 : " + item.getCounts();
        } else {
            count = "关注数量 : " + item.getAttCount();
        }

        // INVISIBLE keeps the arrow's space in the layout while hiding it, so the row's other
        // views keep their positions.
        iv_right.setVisibility(View.INVISIBLE);
        tv_count.setText(count);
    }
}
