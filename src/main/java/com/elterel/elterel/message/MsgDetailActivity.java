/*
 * Shows one message group's conversation in a RecyclerView, and sends the typed text when the
 * keyboard's send action fires. The group arrives as a serializable intent extra through
 * startActivity. onCreate sets the title and the other side's avatar from the module or the buddy,
 * disables input for App groups, loads the messages and marks the group as currently open in
 * MsgService until onDestroy clears it. Avatars load asynchronously into bitmap fields that the
 * adapter reads on each bind, with a full refresh posted to the main thread when one arrives.
 */
package com.elterel.elterel.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.autolayout.utils.DimenUtils;
import com.elterel.elterel.R;
import com.elterel.elterel.common.BschBroadcastManager;
import com.elterel.elterel.common.BschBroadcastSubscriber;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.message.model.BschMessage;
import com.elterel.elterel.message.model.BschMsgType;
import com.elterel.elterel.message.model.Buddy;
import com.elterel.elterel.message.model.MsgGroup;
import com.elterel.elterel.message.model.MsgGroupType;
import com.elterel.elterel.message.service.MsgService;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.utils.DownloadTask;
import com.elterel.elterel.utils.ImageLoader;
import com.elterel.elterel.utils.Utils;
import com.elterel.bschautho.BschAutho;
import com.elterel.modules.util.MyUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MsgDetailActivity extends AppCompatActivity  implements TextView.OnEditorActionListener{
	private static final String PARAM_MSG_GROUP_ITEM_KEY = "group_item";
	private RecyclerView mMsgListView;
	private MsgAdapter mAdapter;
	private EditText msgText;
	private MsgGroup msgGroup;
	private Bitmap myHeadImg;
	private Bitmap buddyHeadImg;
	private TextView titleView;

	public static void startActivity(Activity activity, MsgGroup grp) {
		Intent j = new Intent(activity, MsgDetailActivity.class);
		j.putExtra(PARAM_MSG_GROUP_ITEM_KEY, grp);
		activity.startActivity(j);
	}
	
	/**
	 * The layout's title-bar height is treated as a design size and converted: a height of 120
	 * becomes getPercentWidthSize(120), rounded.
	 */
	private void doTransStatusBar() {
		MyUtil.initStatusBar(this);
		
		ViewGroup titleBar = (ViewGroup) findViewById(R.id.title_bar);
		if (titleBar!=null) {
			ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
			lp.height = (int) Math.round(DimenUtils.getPercentWidthSize(lp.height));
			titleBar.setLayoutParams(lp);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_detail);
		doTransStatusBar();
		
		// The activity must be started through startActivity; without the extra, msgGroup is null
		// and the type check below fails.
		msgGroup = (MsgGroup) getIntent().getSerializableExtra(PARAM_MSG_GROUP_ITEM_KEY);
		
		findViewById(R.id.back_btn).setOnClickListener((View v2) -> doBack());
		titleView = (TextView) findViewById(R.id.tv_title);
		
		msgText = (EditText) findViewById(R.id.msg_text);
		msgText.setOnEditorActionListener(this);
		
		// The adapter must exist before registering and loading, because loadData uses both
		// mAdapter and mMsgListView.
		initListView();
		
		BschBroadcastManager.Inst.reg(this);
		
		if (msgGroup.getType()==MsgGroupType.App) {
			if (msgGroup.getId()==0) {
				titleView.setText("系统消息");
				buddyHeadImg = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
			} else {
				ModuleItem mi = ModuleService.Inst.moduleById(msgGroup.getId());
				titleView.setText(mi.getName());
				if (mi.getIconUrl()!=null) {
					String url = mi.getIconUrl();
		        	String fileName = ModuleService.Inst.appIconUrlToFileName(url);
		        	File f = new File(fileName);
		        	if (f.exists()) {
		        		buddyHeadImg = BitmapFactory.decodeFile(fileName);
		        	}
		        }
				// Fallback when the cached icon file is absent or undecodable: the module's own
				// resource if its id is positive, else the default app icon.
				if (buddyHeadImg==null) {
					if (mi.getIconSource()>0) buddyHeadImg = BitmapFactory.decodeResource(getResources(), mi.getIconSource());
					else buddyHeadImg = BitmapFactory.decodeResource(getResources(), R.drawable.defappicon);
				}
			}
			// App groups are read-only; only Buddy groups can send.
			msgText.setEnabled(false);
		} else if (msgGroup.getType()==MsgGroupType.Buddy) {
			loadMine();			
			layoutBuddy();
		}
		
		loadData();
		
		// Marked as open only after setup; onDestroy clears it.
		MsgService.Inst.setCurOpenedGroup(msgGroup);
	}
	
	@Override
	protected void onDestroy() {
		MsgService.Inst.setCurOpenedGroup(null);
		BschBroadcastManager.Inst.unReg(this);
		super.onDestroy();
	}
	
	/**
	 * Loads the signed-in user's own picture. The bitmap is stored from the listener, and only the
	 * redraw is posted to the main thread.
	 */
	private void loadMine() {
		String mine = BschAutho.Inst.getUserBaseInfo().getProfilePicture();
		String localCacheName = BschStorage.Inst.imageUrlCacheName(mine);
		ImageLoader.LoadTask t = new ImageLoader.LoadTask(mine, localCacheName);
		t.setType(1);
		t.setScaleSize(200);
		t.setListener((st,lt,img)->{
			if (st==0) {
				myHeadImg = img;
				Handler h = new Handler(Looper.getMainLooper());
				h.post(()->{
					mAdapter.notifyDataSetChanged();
				});
			}
		});
		ImageLoader.Inst.addTask(t);
	}
	
	private void layoutBuddy() {
		int userId = msgGroup.getId();
		
		// If the buddy is not found, the default title and avatar stay.
		MsgService.Inst.loadBuddy(userId, msgGroup.getTarUser(), (Buddy bd)->{
			if (bd==null) return;
			titleView.setText(bd.getName());
			if (bd.getProfilePicture()!=null) {
				String pictureUrl = bd.getProfilePicture();
				String localCacheName = BschStorage.Inst.imageUrlCacheName(pictureUrl);
				ImageLoader.LoadTask t = new ImageLoader.LoadTask(pictureUrl, localCacheName);
				t.setType(1);
				t.setScaleSize(200);
				t.setListener((st,lt,img)->{
					if (st==0) {
						buddyHeadImg = img;
						Handler h = new Handler(Looper.getMainLooper());
						h.post(()->{
							mAdapter.notifyDataSetChanged();
						});
					}
				});
				ImageLoader.Inst.addTask(t);
			}
		});
	}
	
	private void initListView() {
		mMsgListView = (RecyclerView) findViewById(R.id.id_rv_list);
		mMsgListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		mAdapter = new MsgAdapter(this);
		mMsgListView.setAdapter(mAdapter);
	}
	
	/**
	 * The broadcast manager calls this on every message-changed broadcast, as well as the direct
	 * call in onCreate.
	 */
	@BschBroadcastSubscriber(tag="_bsch_msg_changed_broadcast_action_")
	public void loadData() {
		List<BschMessage> msgList= MsgService.Inst.getMsgListByGroup(msgGroup);
		mAdapter.setItems(msgList);
		
		// Scrolls to the last item of the freshly loaded list.
		mMsgListView.scrollToPosition(mAdapter.getItemCount()-1);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId==EditorInfo.IME_ACTION_SEND) {
			String str = msgText.getText().toString();
			// The field is cleared even when the text is empty. The send action is consumed in
			// both cases, and other actions are left to the default handling.
			msgText.setText("");
			if (TextUtils.isEmpty(str)) return true;
			
			// For Buddy groups the group id is the target user id.
			int targetUserId = msgGroup.getId();
			MsgService.Inst.sendMsg(str, targetUserId, msgGroup.getTarUser());
			
			return true;
		} else return false;
	}
	
	private void doBack() {
		
		// A true return from hideSoftInputFromWindow means the keyboard is being hidden, so the
		// exit waits 500 ms and retries. Once hiding reports false, the activity finishes. Any
		// exception is swallowed.
		try {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm.hideSoftInputFromWindow(msgText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)) {//键盘正在收起，稍后再返回
			new Handler().postDelayed(()->{
				doBack();
			}, 500);
		} else finish();
		} catch (Exception ex) {
		}
	}

	/**
	 * A non-static inner class, so binding reads the activity's current avatar bitmaps and
	 * msgGroup.
	 */
	class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.TempViewHolder>
        implements DownloadTask.DownloadListener {
		private List<BschMessage> mMsgList = new ArrayList<>();
		private LayoutInflater mInflater;
		public MsgAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
        }
		
		public void setItems(List<BschMessage> msgList) {
			this.mMsgList = msgList;
			notifyDataSetChanged();
		}
        
        @Override
        public TempViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        	// The view type from getItemViewType chooses the layout for the user's own messages or
        	// the other side's.
        	if (viewType==MY_MSG_VIEW_TYPE) {
        		return new TempViewHolder(mInflater.inflate(R.layout.msg_detail_list_item_mine, parent, false));
        	} else
        		return new TempViewHolder(mInflater.inflate(R.layout.msg_detail_list_item, parent, false));
        }

        
        private static final int MY_MSG_VIEW_TYPE = 1;
        private static final int OTHER_MSG_VIEW_TYPE = 2;

        @Override
        public int getItemViewType(int position) {
        	
        	if (mMsgList.get(position).isMine()) return MY_MSG_VIEW_TYPE;
        	else return OTHER_MSG_VIEW_TYPE;
        }

        @Override
        public void onBindViewHolder(final TempViewHolder holder, int position) {
            BschMessage msg = mMsgList.get(position);
            holder.idTxtContent.setText(msg.getContent());
            // The time header appears only on messages flagged to show it.
            if (msg.isShowTime()) {
            	holder.idChatTime.setVisibility(View.VISIBLE);
            	holder.idChatTime.setText(Utils.dateToStringLong(msg.getTime()));
            } else
                holder.idChatTime.setVisibility(View.GONE);

            setIcon(msg, holder.idImgAvatar);
        }

		/**
		 * App-action messages use the other side's image or the launcher. Own messages use
		 * myHeadImg. Messages whose sender equals the group id use buddyHeadImg. In any other case
		 * the avatar is not set here.
		 */
		private void setIcon(BschMessage msg, ImageView idImgAvatar) {
			if (msg.getAction()==BschMsgType.App.getCode()) {
				if (buddyHeadImg!=null) idImgAvatar.setImageBitmap(buddyHeadImg);
				else idImgAvatar.setImageResource(R.mipmap.ic_launcher);
			} else if (msg.isMine()) {
				if (myHeadImg!=null) idImgAvatar.setImageBitmap(myHeadImg);
				else idImgAvatar.setImageResource(R.mipmap.user_def);
			} else if (msg.getSender()==msgGroup.getId()) {
				if (buddyHeadImg!=null) idImgAvatar.setImageBitmap(buddyHeadImg);
				else idImgAvatar.setImageResource(R.mipmap.user_def);
			}
		}

		@Override
        public int getItemCount() {
            return mMsgList.size();
        }

        @Override
        public void onDownloadTaskFinished(DownloadTask task) {
        	notifyDataSetChanged();
        }

        /**
         * Looks up the three child views once per created holder, so binding avoids repeated
         * searches.
         */
        class TempViewHolder extends RecyclerView.ViewHolder {
            private TextView idChatTime;
            private ImageView idImgAvatar;
            private TextView idTxtContent;

            public TempViewHolder(View itemView) {
                super(itemView);
                idChatTime = (TextView) itemView.findViewById(R.id.id_chat_time);
                idImgAvatar = (ImageView) itemView.findViewById(R.id.id_img_avatar);
                idTxtContent = (TextView) itemView.findViewById(R.id.id_txt_content);
            }
        }
    }
}
