/*
 * Shows work entries as list rows, or a single placeholder row when the list is empty.
 * getItemCount and getItemViewType together switch between the two row types: type 1 binds an
 * entry, type 2 inflates the empty layout. Each entry row shows its remark, place, month-day and
 * hour-minute, plus an unread icon. Its background depends on whether the entry's time is already
 * past.
 */
package com.elterel.hy.wsl.txedu.main;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.a.a;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.bean.SetWorkContentBean;
import com.elterel.hy.wsl.txedu.utils.DateFormatUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class SetWorkDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the list passed to the constructor; updateItems refills this same list, and
     * SetWorkActivity reads it through getItems to resolve clicks.
     */
    private List<SetWorkContentBean> items;

    public SetWorkDateAdapter(List<SetWorkContentBean> items) {
        this.items = items;
    }

    public List<SetWorkContentBean> getItems() {
        return items;
    }

    public void updateItems(List<SetWorkContentBean> list) {
        // Clearing and refilling keeps the list instance that getItems hands out.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item, so the empty placeholder row is shown.
        return items.size() == 0 ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position shares one type: 1 for entry rows while items exist, 2 for the single
        // placeholder.
        return items.size() > 0 ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1:
                ((ViewHolder) holder).mTvTitle.setText(items.get(position).getRemark());
                ((ViewHolder) holder).mTvPosition.setText(items.get(position).getPlace());
                // The editing time is normalized before parsing: slashes become dashes, the month
                // is padded to two digits, and each colon piece of the last part shorter than two
                // characters is padded, so a minute of "5" becomes "05".
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = items.get(position).getEditDate1().replace("/", "-");
                String[] strs2 = time.split("-");
                if (strs2.length == 3) {
                    if (strs2[1].length() == 1) {
                        strs2[1] = "0" + strs2[1];
                    }
                    // The first colon piece still holds both the day and the hour, because the
                    // date and time are separated only by a space.
                    String[] strs3 = strs2[2].split(":");
                    for (int i = 0; i < strs3.length; i++) {
                        if (strs3[i].length() < 2) {
                            strs3[i] = "0" + strs3[i];
                        }
                    }
                    strs2[2] = strs3[0] + ":" + strs3[1] + ":" + strs3[2];
                    time = strs2[0] + "-" + strs2[1] + "-" + strs2[2];
                }
                a.a("time   " + time);
                try {
                    // An entry whose time is before now gets the item_doing_wrok background; any
                    // other entry gets item_todo_work.
                    if (df.parse(time).before(df.parse(DateFormatUtils.formatTime(System.currentTimeMillis())))) {
                        ((ViewHolder) holder).mllDate.setBackgroundResource(R.drawable.item_doing_wrok);
                    } else {
                        ((ViewHolder) holder).mllDate.setBackgroundResource(R.drawable.item_todo_work);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Reformats the raw editing date from "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm" and
                // splits it on the space; the labels are set only when both halves exist.
                String dataStr = DateFormatUtils.formatDate("yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm", items.get(position).getEditDate1());
                String[] strs = dataStr.split(" ");
                if (strs.length > 1) {
                    ((ViewHolder) holder).mTvDateMonth.setText(strs[0]);
                    ((ViewHolder) holder).mTvDateHour.setText(strs[1]);
                }
                // A readtype of "0" shows the unread icon, the same test the activity uses to send
                // mark-read.
                if ("0".equals(items.get(position).getReadtype())) {
                    ((ViewHolder) holder).mIvUnRead.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).mIvUnRead.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Maps the view types from getItemViewType to layouts: 1 is an entry row, 2 the empty
        // placeholder.
        switch (viewType) {
            case 1:
                vh = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_work, parent, false));
                break;
            case 2:
                vh = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rcv_empty, parent, false));
                break;
        }
        return vh;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_date_month)
        TextView mTvDateMonth;
        @BindView(R.id.tv_date_hour)
        TextView mTvDateHour;
        @BindView(R.id.iv_unRead)
        ImageView mIvUnRead;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_position)
        TextView mTvPosition;
        @BindView(R.id.ll_date)
        LinearLayout mllDate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
