/*
 * Shows the list of message groups in the reverse of the order the service returns, and reloads it
 * whenever a message-changed or user-role-changed broadcast reaches the annotated loadData.
 * Tapping a row opens an app module or the buddy chat. A long press shows a delete popup placed at
 * the last touch-down point, which the touch listener records. The nested adapter binds each row:
 * buddy avatars load asynchronously, with the icon's tag guarding against recycled rows, and app
 * icons come from a cached file or from a download whose completion refreshes the list. The
 * broadcast registration made in onCreateView is undone in onDestroy.
 */
package com.elterel.elterel.message;

import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elterel.autolayout.utils.DimenUtils;
import com.elterel.elterel.BschApplication;
import com.elterel.elterel.MainBaseFragment;
import com.elterel.elterel.R;
import com.elterel.elterel.common.BschBroadcastManager;
import com.elterel.elterel.common.BschBroadcastSubscriber;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.message.model.Buddy;
import com.elterel.elterel.message.model.MsgGroup;
import com.elterel.elterel.message.model.MsgGroupType;
import com.elterel.elterel.message.service.MsgService;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.utils.DownloadTask;
import com.elterel.elterel.utils.Downloader;
import com.elterel.elterel.utils.ImageLoader;
import com.elterel.elterel.utils.Utils;
import com.elterel.elterel.widget.BadgeView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

public class MessageFragment extends MainBaseFragment {
	private MsgGroupAdapter msgGroupAdapter;
	private ListView groupListView;
	/**
	 * Last ACTION_DOWN coordinates relative to the list view, read by groupItemLongClick to place
	 * the popup.
	 */
	private int groupListViewTouchX;
	private int groupListViewTouchY;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		groupListView = (ListView) v.findViewById(R.id.lv_msg_group);
		
		groupListView.setDividerHeight(0);
		msgGroupAdapter = new MsgGroupAdapter();
		groupListView.setAdapter(msgGroupAdapter);
		
