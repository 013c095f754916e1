/*
 * A bottom bar of four BImageButton tabs, found by id when it is attached. Clicking a tab selects
 * it, deselects the other three and reports its tag to the listener. The current tab and both
 * badge counts are kept in fields, so values set before attachment are applied in
 * onAttachedToWindow.
 */
package com.elterel.elterel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elterel.autolayout.AutoRelativeLayout;
import com.elterel.elterel.R;

/**
 * 主页底部按键
 */
public class BottomTab extends AutoRelativeLayout implements View.OnClickListener
{
	public interface OnBottomTabSelectedListener{
		void onTabSelected(int tag);
	}
	public static final int TAB_TAG_HOME = 0;
	public static final int TAB_TAG_MODULE = 1;
	public static final int TAB_TAG_MESSAGE = 2;
	public static final int TAB_TAG_ME = 3;

	private BImageButton homeBtn;
	private BImageButton modBtn;
	private BImageButton msgBtn;
	private BImageButton meBtn;

	private int msgCount = 0;
	private int appTodoCount = 0;
	private int mCurTag = 0;

	private OnBottomTabSelectedListener mListener;

	public BottomTab(Context context)
	{
		super(context);
	}
	public BottomTab(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public BottomTab(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		homeBtn = ((BImageButton)findViewById(R.id.btm_tab_btn_home));
		homeBtn.setOnClickListener(this);

		modBtn = ((BImageButton)findViewById(R.id.btm_tab_btn_mod));
		modBtn.setOnClickListener(this);

		msgBtn = ((BImageButton)findViewById(R.id.btm_tab_btn_msg));
		msgBtn.setOnClickListener(this);

		meBtn= ((BImageButton)findViewById(R.id.btm_tab_btn_me));
		meBtn.setOnClickListener(this);

		// Applies a tab chosen before attachment; before that, setCurTab only stores the tag.
		setCurTab(mCurTag);

		msgBtn.setBadgeCount(msgCount);
		modBtn.setBadgeCount(appTodoCount);
	}

	public void setOnBottomTabSelectedListener(OnBottomTabSelectedListener listener){
		this.mListener = listener;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btm_tab_btn_home:
				setCurTab(TAB_TAG_HOME);
				break;
			case R.id.btm_tab_btn_mod:
				setCurTab(TAB_TAG_MODULE);
				break;
			case R.id.btm_tab_btn_msg:
				setCurTab(TAB_TAG_MESSAGE);
				break;
			case R.id.btm_tab_btn_me:
				setCurTab(TAB_TAG_ME);
				break;
			default:
				break;
		}
		// The listener is called even for an unknown id, and then it receives the unchanged
		// current tag.
		if(mListener!=null){
			mListener.onTabSelected(mCurTag);
		}
	}

	/**
	 * The tag is not range-checked; a value outside 0 to 3 leaves all four tabs unselected.
	 */
	public void setCurTab(int tag)
	{
		mCurTag = tag;
		if(homeBtn != null)
			homeBtn.setSelected(mCurTag == TAB_TAG_HOME);
		if(modBtn != null)
			modBtn.setSelected(mCurTag == TAB_TAG_MODULE);
		if(msgBtn != null)
			msgBtn.setSelected(mCurTag == TAB_TAG_MESSAGE);
		if(meBtn != null)
			meBtn.setSelected(mCurTag == TAB_TAG_ME);
	}

	public int getCurTab(){
		return mCurTag;
	}

	/**
	 * The message count shows on the message tab's badge, and the to-do count on the module tab's
	 * badge.
	 */
	public void setMsgCount(int count){
		msgCount = count;
		if(msgBtn != null){
			msgBtn.setBadgeCount(msgCount);
		}
	}
	public void setAppTodoCount(int count){
		appTodoCount = count;
		if(modBtn != null){
			modBtn.setBadgeCount(appTodoCount);
		}
	}

	/**
	 * Before attachment this does nothing and the choice is not stored.
	 */
	public void setHomeBtnVisiable(boolean isVis){
		if(homeBtn == null)
			return;
		if(isVis == false){
			homeBtn.setVisibility(View.GONE);

		}else{
			homeBtn.setVisibility(View.VISIBLE);
		}
	}
}
