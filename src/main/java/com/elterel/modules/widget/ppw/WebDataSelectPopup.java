/*
 * Shows a full-width dimmed popup that lists groups of text entries parsed from JSON and reports
 * which entry is chosen. setNewData builds one bean per inner array of "content", pairs it with
 * the icon URL at the same index, marks an initial entry as selected and hands the list to the
 * adapter. Picking a row reports its two indices and title to the listener and dismisses the
 * popup. The listener and its first-callback flag should be set before setNewData, because the
 * initial selection is reported to them while parsing.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.WebDataSelectBean;
import com.elterel.modules.widget.ppw.adapter.WebDataSelectAdapter;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * <p>
 * 目录选择弹层
 * </p>
 *
 */

public class WebDataSelectPopup extends BaseCustomPopup {

    /**
     * Stays null until setOnDataChangedListener is called; every callback checks for null first.
     */
    private onDataChangedListener mListener;

    private RecyclerView mIdRvList;
    private WebDataSelectAdapter mAdapter;
    /**
     * When false, the initial selection reports only its title; when true it also reports its
     * indices.
     */
    private boolean mIsFirstCallback;

    public WebDataSelectPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {

        setContentView(R.layout.leu_ppw_web_data_select);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusAndOutsideEnable(true);

        setBackgroundDimEnable(true);

    }

    @Override
    protected void initViews(View view) {
        initView();
    }

    private void initView() {
        mIdRvList = (RecyclerView) getView(R.id.id_rv_list);
        mAdapter = new WebDataSelectAdapter();
        mIdRvList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.leu_shape_divider_gray_land));
        mIdRvList.addItemDecoration(itemDecoration);
        mIdRvList.setAdapter(mAdapter);
        mAdapter.setOnSelectListener(new WebDataSelectAdapter.onSelectListener() {
            @Override
            public void onSelect(int position, int subPosition, String title) {
                if (mListener != null) {
                    mListener.onSelectPosition(position, subPosition);
                    mListener.onSelectTitle(title);
                }
                dismiss();
            }
        });
    }

    /**
     * Expects an object with arrays "icon" and "content" and an optional two-number "initial"; a
     * missing or malformed "icon" or "content" is caught below, logged, and leaves the adapter's
     * data unchanged.
     */
    public void setNewData(String json) {
        List<WebDataSelectBean> list = new ArrayList<>();
        List<WebDataSelectBean.ContentBean> sonList;
        try {
            JSONObject object = new JSONObject(json);
            JSONArray iconArray = object.getJSONArray("icon");
            JSONArray contentArray = object.getJSONArray("content");
            JSONArray initIndex;
            // The initial index is optional: its absence is logged and treated as no preference,
            // which falls back to the first entry.
            try {
                initIndex = object.getJSONArray("initial");
            } catch (JSONException e) {
                e.printStackTrace();
                initIndex = null;
            }
            for (int i = 0; i < contentArray.length(); i++) {
                JSONArray sonJsonArray = contentArray.getJSONArray(i);
                sonList = new ArrayList<>();
                for (int k = 0; k < sonJsonArray.length(); k++) {
                    sonList.add(new WebDataSelectBean.ContentBean(sonJsonArray.getString(k)));
                }
                // A group without a matching icon gets an empty URL instead of failing; with three
                // groups and two icons, group 2 gets an empty icon.
                String iconUrl = "";
                if (iconArray.length() > i) {
                    iconUrl = iconArray.getString(i);
                }
                list.add(new WebDataSelectBean(iconUrl, sonList));
            }
            // Only a pair is accepted; an "initial" of any other length is ignored in favour of
            // 0,0.
            if (initIndex != null && initIndex.length() == 2) {
                setInitSelect(list, initIndex.getInt(0), initIndex.getInt(1));
            } else {
                setInitSelect(list, 0, 0);
            }
            // Reached only when parsing succeeded; the selected flag is already set on the beans
            // before they reach the adapter.
            mAdapter.setNewData(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks one entry selected if both indices are in range and tells the listener about it.
     * Out-of-range indices retry once with 0,0; if that is also out of range, as with an empty
     * list or an empty first group, nothing is marked and the listener is not called. The check
     * against 0,0 stops the retry from recursing forever.
     */
    private void setInitSelect(List<WebDataSelectBean> list, int initIndexI, int initIndexK) {
        if (initIndexI >= 0 && initIndexK >= 0 && list.size() > initIndexI
                && list.get(initIndexI).getContent().size() > initIndexK) {
            list.get(initIndexI).getContent().get(initIndexK).setSelect(true);
            if (mListener != null) {
                mListener.onSelectTitle(list.get(initIndexI).getContent().get(initIndexK).getContent());
                if (mIsFirstCallback) {
                    mListener.onSelectPosition(initIndexI, initIndexK);
                }
            }
        } else {
            if (initIndexI != 0 || initIndexK != 0) {
                setInitSelect(list, 0, 0);
            }
        }
    }

    public interface onDataChangedListener {
        void onSelectPosition(int position, int subPosition);

        void onSelectTitle(String title);
    }

    /**
     * Returns this so it can be chained after construction; call it before setNewData so the
     * initial selection reaches the listener.
     */
    public WebDataSelectPopup setOnDataChangedListener(boolean isFirstCallback, onDataChangedListener listener) {
        mIsFirstCallback = isFirstCallback;
        mListener = listener;
        return this;
    }
}
