/*
 * Shows a homework submission's files as list pages, choosing a layout by each file's type id.
 * Images get a sketch view with correction tools, videos get a player, audio gets a play button
 * with a wave animation, and text gets a label. Each tool button on an image page stores that
 * page's position and sketch in shared fields, so showSaveDialog and SaveToFileTask act on the
 * page last touched. Saving renders that sketch to a PNG on a background thread. It then turns
 * drawing off, clears the stored sketch and passes the file path to the registered listener.
 */
package com.elterel.modules.ui.work.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.interfaces.onWorkCorrectPicSaveListener;
import com.elterel.modules.model.bean.WorkFileBean;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.InputMethodUtils;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.ppw.SelectColorPopup;
import com.elterel.modules.widget.ppw.TextPopup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.luck.picture.lib.engine.GlideApp;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.bean.StrokeRecord;
import com.cynorel.whiteboardlib.view.SketchView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class WorkCorrectHorizontalAdapter extends BaseQuickAdapter<WorkFileBean, BaseViewHolder> {

    /**
     * Set once at construction; image pages show their tool bar only when this is 0.
     */
    private final int mIsReview;
    /**
     * The row and sketch whose tool or save button was used last. Saving and showSaveDialog act
     * on these.
     */
    private int mCurrentPos;
    private SketchView mIdSketchView;
    /**
     * Optional; receives the saved PNG path after a successful save.
     */
    private onWorkCorrectPicSaveListener onWorkCorrectPicSaveListener;
    /**
     * Built on the first call to showSaveDialog and reused afterwards.
     */
    private MaterialDialog saveDialog;
    /**
     * Written by saveInOI before the bitmap is written, and read in onPostExecute to report the
     * saved file.
     */
    private String mPicPath;

    public void setOnWorkCorrectPicSaveListener(onWorkCorrectPicSaveListener onWorkCorrectPicSaveListener) {
        this.onWorkCorrectPicSaveListener = onWorkCorrectPicSaveListener;
    }

    public WorkCorrectHorizontalAdapter(@Nullable List<WorkFileBean> data, int isReview) {
        super(data);
        this.mIsReview = isReview;

        // The item type is the file type id, so ids 1 to 4 must match the layouts registered
        // below.
        setMultiTypeDelegate(new MultiTypeDelegate<WorkFileBean>() {
            @Override
            protected int getItemType(WorkFileBean entity) {
                return entity.getFileTypeId();
            }
        });
        getMultiTypeDelegate().registerItemType(1, R.layout.leu_item_work_correct_img)
                .registerItemType(2, R.layout.leu_item_work_correct_video)
                .registerItemType(3, R.layout.leu_item_work_correct_audio)
                .registerItemType(4, R.layout.leu_item_work_correct_txt);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkFileBean item) {
        // Page label counts from one, so the first of five items reads 1/5.
        helper.setText(R.id.id_txt_page_num, helper.getAdapterPosition() + 1 + "/" + getItemCount());

        if (helper.getItemViewType() == 1) {   //图片
            // The drawing controls stay visible only when mIsReview is 0.
            helper.setGone(R.id.id_lLayout_control,mIsReview == 0);
            final SketchView idSketchView = helper.getView(R.id.id_sketch_view);
            // Each bind resets the possibly recycled sketch view: drawing off, red stroke and
            // empty sketch data. This keeps strokes from another page from carrying over.
            idSketchView.setIsCanDraw(false);
            idSketchView.requestFocus();
            idSketchView.setStrokeColor(mContext.getResources().getColor(R.color.leu_select_red));
            idSketchView.setSketchData(new SketchData(), true);

            // The Glide target from an earlier bind is kept in the view's tag. It is cleared first
            // so a slow earlier load cannot land on this page's sketch.
            Object oldTarget = idSketchView.getTag(R.id.id_sketch_view);
            if (oldTarget instanceof SimpleTarget) {
                Glide.with(mContext).clear((SimpleTarget<?>) oldTarget);
                // The cleared bitmap goes back to Glide and must no longer be drawn.
                idSketchView.setBackgroundByBitmap(null);
            }
            SimpleTarget<Bitmap> bgTarget = GlideApp.with(mContext)
                    .asBitmap()
                    .load(item.getFileName())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            idSketchView.setBackgroundByBitmap(resource);
                        }
                    });
            // Store this load's target so the next bind of this view can cancel it.
            idSketchView.setTag(R.id.id_sketch_view, bgTarget);
            // Popups and click listeners are created anew on every bind and capture this row's
            // sketch view.
            setTxt(idSketchView);
            setListener(helper, idSketchView);
        } else if (helper.getItemViewType() == 2) {  //视频
            StandardGSYVideoPlayer videoPlayer = helper.getView(R.id.id_video_player);
            // The file name field holds the media location passed to the player.
            videoPlayer.setUp(item.getFileName(), true, "");
            videoPlayer.getBackButton().setVisibility(View.GONE);
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            // Back and fullscreen buttons are hidden and touch gestures on the player are turned
            // off.
            videoPlayer.setIsTouchWiget(false);

        } else if (helper.getItemViewType() == 3) {   //音频

            // The stored duration in seconds is formatted for display.
            helper.setText(R.id.id_txt_time, DateUtil.formatSecond2Time(item.getVideoTime()));
            final ImageView idImgWave = helper.getView(R.id.id_img_wave);
            final ImageView idImgControl = helper.getView(R.id.id_img_control);
            // The wave animation is a bundled GIF; DATA disk caching keeps its source data cached
            // rather than decoded frames.
            GlideApp.with(mContext)
                    .asGif()
                    .load(R.drawable.leu_anim_wave)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(new SimpleTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                            idImgWave.setImageDrawable(resource);
                        }
                    });

            helper.setOnClickListener(R.id.id_img_control, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback gets both image views so it can update their state while the clip
                    // plays.
                    MyUtil.startPlayVoiceWithStatus(mContext, item.getFileName(), idImgControl, idImgWave);
                }
            });
        } else if (helper.getItemViewType() == 4) {   //文本

            // For text items the file name field carries the text itself.
            helper.setText(R.id.id_txt_content, item.getFileName());
        }
    }

    /**
     * Every button records this row as the current page before acting. Later saves and the save
     * dialog therefore use the page last touched. Pen, text and eraser keep exactly one of their
     * three icons activated.
     */
    private void setListener(BaseViewHolder helper, final SketchView idSketchView) {
        final ImageView idImgPen = helper.getView(R.id.id_img_pen);
        final ImageView idImgTxt = helper.getView(R.id.id_img_txt);
        final ImageView idImgEraser = helper.getView(R.id.id_img_eraser);

        // A colour popup is created per bind; a picked colour changes only this row's stroke
        // colour.
        final SelectColorPopup selectColorPopup = (SelectColorPopup) new SelectColorPopup(mContext).createPopup();
        selectColorPopup.setOnCheckedChangeListener(new SelectColorPopup.onCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int color) {
                idSketchView.setStrokeColor(color);
            }
        });

        // stroke types: 2 pen, 6 text, 1 eraser
        helper.setOnClickListener(R.id.id_img_pen, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIdSketchView = idSketchView;
                mCurrentPos = helper.getAdapterPosition();

                idSketchView.setIsCanDraw(true);
                idImgEraser.setActivated(false);
                idImgTxt.setActivated(false);
                idImgPen.setActivated(true);
                if (idSketchView.getStrokeType() != 2) {
                    idSketchView.setStrokeType(2);
                }
                // Besides selecting the pen, the colour picker opens beside the pen icon, shifted
                // 15 dp left.
                selectColorPopup.showAtAnchorView(idImgPen, 0, 1, -DensityUtil.dip2px(mContext, 15), 0);
            }
        });

        helper.setOnClickListener(R.id.id_img_txt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIdSketchView = idSketchView;
                mCurrentPos = helper.getAdapterPosition();

                idSketchView.setIsCanDraw(true);
                idImgEraser.setActivated(false);
                idImgTxt.setActivated(true);
                idImgPen.setActivated(false);
                if (idSketchView.getStrokeType() != 6) {
                    idSketchView.setStrokeType(6);
                }
            }
        });

        helper.setOnClickListener(R.id.id_img_eraser, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIdSketchView = idSketchView;
                mCurrentPos = helper.getAdapterPosition();
                idSketchView.setIsCanDraw(true);
                idImgEraser.setActivated(true);
                idImgTxt.setActivated(false);
                idImgPen.setActivated(false);
                if (idSketchView.getStrokeType() != 1) {
                    idSketchView.setStrokeType(1);
                }
            }
        });

        helper.setOnClickListener(R.id.id_img_obey, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIdSketchView = idSketchView;
                mCurrentPos = helper.getAdapterPosition();
                idSketchView.setIsCanDraw(true);
                // Rotation buttons also enable drawing, so a page that was only rotated can still
                // be saved.
                idSketchView.obeyRotateBackground();
            }
        });

        helper.setOnClickListener(R.id.id_img_opposite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIdSketchView = idSketchView;
                mCurrentPos = helper.getAdapterPosition();
                idSketchView.setIsCanDraw(true);
                idSketchView.oppositeRotateBackground();
            }
        });

        helper.setOnClickListener(R.id.id_img_undo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIdSketchView = idSketchView;
                mCurrentPos = helper.getAdapterPosition();
                idSketchView.setIsCanDraw(true);
                // undo returns false when nothing is left to undo, and a toast is shown instead.
                if (!idSketchView.undo()) {
                    ToastUtil.show("不能撤回更多");
                }
            }
        });

        helper.setOnClickListener(R.id.id_btn_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCanDraw is true only after some tool button was pressed since the last bind or
                // save. Untouched pages are refused with a toast.
                if (idSketchView.isCanDraw()) {
                    mIdSketchView = idSketchView;
                    mCurrentPos = helper.getAdapterPosition();
                    idImgEraser.setActivated(false);
                    idImgTxt.setActivated(false);
                    idImgPen.setActivated(false);
                    // All tool icons are deactivated before the background save of this position
                    // starts.
                    new SaveToFileTask().execute(mCurrentPos);
                } else {
                    ToastUtil.show("还未编辑过");
                }
            }
        });
    }

    /**
     * One text popup per bind. When the sketch view asks for text, the popup opens at the record's
     * offset and the soft keyboard is toggled. On dismiss, the entered text is turned into a text
     * stroke.
     */
    private void setTxt(final SketchView idSketchView) {
        final TextPopup[] textPopup = {(TextPopup) new TextPopup(mContext).createPopup()};
        final EditText strokeET = textPopup[0].getStrokeET();
        idSketchView.setTextWindowCallback(new SketchView.TextWindowCallback() {
            @Override
            public void onText(final View anchorView, final StrokeRecord strokeRecord) {
                // Offsets are in sketch units and are multiplied by drawDensity for screen pixels.
                // The view height is subtracted because the popup drops below the anchor's bottom
                // edge.
                textPopup[0].showAsDropDown(anchorView, strokeRecord.textOffX * idSketchView.drawDensity, strokeRecord.textOffY * idSketchView.drawDensity - idSketchView.getHeight());
                InputMethodUtils.toggleSoftKeyboardState(mContext);
                textPopup[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        String strMsg = strokeET.getText().toString().trim();
                        // The field is cleared so the next text stroke starts empty; blank input
                        // adds no record.
                        strokeET.setText("");
                        if (!TextUtils.isEmpty(strMsg)) {
                            strokeRecord.text = strMsg;
                            // Screen sizes are divided back into sketch units: with drawDensity 2,
                            // a 40 px text size becomes 20.
                            strokeRecord.textPaint.setTextSize(strokeET.getTextSize()/ idSketchView.drawDensity);
                            strokeRecord.textWidth = strokeET.getMaxWidth() / idSketchView.drawDensity;
                            idSketchView.addStrokeRecord(strokeRecord);
                        }
                    }
                });

            }
        });
    }

    /**
     * Does nothing until a tool button has recorded a sketch, and again after a successful save
     * clears it.
     */
    public void showSaveDialog() {
        if (mIdSketchView != null) {
            // Stopping any fling first lets the jump to the current page hold, so the user sees
            // which page is asked about.
            getRecyclerView().stopScroll();
            getRecyclerView().scrollToPosition(mCurrentPos);
            if (saveDialog == null) {
                saveDialog = new MaterialDialog.Builder(mContext)
                        .content("作业已经批改，是否保存？")
                        .canceledOnTouchOutside(false)
                        .positiveText("保存")
                        .negativeText(R.string.leu_dialog_disagree)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Saves whichever position is current when the button is pressed,
                                // not when the dialog was built.
                                new SaveToFileTask().execute(mCurrentPos);
                            }
                        })
                        .show();
            }else {
                saveDialog.show();
            }
        }
    }

    /**
     * Runs on the adapter's shared fields: the saved bitmap comes from mIdSketchView, and
     * onPostExecute resets it.
     */
    @SuppressLint("StaticFieldLeak")
    class SaveToFileTask extends AsyncTask<Integer, Void, File> {

        private AlertDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A progress dialog is shown on the UI thread and dismissed in onPostExecute whatever
            // the result.
            dialog = new AlertDialog.Builder(mContext)
                    .setTitle("保存画板")
                    .setMessage("保存中...")
                    .show();
        }

        @Override
        protected File doInBackground(Integer... positions) {
            int position = positions[0];
            // Writes into the app's external Pictures directory with quality 80.
            return saveInOI(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), 80, position);
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // A null file means saveInOI failed. On success, drawing is turned off and the current
            // sketch is cleared, so showSaveDialog stays idle until another tool is used.
            if (file != null && file.exists()) {
                mIdSketchView.setIsCanDraw(false);
                mIdSketchView = null;
                ToastUtil.show("保存成功" + mCurrentPos);
                if (onWorkCorrectPicSaveListener != null) {
                    onWorkCorrectPicSaveListener.onWorkCorrectPicSave(mPicPath);
                }
            } else {
                ToastUtil.show("保存失败！");
            }
            dialog.dismiss();
        }
    }

    /**
     * Renders the current sketch, not the view at position. The position only names the file, so
     * saving page 2 writes work_temp2.png and saving it again replaces that file.
     */
    public File saveInOI(String downDir, int quality, int position) {
        final Bitmap bitmap = mIdSketchView.getResultBitmap();
        try {
            File downDirFile = new File(downDir);
            if (!downDirFile.exists()) {
                downDirFile.mkdirs();
            }
            File f = new File(downDir, "work_temp" + position + ".png");
            mPicPath = f.getAbsolutePath();
            // An existing file is deleted; the output stream below creates the file again.
            if (!f.exists()) {
                f.createNewFile();
            } else {
                f.delete();
            }
            FileOutputStream fOut = new FileOutputStream(f);
            // Quality outside 1 to 100 falls back to 80; Android ignores the quality value for
            // PNG, which is lossless.
            if (quality >= 1 && quality <= 100) {
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, fOut);
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut);
            }
            fOut.close();
            // The rendered bitmap is recycled after writing and must not be used again.
            bitmap.recycle();
            return f;
        } catch (Exception e) {
            return null;
        }
    }
}
