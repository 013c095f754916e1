package com.elterel.hy.wsl.txedu.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.PlugBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Grid adapter for plug entries. Entries with no plugimg are padding and appear as blank cells
 * that still take up their place.
 */
public class AllTabGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<PlugBean> plugs;

    public AllTabGridViewAdapter(Context context, List<PlugBean> plugs) {
        this.context = context;
        this.plugs = plugs;
    }

    public List<PlugBean> getPlugs() {
        return plugs;
    }

    @Override
    public int getCount() {
        int count;
        // Caps the grid at 8 cells; a list of 10 shows only the first 8.
        if (plugs.size() <= 8){
            count = plugs.size();
        } else {
            count = 8;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return plugs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuses recycled cells. The holder is kept as the view's tag so the bound child views are
        // found without binding again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_all_tab, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlugBean plugBean = plugs.get(position);
        // 用于填充的空PlugBean不显示
        if (TextUtils.isEmpty(plugBean.getPlugimg())){
            holder.tvName.setVisibility(View.INVISIBLE);
            holder.tvCount.setVisibility(View.INVISIBLE);
            holder.iv.setVisibility(View.INVISIBLE);
        } else {
            // Trimmed so a name with stray spaces still matches "Wages" and the drawable lookup.
            String imgName = plugBean.getPlugimg().trim();
            if (imgName.equals("Wages")){
                holder.iv.setImageResource(R.drawable.wages);
            }else {
                // Resolves a drawable by name at runtime; getIdentifier returns 0 when no resource
                // has that name.
                int resID = context.getResources().getIdentifier(imgName , "drawable",
                        context.getPackageName());
                holder.iv.setImageResource(resID);
            }

            BellSchApplication.getInstance();
            // getUnread must hold a decimal integer, or Integer.valueOf throws
            // NumberFormatException. The badge shows only for values above 0.
            Integer unreadNum = Integer.valueOf(plugBean.getUnread());
            if (unreadNum > 0) {
                // Visibility is set on both branches because a recycled cell keeps the state of
                // the entry it showed before.
                holder.tvCount.setVisibility(View.VISIBLE);
                String unread = plugBean.getUnread();
                holder.tvCount.setText(unread);
            } else {
                holder.tvCount.setVisibility(View.INVISIBLE);
            }
            holder.tvName.setText(plugBean.getPlugname());
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv)
        CircleImageView iv;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_count)
        TextView tvCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
