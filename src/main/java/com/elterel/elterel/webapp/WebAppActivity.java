/*
 * Hosts a web page in the SDK's WebView and exposes a JavaScript bridge object named "bsch"
 * through which the page drives the native chrome: title text, title drop-down popups, right-side
 * icon, badge or text buttons, back, close and file picking. One of two static starters opens it,
 * either with a module item whose address (plus an optional param) is loaded or with a plain URL
 * and title. Bridge calls land in the onBridge* methods, and file choices leave through request
 * codes and return in onActivityResult to the listener that onBridgeSelectFile stored. Page
 * downloads run in DownloaderTask, which saves under a hashed name, shows a progress dialog, then
 * installs an APK or opens the file in another app. The two title popups exclude each other:
 * setTitleDrop and centerPopMenu each null the other's field, so showTitleDrop shows whichever was
 * set last.
 */
package com.elterel.elterel.webapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elterel.elterel.BaseActivity;
import com.elterel.elterel.R;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.LocationService;
import com.elterel.elterel.common.UpdateManager;
import com.elterel.elterel.module.model.ModuleIntegMode;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.utils.DownloadTask;
import com.elterel.elterel.utils.Downloader;
import com.elterel.elterel.utils.MimeTypeHelper;
import com.elterel.elterel.utils.PhotoPicker;
import com.elterel.elterel.utils.PhotoTaker;
import com.elterel.elterel.webapp.bschprotocal.BschBridge;
import com.elterel.elterel.webapp.bschprotocal.BschBridgeListener;
import com.elterel.elterel.webapp.bschprotocal.BschBridgePostFile;
import com.elterel.elterel.webapp.bschprotocal.BschBridgeSetRightDrop;
import com.elterel.elterel.webapp.bschprotocal.BschBridgeSetTitleDrop;
import com.elterel.elterel.widget.BadgeView;
import com.elterel.elterel.widget.BschActionSheet;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.ui.writing_pad.WritingPadActivity;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup;
import com.elterel.modules.widget.ppw.ListPopup;
import com.elterel.modules.widget.ppw.WebDataSelectPopup;
import com.elterel.utils.BschLog;
import com.elterel.utils.crypt.MD5Util;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.cynorel.whiteboardlib.activity.WhiteBoardRecordActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebAppActivity
		extends BaseActivity
		implements BschBridgeListener {

	/**
	 * Intent extra keys shared by the static starters, which write them, and onCreate, which reads
	 * them back.
	 */
	private static final String PARAM_MODULE_ITEM_KEY = "module_item";
	private static final String PARAM_PARAM_KEY = "param";
	private static final String PARAM_URL_KEY = "url";
	private static final String PARAM_TITLE_KEY = "title";


	private TextView mTitleTextView;
	private View titleBar;
	private ImageView dropDownIcon;
	private ClassStuSelectPopup classStuSelectPopup;
	private WebDataSelectPopup mCenterPopMenu;
	/**
	 * Launch inputs read in onCreate. mParam stays null unless a non-empty param was passed, and
	 * mUrl is only used when no module item was given.
	 */
	private ModuleItem mModuleItem;
	private String mParam;
	private String mUrl;
	private WebView mWebView;
	/**
	 * Created in initWebView and handed to the page; onPageFinished calls its onLoaded on every
	 * finished page.
	 */
	private BschBridge bschBridge;

	/**
	 * Right-side button pair. Each holds an icon view and a title view, all shown by the bridge
	 * calls and hidden again by removeRightBtn.
	 */
	private View mRightBtn;
	private ImageView mRightBtnIcon;
	private TextView mRightBtnTitle;
	private View mRightBtn2;
	private ImageView mRightBtnIcon2;
	private TextView mRightBtnTitle2;

	/**
	 * Non-null only while a download dialog is on screen; its dismiss listener resets it to null,
	 * so showProgressDialog never stacks two dialogs.
	 */
	private ProgressDialog mDialog;
	/**
	 * The running download, if any. The dialog's cancel listener cancels it, and the task clears
	 * this field itself when it ends or is cancelled.
	 */
	DownloaderTask mDownloaderTask;
	/**
	 * Saved by onBridgeSelectFile and used later in onActivityResult, so it must be set before any
	 * picker result arrives.
	 */
	BschBridgePostFile.BschBridgePostFileListener bschBridgePostFileListener;


	@SuppressWarnings({"UnusedParameters", "SameParameterValue"})
	public static  void  startActivity(Activity activity, ModuleItem item, String param){
		// clear the bitmap before passing the item through the intent
		item.setIconBitmap(null);
		Intent intent = new Intent(activity, WebAppActivity.class);
		intent.putExtra(PARAM_MODULE_ITEM_KEY, item);
		if (param != null  &&  !param.isEmpty()) {
			intent.putExtra(PARAM_PARAM_KEY, param);
		}
		activity.startActivity(intent);
	}


	@SuppressWarnings({"SameParameterValue", "unused"})
	public static void startActivity(Activity activity, String url, String title) {
		if (TextUtils.isEmpty(url)) return;
		if (!url.toLowerCase().startsWith("https") && !url.toLowerCase().startsWith("http")) {
			url = "http://" + url;
		}

		Intent intent = new Intent(activity,  WebAppActivity.class);
		intent.putExtra(PARAM_URL_KEY, url);
		if (null != title) {
			intent.putExtra(PARAM_TITLE_KEY, title);
		}

		activity.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		mModuleItem = (ModuleItem) intent.getSerializableExtra(PARAM_MODULE_ITEM_KEY);
		mParam = intent.getStringExtra(PARAM_PARAM_KEY);
		mUrl = intent.getStringExtra(PARAM_URL_KEY);
		String title = intent.getStringExtra(PARAM_TITLE_KEY);

		mTitleTextView = (TextView) findViewById(R.id.tv_title);

		// A module item's name wins over a title extra; with neither, the title keeps whatever the
		// layout holds.
		if (mModuleItem != null) {
			mTitleTextView.setText(mModuleItem.getName());
		} else if (null != title) {
			mTitleTextView.setText(title);
		}

		// All right-button views must be looked up before initWebView, because it starts by
		// calling removeRightBtn, which touches every one of them.
		mRightBtn = findViewById(R.id.right_btn);
		mRightBtnIcon = (ImageView) findViewById(R.id.right_btn_icon);
		mRightBtnTitle = (TextView) findViewById(R.id.right_btn_title);

		mRightBtn2 = findViewById(R.id.right_btn2);
		mRightBtnIcon2 = (ImageView) findViewById(R.id.right_btn_icon2);
		mRightBtnTitle2 = (TextView) findViewById(R.id.right_btn_title2);

		badgeView = (BadgeView)findViewById(R.id.v_badge);
		loadingProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
		findViewById(R.id.back_btn).setOnClickListener((View v) -> goBack());
		findViewById(R.id.close_btn).setOnClickListener((View v) -> finish());

		initWebView();

		titleBar = findViewById(R.id.title_bar);
		titleBar.setOnClickListener((View v) -> showTitleDrop());
		dropDownIcon = (ImageView) findViewById(R.id.drop_icon);
	}


	private void setTitleDrop(final String type,
	                          String jsonData,
	                          BschBridgeSetTitleDrop.BschBridgeSetTitleDropListener dropListener) {
		mCenterPopMenu = null;

		// The type argument receives the title string passed to onBridgeSetTitleDrop. Nulling
		// mCenterPopMenu first makes showTitleDrop pick this popup on the next title tap.
		classStuSelectPopup = (ClassStuSelectPopup) new ClassStuSelectPopup(this, jsonData, type)
				.setDimView(mWebView)
				.setOnDismissListener(() -> dropDownIcon.setImageResource(R.mipmap.leu_ic_arrows_down));

		classStuSelectPopup.setOnDataChangedListener(new ClassStuSelectPopup.onDataChangedListener() {
			@Override
			public void onGetDataSuccess(List<ClassAndStuBean> classAndStuList, List<ClassAndStuBean> clsIdChildren) {

			}

			@Override
			public void onGetDataError(int errorCode) {
				// Dropping the popup on a load error leaves showTitleDrop with nothing to show,
				// since mCenterPopMenu was already cleared above.
				classStuSelectPopup = null;
			}

			@Override
			public void onSelectChanged(ClassAndStuBean selectDataNode, String title) {
				// The selected node's title replaces the bar title before the page's listener
				// hears about the change.
				mTitleTextView.setText(title);
				dropListener.onSelectChanged(selectDataNode);
			}
		});

		classStuSelectPopup.createPopup();
	}


	private void showTitleDrop() {
		try {
			// Only a visible drop arrow makes the title tappable; onBridgeSetTitle hides it, so
			// plain titles open nothing. The arrow flips up here and each popup's dismiss listener
			// flips it back down.
			if (dropDownIcon.getVisibility() != View.VISIBLE) {
				return;
			}
			dropDownIcon.setImageResource(R.mipmap.leu_ic_arrows_up);

			if (classStuSelectPopup != null) {
				classStuSelectPopup.showAtAnchorView(titleBar, 2, 0, 0, 0);
			} else if (mCenterPopMenu !=null) {
				mCenterPopMenu.showAtAnchorView(titleBar, 2, 0, 0, 0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	@Override
	protected void doSetContentView() {
		setContentView(R.layout.activity_web_app);
	}


	@Override
	protected void onDestroy() {
		try {
			// Detaches the WebView from root_view before destroying it. Any failure is swallowed
			// so super.onDestroy still runs.
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.root_view);
			rl.removeView(mWebView);
			mWebView.destroy();
		} catch (Exception ignored) {
		}
		super.onDestroy();
	}


	private void initWebView() {
		// Starts with every right button hidden and without listeners until the page asks for
		// them.
		removeRightBtn();

		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		// Wide viewport, single-column layout and overview mode let the page fit the screen width,
		// with zoom allowed. File access is disabled while JavaScript and DOM storage are on.
		mWebView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
		mWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
		}

		mWebView.setWebViewClient(webViewClient);
		mWebView.setWebChromeClient(webChromeClient);
		mWebView.setDownloadListener(webDownloadListener);

		// 创建交互接口
		bschBridge = new BschBridge(this, mWebView, this);
		// The bridge is reachable from page scripts as the global "bsch"; it calls back into this
		// activity as its BschBridgeListener.
		mWebView.addJavascriptInterface(bschBridge, "bsch");

		//清除缓存
		mWebView.clearCache(true);
		// The cache is wiped and LOAD_NO_CACHE set, so every load, including back navigation,
		// fetches from the network.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		if (mModuleItem != null) {
			if (mModuleItem.getIntegMode() == ModuleIntegMode.Web.code() ||
					mModuleItem.getIntegMode() == ModuleIntegMode.Redirect.code()) {
				String url = mModuleItem.getPkdAddress();
				if (mParam != null) {
					//拼接url
					url += mParam;
				}
				mWebView.loadUrl(url);
			}
		} else if (mUrl != null) {
			mWebView.loadUrl(mUrl);
		}
	}



	/**
	 * Page lifecycle hooks: each new page starts with the right buttons hidden, so buttons only
	 * come from that page's own bridge calls.
	 */
	WebViewClient webViewClient = new WebViewClient(){
		@Override
		public void onPageStarted(WebView webView, String url, Bitmap favicon) {
			super.onPageStarted(webView, url, favicon);
			mRightBtn.setVisibility(View.INVISIBLE);
			mRightBtn2.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);

			loadingProgressBar.setVisibility(View.GONE);
			// Notifies the bridge once the page has loaded, after the progress bar is hidden.
			bschBridge.onLoaded();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// Payment-app URL schemes are handed to an external app with ACTION_VIEW. Returning
			// true stops the WebView from loading them even when no app could open them, since
			// that exception is swallowed; every other URL returns false and loads in the WebView.
			if (url.startsWith("alipays:") || url.startsWith("alipay")) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) { }
				return true;
			}
			if (url.startsWith("weixin://wap/pay?")) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
			return false;
		}
	};


	WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
			// Confirms the alert at once so a script waiting on alert() carries on; the super call
			// still runs afterwards.
			jsResult.confirm();
			return super.onJsAlert(webView, url, message, jsResult);
		}

		@Override
		public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsResult) {
			return super.onJsPrompt(webView, url, message, defaultValue, jsResult);
		}

		@Override
		public void onReceivedTitle(WebView webView, String title) {
			super.onReceivedTitle(webView, title);
		}
	};


	DownloadListener webDownloadListener = new DownloadListener() {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			boolean permission = true;
			// An APK download on API 26+ needs the install-unknown-apps permission. Without it a
			// dialog offers the settings screen and this download is dropped, so the page must
			// start it again after the user grants it.
			if (getFileExt(url, mimetype).equals(".apk")) {
				if (Build.VERSION.SDK_INT >= 26) {
					permission = WebAppActivity.this.getPackageManager().canRequestPackageInstalls();
					if (!permission) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(WebAppActivity.this);
						dialog.setTitle("温馨提示");
						dialog.setMessage("未允许安装未知应用权限！\n请先设置允许");
						dialog.setNegativeButton("取消", (DialogInterface dialog12, int which) -> { });
						dialog.setPositiveButton("确定", (DialogInterface dialog1, int which) -> startInstallPermissionSettingActivity());
						dialog.show();
					}
				}
			}

			if (permission) {
				mDownloaderTask = new DownloaderTask(WebAppActivity.this);
				// Parameters go in the order url, userAgent, contentDisposition, mimetype, length;
				// doInBackground reads indices 0, 3 and 4, with the length passed as text.
				mDownloaderTask.execute(url, userAgent, contentDisposition, mimetype, "" + contentLength);
			}

		}
	};


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// Back steps through the page history first and finishes only when there is none.
			case KeyEvent.KEYCODE_BACK:
				goBack();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	private void goBack() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}


	@Override
	public void onBridgeAddRightBtn(String icon, View.OnClickListener onClickListener,
	                                String title, View.OnClickListener onClickListener2) {
		// Clearing first means a call replaces both buttons; an empty or null title leaves the
		// second button hidden.
		removeRightBtn();

		mRightBtn.setOnClickListener(onClickListener);
		setButton(mRightBtn, mRightBtnIcon, icon);

		setTitleButton(title, onClickListener2);
	}


	private void setTitleButton(String title, View.OnClickListener onClickListener) {
		// Both null and empty titles leave the second button hidden, along with its old listener
		// cleared by removeRightBtn.
		if (null != title  &&  !title.isEmpty()) {
			mRightBtn2.setOnClickListener(onClickListener);
			mRightBtn2.setVisibility(View.VISIBLE);
			mRightBtnTitle2.setVisibility(View.VISIBLE);
			mRightBtnTitle2.setText(title);
		}
	}



	private BadgeView badgeView;
	private ProgressBar loadingProgressBar;

	@Override
	public void onBridgeAddRightBadgeBtn(String icon, int badgeCount,
	                                     View.OnClickListener onClickListener,
	                                     String title, int type,
	                                     View.OnClickListener onClickListener2) {
		removeRightBtn();

		mRightBtn.setOnClickListener(onClickListener);
		setButton(mRightBtn, mRightBtnIcon, icon);
		// Same as onBridgeAddRightBtn plus the count pushed to the badge view; the badge is not
		// cleared by removeRightBtn.
		badgeView.setBadgeCount(badgeCount);

		setTitleButton(title, onClickListener2);
	}


	@Override
	public void onBridgeAddRightTextBtn(String text, View.OnClickListener onClickListener,
	                                    String text2, View.OnClickListener onClickListener2) {
		removeRightBtn();

		// The first button shows for any non-null text, even an empty one, while the second needs
		// non-empty text.
		if (null != text) {
			mRightBtn.setOnClickListener(onClickListener);
			mRightBtn.setVisibility(View.VISIBLE);
			mRightBtnTitle.setVisibility(View.VISIBLE);
			mRightBtnTitle.setText(text);
		}

		if (null != text2  &&  !text2.isEmpty()) {
			mRightBtn2.setOnClickListener(onClickListener2);
			mRightBtn2.setVisibility(View.VISIBLE);
			mRightBtnTitle2.setVisibility(View.VISIBLE);
			mRightBtnTitle2.setText(text2);
		}
	}


	private void setButton(View rightBtn, ImageView iconV, String url) {
		// A null icon URL leaves the button hidden, as removeRightBtn left it.
		if (null == url)
			return;

		rightBtn.setVisibility(View.VISIBLE);
		iconV.setVisibility(View.VISIBLE);

		// Icons are cached per URL. A cached file is decoded right away; otherwise a download is
		// queued and the icon is set once the listener sees the file on disk.
		String cacheName = BschStorage.Inst.imageUrlCacheName(url);
		if (new File(cacheName).exists()) {
			iconV.setImageBitmap(BitmapFactory.decodeFile(cacheName));
		} else {
			DownloadTask task = new DownloadTask();
			task.setUrl(url);
			task.setFileName(cacheName);
			task.setListener((DownloadTask task1) ->{
				if(new File(task1.getFileName()).exists()){
					iconV.setImageBitmap(BitmapFactory.decodeFile(task1.getFileName()));
				}
			}
			);
			Downloader.Inst.addTask(task);
		}
	}


	@Override
	public void onBridgeRemoveRightBtn() {
		removeRightBtn();
	}


	private void removeRightBtn() {
		// Listeners are cleared as well as visibility, so a hidden button cannot fire a callback
		// from an earlier page. INVISIBLE keeps their space in the title bar layout.
		mRightBtn.setOnClickListener(null);
		mRightBtn2.setOnClickListener(null);
		mRightBtn.setVisibility(View.INVISIBLE);
		mRightBtn2.setVisibility(View.INVISIBLE);
		mRightBtnIcon.setVisibility(View.INVISIBLE);
		mRightBtnIcon2.setVisibility(View.INVISIBLE);
		mRightBtnTitle.setVisibility(View.INVISIBLE);
		mRightBtnTitle2.setVisibility(View.INVISIBLE);
	}


	@Override
	public void onBridgeSetTitle(String title) {
		// Hiding the drop arrow also disables title taps in showTitleDrop.
		dropDownIcon.setVisibility(View.GONE);
		mTitleTextView.setText(title);
	}


	@Override
	public void onBridgeSetTitleDrop(String title, String jsonData,
	                                 BschBridgeSetTitleDrop.BschBridgeSetTitleDropListener dropListener) {
		try {
			dropDownIcon.setVisibility(View.VISIBLE);
			dropDownIcon.setImageResource(R.mipmap.leu_ic_arrows_down);
			// The title argument becomes the popup's type in setTitleDrop.
			setTitleDrop(title, jsonData, dropListener);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	@Override
	public void onBridgeSetRightDrop(String jsonData, String dropPosition,
	                                 BschBridgeSetRightDrop.BschBridgeSetRightDropListener dropListener) {
		try {
			// "5": list popup on the right, "6": data select popup in the center
			if ("5".equals(dropPosition)) {
				rightPopMenu(jsonData, dropListener);
			} else if ("6".equals(dropPosition)) {
				centerPopMenu(jsonData, dropListener);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onBridgeGoback() {
		// Same back logic as goBack, driven by the page instead of a key or button.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onBridgeClose() {
		finish();
	}


	private void rightPopMenu(String jsonData,
	                                 final BschBridgeSetRightDrop.BschBridgeSetRightDropListener dropListener) {
		// Entries come from a plain comma split, e.g. "Day,Week,Month" gives three items, and a
		// click reports its index 0 to 2 to the page.
		String[] list = jsonData.split(",");
		List<String> dataList = Arrays.asList(list);

		ListPopup listPopup = (ListPopup) new ListPopup(this, dataList)
				.setDimView(mWebView)
				.createPopup();

		listPopup.setOnItemClickListener((parent, view, position) ->
				dropListener.onSelectChanged(position)
		);

		// Shown under the title bar with a left offset of 20dp converted to pixels and a right
		// margin of 4.
		int left = DensityUtil.dip2px(this, 20.0F);
		int rightMargin = 4;
		listPopup.showAtAnchorView(titleBar, 2, rightMargin, left, 0);
	}


	private void centerPopMenu(String jsonData,
	                           final BschBridgeSetRightDrop.BschBridgeSetRightDropListener dropListener) {
		// Clearing the class popup makes showTitleDrop use this menu instead.
		classStuSelectPopup = null;

		// The menu is built once and reused. The listener and the flag taken from whether jsonData
		// lacks an "initial" key are fixed by the first call's data; later calls only replace the
		// data.
		if (mCenterPopMenu == null) {
			mCenterPopMenu = (WebDataSelectPopup) new WebDataSelectPopup(this)
					.setDimView(mWebView)
					.setOnDismissListener(() -> {
						dropDownIcon.setVisibility(View.VISIBLE);
						dropDownIcon.setImageResource(R.mipmap.leu_ic_arrows_down);
					});

			mCenterPopMenu.setOnDataChangedListener(
					!jsonData.contains("\"initial\""),
					new WebDataSelectPopup.onDataChangedListener() {
				@Override
				public void onSelectTitle(String s) {
					mTitleTextView.setText(s);
					dropDownIcon.setVisibility(View.VISIBLE);
					dropDownIcon.setImageResource(R.mipmap.leu_ic_arrows_down);
				}
				@Override
				public void onSelectPosition(int dataItem, int itemPro) {
					dropListener.onSelectChanged(dataItem, itemPro);
				}
			});

			mCenterPopMenu.createPopup();
		}

		// Runs on every call, including the first, so the menu always holds the latest data.
		mCenterPopMenu.setNewData(jsonData);
	}


	@Override
	public void onBridgeSelectFile(BschBridgePostFile.BschBridgePostFileListener postFileListener, int selectMode) {
		bschBridgePostFileListener = postFileListener;
		// Modes: 0 asks album (passing 9) or camera, 1 picks a video, 2 and 3 open the writing pad
		// in the orientations the mode 5 sheet labels portrait and landscape, 5 asks which
		// recording to use. Mode 4 and unknown modes open nothing, so no result comes back.
		if (selectMode == 0) {
			BschActionSheet actionSheet = new BschActionSheet(this, new String[]{"从相册选择", "拍照"});
			actionSheet.setOnItemPopClickListener((int position) -> {
				switch (position) {
					case 0:
						MyUtil.addPhotos(this, SELECT_PIC_BY_PICK_PHOTO, 9);
						break;
					case 1:
						PhotoTaker.Inst.takePhoto(this, SELECT_PIC_BY_TACK_PHOTO);
						break;
					default:
						break;
				}
			});
			actionSheet.show(mWebView);
		} else if (selectMode == 1) {
			PhotoPicker.Inst.pickVideo(this, SELECT_PIC_BY_PICK_VIDEO);
		} else if (selectMode == 2) {
			WritingPadActivity.actionStart(this, false, BOARD_RECORD);
		} else if (selectMode == 3) {
			WritingPadActivity.actionStart(this, true, BOARD_RECORD);
		} else if (selectMode == 4) {
			// nothing
		} else if (selectMode == 5) {
			BschActionSheet actionSheet = new BschActionSheet(this, new String[]{"录制竖屏", "录制横屏", "从录制记录选择"});
			actionSheet.setOnItemPopClickListener((int position) -> {
				switch (position) {
					case 0:
						WritingPadActivity.actionStart(this, false, BOARD_RECORD);
						break;
					case 1:
						WritingPadActivity.actionStart(this, true, BOARD_RECORD);
						break;
					case 2:
						WhiteBoardRecordActivity.actionStart(this, BOARD_RECORD);
						break;
					default:
						break;
				}
			});
			actionSheet.show(mWebView);
		}
	}


	/**
	 * Request codes that onActivityResult uses to pick how to read each result; each value must
	 * stay distinct.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	public static final int SELECT_PIC_BY_PICK_VIDEO = 3;
	public static final int BOARD_RECORD = 4;


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed picker returns without calling the listener, so the page gets no
		// callback at all.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {
			// Every branch hands the listener a list, a single path for camera, video and
			// recordings.
			bschBridgePostFileListener.onImageSelected(Arrays.asList(PhotoTaker.Inst.getPicturePath()));
		} else if (requestCode == SELECT_PIC_BY_PICK_VIDEO) {
			bschBridgePostFileListener.onImageSelected(Arrays.asList(PhotoPicker.Inst.getPicturePath(data)));
		} else if (requestCode == SELECT_PIC_BY_PICK_PHOTO) {
			// Each picked item's path is logged and collected, keeping the selection order.
			List<LocalMedia> selectImage = PictureSelector.obtainMultipleResult(data);
			List<String> filePaths = new ArrayList<>();
			for (LocalMedia localMedia : selectImage) {

				String localMediaPath = MyUtil.getLocalMediaPath(localMedia);
				BschLog.logi(localMediaPath);
				filePaths.add(localMediaPath);
			}
			bschBridgePostFileListener.onImageSelected(filePaths);
		}else if (requestCode == BOARD_RECORD) {
			// The writing pad returns its recording path in this extra.
			String 	recordPath = data.getStringExtra("it_writing_pad_record_path");
			bschBridgePostFileListener.onImageSelected(Arrays.asList(recordPath));
		}

	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarded so location permission requests started from here are resolved by
		// LocationService.
		LocationService.Inst.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


	@RequiresApi(api = Build.VERSION_CODES.O)
	private void startInstallPermissionSettingActivity() {
		// Opens the system screen for allowing this app to install unknown apps, used from the
		// download permission dialog.
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}


	private String getFileExt(String url, String mimeType) {
		// The MIME type decides first. Only without a mapping is the extension taken from the
		// URL's last four characters, with a dot added when missing, e.g. ".../report.pdf" gives
		// ".pdf" and ".../a.docx" gives "docx", then ".docx".
		String fileExt = MimeTypeHelper.Inst.typeToExt(mimeType);
		if (!TextUtils.isEmpty(fileExt)) {
			return fileExt;
		}

		int len = url.length();
		String ext = url.substring(len - 4);
		if (!ext.startsWith(".")) {
			ext = "." + ext;
		}
		return ext;
	}


	private void showProgressDialog() {
		if(mDialog == null) {
			mDialog = new ProgressDialog(this);
			mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mDialog.setMessage("正在下载，请等待...");
			mDialog.setIndeterminate(false);
			// The back key cancels, which also cancels the task through the listener below; taps
			// outside do not.
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(false);

			mDialog.setOnDismissListener((DialogInterface dialog) -> mDialog = null);
			mDialog.setOnCancelListener((DialogInterface dialog) -> mDownloaderTask.cancel(true));
			mDialog.show();
		}
	}


	private void closeProgressDialog() {
		// Dismissing also triggers the dismiss listener; the field is nulled here too so the reset
		// doesn't wait for it.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}


	/**
	 * Downloads on a background thread and then opens the result. Its fields are filled in
	 * doInBackground and read in onPostExecute on the main thread.
	 */
	private class DownloaderTask
			extends AsyncTask<String, Integer, Boolean> {

		private String url;
		private String mimetype;
		private String fileExt;
		private int contentLength;
		private String fileName;

		/**
		 * Held weakly so a pending download does not keep a finished activity alive; every
		 * main-thread callback checks it first.
		 */
		private final WeakReference<WebAppActivity> mOwner;
		
		DownloaderTask(WebAppActivity activity) {
			mOwner = new WeakReference<>(activity);
		}
		
		@Override
		protected void onCancelled() {
			if (mOwner.get() != null) {
				mOwner.get().mDownloaderTask = null;
			}
		}

		@Override
		protected void onPreExecute() {
			if (mOwner.get() != null) {
				mOwner.get().showProgressDialog();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				url = params[0];
				mimetype = params[3];
				fileExt = getFileExt(url, mimetype);
				// The long length comes back from text; a value above Integer.MAX_VALUE makes
				// parseInt throw, which the catch turns into false.
				contentLength = Integer.parseInt(params[4]);
				// The name is the MD5 of the URL plus the extension, so the same URL always maps
				// to the same file.
				fileName = BschStorage.Inst.getShareDownloadDir() + MD5Util.getMD5String(url) + fileExt;

				// reuse an already downloaded file of the same size
				File file = new File(fileName);
				// An unknown length of -1 never matches a file length, so such files are always
				// fetched again.
				if (file.exists()  &&  (file.length() == contentLength)) {
					return true;
				}

				return download();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}


		private boolean download() {
			FileOutputStream fileOutputStream;
			try {
				// The output is opened, and any old file truncated, before the connection, so a
				// later failure must delete it.
				fileOutputStream  = new FileOutputStream(fileName);
			} catch (Exception ex) {
				ex.printStackTrace();
				return false;
			}

			InputStream is = null;
			try {
				URL realUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) realUrl
						.openConnection();
				conn.setConnectTimeout(1000 * 30);
				conn.setReadTimeout(1000 * 30);

				// This server-reported length hides the field of the same name and drives the
				// loop. Unknown or zero means read until end of stream.
				int contentLength = conn.getContentLength();

				byte[] buf = new byte[4096];

				is = conn.getInputStream();
				// s counts bytes still expected. For 10000 bytes the reads take 4096, 4096, then
				// the chunk is clamped to 1808; after the first, progress is
				// (10000-5904)*100/10000 = 40.
				int s = contentLength > 0 ? contentLength : Integer.MAX_VALUE;
				int bufSize = 4096;
				while (s > 0) {
					if (bufSize > s) {
						bufSize = s;
					}
					int len = is.read(buf, 0, bufSize);
					if (len == -1) {
						break;
					}
					s -= len;
					fileOutputStream.write(buf, 0, len);
					fileOutputStream.flush();

					if (contentLength > 0) {
						// 100L keeps the multiply in long, so large files don't overflow int
						// before dividing.
						publishProgress((int) ((contentLength - s) * 100L / contentLength));
					}
				}

				// Also sent for unknown lengths, which publish nothing inside the loop.
				publishProgress(100);
			} catch (Exception ex) {
				ex.printStackTrace();
				try {
					if (null != is) {
						is.close();
					}
					fileOutputStream.close();
				} catch (Exception ignored) {
				}
				// Any read or connect error closes both streams and deletes the partial file, so
				// the size check in doInBackground never sees a broken copy.
				new File(fileName).delete();
				return false;
			}

			boolean result = false;
			try {
				// close stream.
				if (null != is) {
					is.close();
				}

				fileOutputStream.close();

				result = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return result;
		}

		@SuppressWarnings({"unchecked", "EqualsBetweenInconvertibleTypes"})
		@Override
		protected void onPostExecute(Boolean result) {
			if (mOwner.get() != null) {
				mOwner.get().closeProgressDialog();

				mOwner.get().mDownloaderTask = null;

				// A null result also counts as failure and shows the toast.
				if (!Boolean.TRUE.equals(result)) {
					Toast.makeText(mOwner.get(), "下载失败", Toast.LENGTH_LONG).show();
					return;
				}

				// allow handing a file:// uri to other apps
				if (Build.VERSION.SDK_INT >= 24) {
					try {
						Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
						m.invoke(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				try {
					// APKs go to the installer; anything else opens with ACTION_VIEW using the
					// page-reported MIME type, and a missing handler ends in the second toast.
					if (fileExt.equals(".apk")) {
						UpdateManager.Inst.installApk(fileName);
					} else {
						Uri uri = Uri.fromFile(new File(fileName));
						String type = mimetype;
						Intent intent1 = new Intent(Intent.ACTION_VIEW);
						intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent1.setDataAndType(uri, type);
						mOwner.get().startActivity(intent1);
					}
				} catch (Exception eff) {
					eff.printStackTrace();
					Toast.makeText(mOwner.get(), "没有打开该文件的应用程序", Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// values[0] is the 0 to 100 percentage from download; updates after the dialog is gone
			// are dropped.
			if (mOwner.get() != null && mOwner.get().mDialog != null) {
				mOwner.get().mDialog.setProgress(values[0]);
			}
		}
	}
}
