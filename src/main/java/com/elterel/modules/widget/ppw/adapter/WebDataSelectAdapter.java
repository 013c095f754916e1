/*
 * Binds each group row to an icon and a nested RecyclerView of entries, and keeps a single
 * selection across all groups. Every bind creates a fresh SubAdapter over the group's entry list.
 * Its click handler clears every entry's flag in all groups, marks the tapped one and calls
 * notifyDataSetChanged, so all rows rebind with the new highlight before the listener is told.
 */
package com.elterel.modules.widget.ppw.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.elterel.modules.R;
import com.elterel.modules.component.FlowLayoutManager;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.WebDataSelectBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Rows of the catalogue picker: a group icon and the group's entries. Tapping an entry makes it
 * the only one selected (in all groups) and reports group position, entry position and its text.
 */
public class WebDataSelectAdapter extends BaseQuickAdapter<WebDataSelectBean, BaseViewHolder> {

    public interface onSelectListener {
        void onSelect(int position, int subPosition, String title);
    }

    private onSelectListener mOnSelectListener;

    public WebDataSelectAdapter() {
        super(R.layout.leu_item_web_data_select);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mOnSelectListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, WebDataSelectBean item) {
        ImageView icon = helper.getView(R.id.id_img_icon);
        ImageLoader.loadCenterCrop(mContext, item.getIcon(), icon, R.drawable.picture_icon_placeholder);

        RecyclerView subList = helper.getView(R.id.id_rv_list_sub);
        // A recycled row keeps its FlowLayoutManager; only a new row's nested list gets one, with
        // nested scrolling off so the outer list does the scrolling.
        if (subList.getLayoutManager() == null) {
            subList.setLayoutManager(new FlowLayoutManager());
            subList.setNestedScrollingEnabled(false);
        }
        final SubAdapter subAdapter = new SubAdapter(item.getContent());
        subAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int subPosition) {
                // Clearing every group first keeps at most one entry selected across the whole
                // list.
                for (WebDataSelectBean group : getData()) {
                    for (WebDataSelectBean.ContentBean content : group.getContent()) {
                        content.setSelect(false);
                    }
                }
                WebDataSelectBean.ContentBean picked = subAdapter.getItem(subPosition);
                picked.setSelect(true);
                notifyDataSetChanged();
                if (mOnSelectListener != null) {
                    // The row position is read at tap time and the header count is subtracted, so
                    // the first group reports 0 even when the list has headers.
                    mOnSelectListener.onSelect(helper.getAdapterPosition() - getHeaderLayoutCount(), subPosition, picked.getContent());
                }
            }
        });
        subList.setAdapter(subAdapter);
    }

    private static class SubAdapter extends BaseQuickAdapter<WebDataSelectBean.ContentBean, BaseViewHolder> {

        SubAdapter(List<WebDataSelectBean.ContentBean> data) {
            super(R.layout.leu_item_web_data_select_sub, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WebDataSelectBean.ContentBean item) {
            // Selected entries show white text on the accent colour, others dark text on grey; the
            // outer click handler sets the flag.
            helper.setText(R.id.id_txt_content, item.getContent())
                    .setTextColor(R.id.id_txt_content, item.isSelect() ? Color.WHITE : Color.parseColor("#333333"))
                    .setBackgroundColor(R.id.id_txt_content, item.isSelect() ? Color.parseColor("#2FDFBD") : Color.parseColor("#F2F2F2"));
        }
    }
}
