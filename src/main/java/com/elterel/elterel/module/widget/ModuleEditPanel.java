/*
 * Shows the chosen modules as a four-column grid inside a FrameLayout, each module held by an
 * ItemViewWrapper whose inflated view is placed by its left and top margins. The list mItems alone
 * decides order: setItem, addItem, deleteItem and touch handling change it, then re-place the
 * views and animate the panel height to fit the row count. A long press picks the cell under the
 * last touch-down point, then finger moves drag that view and reorder mItems as it crosses cells,
 * while a tap without a drag removes the cell under it. Changes made by addItem, deleteItem and
 * touch report the ordered ids to the listener; setItem does not.
 */
package com.elterel.elterel.module.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.autolayout.utils.DimenUtils;
import com.elterel.elterel.R;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.utils.DownloadTask;
import com.elterel.elterel.utils.Downloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改模块
 */

public class ModuleEditPanel extends FrameLayout implements View.OnLongClickListener{

    /**
     * Receives the ordered module ids after each change made by addItem, deleteItem or touch;
     * while null, nobody is told.
     */
    private OnModuleEditPanelChangedListener mListener;

    private Context mContext;
    /**
     * Wrappers in display order; an item's index in this list is its grid cell, row index/4 and
     * column index%4.
     */
    private List<ItemViewWrapper> mItems = new ArrayList<>();
    /**
     * Panel height for three full rows, read from the layout attribute; one row is a third of it.
     */
    private float mExpandHeight;
    /**
     * Cell size stays 0 until doLayout runs after attach, and layoutItem places nothing while the
     * width is 0.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * 按下点
     */
    private int mDownX;
    /**
     * Last ACTION_DOWN point in panel coordinates, used by onLongClick to find the pressed cell.
     */
    private int mDownY;

    /**
     * The wrapper being dragged, or null when no drag is active; translateAllItem leaves it under
     * the finger.
     */
    private ItemViewWrapper mMoveItem;
    /**
     * Kept equal to mMoveItem's position in mItems during a drag, so ACTION_MOVE can remove it
     * from that index.
     */
    private int mCurIndex = -1;  //当前移动项的下标

    public interface OnModuleEditPanelChangedListener{
        void onModuleEditPanelChanged(List<Integer> ids);
    }

    public ModuleEditPanel(Context context){
        super(context);
        init(context, null, 0);
    }

    public ModuleEditPanel(Context context,AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ModuleEditPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle){
        mContext = context;
        // Index 0 of the ModEditPanel styleable holds the expanded height, defaulting to 0 when
        // the attribute is absent.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ModEditPanel, defStyle, 0);
        mExpandHeight = ta.getDimension(0,0);
        mExpandHeight = DimenUtils.getPercentWidthSize(mExpandHeight);
        ta.recycle();

        // Setting a long-click listener also makes the panel long-clickable, so the framework
        // reports the long press that starts a drag.
        setOnLongClickListener(this);
    }

