/*
 * Lays out picture cells in a fixed square grid. setImagesData caps the list at nine, picks the
 * column count, computes the row count and attaches one ImageView per item, which the adapter
 * fills; onMeasure then sizes all cells from the width, and onLayout places them by index. Image
 * views are cached by index in mImageViews and re-attached on later calls, so their listeners keep
 * fixed indexes and read the current mImgDataList when tapped.
 */
package com.elterel.modules.widget.nine_grid_image_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine pictures in a grid of square cells: one picture in a large cell (two cells wide),
 * four in two rows of two, any other count in rows of three. What a cell shows and what a tap
 * does come from the NineGridImageViewAdapter.
 */
public class NineGridImageView<T> extends ViewGroup {
    private static final int MAX_SIZE = 9;

    private final int mGap;
    private NineGridImageViewAdapter<T> mAdapter;
    private ItemImageClickListener<T> mItemImageClickListener;
    private ItemImageLongClickListener<T> mItemImageLongClickListener;
    /**
     * Views created so far, by cell index; the list only grows, up to nine, and views stay cached
     * after removeAllViews.
     */
    private final List<ImageView> mImageViews = new ArrayList<>();
    private List<T> mImgDataList = new ArrayList<>();
    private int mColumnCount;
    private int mRowCount;
    private int mCellSize;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
    }

    public void setItemImageClickListener(ItemImageClickListener<T> listener) {
        mItemImageClickListener = listener;
    }

    public void setItemImageLongClickListener(ItemImageLongClickListener<T> listener) {
        mItemImageLongClickListener = listener;
    }

    /**
     * Shows the items (the first nine of them) through the adapter set before.
     */
    public void setImagesData(List<T> list) {
        removeAllViews();
        if (list == null || list.isEmpty()) {
            mImgDataList = new ArrayList<>();
            requestLayout();
            return;
        }
        // Only the first nine items are kept, in a new list, so later changes to the caller's list
        // do not reach the grid.
        mImgDataList = new ArrayList<>(list.subList(0, Math.min(MAX_SIZE, list.size())));
        int count = mImgDataList.size();
        if (count == 1) {
            mColumnCount = 1;
        } else if (count == 4) {
            mColumnCount = 2;
        } else {
            mColumnCount = 3;
        }
        // Ceiling division: 5 items in 3 columns give (5 + 2) / 3 = 2 rows; 4 items in 2 columns
        // give 2 rows; 1 item gives 1 row.
        mRowCount = (count + mColumnCount - 1) / mColumnCount;
        for (int i = 0; i < count; i++) {
            ImageView imageView = getImageView(i);
            addView(imageView, generateDefaultLayoutParams());
            // The adapter is asked on every call, so a cached view is filled again with the item
            // now at its index.
            if (mAdapter != null) {
                mAdapter.onDisplayImage(getContext(), imageView, mImgDataList.get(i));
            }
        }
        requestLayout();
    }

    private ImageView getImageView(final int position) {
        if (position < mImageViews.size()) {
            return mImageViews.get(position);
        }
        // The adapter's generateImageView is used only when a cell is first created; an adapter
        // set later does not change views already cached.
        final ImageView imageView = mAdapter != null
                ? mAdapter.generateImageView(getContext()) : new ImageView(getContext());
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ItemImageClickListener takes precedence; the adapter's onItemImageClick runs
                // only when none is set.
                if (mItemImageClickListener != null) {
                    mItemImageClickListener.onItemImageClick(getContext(), imageView, position, mImgDataList);
                } else if (mAdapter != null) {
                    mAdapter.onItemImageClick(getContext(), imageView, position, mImgDataList);
                }
            }
        });
        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false without a listener, so the long press is not consumed.
                return mItemImageLongClickListener != null
                        && mItemImageLongClickListener.onItemImageLongClick(getContext(), imageView, position, mImgDataList);
            }
        });
        mImageViews.add(imageView);
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (!mImgDataList.isEmpty() && contentWidth > 0) {
            // cells are a third of the width; a single picture takes two of them
            mCellSize = (contentWidth - mGap * 2) / 3;
            if (mImgDataList.size() == 1) {
                mCellSize = mCellSize * 2 + mGap;
            }
            // Five pictures in 2 rows give 92 * 2 + 12 = 196 plus vertical padding. The width is
            // always the spec size, so four pictures in two columns fill two thirds of it.
            height += mCellSize * mRowCount + mGap * (mRowCount - 1);
            int cellSpec = MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // With no children the loop does not run, so a zero column count before the first data
            // is never divided by here.
            int row = i / mColumnCount;
            int column = i % mColumnCount;
            int left = getPaddingLeft() + column * (mCellSize + mGap);
            int top = getPaddingTop() + row * (mCellSize + mGap);
            getChildAt(i).layout(left, top, left + mCellSize, top + mCellSize);
        }
    }
}