		groupListView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> this.groupItemClick(position));
		groupListView.setOnItemLongClickListener((AdapterView<?> parent, View view, int position, long id) -> this.groupItemLongClick(view, position));
		// The touch listener only records the position and lets the event continue, so item clicks
		// and long clicks still fire.
		groupListView.setOnTouchListener((View v2, MotionEvent ev) -> onGroupListViewTouched(v2, ev));
		msgGroupAdapter.setOnEnterBtnClickListener((MsgGroup g)->this.groupItemEnterBtnClick(g));
		
		View vContacts = v.findViewById(R.id.btn_contacts);
		vContacts.setOnClickListener((View v2) -> onContactsBtnTouched());
		
		// Registration makes the broadcast manager call the annotated loadData; the first load is
		// done directly right after.
		BschBroadcastManager.Inst.reg(this);		
		loadData();
		return v;	
	}
	
	@Override
	public void onDestroy() {
		BschBroadcastManager.Inst.unReg(this);
		super.onDestroy();
	}
	
	private boolean onGroupListViewTouched(View v, MotionEvent ev) {
		if (ev.getAction()==MotionEvent.ACTION_DOWN) {
			groupListViewTouchX = (int)ev.getX();
			groupListViewTouchY = (int)ev.getY();
		}
		// Returning false leaves the event unconsumed, so the list's own click and long-click
		// detection still runs.
		return false;
	}

	private void onContactsBtnTouched() {
		ContactsActivity.startActivity(mActivity);
	}

	@BschBroadcastSubscriber(tags={"_bsch_msg_changed_broadcast_action_", "_bsch_user_role_changed_broadcast_action_"})
	public void loadData() {
		List<MsgGroup> msgGrps = MsgService.Inst.getMsgGroupList();
		// The service's order is reversed before display.
		Collections.reverse(msgGrps);

		// The empty-hint panel is visible only when there are no groups; otherwise it is removed
		// from layout.
		if (msgGrps==null||msgGrps.isEmpty()) 
			mView.findViewById(R.id.empty_hint_panel).setVisibility(View.VISIBLE);
		else mView.findViewById(R.id.empty_hint_panel).setVisibility(View.GONE);
		msgGroupAdapter.setItems(msgGrps);
	}
	
    private void groupItemClick(int position) {
    	MsgGroup grp = msgGroupAdapter.getItem(position);
    	// getItem returns null for a position outside the current list, so a stale position is
    	// ignored.
    	if (grp==null)return;
    	// For App groups the group id is used as the module id. Buddy groups are marked read only
    	// when they have unread messages, then open in the detail screen. Other types do nothing.
    	if (grp.getType()==MsgGroupType.App) {
    		int id = grp.getId();
    		ModuleItem m = ModuleService.Inst.moduleById(id);
    		ModuleService.Inst.moduleNav(m, mActivity);
    	} else if (grp.getType()==MsgGroupType.Buddy) {
			if (grp.getNewMsgCount()>0)
    			MsgService.Inst.setReadedByGroup(grp);
    		MsgDetailActivity.startActivity(mActivity, grp);
    	}
    }
    
    /**
     * Same path as the Buddy branch of a row click, but taken for any group type whose enter
     * button is pressed.
     */
    private void groupItemEnterBtnClick(MsgGroup grp) {
    	if (grp.getNewMsgCount()>0)
    		MsgService.Inst.setReadedByGroup(grp);
		MsgDetailActivity.startActivity(mActivity, grp);
    }
    private boolean groupItemLongClick(View view, int position) {
    	View v = LayoutInflater.from(mActivity).inflate(R.layout.msg_grp_menu, null, false);
		// Sizes are design widths converted through DimenUtils, so the popup scales with screen
		// width.
		int menuItemWidth = (int) DimenUtils.getPercentWidthSize(400);
		int menuItemHeight = (int) DimenUtils.getPercentWidthSize(120);
		PopupWindow p = new PopupWindow(v, menuItemWidth, menuItemHeight, true);
		//设置白色背景
		p.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		// 设置外部可点击
		p.setOutsideTouchable(true);
		// 这个用来监听 touch 功能的点击事件。
		p.setTouchable(true);
		
		// The group is looked up by position when the popup opens, not when delete is tapped.
		MsgGroup grp = msgGroupAdapter.getItem(position);
		v.findViewById(R.id.delete_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is dismissed before the delete is issued.
				p.dismiss();
				MsgService.Inst.deleteByGroup(grp);
			}
		});
		int[] listPos = new int[2];
		groupListView.getLocationInWindow(listPos);
		// Example: list at window (0, 200), touch at (50, 300) and menu height 120 give a popup
		// top-left at (50, 620), one menu height below the touch point.
		p.showAtLocation(groupListView, Gravity.TOP | Gravity.LEFT, listPos[0]+groupListViewTouchX, listPos[1]+groupListViewTouchY+menuItemHeight);
		// Returning true consumes the long press, so no item click follows it.
		return true;
    }

	@Override
	protected int getResource() {
		return R.layout.fragment_message;
	}

	@Override
	protected int getStatusBarRelateWidget() {
		return R.id.title_bar;
	}
	
	/**
	 * Implements the download listener so that a finished app-icon download redraws every row.
	 */
	static class MsgGroupAdapter extends BaseAdapter implements DownloadTask.DownloadListener {

		interface OnEnterBtnClickListener{
			public void onClick(MsgGroup g);
		}
		
		private List<MsgGroup> groupList;
		private OnEnterBtnClickListener onEnterBtnClickListener;
		
		@Override
		public int getCount() {
			if (groupList==null) return 0;
			return groupList.size();
		}

		@Override
		public MsgGroup getItem(int i) {
			if (groupList==null) return null;
			if (i>=0&&i<groupList.size())
				return groupList.get(i);
			return null;
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0; nothing here uses item ids.
			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup vg) {
			// Recycled row views are reused, so each field below is reset on every bind.
			if (v==null) {
				v = LayoutInflater.from(BschApplication.inst()).inflate(R.layout.msg_group_item, null);				
			}
			ImageView iconView = null;
			TextView titleView = null;
			TextView contentView = null;
			TextView sendTimeView = null;
			try {
				iconView = (ImageView) v.findViewById(R.id.iv_icon);
				// Clearing the tag lets a pending avatar load for this recycled view see that the
				// row was rebound.
				iconView.setTag(null);
				BadgeView badgeView = (BadgeView)v.findViewById(R.id.badge);
				titleView = (TextView)v.findViewById(R.id.tv_title);
				contentView = (TextView)v.findViewById(R.id.tv_content);
				sendTimeView = (TextView)v.findViewById(R.id.tv_send_time);
				
				MsgGroup group = groupList.get(position);
				
				View btnEnter = v.findViewById(R.id.btn_enter);
				// The listener is replaced on each bind, so it always holds the group currently
				// shown in this row.
				btnEnter.setOnClickListener((view)->{
					if (onEnterBtnClickListener!=null)
						onEnterBtnClickListener.onClick(group);
				});
				
				contentView.setText(group.getContent());
				sendTimeView.setText(shortTimeStr(group.getTime()));

				badgeView.setBadgeCount(group .getNewMsgCount());
				
				if (group.getType()==MsgGroupType.App) {
					// An App group with id 0 is the system-message group and gets the launcher
					// icon; other ids are looked up as modules.
					if (group.getId()==0) {
						titleView.setText("系统消息");
						iconView.setImageResource(R.mipmap.ic_launcher);
					} else {
						ModuleItem mi = ModuleService.Inst.moduleById(group.getId());
						
						titleView.setText(mi.getName());
						setAppIcon(mi, iconView);						
					}
				} else if (group .getType()==MsgGroupType.Buddy) {
					layoutBuddy(group, titleView, iconView);
				}			
				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return v;
		}

		private void layoutBuddy(MsgGroup group, TextView titleView, ImageView iconView) {
			int userId = group.getId();
			
			// The callback first resets the title and icon to defaults, then fills them from the
			// buddy when one is found.
			MsgService.Inst.loadBuddy(userId, group.getTarUser(), (Buddy bd)->{
				titleView.setText("好友");
				iconView.setImageResource(R.mipmap.user_def);
				iconView.setTag("user_def");
				if (bd==null) return;
				titleView.setText(bd.getName());
				String tag = (String) iconView.getTag();
				if (tag==null) {
					iconView.setImageResource(R.mipmap.user_def);
					iconView.setTag("user_def");
				}
				if (!TextUtils.isEmpty(bd.getProfilePicture())) {
					String pictureUrl = bd.getProfilePicture();
					String localCacheName = BschStorage.Inst.imageUrlCacheName(pictureUrl);
					// The icon's tag holds the cache name of the image it shows or is loading. When
					// it already matches, no new load is started.
					if (localCacheName.equals(tag)) return;
					ImageLoader.LoadTask t = new ImageLoader.LoadTask(pictureUrl, localCacheName);
					t.setType(4);
					t.setScaleSize(200);
					t.setCornerRadius(20);
					// Only status 0 is applied. The view update is posted to the main looper so
					// that it runs on the UI thread.
					t.setListener((st, lt, img)->{
						if (st==0) {
							Handler h = new Handler(Looper.getMainLooper());
							h.post(()->{
								// If the row was rebound to another buddy meanwhile, its tag
								// differs and the stale image is dropped.
								if (!localCacheName.equals(iconView.getTag())) return;
								iconView.setImageBitmap(img);
								iconView.setTag(localCacheName);
							});
						}
					});
					// The tag is set before the task is queued, so the guard above matches when
					// this load completes.
					iconView.setTag(localCacheName);
					ImageLoader.Inst.addTask(t);
				} else {
					iconView.setImageResource(R.mipmap.user_def);
					iconView.setTag("user_def");	
				}
			});
		}
		
		/**
		 * Expects "yyyy-MM-dd HH:mm:ss". A string that fails to parse yields an empty time label.
		 */
		private String shortTimeStr(String time) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				return Utils.dateToStringShort(sdf.parse(time));
			} catch (ParseException ex) {
				ex.printStackTrace();
				return "";
			}
		}

		/**
		 * If a cached file exists it is decoded directly. Otherwise the default icon is shown and
		 * a download starts, and its completion re-renders the rows so that the file branch is
		 * taken. Without a URL, a positive resource id is used, or else the default icon.
		 */
		private void setAppIcon(ModuleItem mi, ImageView iconView) {
			if (mi.getIconUrl()!=null) {
				String url = mi.getIconUrl();

	        	String fileName = ModuleService.Inst.appIconUrlToFileName(url);
	        	File f = new File(fileName);
	        	if (f.exists()) {
	        		iconView.setImageBitmap(BitmapFactory.decodeFile(fileName));
	        	} else {
	        		iconView.setImageResource(R.drawable.defappicon);
	        		DownloadTask dt = new DownloadTask();
	        		dt.setUrl(url);
	        		dt.setFileName(fileName);
	        		dt.setListener(MsgGroupAdapter.this);
	        		Downloader.Inst.addTask(dt);
	        	}
	        } else {
	        	if (mi.getIconSource()>0) iconView.setImageResource(mi.getIconSource());
	        	else iconView.setImageResource(R.drawable.defappicon);
	        }
		}
		
		/**
		 * Replaces the list reference and redraws. A null list shows zero rows.
		 */
		public void setItems(List<MsgGroup> list) {
			this.groupList = list;
			notifyDataSetChanged();
		}

		@Override
		public void onDownloadTaskFinished(DownloadTask t) {
			notifyDataSetChanged();
		}
		
		public void setOnEnterBtnClickListener(OnEnterBtnClickListener onEnterBtnClickListener) {
			this.onEnterBtnClickListener = onEnterBtnClickListener;
		}
		
	}
	
}
