package com.elterel.hy.wsl.txedu.mainmodule;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseFragment;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.DocumentBean;
import com.elterel.hy.wsl.txedu.utils.decoration.DividerDecoration;
import com.elterel.hy.wsl.txedu.view.SimpleRecycleView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class RecyclerViewFragment extends BaseFragment {
    @BindView(R.id.rcv)
    SimpleRecycleView mRcv;
    private int listFlag;
    /**
     * 左右拆分列表
     */
    private int tabPosition;
    /**
     * The page number is 1-based. It is not sent with the request and only reaches setBeans.
     */
    private int pageIndex = 1;

    public RecyclerViewFragment() {
    }

    public static RecyclerViewFragment newInstance(int flag, int position) {
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        Bundle args = new Bundle();
        args.putInt("flag", flag);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupViews() {
        listFlag = getArguments().getInt("flag");
        tabPosition = getArguments().getInt("position");
        mRcv.addItemDecoration(new DividerDecoration(getActivity(), 1,
                ContextCompat.getDrawable(getActivity(), R.drawable.divider_light)));
        mRcv.setView(DocumentViewHolder.class);
        // A page size of 100 is handed to the list view.
        mRcv.setPageSize(100);
    }

    @Override
    public void setupListeners() {
        mRcv.setDataListener(new SimpleRecycleView.onRecyclerManagerListener() {
            @Override
            public void loadMore() {
                pageIndex ++;
                loadData();
            }

            @Override
            public void refresh() {
                pageIndex = 1;
                loadData();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        setupListeners();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Data is fetched again on every start, not only on the first one.
        loadData();
    }

    private void loadData() {
        // Tab positions other than 0 and 1 load nothing.
        if (tabPosition == 0) {
            loadBothSources("todolist_out", "todolist_in");
        } else if (tabPosition == 1) {
            loadBothSources("runing_out", "runing_in");
        }
    }

    private void loadBothSources(String outlist, String inlist) {
        // Both sources are combined through mergeLists, grouped by node and then bound. Any
        // failure shows the empty view.
        subscriptions.add(
                fetchDocuments(outlist)

                        .zipWith(fetchDocuments(inlist),
                                RecyclerViewFragment::mergeLists)
                        .map(this::sortDocuments)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(this::bindBeans, this::onLoadFailed));
    }

    // 合并两个来源的列表
    private static List mergeLists(List left, List right) {
        // When both lists are non-empty, right is appended into left, which is changed in place.
        // When only right has items, right is returned. Otherwise left is returned, even if it is
        // empty.
        if (right.size() > 0 & left.size() > 0) {
            left.addAll(right);
        } else if (left.size() <= 0 && right.size() > 0) {
            left = right;
        }
        return left;
    }

    private void onLoadFailed(Throwable throwable) {
        mRcv.setEmpty();
    }

    private void bindBeans(List list) {
        // nextType is true when an item's node differs from the item before it, so it marks where
        // a new node group starts. The first item is always false. The node field is the same one
        // groupByFkNode used.
        boolean isLeft = false;
        if (tabPosition == 0) {
            isLeft = true;
        }
        for (int i=0; i<list.size(); i++) {
            ((DocumentBean)list.get(i)).setLeft(isLeft);
            if (i > 0) {
                ((DocumentBean)list.get(i)).setNextType(isLeft ?
                        !((DocumentBean)list.get(i)).getFK_Node().equals(((DocumentBean)list.get(i-1)).getFK_Node()):
                        !((DocumentBean)list.get(i)).getFK_Node_Second().equals(((DocumentBean)list.get(i-1)).getFK_Node_Second()));
            } else {
                ((DocumentBean)list.get(i)).setNextType(false);
            }
        }
        mRcv.setBeans(list, pageIndex);
    }

    private List sortDocuments(List documents) {
        return groupByFkNode(documents);
    }

    // 按节点编号分组排序
    private List<DocumentBean> groupByFkNode(List<DocumentBean> documents) {
        // The list is reordered in place into the five node buckets, in the fixed order below.
        // Order inside each bucket is kept. Documents with any other node value are dropped.
        // Example: nodes [14903, 14902, 99, 14903] become [14902, 14903, 14903].
        if (documents.size() != 0) {
            List<DocumentBean> node14902 = new ArrayList<>();
            List<DocumentBean> node14903 = new ArrayList<>();
            List<DocumentBean> node14904 = new ArrayList<>();
            List<DocumentBean> node15002 = new ArrayList<>();
            List<DocumentBean> node15003 = new ArrayList<>();
            for (int i = 0; i < documents.size(); i++) {
                final DocumentBean documentBean = documents.get(i);
                String fk_node;
                if (tabPosition == 0) {
                    fk_node = documentBean.getFK_Node();
                } else {
                    fk_node = documentBean.getFK_Node_Second();
                }
                switch (fk_node) {
                    case "14902":
                        node14902.add(documentBean);
                        break;
                    case "14903":
                        node14903.add(documentBean);
                        break;
                    case "14904":
                        node14904.add(documentBean);
                        break;
                    case "15002":
                        node15002.add(documentBean);
                        break;
                    case "15003":
                        node15003.add(documentBean);
                        break;
                }
            }
            documents.clear();
            documents.addAll(node14902); documents.addAll(node14903); documents.addAll(node14904);
            documents.addAll(node15002); documents.addAll(node15003);
            node14902.clear(); node14903.clear(); node14904.clear();
            node15002.clear(); node15003.clear();
        }
        return documents;
    }

    /**
     * Used for both the out and the in source, despite the parameter name.
     */
    private Observable<List<DocumentBean>> fetchDocuments(String outlist) {
        return apiService.getDocuments(outlist,
                BellSchApplication.getInstance().getUserInfo().getUserId())
                .subscribeOn(Schedulers.io())
                .map(this::parseDocuments);
    }

    final List parseDocuments(String string) {
        // A null or empty response gives an empty list instead of a parse.
        return !TextUtils.isEmpty(string) ?
                gson.fromJson(string,
                        new TypeToken<List<DocumentBean>>() {
                        }.getType()) :
                new ArrayList();
    }
}