    /**
     * Writes each animated value into this panel's layout height so it grows or shrinks frame by
     * frame; the caller sets timing and starts it.
     */
    private ValueAnimator createAnimator(int start,int end){
        ValueAnimator animator = ValueAnimator.ofInt(start,end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = val;
                setLayoutParams(params);
            }
        });
        return animator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout is deferred to a posted runnable so getWidth is known when the cell size is
        // computed.
        listenLayout();
    }

    /**
     * Surplus wrappers are removed from the end first, remaining ones are reused by index with new
     * data, and the rest are appended. For example, 5 shown and 3 given removes indexes 4 then 3
     * and rebinds 0 to 2.
     */
    public void setItem(List<ModuleItem> items){
        for (int i = mItems.size()-1; i >= items.size(); i--){
            mItems.get(i).remove();
            mItems.remove(i);
        }

        for (int i = 0;i<items.size();i++){
            if (mItems.size() > i){
                mItems.get(i).setModItem(items.get(i));
            }else{
                doAddItem(items.get(i));
            }
        }
        checkReHeight();
    }

    /**
     * The true result only means the limit of 11 was not reached; doAddItem can still skip an id
     * already present.
     */
    public boolean addItem(ModuleItem data){
        if (mItems.size() >= 11){
            return false;
        }

        doAddItem(data);
        callBack();
        checkReHeight();
        return true;
    }

    /**
     * Appends a wrapper unless 11 are shown or the same id exists, placing it in the last cell;
     * before the first layout its view is not inflated yet and doLayout does that later.
     */
    private boolean doAddItem(ModuleItem data){
        if (mItems.size() >= 11){
            return false;
        }

        for (ItemViewWrapper view : mItems){
            if (view.getModItem().getId() == data.getId()){
                return false;
            }
        }

        ItemViewWrapper wrapper = new ItemViewWrapper(this);
        wrapper.setModItem(data);
        mItems.add(wrapper);
        layoutItem(wrapper,mItems.size() - 1);

        return true;
    }

    /**
     * Removes only the first wrapper with the given id and notifies; the re-placement and height
     * check run even when nothing matched.
     */
    public void deleteItem(int id){
        for (int i = 0; i< mItems.size(); i++){
            ItemViewWrapper view = mItems.get(i);
            if (id == view.getModItem().getId()){
                view.remove();
                mItems.remove(i);
                callBack();
                break;
            }
        }
        translateAllItem();
        checkReHeight();
    }

    /**
     * Rows are size/4 + 1, so a full last row still adds an empty one: 5 items give 2 rows and 8
     * give 3, which with an expanded height of 300 is 200 and 300 pixels.
     */
    private void checkReHeight(){
        int rowCount = (mItems.size() / 4) + 1;
        int finalHeight = (int) (mExpandHeight / 3 * rowCount);
        int curHeight = getLayoutParams().height;

        if (finalHeight == curHeight){
            return;
        }

        ValueAnimator animator = createAnimator(curHeight,finalHeight);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300).start();
    }

    private void listenLayout(){
        post(()->doLayout());
    }

    /**
     * Until the panel has a width nothing is computed; then each cell is a quarter of the width
     * and a third of the expanded height, and every item is inflated if needed and placed.
     */
    private void doLayout(){
        if (getWidth() == 0){
            return;
        }
        itemWidth = getWidth() / 4;
        itemHeight = (int) (mExpandHeight / 3);

        for (int i = 0; mItems != null && i < mItems.size(); i++){
            layoutItem(mItems.get(i), i);
        }
    }

    private void layoutItem(ItemViewWrapper item,int index){
        if (itemWidth == 0){
            return;
        }

        int[] pos = postionByIndex(index);
        item.inflater(pos[0],pos[1],itemWidth,itemHeight);
    }

    /**
     * With 100 by 100 cells the point (250, 120) is column 2, row 1, so index 6.
     */
    private int indexByPostion(float x,float y){
        int xIndex = (int)x/ itemWidth;
        int yIndex = (int)y/ itemHeight;

        return 4 * yIndex +xIndex;
    }

    /**
     * Inverse of indexByPostion returning {left, top}; index 6 with 100 by 100 cells gives left
     * 200 and top 100.
     */
    private int[] postionByIndex(int index){
        int yIndex = index/4;
        int top = yIndex*itemHeight;
        int xIndex = index%4;
        int left = xIndex*itemWidth;

        int[] result = new int[2];
        result[0] = left;
        result[1] = top;
        return result;
    }

    /**
     * Snaps every item except the dragged one to the cell of its list index, which is how a
     * reorder or deletion shows on screen.
     */
    private void translateAllItem(){
        for (int i=0; i<mItems.size(); i++){
            ItemViewWrapper view = mItems.get(i);
            if (view == mMoveItem){
                continue;
            }

            int[] pos = postionByIndex(i);
            view.translate(pos[0],pos[1],true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super result is returned so the framework's long-press detection still sees every
        // event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = (int) event.getX();
                mDownY = (int) event.getY();
                break;
            // Ending a drag restores the delete icon and clears the drag state; without a drag the
            // tapped cell is found as in indexByPostion and that module is removed and reported.
            case MotionEvent.ACTION_UP:
                if (mMoveItem != null){
                    mMoveItem.setDeleteIconVisiable(true);
                    mCurIndex = -1;
                    mMoveItem = null;
                }else{
                    int xIndex = (int)event.getX()/ itemWidth;
                    int yIndex = (int)event.getY()/ itemHeight;
                    int index = 4 * yIndex + xIndex;
                    if (xIndex >= 0 && yIndex >= 0 && index < mItems.size()){
                        mItems.get(index).remove();
                        mItems.remove(index);
                        callBack();
                    }
                }
                // With mMoveItem now null, this also drops a released item into its final cell.
                translateAllItem();
                checkReHeight();
                break;
            // A cancelled gesture ends any drag like ACTION_UP but deletes nothing and leaves the
            // height alone.
            case MotionEvent.ACTION_CANCEL:
                if (mMoveItem != null){
                    mMoveItem.setDeleteIconVisiable(true);
                    mCurIndex = -1;
                    mMoveItem = null;
                }
                translateAllItem();
                break;
            // The dragged view is centred on the finger; entering another valid cell moves the
            // item to that index, shifts the others and reports the new order. Dragging index 1
            // onto cell 3 moves the items at 2 and 3 to 1 and 2.
            case MotionEvent.ACTION_MOVE:
                if (mMoveItem != null){
                    int curX = (int) event.getX();
                    int curY = (int) event.getY();

                    mMoveItem.translate(curX - itemWidth / 2,curY - itemHeight / 2,false);

                    int newIndex = indexByPostion(curX,curY);
                    if (newIndex >= 0 && newIndex < mItems.size() && newIndex != mCurIndex){
                        mItems.remove(mCurIndex);
                        mItems.add(newIndex,mMoveItem);
                        mCurIndex = newIndex;
                        translateAllItem();
                        callBack();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onLongClick(View view) {
        int xIndex = mDownX / itemWidth;
        int yIndex = mDownY / itemHeight;
        mCurIndex = 4 * yIndex +xIndex;

        if (mCurIndex < mItems.size()){
            mMoveItem = mItems.get(mCurIndex);
            mMoveItem.getView().bringToFront();
            mMoveItem.translate(mDownX - itemWidth / 2,mDownY - itemHeight / 2,false);
            mMoveItem.setDeleteIconVisiable(false);
        }else{
            mMoveItem = null;
            mCurIndex = -1;
        }
        return false;
    }

    /**
     * Pairs one ModuleItem with a view that is inflated lazily and added to this panel, and
     * listens for the icon download it starts.
     */
    class ItemViewWrapper implements DownloadTask.DownloadListener{
        private ModuleItem mItem;
        private View mView;

        private ModuleEditPanel mOwner;

        public ItemViewWrapper(ModuleEditPanel owner){
            mOwner = owner;
        }

        public ModuleItem getModItem(){
            return mItem;
        }

        /**
         * Before the view exists only the data is stored; inflater fills in the text and icon
         * later.
         */
        public void setModItem(ModuleItem item){
            mItem = item;
            setContent();
        }

        public View getView(){
            return mView;
        }

        /**
         * Inflates, adds and sizes the view to one cell only on the first call, then moves it to
         * the given position on every call.
         */
        public void inflater(int left,int top,int width,int height){
            if (mView == null){
                mView = LayoutInflater.from(mContext).inflate(R.layout.module_edit_item,null);
                addView(mView);
                MarginLayoutParams params = (MarginLayoutParams)mView.getLayoutParams();
                if (params == null){
                    params = new MarginLayoutParams(width,height);
                }
                params.width = width;
                params.height = height;
                mView.setLayoutParams(params);

                setContent();
            }

            translate(left,top,false);
        }

        /**
         * Positions the view by its margins within the FrameLayout, skipping the layout request
         * when they are unchanged.
         */
        public void translate(int left,int top,boolean animate){
            if (mView == null){
                return;
            }
            MarginLayoutParams params = (MarginLayoutParams)mView.getLayoutParams();
            if (params == null){
                return;
            }

            if (params.leftMargin != left || params.topMargin != top){
                params.leftMargin = left;
                params.topMargin = top;
                mView.setLayoutParams(params);
            }
        }

        private void setContent(){
            if (mItem == null || mView == null){
                return;
            }

            TextView tvName = (TextView) mView.findViewById(R.id.tv_mod_edit_item);
            tvName.setText(mItem.getName());

            ImageView ivIcon = (ImageView) mView.findViewById(R.id.iv_mod_edit_item);
            setIcon(mItem,ivIcon);
        }

        /**
         * Hidden while the item is dragged and shown again when the drag ends or is cancelled.
         */
        private void setDeleteIconVisiable(boolean isVisiable){
            ImageView ivDelete = (ImageView) mView.findViewById(R.id.iv_delete_icon);
            if (isVisiable){
                ivDelete.setVisibility(VISIBLE);
            }else{
                ivDelete.setVisibility(GONE);
            }
        }

        /**
         * Sources are tried in order: a bitmap on the model, a local file decoded and cached on
         * the model, a queued download when that file is missing, a resource id above 0, else the
         * image is cleared.
         */
        private void setIcon(ModuleItem item, ImageView imageView){
            if (item.getIconBitmap() != null){
                imageView.setImageBitmap(item.getIconBitmap());
            }else if (item.getIconUrl() != null && item.getIconFileName() != null){
                File file = new File(item.getIconFileName());
                if (file.exists()){
                    Bitmap bitmap = BitmapFactory.decodeFile(item.getIconFileName());
                    item.setIconBitmap(bitmap);
                    imageView.setImageBitmap(bitmap);
                }else{
                    DownloadTask task = new DownloadTask();
                    task.setUrl(item.getIconUrl());
                    task.setFileName(item.getIconFileName());
                    task.setListener(this);

                    Downloader.Inst.addTask(task);
                }
            }else if (item.getIconSource() > 0){
                imageView.setImageResource(item.getIconSource());
            }else{
                imageView.setImageResource(0);
            }
        }

        public void remove(){
            if (mView != null){
                mOwner.removeView(mView);
            }
        }

        @Override
        public void onDownloadTaskFinished(DownloadTask task) {
            ImageView ivIcon = (ImageView) mView.findViewById(R.id.iv_mod_edit_item);
            setIcon(mItem,ivIcon);
        }
    }

    /**
     * Builds the ids in display order and passes them to the listener; nothing happens without
     * one.
     */
    public void callBack(){
        if(mListener == null){
            return;
        }

        List<Integer> ids = new ArrayList<>();
        for(ItemViewWrapper view : mItems){
            ids.add(view.getModItem().getId());
        }
        mListener.onModuleEditPanelChanged(ids);
    }

    /**
     * Same ordered ids as callBack, returned in a new list.
     */
    public List<Integer> getItemIds(){
        List<Integer> ids = new ArrayList<>();
        for(ItemViewWrapper view : mItems){
            ids.add(view.getModItem().getId());
        }
        return ids;
    }

    public void setOnModuleEditPanelChangedListener(OnModuleEditPanelChangedListener listener){
        mListener = listener;
    }
}
