/*
 * Shows plugin entries in a grid, padding the list with blank entries so rows fill out, and opens
 * a plugin's screen when a usable cell is tapped. newInstance stores the list in the fragment
 * arguments. onCreateView then binds the views, initData builds the adapter and initListener wires
 * the clicks.
 */
package com.elterel.hy.wsl.txedu.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.bean.PlugBean;
import com.elterel.hy.wsl.txedu.utils.PlugRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多选项中全部标签所显示的界面
 */

public class AllTabFragment extends com.elterel.hy.wsl.txedu.BaseFragment {

    @BindView(R.id.gridview)
    GridView gridview;

    private AllTabGridViewAdapter adapter;

    public static AllTabFragment newInstance(List<PlugBean> plugs) {
        AllTabFragment fragment = new AllTabFragment();
        Bundle args = new Bundle();
        // The cast needs an ArrayList at run time; any other List type fails here with a
        // ClassCastException.
        args.putParcelableArrayList(AppConstants.PLUGS, (ArrayList) plugs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            List<PlugBean> plugs = getArguments().getParcelableArrayList(AppConstants.PLUGS);
            // 用空的plugs填充
            if (plugs.size() < 4){
                // Short lists are padded to four cells; for example, two plugs gain two empty
                // beans to make four.
                int space = 4 - plugs.size();
                for (int i = 0; i < space; i++) {
                    plugs.add(new PlugBean());
                }
            } else {
                // Otherwise lists are padded to eight; for example, five plugs gain three. With
                // nine or more, space is negative and nothing is added.
                int space = 8 - plugs.size();
                for (int i = 0; i < space; i++) {
                    plugs.add(new PlugBean());
                }

            }
            adapter = new AllTabGridViewAdapter(getActivity(), plugs);
            gridview.setAdapter(adapter);
        }

    }

    @Override
    protected void initListener() {
        gridview.setOnItemClickListener((parent, view, position, id) -> openPlugDetail(parent, view, position, id));
    }

    final void openPlugDetail(AdapterView parent, View view, int position, long id) {
        PlugBean bean = adapter.getPlugs().get(position);
        // Tapped beans whose modetype is null or empty are ignored, so no intent is built for
        // them.
        if (android.text.TextUtils.isEmpty(bean.getModetype())) return;
        startActivity(PlugRouter.createIntent(bean, getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initData and initListener run, because both use gridview and the
        // click handler reads the adapter that initData creates.
        View view = inflater.inflate(R.layout.fragement_all_tab, container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        initListener();
        return view;
    }
}
