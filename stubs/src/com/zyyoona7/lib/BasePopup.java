// Stand-in for EasyPopup (com.zyyoona7.lib): the common part of EasyPopup and BaseCustomPopup,
// a builder over android.widget.PopupWindow with anchor placement and background dimming.
package com.zyyoona7.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

/**
 * Builder setters store size, dimming and listener choices and return the concrete subclass
 * through self(), so a chain of calls keeps the subtype. createPopup does its work once per
 * instance. It runs initAttributes first, and by then the content view must have been set. It then
 * puts the view, the size and this object (as dismiss listener) into the window before initViews
 * runs. Each show method calls createPopup itself. With dimming on, a black drawable at alpha 255
 * × dim value (0.7 gives 178) goes onto the target's overlay, and onDismiss clears it before the
 * caller's listener runs.
 */
public abstract class BasePopup<T extends BasePopup<T>> implements PopupWindow.OnDismissListener {

    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mBackgroundDimEnable;
    /** How dark the dimmed view gets, 0 (clear) to 1 (black). */
    private float mDimValue = 0.7f;
    private ViewGroup mDimView;
    private ViewGroup mDimmedView;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private boolean mCreated;

    public BasePopup(Context context) {
        mContext = context;
        mPopupWindow = new PopupWindow(context);
    }

    /** Hook run by createPopup before the window is put together. */
    protected void initAttributes() {
    }

    /** Hook run by createPopup once the content view is in the window. */
    protected void initViews(View view) {
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setContentView(int layoutId) {
        mContentView = LayoutInflater.from(mContext).inflate(layoutId, null, false);
        return self();
    }

    public T setWidth(int width) {
        mWidth = width;
        mPopupWindow.setWidth(width);
        return self();
    }

    public T setHeight(int height) {
        mHeight = height;
        mPopupWindow.setHeight(height);
        return self();
    }

    /** Focusable, closes on a touch outside and on back. */
    public T setFocusAndOutsideEnable(boolean enable) {
        mPopupWindow.setFocusable(enable);
        mPopupWindow.setOutsideTouchable(enable);
        mPopupWindow.setBackgroundDrawable(enable ? new ColorDrawable(Color.TRANSPARENT) : null);
        return self();
    }

    public T setBackgroundDimEnable(boolean enable) {
        mBackgroundDimEnable = enable;
        return self();
    }

    public T setDimValue(float dimValue) {
        mDimValue = dimValue;
        return self();
    }

    /** The view darkened while the popup shows (the whole screen when none is given). */
    public T setDimView(ViewGroup dimView) {
        mDimView = dimView;
        return self();
    }

    public T setAnimationStyle(int animationStyle) {
        mPopupWindow.setAnimationStyle(animationStyle);
        return self();
    }

    public T setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
        return self();
    }

    public T createPopup() {
        if (mCreated) {
            return self();
        }
        mCreated = true;
        initAttributes();
        if (mContentView == null) {
            throw new IllegalStateException("setContentView must be called before createPopup");
        }
        mPopupWindow.setContentView(mContentView);
        mPopupWindow.setWidth(mWidth);
        mPopupWindow.setHeight(mHeight);
        mPopupWindow.setOnDismissListener(this);
        initViews(mContentView);
        return self();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        return mContentView == null ? null : (V) mContentView.findViewById(viewId);
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public Context getContext() {
        return mContext;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        createPopup();
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        dimBackground(parent);
    }

    public void showAsDropDown(View anchor, int offsetX, int offsetY) {
        createPopup();
        mPopupWindow.showAsDropDown(anchor, offsetX, offsetY);
        dimBackground(anchor);
    }

    /**
     * Places the popup by the anchor. vertGravity: 0 centred on the anchor, 1 above, 2 below,
     * 3 top edges aligned, 4 bottom edges aligned. horizGravity: 0 centred, 1 left of the anchor,
     * 2 right of it, 3 left edges aligned, 4 right edges aligned. x and y are added to that spot.
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        createPopup();
        int popupWidth = measuredSize(mWidth, anchor.getRootView().getWidth(), true);
        int popupHeight = measuredSize(mHeight, anchor.getRootView().getHeight(), false);
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        int offX;
        switch (horizGravity) {
            case 1:
                offX = -popupWidth;
                break;
            case 2:
                offX = anchorWidth;
                break;
            case 3:
                offX = 0;
                break;
            case 4:
                offX = anchorWidth - popupWidth;
                break;
            default:
                offX = (anchorWidth - popupWidth) / 2;
                break;
        }
        int offY;
        switch (vertGravity) {
            case 1:
                offY = -(anchorHeight + popupHeight);
                break;
            case 2:
                offY = 0;
                break;
            case 3:
                offY = -anchorHeight;
                break;
            case 4:
                offY = -popupHeight;
                break;
            default:
                offY = -(anchorHeight + popupHeight) / 2;
                break;
        }
        mPopupWindow.showAsDropDown(anchor, offX + x, offY + y);
        dimBackground(anchor);
    }

    private int measuredSize(int param, int parentSize, boolean width) {
        if (param >= 0) {
            return param;
        }
        if (param == ViewGroup.LayoutParams.MATCH_PARENT) {
            return parentSize;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mContentView.measure(spec, spec);
        return width ? mContentView.getMeasuredWidth() : mContentView.getMeasuredHeight();
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        clearDim();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    private void dimBackground(View anchor) {
        if (!mBackgroundDimEnable) {
            return;
        }
        ViewGroup target = mDimView;
        if (target == null) {
            View root = mContext instanceof Activity
                    ? ((Activity) mContext).getWindow().getDecorView().getRootView()
                    : anchor.getRootView();
            if (!(root instanceof ViewGroup)) {
                return;
            }
            target = (ViewGroup) root;
        }
        clearDim();
        ColorDrawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, target.getWidth(), target.getHeight());
        dim.setAlpha((int) (255 * mDimValue));
        ViewGroupOverlay overlay = target.getOverlay();
        overlay.add(dim);
        mDimmedView = target;
    }

    private void clearDim() {
        if (mDimmedView != null) {
            mDimmedView.getOverlay().clear();
            mDimmedView = null;
        }
    }
}
