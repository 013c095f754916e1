/*
 * A drawing-board fragment that draws pen points from an external writing pad on a SketchView. A
 * BoardRecordManager records each point and each tool change (width, color, eraser, page turn,
 * clear) into a file at mFilePath. onCreateView builds the path, finds the views, creates the
 * recorder, builds three popup menus and opens the first page. The host must call
 * onDeviceConnected, onDeviceDisonnected and onPen, because recording and photo insertion stay
 * blocked until a pad is connected. Saving writes the recording and a PNG thumbnail on a
 * background task, then returns the recording path to the calling activity as its result.
 */
package com.cynorel.whiteboardlib.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.GlideEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.activity.WritingPlayActivity;
import com.cynorel.whiteboardlib.bean.PointBean;
import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.connect.WhiteBoardConnectActivity;
import com.cynorel.whiteboardlib.utils.BoardRecordManager;
import com.cynorel.whiteboardlib.utils.FileUtils;
import com.cynorel.whiteboardlib.utils.ScreenUtils;
import com.cynorel.whiteboardlib.view.SketchView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class WhiteBoardFragment extends Fragment implements SketchView.OnDrawChangedListener, View.OnClickListener {
    /**
     * Created in initBoardRecordManager and shared with mSketchView. It receives every drawing
     * event and is released in onDestroyView.
     */
    private BoardRecordManager mBoardRecordManager;
    /**
     * Path of the recording, with a timestamp name under the app's external "WhiteBoard" folder.
     * It has no extension, so the thumbnail path is this value plus ".png".
     */
    private String mFilePath;
    final String TAG = this.getClass().getSimpleName();
    public static final String WHITE_BOARD = "WhiteBoard";
    /**
     * Intent extra key under which a successful save returns mFilePath to the calling activity.
     */
    public static final String IT_WRITING_PAD_RECORD_PATH = "it_writing_pad_record_path";
    PopupWindow widthPopupWindow;
    PopupWindow colorPopupWindow;
    PopupWindow eraserPopupWindow;
    SketchView mSketchView;
    View controlLayout;
    RadioGroup strokeColorRG;
    RadioGroup strokeWidthRG;
    RadioGroup groupEraser;
    ImageView btn_preview;
    ImageView btn_width;
    ImageView btn_color;
    ImageView btn_eraser;
    ImageView btn_clear;
    ImageView btn_photo;
    ImageView btn_connect;

    TextView mIdRecordTime;
    ToggleButton mIdToggleRecord;

    Activity activity;

    private View popupWidthLayout;
    private View popupColorLayout;
    private View popupEraserLayout;
    /**
     * Zero-based index of the shown page in sketchDataList; the page label shows it plus one.
     */
    private int mCurrentPage = 0;
    /**
     * One SketchData per page. Pages are only appended, by the next-page button, and never
     * removed.
     */
    private List<SketchData> sketchDataList = new ArrayList<>();

    private ImageView mIdImgPrevPage;
    private TextView mIdTxtPage;
    private ImageView mIdImgNextPage;
    private ImageView mIdImgBack;
    /**
     * Ratio reported by onDeviceConnected. It stays 0 until a pad connects and is passed to the
     * recorder on stop and on save.
     */
    private float hwRatio = 0;

    /**
     * Progress dialog shown by saveToFileTask.onPreExecute and dismissed in onPostExecute.
     */
    private AlertDialog mSavaDialog;
    /**
     * Set only by onDeviceConnected and onDeviceDisonnected. It gates the record toggle and the
     * photo button.
     */
    private boolean mIsDeviceConnected = false;


    public static WhiteBoardFragment newInstance() {
        WhiteBoardFragment fragment = new WhiteBoardFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because onCreate runs before onCreateView, and every later step uses this
        // activity.
        activity = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Computed once per view creation, before initBoardRecordManager, which hands this path to
        // the recorder.
        mFilePath = activity.getExternalFilesDir(WHITE_BOARD).getAbsolutePath() + File.separator + DateUtils.getCreateFileName("");
        View view = inflater.inflate(R.layout.whiteboard_fragment_white_board, container, false);
        // Order matters: findView inflates the popup layouts that initPopupWindows wraps, and it
        // sets mSketchView, which initBoardRecordManager needs.
        findView(view);
        initBoardRecordManager();
        initPopupWindows();
        initData();
        return view;
    }

    private void initBoardRecordManager() {
        mBoardRecordManager = new BoardRecordManager();
        mBoardRecordManager.setOnItemClickListener(new BoardRecordManager.onTimeListener() {
            @Override
            public void onTime(String time) {
                // Shows the elapsed-time text supplied by the recorder's timer callback.
                mIdRecordTime.setText(time);
            }
        });

        // The recorder is initialized with the file path before SketchView gets it, so drawing
        // events have somewhere to go.
        mBoardRecordManager.initRecord(activity, mFilePath);
        mSketchView.setBoardRecordManager(mBoardRecordManager);
    }

    private void findView(View view) {
        mSketchView = view.findViewById(R.id.sketch_view);
        controlLayout = view.findViewById(R.id.controlLayout);
        btn_preview = view.findViewById(R.id.btn_preview);
        btn_width = view.findViewById(R.id.btn_width);
        btn_color = view.findViewById(R.id.btn_color);
        btn_eraser = view.findViewById(R.id.btn_eraser);
        btn_clear = view.findViewById(R.id.btn_clear);
        btn_photo = view.findViewById(R.id.btn_photo);
        btn_connect = view.findViewById(R.id.btn_connect);
        mIdRecordTime = view.findViewById(R.id.id_txt_record_time);
        mIdToggleRecord = view.findViewById(R.id.id_toggle_record);
        mIdImgPrevPage = view.findViewById(R.id.id_img_prev_page);
        mIdTxtPage = view.findViewById(R.id.id_txt_page);
        mIdImgNextPage = view.findViewById(R.id.id_img_next_page);
        mIdImgBack = view.findViewById(R.id.id_img_back);

        mSketchView.setOnDrawChangedListener(this);
        btn_preview.setOnClickListener(this);
        btn_width.setOnClickListener(this);
        btn_color.setOnClickListener(this);
        btn_eraser.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        btn_photo.setOnClickListener(this);
        btn_connect.setOnClickListener(this);
        mIdImgPrevPage.setOnClickListener(this);
        mIdImgNextPage.setOnClickListener(this);
        mIdImgBack.setOnClickListener(this);

        // The pen-width button starts highlighted because the board starts with the pen tool.
        btn_width.setActivated(true);
        mIdToggleRecord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the toggle without a connected pad is undone: setChecked(false)
                // re-enters this listener with isChecked false, which takes the pauseRecord
                // branch. The connect screen is then opened.
                if (!mIsDeviceConnected && isChecked) {
                    mIdToggleRecord.setChecked(false);
                    Toast.makeText(activity, "请先连接手写板", Toast.LENGTH_SHORT).show();
                    WhiteBoardConnectActivity.actionStart(activity);
                    return;
                }

                // Unchecking only pauses; stopRecord is called only from the preview button.
                if (isChecked) {
                    mBoardRecordManager.startRecord();
                } else {
                    mBoardRecordManager.pauseRecord();
                }

            }
        });

        // The popup layouts are inflated with no parent, so they can become PopupWindow content
        // views later.
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupWidthLayout = mLayoutInflater.inflate(R.layout.whiteboard_popup_sketch_width, null);
        strokeWidthRG = popupWidthLayout.findViewById(R.id.stroke_width_radio_group);

        popupColorLayout = mLayoutInflater.inflate(R.layout.whiteboard_popup_sketch_color, null);
        strokeColorRG = popupColorLayout.findViewById(R.id.stroke_color_radio_group);

        popupEraserLayout = mLayoutInflater.inflate(R.layout.whiteboard_popup_sketch_eraser, null);
        groupEraser = popupEraserLayout.findViewById(R.id.group_eraser);

    }

    private void initData() {
        // Opens with a single blank page, so the label reads "1/1".
        SketchData sketchData = new SketchData();
        sketchDataList.add(sketchData);

        mSketchView.setSketchData(sketchData, true);
        mIdTxtPage.setText((mCurrentPage + 1) + "/" + sketchDataList.size());
    }

    private void initPopupWindows() {
        initWidthPop();
        initColorPop();
        initEraserPop();
    }

    private void initWidthPop() {
        widthPopupWindow = new PopupWindow(activity);
        widthPopupWindow.setContentView(popupWidthLayout);
        widthPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        widthPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        widthPopupWindow.setFocusable(true);
        widthPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        widthPopupWindow.setAnimationStyle(R.style.whiteboard_mypopwindow_anim_style);
        // Measures the content in advance, so showPpwOnLeft can read the measured size before the
        // first show.
        widthPopupWindow.getContentView().measure(ScreenUtils.makeDropDownMeasureSpec(widthPopupWindow.getWidth()),
                ScreenUtils.makeDropDownMeasureSpec(widthPopupWindow.getHeight()));

        strokeWidthRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Thin is 0.2, medium 0.5 and thick 0.8; an unknown id keeps 0.2.
                float width = 0.2f;

                if (checkedId == R.id.stroke_width_rbtn_thin) {
                    width = 0.2f;
                } else if (checkedId == R.id.stroke_width_rbtn_medium) {
                    width = 0.5f;
                } else if (checkedId == R.id.stroke_width_rbtn_thick) {
                    width = 0.8f;
                }

                // stroke type 2: pen
                mSketchView.setSize(width, 2);
                widthPopupWindow.dismiss();

                // The width is applied to the view first, then logged, so playback can reproduce
                // the change.
                mBoardRecordManager.addRecordWidth(width);

            }

        });
    }

    private void initEraserPop() {
        eraserPopupWindow = new PopupWindow(activity);
        eraserPopupWindow.setContentView(popupEraserLayout);
        eraserPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        eraserPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        eraserPopupWindow.setFocusable(true);
        eraserPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        eraserPopupWindow.setAnimationStyle(R.style.whiteboard_mypopwindow_anim_style);
        eraserPopupWindow.getContentView().measure(ScreenUtils.makeDropDownMeasureSpec(eraserPopupWindow.getWidth()),
                ScreenUtils.makeDropDownMeasureSpec(eraserPopupWindow.getHeight()));

        groupEraser.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Thin gives 5; thick or any other id keeps the default 10, because the thick
                // branch is empty.
                float width = 10;
                if (checkedId == R.id.rbtn_eraser_thin) {
                    width = 5;
                } else if (checkedId == R.id.rbtn_eraser_thick) {

                }

                // stroke type 1: eraser
                mSketchView.setSize(width, 1);
                eraserPopupWindow.dismiss();
                // The byte 1 marks eraser mode as on, as the toolbar eraser button does, and the
                // new size is logged with it.
                mBoardRecordManager.addRecordEraser((byte) 1, width);
            }
        });
    }

    private void initColorPop() {
        colorPopupWindow = new PopupWindow(activity);
        colorPopupWindow.setContentView(popupColorLayout);
        colorPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        colorPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        colorPopupWindow.setFocusable(true);
        colorPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        colorPopupWindow.setAnimationStyle(R.style.whiteboard_mypopwindow_anim_style);
        colorPopupWindow.getContentView().measure(ScreenUtils.makeDropDownMeasureSpec(colorPopupWindow.getWidth()),
                ScreenUtils.makeDropDownMeasureSpec(colorPopupWindow.getHeight()));

        strokeColorRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Black is the fallback when the checked id matches none of the five colors.
                int color = getResources().getColor(R.color.whiteboard_black);

                if (checkedId == R.id.stroke_color_black) {
                    color = getResources().getColor(R.color.whiteboard_black);
                } else if (checkedId == R.id.stroke_color_red) {
                    color = getResources().getColor(R.color.whiteboard_red);
                } else if (checkedId == R.id.stroke_color_green) {
                    color = getResources().getColor(R.color.whiteboard_green);
                } else if (checkedId == R.id.stroke_color_orange) {
                    color = getResources().getColor(R.color.whiteboard_orange);
                } else if (checkedId == R.id.stroke_color_blue) {
                    color = getResources().getColor(R.color.whiteboard_blue);
                }

                mSketchView.setStrokeColor(color);
                // Logs the radio button id, not the resolved color value, so playback has to map
                // ids back to colors.
                mBoardRecordManager.addRecordColor(checkedId);
                colorPopupWindow.dismiss();
            }
        });
    }


    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_preview) {
            //预览
            mIdToggleRecord.setChecked(false);
            // Unchecking first makes the toggle listener pause the recorder. A zero record time
            // means nothing was captured; otherwise the recording is stopped with hwRatio and
            // opened for playback from mFilePath.
            if (mBoardRecordManager.getRecordTime() == 0) {
                Toast.makeText(activity, "请先录制", Toast.LENGTH_SHORT).show();
            } else {
                mBoardRecordManager.stopRecord(hwRatio);
                WritingPlayActivity.actionStart(activity, mFilePath);
            }

        } else if (i == R.id.btn_width) {
            //画笔宽度
            showPpwOnLeft(widthPopupWindow, v);
            unSelectBtn();
            btn_width.setActivated(true);

            // Leaving the eraser logs byte 0 with the current eraser size, so playback exits
            // eraser mode. The check skips a duplicate record when the pen is already active.
            if (mSketchView.getStrokeType() != 2) {
                mBoardRecordManager.addRecordEraser((byte) 0, mSketchView.eraserSize);
                mSketchView.setStrokeType(2);
            }

            // Edit mode 1 is what the drawing tools set; a newly added photo sets mode 2 instead.
            mSketchView.setEditMode(1, false);


        } else if (i == R.id.btn_color) {
            //画笔颜色
            showPpwOnLeft(colorPopupWindow, v);
            unSelectBtn();
            btn_color.setActivated(true);

            if (mSketchView.getStrokeType() != 2) {
                mBoardRecordManager.addRecordEraser((byte) 0, mSketchView.eraserSize);
                mSketchView.setStrokeType(2);
            }

            mSketchView.setEditMode(1, false);

        } else if (i == R.id.btn_eraser) {
            //橡皮擦
            showPpwOnLeft(eraserPopupWindow, v);
            unSelectBtn();
            btn_eraser.setActivated(true);

            // Mirror of the pen case: switching into the eraser logs byte 1 only when the stroke
            // type actually changes.
            if (mSketchView.getStrokeType() != 1) {
                mBoardRecordManager.addRecordEraser((byte) 1, mSketchView.eraserSize);
                mSketchView.setStrokeType(1);
            }

            mSketchView.setEditMode(1, false);

        } else if (i == R.id.btn_clear) {
            //清屏
            askForClear();

        } else if (i == R.id.btn_photo) {
            //图片
            if (mIsDeviceConnected) {
                // Opens the gallery for one compressed image in portrait mode. The pick arrives in
                // onActivityResult under PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .isOriginalImageControl(true)
                        .selectionMode(1)
                        .compress(true)
                        .isGif(false)
                        .isFallbackVersion2(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            } else {
                Toast.makeText(activity, "请先连接手写板", Toast.LENGTH_SHORT).show();
            }

        } else if (i == R.id.btn_connect) {
            //连接手写板

            WhiteBoardConnectActivity.actionStart(activity);

        } else if (i == R.id.id_img_next_page) {
            //下一页
            mCurrentPage++;
            // The index is incremented first. If it now equals the list size, the user was on the
            // last page, so a blank page is appended. Example: on index 0 of 1 page, the index
            // becomes 1, which equals size 1, so a page is added and the label shows "2/2". The
            // recorder logs a next-page event in both cases.
            if (sketchDataList.size() == mCurrentPage) {
                SketchData data = new SketchData();
                sketchDataList.add(data);
                mSketchView.updateSketchData(data);
            } else {
                mSketchView.updateSketchData(sketchDataList.get(mCurrentPage));
            }
            mIdTxtPage.setText((mCurrentPage + 1) + "/" + sketchDataList.size());
            mBoardRecordManager.addNextPage();

        } else if (i == R.id.id_img_prev_page) {
            //上一页
            if (mCurrentPage > 0) {
                mCurrentPage--;
                mSketchView.updateSketchData(sketchDataList.get(mCurrentPage));
                mBoardRecordManager.addPreviousPage();

            } else {
                Toast.makeText(activity, "没有更多页了", Toast.LENGTH_SHORT).show();
            }

            mIdTxtPage.setText((mCurrentPage + 1) + "/" + sketchDataList.size());

        } else if (i == R.id.id_img_back) {
            //返回
            showSaveDialog();

        }
    }

    public void showSaveDialog() {
        // With nothing recorded, the empty recording file is deleted and the activity finishes
        // without setting a result.
        if (mBoardRecordManager.getRecordTime() == 0) {
            new File(mFilePath).delete();
            activity.finish();
            return;
        }

        new AlertDialog.Builder(activity)
                .setTitle("保存录制")
                .setMessage("确定要保存录制的内容吗？")
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The thumbnail is written next to the recording as mFilePath plus ".png".
                        saveInUI(mFilePath + ".png");
                    }
                }).setNegativeButton("放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Discarding deletes the recording file and finishes without a result.
                new File(mFilePath).delete();
                activity.finish();
            }
        })
                .show();

    }

    private void showPpwOnLeft(PopupWindow pop, View v) {
        // The x offset of minus (popup width plus 10dp) puts the popup's right edge 10dp left of
        // the anchor. The y offset of minus (popup height plus anchor height) / 2 centers it
        // vertically on the anchor. Example: a 200px popup on a 40px button gives -120, so its
        // center sits 20px above the button's bottom, at the button's center.
        pop.showAsDropDown(v, -(pop.getContentView().getMeasuredWidth() + ScreenUtils.dip2px(activity, 10)), -(pop.getContentView().getMeasuredHeight() + v.getHeight()) / 2);
    }

    @Override
    public void onDrawChanged() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first selected item is used, which matches the single-selection mode requested
        // in onClick.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            String localUrl = FileUtils.getLocalMediaPath(result.get(0));
            mSketchView.addPhotoByPath(localUrl);
            // Switches to edit mode 2 after the photo is placed and highlights the photo button in
            // place of the drawing tools.
            mSketchView.setEditMode(2, false);
            unSelectBtn();
            btn_photo.setActivated(true);

        }

    }

    private void askForClear() {
        new AlertDialog.Builder(getActivity())
                .setTitle("一键清除")
                .setMessage("确定要清除所有内容吗?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the board, then logs a clear event so playback repeats it.
                        mSketchView.erase();
                        mBoardRecordManager.addRecordClear();
                    }
                }).create().show();
    }

    /**
     * Turns off all four tool highlights; each caller then activates the one it selected.
     */
    private void unSelectBtn() {
        btn_width.setActivated(false);
        btn_color.setActivated(false);
        btn_eraser.setActivated(false);
        btn_photo.setActivated(false);
    }

    /**
     * Called by the host when a pad connects. It enables drawing, keeps the ratio for later stop
     * and save calls, and lets the view set its offset from that ratio.
     */
    public void onDeviceConnected(float hwRatio) {
        mIsDeviceConnected = true;
        mSketchView.setIsCanDraw(true);
        this.hwRatio = hwRatio;
        mSketchView.initOffset(hwRatio);
        btn_connect.setImageResource(R.drawable.whiteboard_selector_btn_connect);
    }

    /**
     * Reverses onDeviceConnected apart from hwRatio, which keeps its last value.
     */
    public void onDeviceDisonnected() {
        mIsDeviceConnected = false;
        mSketchView.setIsCanDraw(false);
        btn_connect.setImageResource(R.drawable.whiteboard_selector_btn_disconnect);
    }

    /**
     * Each pad point is logged before the view draws it, using the point's record coordinates and
     * pressure.
     */
    public void onPen(PointBean pointBean) {
        mBoardRecordManager.addPenPoint(pointBean);
        mSketchView.onPen(pointBean.getRecordX(), pointBean.getRecordY(), pointBean.getPressure());
    }

    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground writes the recording and then
     * the PNG, and onPostExecute reports the outcome back on the UI thread.
     */
    class saveToFileTask extends AsyncTask<String, Void, File> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSavaDialog = new AlertDialog.Builder(activity)
                    .setTitle("保存画板")
                    .setMessage("保存中...")
                    .show();
        }

        @Override
        protected File doInBackground(String... params) {
            // Both file writes run off the UI thread; the recording is saved before the thumbnail.
            mBoardRecordManager.saveRecord(activity, hwRatio);
            return saveInOI(params[0]);
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // Success returns mFilePath (the recording, not the PNG) with RESULT_OK and finishes.
            // A null or missing file shows a toast and keeps the board open.
            if (file != null && file.exists()) {
                Intent intent = new Intent();
                intent.putExtra(IT_WRITING_PAD_RECORD_PATH, mFilePath);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                Toast.makeText(getActivity(), "保存失败！", Toast.LENGTH_SHORT).show();
            }
            mSavaDialog.dismiss();
        }
    }

    private void saveInUI(String filename) {
        new saveToFileTask().execute(new String[]{filename});
    }

    public File saveInOI(String filename) {
        // A quality of 80 is the default; Android's PNG compression ignores this value.
        return saveInOI(filename, 80);
    }

    public File saveInOI(String filename, int quality) {
        // Takes the board's thumbnail bitmap to write out as the PNG image.
        Bitmap bitmap = mSketchView.getThumbnailResultBitmap();
        try {
            File itemFile = new File(filename);
            // A missing file is created and an existing one deleted; the FileOutputStream opened
            // next creates or truncates the file in either case.
            if (!itemFile.exists()) {
                itemFile.createNewFile();
            } else {
                itemFile.delete();
            }
            FileOutputStream fos = new FileOutputStream(itemFile);
            try {
                // A quality outside 1 to 100 falls back to 80.
                if (quality >= 1 && quality <= 100) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                }
            } finally {
                // The stream is closed even if compress throws. Any exception makes this method
                // return null, which onPostExecute treats as a failed save.
                fos.close();
            }
            // The bitmap is recycled only after a successful write, since nothing uses it
            // afterwards.
            bitmap.recycle();
            return itemFile;
        } catch (Exception e) {
            return null;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The recorder is released with the view; the next onCreateView creates a new one with a
        // new file path.
        mBoardRecordManager.destroy();
    }
}
