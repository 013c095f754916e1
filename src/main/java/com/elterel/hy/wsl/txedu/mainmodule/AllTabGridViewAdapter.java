package com.elterel.hy.wsl.txedu.mainmodule;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.info.RightInfo;

import java.util.List;

public class AllTabGridViewAdapter extends BaseAdapter {
    private Context context;

    public AllTabGridViewAdapter(Context context, List<RightInfo> rightInfos) {
        this.context = context;
        this.rightInfos = rightInfos;
    }

    public List<RightInfo> getRightInfos() {
        return rightInfos;
    }

    private List<RightInfo> rightInfos;

    /**
     * Caps the grid at 12 cells: 15 entries show 12, and 5 entries show 5.
     */
    @Override
    public int getCount() {
        return rightInfos.size() <= 12 ? rightInfos.size() : 12;
    }

    @Override
    public Object getItem(int position) {
        return rightInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.gridview_item_mainclass, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        RightInfo item = rightInfos.get(position);
        // An entry with an empty mode type is a placeholder. Its views are made INVISIBLE rather
        // than GONE, so the cell keeps its space in the grid.
        if (TextUtils.isEmpty(item.getModetype())) {
            holder.tvName.setVisibility(View.INVISIBLE);
            holder.tvCount.setVisibility(View.INVISIBLE);
            holder.iv.setVisibility(View.INVISIBLE);

        } else {

            // plugimg is resolved as a mipmap name in this package. An unknown name resolves to 0.
            holder.iv.setImageResource(context.getResources()
                    .getIdentifier(item.getPlugimg(), "mipmap", context.getPackageName()));

            // unread must be a numeric string. Integer.valueOf throws on null or non-numeric text.
            if (Integer.valueOf(item.getUnread()) > 0) {
                holder.tvCount.setVisibility(View.VISIBLE);
                // Passes the String, not the parsed int, which setText would treat as a resource
                // id.
                holder.tvCount.setText(item.getUnread());
            } else {
                holder.tvCount.setVisibility(View.INVISIBLE);
            }

            holder.tvName.setText(item.getPlugname());
        }
        return convertView;

    }


    static class ViewHolder {
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
