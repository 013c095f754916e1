/*
 * Builds a SwipeRefreshLayout holding a vertical RecyclerView in code, and drives it with
 * CoreAdapter, which creates row holders by reflection from the holder classes set on it. Data
 * comes in through setBeans and setEmpty, which also stop the refresh spinner. A pull calls
 * onPullRefresh, and binding the foot row while more pages exist posts onLoadMore; both reach the
 * screen through dataListener. While the view is attached, rxHelper holds subscriptions to the
 * delete and update events, and they are cleared on detach.
 */
package com.elterel.hy.wsl.txedu.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.bean.UpDateData;
import com.elterel.hy.wsl.txedu.utils.recyclerview.ItemClickTouchListener;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of rows of one BaseViewHolder class (setView), with an optional head row (setHeadView),
 * inside a pull-to-refresh layout. The screen hands it the beans page by page (setBeans); pulling
 * down asks the data listener to refresh, reaching the end of a full page asks it for the next
 * one. The "delete_item" (adapter position) and "update_item" (UpDateData) events that rows and
 * screens post remove or replace one row.
 */
public class SimpleRecycleView extends FrameLayout {
    protected SwipeRefreshLayout swipeLayout;
    protected RecyclerView recyclerView;
    protected CoreAdapter adapter;
    protected onRecyclerManagerListener dataListener;
    /**
     * Pages with at least this many beans count as full, which keeps the foot row asking for more.
     */
    protected int pageSize = AppConstants.PAGE_SIZE;
    protected RxHelper rxHelper = new RxHelper();

    public SimpleRecycleView(Context context) {
        this(context, null);
    }

