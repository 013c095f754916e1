/*
 * Shows a small wrap-content, dimmed popup holding a white triangle arrow view and a vertical list
 * of strings, animated with leu_RightPopAnim. The list handed to the constructor is kept and
 * passed to the adapter when the base class builds the views. A tap forwards the row text, view
 * and position to the registered listener and then closes the popup.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elterel.modules.R;
import com.elterel.modules.widget.TriangleDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.List;

public class ListPopup extends BaseCustomPopup {
    private static final String TAG = "ListPopup";
    private RecyclerView mIdRvList;
    private ListAdpter mAdapter;
    /**
     * Captured in the constructor so initViews can hand it to the adapter.
     */
    private final List<String> mListData;
    private View mIdVArrow;

    public ListPopup(Context context, List<String> listData) {
        super(context);
        this.mListData = listData;
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.leu_ppw_list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
        setAnimationStyle(R.style.leu_RightPopAnim);
    }

    @Override
    protected void initViews(View view) {
        mIdRvList = (RecyclerView) getView(R.id.id_rv_list);
        mIdVArrow = (View) getView(R.id.v_arrow);
        // The arrow view's background is a white TriangleDrawable created here, built with 12.
        mIdVArrow.setBackground(new TriangleDrawable(12, Color.WHITE));

        mAdapter = new ListAdpter(R.layout.leu_item_list_text, mListData);
        mIdRvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The popup closes after every tap, whether or not a listener is set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(mAdapter.getItem(position), view, position);
                }
                //点击菜单后消失
                dismiss();
            }
        });
        mIdRvList.setAdapter(mAdapter);
    }

    public interface onItemClickListener {
        void onItemClick(String text, View view, int position);
    }

    /**
     * The field shares the interface's name; null means taps only dismiss the popup.
     */
    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    private class ListAdpter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ListAdpter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.id_txt, item);
            // setGone shows the divider only when its flag is true, so every row but the last gets
            // one. With three items, positions 0 and 1 show it and position 2 hides it.
            helper.setGone(R.id.id_view_divider, helper.getAdapterPosition() != getItemCount() - 1);
        }
    }
}
