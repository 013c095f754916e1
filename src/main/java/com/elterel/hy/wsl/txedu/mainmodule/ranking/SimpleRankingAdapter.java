/*
 * RecyclerView adapter that shows a list of ranking entries, each with a student's avatar, name
 * and either a publish count or a follow count. Rows are inflated from item_simple_ranking and
 * filled by bindItem, which reads the entry at the row's position.
 */
package com.elterel.hy.wsl.txedu.mainmodule.ranking;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.bean.RankingBin;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SimpleRankingAdapter extends RecyclerView.Adapter<SimpleRankingAdapter.ViewHolder> {

    /**
     * The caller's list itself, not a copy; getItemCount and bindItem read it directly.
     */
    private List<RankingBin> items;

    public SimpleRankingAdapter(List<RankingBin> list) {
        this.items = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView add the row itself, while the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_ranking, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItem(ViewHolder holder, int position) {
        RankingBin rankingBin = items.get(position);

        // The photo path is cleaned, each "../" becomes "/view/", and the host is prefixed before
        // loading into the circular avatar.
        String photo = ImageUtils2.cleanPath(rankingBin.getStuPhoto()).replace("../", "/view/");
        ImageUtils2.loadImage(holder.userTX, "http://portal.example/" + photo);
        holder.userName.setText(rankingBin.getStuName());
        String count = "";
        // When getCounts is null or empty, the label switches to the follow count from
        // getAttCount.
        if (!TextUtils.isEmpty(rankingBin.getCounts())) {
            count = "发布次数 : " + rankingBin.getCounts();
        } else {
            count = "关注数量 : " + rankingBin.getAttCount();
        }
        holder.tvCount.setText(count);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.userTX)
        CircleImageView userTX;
        @BindView(R.id.userName)
        TextView userName;
        @BindView(R.id.tv_count)
        TextView tvCount;

        public ViewHolder(View view) {
            super(view);
            // Binding in the constructor fills userTX, userName and tvCount once per inflated row,
            // before any bindItem call reads them.
            ButterKnife.bind(this, view);
        }
    }
}