    public SimpleRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipeLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CoreAdapter(this);
        recyclerView.setAdapter(adapter);
        swipeLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeLayout.setOnRefreshListener(this::onPullRefresh);
    }

    public SimpleRecycleView setView(Class<? extends BaseViewHolder> holderClass) {
        adapter.itemClass = holderClass;
        return this;
    }

    public SimpleRecycleView setHeadView(Class<? extends BaseViewHolder> holderClass) {
        adapter.headClass = holderClass;
        return this;
    }

    public void setHeadData(Object data) {
        adapter.headData = data;
        // Marks the adapter loaded so the head row shows before any page arrives; the foot row
        // then reads 暂无数据 until rows come in.
        adapter.loaded = true;
        adapter.notifyDataSetChanged();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCanRefresh(boolean canRefresh) {
        swipeLayout.setEnabled(canRefresh);
    }

    public void setDataListener(onRecyclerManagerListener listener) {
        dataListener = listener;
    }

    /**
     * Page 1 replaces the rows, a later page is appended. A page shorter than the page size is the
     * last one.
     */
    public void setBeans(List beans, int page) {
        swipeLayout.setRefreshing(false);
        // With pageSize 20, a page of 20 sets hasMore and the foot row will ask for the next page,
        // while a page of 7 makes the foot read 没有更多了. A null list throws here.
        adapter.setBeans(beans, page, beans.size() >= pageSize);
    }

    public void addBeans(Object bean) {
        // Leaves hasMore and loaded untouched, so before the first data arrives the new row stays
        // hidden because the count is still 0.
        adapter.items.add(bean);
        adapter.notifyDataSetChanged();
    }

    /**
     * No rows (a failed or empty load).
     */
    public void setEmpty() {
        swipeLayout.setRefreshing(false);
        // Page 1 with an empty list clears the rows; with no more pages, the foot row reads 暂无数据.
        adapter.setBeans(new ArrayList(), 1, false);
    }

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }

    /**
     * The bean of row index (not counting the head row).
     */
    public Object getData(int index) {
        // Throws IndexOutOfBoundsException for an index outside the rows.
        return adapter.items.get(index);
    }

    public CoreAdapter getCoreAdapter() {
        return adapter;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void addOnItemTouchListener(final onItemClickListener listener) {
        recyclerView.addOnItemTouchListener(new ItemClickTouchListener(recyclerView) {
            @Override
            public void OnItemClickListener(RecyclerView.ViewHolder vh) {
                // The listener is captured when the touch listener is added and must not be null.
                listener.onItemClick(vh);
            }
        });
    }

    /**
     * Touches go to the list itself, which takes them before this frame could.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        recyclerView.setOnTouchListener(listener);
    }

    /**
     * The spinner keeps turning until setBeans or setEmpty is called.
     */
    protected void onPullRefresh() {
        if (dataListener != null) {
            dataListener.refresh();
        } else {
            // Without a listener nothing would ever stop the spinner, so it is stopped at once.
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * loadingMore stays true until the next setBeans or setEmpty, so further foot binds do not ask
     * again meanwhile.
     */
    protected void onLoadMore() {
        if (dataListener != null) {
            dataListener.loadMore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A row is deleted on the screen in front: the lists of screens below keep their rows.
        rxHelper.register("delete_item", o -> {
            // A context that is not a LifecycleOwner cannot be checked, so its list always removes
            // the row.
            if (!(getContext() instanceof LifecycleOwner)
                    || ((LifecycleOwner) getContext()).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                // The value is an adapter position with the head row counted; a value that is not
                // an Integer throws ClassCastException.
                adapter.removeAt((Integer) o);
            }
        });
        rxHelper.register("update_item", o -> {
            // Values that are not UpDateData are ignored.
            if (o instanceof UpDateData) {
                adapter.replaceAt(((UpDateData) o).getPosition(), ((UpDateData) o).getData());
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Subscriptions are made on each attach and dropped here, so they last only while the view
        // is in a window.
        rxHelper.clear();
        super.onDetachedFromWindow();
    }

    public interface onRecyclerManagerListener {
        void loadMore();

        void refresh();
    }

    public interface onItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder);
    }

    /**
     * Head row (when a head class is set), the rows, then a foot row telling whether more is
     * coming. Nothing shows before the first data arrives.
     */
    public static class CoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_HEAD = 1;
        private static final int TYPE_FOOT = 2;
        /**
         * Layout id per holder class, shared by all adapters, so each class's getType() is asked
         * only on its first lookup.
         */
        private static final Map<Class, Integer> LAYOUTS = new HashMap<>();

        private final SimpleRecycleView owner;
        Class<? extends BaseViewHolder> itemClass;
        Class<? extends BaseViewHolder> headClass;
        Object headData;
        List<Object> items = new ArrayList<>();
        /**
         * False until the first setBeans, setEmpty or setHeadData; until then getItemCount is 0,
         * so neither head nor foot shows.
         */
        boolean loaded;
        boolean hasMore;
        /**
         * Set when the foot row posts a load-more request and cleared by setBeans, so the same
         * page is not requested twice.
         */
        boolean loadingMore;

        CoreAdapter(SimpleRecycleView owner) {
            this.owner = owner;
        }

        void setBeans(List beans, int page, boolean more) {
            // A page of 0 or below also counts as the first page.
            if (page <= 1) {
                items.clear();
            }
            items.addAll(beans);
            hasMore = more;
            loaded = true;
            loadingMore = false;
            notifyDataSetChanged();
        }

        void removeAt(int position) {
            // With a head row, position 3 is items[2]; position 0 (the head) and the foot's
            // position give an index out of range and are ignored.
            int index = position - getHeadCount();
            if (index >= 0 && index < items.size()) {
                items.remove(index);
                notifyItemRemoved(position);
                // Rebinds the rows from the removed position through the foot, so rows bound with
                // an old position get their new one.
                notifyItemRangeChanged(position, getItemCount() - position);
            }
        }

        /** Every shown list hears "update_item": only a row of the bean's own kind is replaced. */
        void replaceAt(int position, Object bean) {
            int index = position - getHeadCount();
            // A null bean, or one of another class, leaves the row as it is.
            if (index >= 0 && index < items.size() && bean != null && items.get(index).getClass() == bean.getClass()) {
                items.set(index, bean);
                notifyItemChanged(position);
            }
        }

        public int getHeadCount() {
            return headClass == null ? 0 : 1;
        }

        /**
         * The foot row's position, after the head row and rows.
         */
        public int getFootPosition() {
            return getHeadCount() + items.size();
        }

        public List<Object> getItems() {
            return items;
        }

        @Override
        public int getItemCount() {
            // One extra for the foot row: 1 head row and 5 items give 7.
            return loaded ? getFootPosition() + 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < getHeadCount()) {
                return TYPE_HEAD;
            }
            return position < getFootPosition() ? TYPE_ITEM : TYPE_FOOT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOT) {
                TextView foot = new TextView(parent.getContext());
                foot.setGravity(Gravity.CENTER);
                int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
                foot.setPadding(pad, pad, pad, pad);
                foot.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(foot) {
                };
            }
            // itemClass must be set before any item row is created, or the reflective creation
            // fails.
            return createHolder(viewType == TYPE_HEAD ? headClass : itemClass, parent);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            // headData is null if setHeadData was never called, and the head holder gets it as is.
            if (type == TYPE_HEAD) {
                ((BaseViewHolder) holder).onBindViewHolder(holder.itemView, headData);
            } else if (type == TYPE_ITEM) {
                ((BaseViewHolder) holder).onBindViewHolder(holder.itemView, items.get(position - getHeadCount()));
            } else {
                TextView foot = (TextView) holder.itemView;
                // An empty list takes precedence over hasMore, so the foot reads 暂无数据 even if more
                // was expected.
                if (items.isEmpty()) {
                    foot.setText("暂无数据");
                } else if (hasMore) {
                    foot.setText("正在加载…");
                    if (!loadingMore) {
                        loadingMore = true;
                        // Asked for after this layout pass: the answer changes the rows.
                        owner.recyclerView.post(owner::onLoadMore);
                    }
                } else {
                    foot.setText("没有更多了");
                }
            }
        }

        static BaseViewHolder createHolder(Class<? extends BaseViewHolder> holderClass, ViewGroup parent) {
            // Inflated with the parent but not attached to it, so the parent's layout params apply
            // without adding the row twice.
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutOf(holderClass, parent.getContext()), parent, false);
            BaseViewHolder holder = newHolder(holderClass, view);
            // @BindView fields are bound only once the holder exists over the inflated view.
            ButterKnife.bind(holder, view);
            return holder;
        }

        /**
         * The holder's getType(), asked of a holder made over a bare view.
         */
        static int layoutOf(Class<? extends BaseViewHolder> holderClass, Context context) {
            Integer layout = LAYOUTS.get(holderClass);
            if (layout == null) {
                // This throwaway holder gets a bare View, so getType() must not touch bound views.
                layout = newHolder(holderClass, new View(context)).getType();
                LAYOUTS.put(holderClass, layout);
            }
            return layout;
        }

        private static BaseViewHolder newHolder(Class<? extends BaseViewHolder> holderClass, View view) {
            try {
                // Holder classes need a public constructor taking a single View, so they must be
                // top-level or static nested classes, since an inner class's constructor also
                // takes its outer instance.
                return holderClass.getConstructor(View.class).newInstance(view);
            } catch (ReflectiveOperationException e) {
                // Reflection failures become an unchecked exception that surfaces when the row is
                // created.
                throw new IllegalStateException("cannot create " + holderClass.getName(), e);
            }
        }
    }
}
