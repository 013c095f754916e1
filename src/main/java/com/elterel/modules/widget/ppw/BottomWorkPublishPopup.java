/*
 * A bottom popup for composing a work post: a text field, a four-column grid of chosen media, and
 * actions to add photos, video or audio, submit, or save for later. selectFileList is the single
 * list behind the grid, since the adapter is built on it and the getter returns the same instance,
 * so the host can append picker results and refresh through getFileSelectedAdapter. initViews
 * binds the views, then builds the grid. Video, audio, cancel, submit and remote-delete actions
 * call onPublishPopupListener directly, so setOnPublishPopupListener has to be called before those
 * clicks happen.
 */
package com.elterel.modules.widget.ppw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.ui.work.adapter.WorkFileSelectedAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.GlideEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.ArrayList;
import java.util.List;

public class BottomWorkPublishPopup extends BaseCustomPopup implements View.OnClickListener {
    /**
     * Cap on selected files of every type together; each add action checks size below 9, and the
     * gallery limit is the remainder, e.g. 6 already chosen lets the picker allow 3 more.
     */
    private final int mMaxSelectSize = 9;

    public BottomWorkPublishPopup(Context context) {
        super(context);
    }

    private ImageView mIdImgDown;
    private EditText mIdEdtContent;
    private RecyclerView mIdRvListFile;
    private TextView mIdTxtPhoto;
    private TextView mIdTxtVideo;
    private TextView mIdTxtAudio;
    private Button mIdBtnSubmit;
    private Button mIdBtnCancel;

    /**
     * Returns the live field rather than a copy, so changes made to it appear in the grid once the
     * adapter is notified.
     */
    public List<LocalMedia> getSelectFileList() {
        return selectFileList;
    }

    public WorkFileSelectedAdapter getFileSelectedAdapter() {
        return mFileSelectedAdapter;
    }

    private WorkFileSelectedAdapter mFileSelectedAdapter;
    private List<LocalMedia> selectFileList = new ArrayList<>();

    @Override
    protected void initAttributes() {
        // Full width, height sized to content, dimmed background, and focus plus outside touch
        // enabled so taps outside can close it.
        setContentView(R.layout.leu_ppw_work_publish);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);

    }

    @Override
    protected void initViews(View view) {
        // initView must run first because initSelectedRvList attaches the adapter to
        // mIdRvListFile, which initView looks up.
        initView();
        initSelectedRvList();
    }

    private void initView() {
        mIdImgDown = (ImageView) getView(R.id.id_img_down);
        mIdEdtContent = (EditText) getView(R.id.id_edt_content);
        mIdRvListFile = (RecyclerView) getView(R.id.id_rv_list_file);
        mIdTxtPhoto = (TextView) getView(R.id.id_txt_photo);
        mIdTxtVideo = (TextView) getView(R.id.id_txt_video);
        mIdTxtAudio = (TextView) getView(R.id.id_txt_audio);
        mIdBtnCancel = (Button) getView(R.id.id_btn_cancel);
        mIdBtnSubmit = (Button) getView(R.id.id_btn_submit);

        // Each action label gets a 25dp square icon above its text; setBounds is required because
        // setCompoundDrawables draws with whatever bounds the drawable already has.
        Drawable mIdTxtPhotoDrawable = getContext().getResources().getDrawable(R.mipmap.leu_ic_photo);
        mIdTxtPhotoDrawable.setBounds(0, 0, DensityUtil.dip2px(getContext(), 25)
                , DensityUtil.dip2px(getContext(), 25));
        mIdTxtPhoto.setCompoundDrawables(null, mIdTxtPhotoDrawable, null, null);

        Drawable mIdTxtVideoDrawable = getContext().getResources().getDrawable(R.mipmap.leu_ic_vidicon);
        mIdTxtVideoDrawable.setBounds(0, 0,
                DensityUtil.dip2px(getContext(), 25), DensityUtil.dip2px(getContext(), 25));
        mIdTxtVideo.setCompoundDrawables(null, mIdTxtVideoDrawable, null, null);

        Drawable mIdTxtAudioDrawable = getContext().getResources().getDrawable(R.mipmap.leu_ic_audio);
        mIdTxtAudioDrawable.setBounds(0, 0,
                DensityUtil.dip2px(getContext(), 25), DensityUtil.dip2px(getContext(), 25));
        mIdTxtAudio.setCompoundDrawables(null, mIdTxtAudioDrawable, null, null);

        mIdImgDown.setOnClickListener(this);
        mIdTxtPhoto.setOnClickListener(this);
        mIdTxtVideo.setOnClickListener(this);
        mIdTxtAudio.setOnClickListener(this);
        mIdBtnCancel.setOnClickListener(this);
        mIdBtnSubmit.setOnClickListener(this);

    }

    /**
     * 初始化RecyclerView 中的结构
     */
    private void initSelectedRvList() {
        // The adapter is built on selectFileList itself, so removals through adapter.remove also
        // shrink the list and free a slot under the cap.
        mFileSelectedAdapter = new WorkFileSelectedAdapter(selectFileList, true);
        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
              if (selectFileList.size() >0){
                  LocalMedia localMedia = selectFileList.get(position);
                  // The item's mime type picks the action; video and image both stop any audio
                  // playback before leaving the popup, while audio plays in place with its status
                  // shown on the item's id_img_tag view.
                  int pictureType = PictureMimeType.getMimeType(localMedia.getMimeType());

                  if (pictureType == PictureConfig.TYPE_VIDEO){
                      AudioPlayManager.getInstance().stopPlay();
                      String path = MyUtil.getLocalMediaPath(localMedia);
                      VideoPlayActivity.actionStart(getContext(), path);
                  }else if(pictureType == PictureConfig.TYPE_IMAGE){
                      AudioPlayManager.getInstance().stopPlay();
                      List<LocalMedia> list = new ArrayList<>();
                      // The preview gets a one-item list, so index 0 is always the tapped item
                      // whatever its grid position.
                      list.add(mFileSelectedAdapter.getItem(position));
                      PictureSelector.create((Activity) getContext())
                              .themeStyle(R.style.picture_default_style)
                              .loadImageEngine(GlideEngine.createGlideEngine())
                              .openExternalPreview(0,list);

                  }else if (pictureType == PictureConfig.TYPE_AUDIO){
                      ImageView imageView = view.findViewById(R.id.id_img_tag);
                      String path = MyUtil.getLocalMediaPath(localMedia);
                      MyUtil.startPlayVoiceWithStatus(getContext(), path, imageView);
                  }
              }
            }
        });
        mFileSelectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Skips -1 and any position at or past the item count, which can come from a click
                // arriving after the data changed.
                if (position != -1 && adapter.getItemCount() > position) {
                    String path = MyUtil.getLocalMediaPath(mFileSelectedAdapter.getItem(position));
                    // A path containing "http" marks a file that already lives on a server; its
                    // removal goes to the listener with the item's num and position, and the grid
                    // is left unchanged here. Local files are simply dropped from the list.
                    if (path.contains("http")){
                        onPublishPopupListener.onDeleteFile(mFileSelectedAdapter.getItem(position).getNum(), position);
                    }else{
                        adapter.remove(position);
                    }
                }
            }
        });
        mIdRvListFile.setLayoutManager(new GridLayoutManager(getContext(), 4));//这里使用GridLayoutManager
        mIdRvListFile.setNestedScrollingEnabled(false);//数据过多，会导致外部数据跟着滑动，把这参数设置为禁止。内部数据滑动。
        //添加分割线
        int spanCount = 4;
        int padding = DensityUtil.dip2px(getContext(), 15);
        int spacing = DensityUtil.dip2px(getContext(), 15);
        boolean includeEdge = false;

        mIdRvListFile.addItemDecoration(new GridSpacingItemDecoration(spanCount, padding, spacing, includeEdge));

        mIdRvListFile.setAdapter(mFileSelectedAdapter);
    }

    public int getMaxSelectSize() {
        return mMaxSelectSize;
    }

    public void setTxtContent(String content) {
        mIdEdtContent.setText(content);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onClick(View v) {
        // Every click first closes the popup, which also stops audio through onDismiss; the down
        // arrow does nothing beyond that.
        dismiss();
        int id = v.getId();
        if (id == R.id.id_img_down) {

        } else if (id == R.id.id_txt_photo) {
            // The context is cast to Activity, so the popup has to be created from an Activity;
            // the chosen images come back to that activity with request code CHOOSE_REQUEST.
            if (selectFileList.size() < mMaxSelectSize) {
                // 进入相册
                PictureSelector.create((Activity) getContext())
                        .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                        .setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//横竖屏选择  竖屏：ActivityInfo.SCREEN_ORIENTATION_PORTRAIT，横屏：ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        .isOriginalImageControl(true)// 是否显示原图控制按钮
                        .maxSelectNum(mMaxSelectSize-selectFileList.size())// 最大图片选择数量 int
                        .compress(true)// 是否压缩 true or false
                        .isGif(false)// 是否显示gif图片
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }else {
                ToastUtil.show("最多选择"+getMaxSelectSize()+"个");
            }

        } else if (id == R.id.id_txt_video) {
            if (selectFileList.size() < mMaxSelectSize) {
                // Recording is left to the host; the popup only enforces the same size cap as
                // photos.
                onPublishPopupListener.onVideoClick();
            }else {
                ToastUtil.show("最多选择"+getMaxSelectSize()+"个");
            }

        } else if (id == R.id.id_txt_audio) {
            if (selectFileList.size()<mMaxSelectSize){
                onPublishPopupListener.onAudioClick();
            }else {
                ToastUtil.show("最多选择"+getMaxSelectSize()+"个");
            }

        } else if (id == R.id.id_btn_cancel) {
            // Cancel and submit both hand over the trimmed text and the live file list; they
            // differ only in which callback receives them.
            onPublishPopupListener.onLater(mIdEdtContent.getText().toString().trim(),selectFileList);

        } else if (id == R.id.id_btn_submit) {
            onPublishPopupListener.onSubmit(mIdEdtContent.getText().toString().trim(),selectFileList);
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Keeps an audio item started from the grid from playing on after the popup closes,
        // whether by a button or an outside tap.
        AudioPlayManager.getInstance().stopPlay();
    }

    private onPublishPopupListener onPublishPopupListener;

    public void setOnPublishPopupListener(BottomWorkPublishPopup.onPublishPopupListener onPublishPopupListener) {
        this.onPublishPopupListener = onPublishPopupListener;
    }

    public interface onPublishPopupListener{
        //录视频
        void onVideoClick();
        //语音
        void onAudioClick();
        //提交
        void onSubmit(String content, List<LocalMedia> fileList);
        //稍后
        void onLater(String content, List<LocalMedia> fileList);

        /**
         * Receives the server-side file's num and its adapter position; the popup does not remove
         * the item itself, so it stays in the grid unless the listener removes it.
         */
        void onDeleteFile(int num , int position);
    }
}
