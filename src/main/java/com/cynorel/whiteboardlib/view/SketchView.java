package com.cynorel.whiteboardlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cynorel.whiteboardlib.bean.SketchData;
import com.cynorel.whiteboardlib.bean.StrokeRecord;
import com.cynorel.whiteboardlib.utils.BoardRecordManager;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * The drawing surface of the whiteboard, its replay and the homework correction. It shows one
 * SketchData page at a time over an optional background picture.
 * <p>
 * Pen input (onPen) comes as fractions (0..1) of the board, placed into the board area that
 * initOffset fits into the view for the board's height:width ratio; a sample with pressure > 0
 * draws, one with pressure 0 lifts the pen. Finger input draws only while isCanDraw() and in
 * edit mode 1 (strokes): stroke type 2 is the pen, 1 the eraser, and with type 6 a tap asks the
 * TextWindowCallback for a text. With a BoardRecordManager set, finger strokes and added photos
 * are written into the recording in the same board fractions as the pen.
 */
public class SketchView extends View {

    public interface OnDrawChangedListener {
        void onDrawChanged();
    }

    public interface TextWindowCallback {
        /**
         * A tap in text mode: the record holds the tap position and paint; the callback fills in
         * the text and hands it back with addStrokeRecord.
         */
        void onText(View anchorView, StrokeRecord strokeRecord);
    }

    /** Edit mode: finger strokes. */
    public static final int EDIT_STROKE = 1;
    /** Edit mode: a photo was just placed; the finger draws nothing. */
    public static final int EDIT_PHOTO = 2;

    /** Photos are placed at most this share of the board. */
    private static final float PHOTO_FIT = 0.8f;
    private static final int THUMBNAIL_WIDTH = 480;

    /** Pixels per sketch unit (the screen density, whole); text records are kept in sketch units. */
    public int drawDensity;
    /** Eraser size: 5 thin, 10 thick (a width of size/200 of the board). */
    public float eraserSize = 10;

    private SketchData mSketchData = new SketchData();
    private StrokeRecord mCurStroke;
    private int mStrokeType = StrokeRecord.STROKE_TYPE_DRAW;
    private int mEditMode = EDIT_STROKE;
    /** Pen size 0..1 (0.2 thin, 0.5 medium, 0.8 thick): a width of size/100 of the board. */
    private float mPenSize = 0.2f;
    private int mStrokeColor = Color.BLACK;
    private int mStrokeAlpha = 255;
    private boolean mIsCanDraw;

    /** Board height:width; 0 uses the whole view. */
    private float mHwRatio;
    private float mOffsetX;
    private float mOffsetY;
    private float mDrawWidth;
    private float mDrawHeight;

    private Bitmap mBackground;
    private BoardRecordManager mBoardRecordManager;
    private OnDrawChangedListener mOnDrawChangedListener;
    private TextWindowCallback mTextWindowCallback;

    public SketchView(Context context) {
        this(context, null);
    }

    public SketchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawDensity = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    // ---- setup

    public void setOnDrawChangedListener(OnDrawChangedListener listener) {
        mOnDrawChangedListener = listener;
    }

    public void setTextWindowCallback(TextWindowCallback callback) {
        mTextWindowCallback = callback;
    }

    public void setBoardRecordManager(BoardRecordManager boardRecordManager) {
        mBoardRecordManager = boardRecordManager;
    }

    /**
     * Fits the board (height:width = hwRatio) centred into the view; redone when the view's size
     * changes.
     */
    public void initOffset(float hwRatio) {
        mHwRatio = hwRatio;
        computeOffset();
        invalidate();
    }

    private void computeOffset() {
        float w = getWidth();
        float h = getHeight();
        if (mHwRatio <= 0 || w <= 0 || h <= 0) {
            mOffsetX = 0;
            mOffsetY = 0;
            mDrawWidth = w;
            mDrawHeight = h;
        } else if (h / w > mHwRatio) {
            mDrawWidth = w;
            mDrawHeight = w * mHwRatio;
            mOffsetX = 0;
            mOffsetY = (h - mDrawHeight) / 2;
        } else {
            mDrawHeight = h;
            mDrawWidth = h / mHwRatio;
            mOffsetX = (w - mDrawWidth) / 2;
            mOffsetY = 0;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeOffset();
    }

    // ---- pages

    /** Shows this page; with clear its content is emptied first. */
    public void setSketchData(SketchData sketchData, boolean clear) {
        mSketchData = sketchData;
        mCurStroke = null;
        if (clear) {
            sketchData.strokeRecordList.clear();
        }
        invalidate();
    }

    /** Shows another page as it is. */
    public void updateSketchData(SketchData sketchData) {
        setSketchData(sketchData, false);
    }

    // ---- tools

    public boolean isCanDraw() {
        return mIsCanDraw;
    }

    public void setIsCanDraw(boolean isCanDraw) {
        mIsCanDraw = isCanDraw;
    }

    public int getStrokeType() {
        return mStrokeType;
    }

    /** 2 pen, 1 eraser, 6 text; a line being drawn ends here. */
    public void setStrokeType(int strokeType) {
        mStrokeType = strokeType;
        mCurStroke = null;
    }

    /** Size of the pen (type 2, 0..1) or of the eraser (type 1, 5 or 10). */
    public void setSize(float size, int strokeType) {
        if (strokeType == StrokeRecord.STROKE_TYPE_ERASER) {
            eraserSize = size;
        } else {
            mPenSize = size;
        }
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    public void setStrokeAlpha(int alpha) {
        mStrokeAlpha = alpha;
    }

    /**
     * 1 strokes, 2 photo (the finger draws nothing); a line being drawn ends here. With redraw the
     * view is drawn again at once.
     */
    public void setEditMode(int editMode, boolean redraw) {
        mEditMode = editMode;
        mCurStroke = null;
        if (redraw) {
            invalidate();
        }
    }

    // ---- input

    /** A pen sample in board fractions; pressure 0 lifts the pen. */
    public void onPen(float x, float y, float pressure) {
        strokeTo(mOffsetX + x * mDrawWidth, mOffsetY + y * mDrawHeight, pressure > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsCanDraw || mEditMode != EDIT_STROKE) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        if (mStrokeType == StrokeRecord.STROKE_TYPE_TEXT) {
            if (action == MotionEvent.ACTION_UP && mTextWindowCallback != null) {
                StrokeRecord record = new StrokeRecord(StrokeRecord.STROKE_TYPE_TEXT);
                record.textOffX = (int) (x / drawDensity);
                record.textOffY = (int) (y / drawDensity);
                record.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                record.textPaint.setColor(mStrokeColor);
                record.textPaint.setAlpha(mStrokeAlpha);
                mTextWindowCallback.onText(this, record);
            }
            return true;
        }
        boolean down = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        if (!down && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return true;
        }
        strokeTo(x, y, down);
        if (mBoardRecordManager != null && mDrawWidth > 0 && mDrawHeight > 0) {
            mBoardRecordManager.addTouchPoint((x - mOffsetX) / mDrawWidth, (y - mOffsetY) / mDrawHeight, down ? 1f : 0f);
        }
        return true;
    }

    private void strokeTo(float x, float y, boolean down) {
        if (down) {
            if (mCurStroke == null) {
                mCurStroke = newStroke();
                mCurStroke.path.moveTo(x, y);
                mCurStroke.path.lineTo(x, y);
                mSketchData.strokeRecordList.add(mCurStroke);
            } else {
                mCurStroke.path.lineTo(x, y);
            }
            invalidate();
        } else if (mCurStroke != null) {
            mCurStroke.path.lineTo(x, y);
            mCurStroke = null;
            invalidate();
            notifyChanged();
        }
    }

    private StrokeRecord newStroke() {
        boolean eraser = mStrokeType == StrokeRecord.STROKE_TYPE_ERASER;
        StrokeRecord record = new StrokeRecord(eraser ? StrokeRecord.STROKE_TYPE_ERASER : StrokeRecord.STROKE_TYPE_DRAW);
        record.path = new Path();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (eraser) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setStrokeWidth(Math.max(1f, eraserSize * mDrawWidth / 200f));
        } else {
            paint.setColor(mStrokeColor);
            paint.setAlpha(mStrokeAlpha);
            paint.setStrokeWidth(Math.max(1f, mPenSize * mDrawWidth / 100f));
        }
        record.paint = paint;
        return record;
    }

    private void notifyChanged() {
        if (mOnDrawChangedListener != null) {
            mOnDrawChangedListener.onDrawChanged();
        }
    }

    // ---- content

    /** A finished text (or other record) joins the page. */
    public void addStrokeRecord(StrokeRecord strokeRecord) {
        mSketchData.strokeRecordList.add(strokeRecord);
        invalidate();
        notifyChanged();
    }

    /** Takes the page's last record back; false when the page is empty. */
    public boolean undo() {
        mCurStroke = null;
        List<StrokeRecord> list = mSketchData.strokeRecordList;
        if (list.isEmpty()) {
            return false;
        }
        list.remove(list.size() - 1);
        invalidate();
        notifyChanged();
        return true;
    }

    /** Empties the page. */
    public void erase() {
        mCurStroke = null;
        mSketchData.strokeRecordList.clear();
        invalidate();
        notifyChanged();
    }

    /**
     * Places the picture at this path centred on the board (at most 80% of it) and records it.
     */
    public void addPhotoByPath(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int target = Math.max(1, (int) Math.max(mDrawWidth, mDrawHeight));
        while (longest / (options.inSampleSize * 2) >= target) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || mDrawWidth <= 0 || mDrawHeight <= 0) {
            return;
        }
        float scale = Math.min(mDrawWidth * PHOTO_FIT / bitmap.getWidth(), mDrawHeight * PHOTO_FIT / bitmap.getHeight());
        float left = mOffsetX + (mDrawWidth - bitmap.getWidth() * scale) / 2;
        float top = mOffsetY + (mDrawHeight - bitmap.getHeight() * scale) / 2;
        addPhoto(bitmap, left, top, scale, (short) 0);
        if (mBoardRecordManager != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            byte[] data = out.toByteArray();
            mBoardRecordManager.addPhoto((left - mOffsetX) / mDrawWidth, (top - mOffsetY) / mDrawHeight,
                    bitmap.getWidth() * scale / mDrawWidth, (short) 0, data.length, data);
        }
    }

    /**
     * A recorded photo: top-left at (x, y) in board fractions, sizeRatio its width as a fraction of
     * the board's width, turned by degrees about its centre.
     */
    public void addPhotoByByte(byte[] data, float x, float y, float sizeRatio, short degrees) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return;
        }
        float scale = sizeRatio * mDrawWidth / bitmap.getWidth();
        addPhoto(bitmap, mOffsetX + x * mDrawWidth, mOffsetY + y * mDrawHeight, scale, degrees);
    }

    private void addPhoto(Bitmap bitmap, float left, float top, float scale, short degrees) {
        StrokeRecord record = new StrokeRecord(StrokeRecord.STROKE_TYPE_PHOTO);
        record.photo = bitmap;
        record.photoMatrix = new Matrix();
        record.photoMatrix.setScale(scale, scale);
        record.photoMatrix.postRotate(degrees, bitmap.getWidth() * scale / 2, bitmap.getHeight() * scale / 2);
        record.photoMatrix.postTranslate(left, top);
        mCurStroke = null;
        addStrokeRecord(record);
    }

    // ---- background (homework correction)

    public void setBackgroundByBitmap(Bitmap bitmap) {
        mBackground = bitmap;
        invalidate();
    }

    /** Turns the background a quarter clockwise. */
    public void obeyRotateBackground() {
        rotateBackground(90);
    }

    /** Turns the background a quarter anticlockwise. */
    public void oppositeRotateBackground() {
        rotateBackground(-90);
    }

    private void rotateBackground(float degrees) {
        if (mBackground == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        mBackground = Bitmap.createBitmap(mBackground, 0, 0, mBackground.getWidth(), mBackground.getHeight(), matrix, true);
        invalidate();
    }

    // ---- drawing and results

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    private void drawContent(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (mBackground != null && mBackground.getWidth() > 0 && mBackground.getHeight() > 0) {
            float scale = Math.min((float) w / mBackground.getWidth(), (float) h / mBackground.getHeight());
            float bw = mBackground.getWidth() * scale;
            float bh = mBackground.getHeight() * scale;
            RectF dst = new RectF((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
            canvas.drawBitmap(mBackground, null, dst, null);
        }
        // The eraser clears this layer only, so it never takes the background away.
        int layer = canvas.saveLayer(0, 0, w, h, null);
        for (StrokeRecord record : mSketchData.strokeRecordList) {
            switch (record.type) {
                case StrokeRecord.STROKE_TYPE_PHOTO:
                    canvas.drawBitmap(record.photo, record.photoMatrix, null);
                    break;
                case StrokeRecord.STROKE_TYPE_TEXT:
                    drawText(canvas, record);
                    break;
                default:
                    canvas.drawPath(record.path, record.paint);
                    break;
            }
        }
        canvas.restoreToCount(layer);
    }

    private void drawText(Canvas canvas, StrokeRecord record) {
        if (record.text == null) {
            return;
        }
        canvas.save();
        canvas.translate(record.textOffX * drawDensity, record.textOffY * drawDensity);
        canvas.scale(drawDensity, drawDensity);
        StaticLayout layout = new StaticLayout(record.text, record.textPaint, Math.max(1, record.textWidth),
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        layout.draw(canvas);
        canvas.restore();
    }

    /** The view's picture (background and page on white) at view size. */
    public Bitmap getResultBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawContent(canvas);
        return bitmap;
    }

    /** The board area of the picture, at most 480 pixels wide. */
    public Bitmap getThumbnailResultBitmap() {
        Bitmap full = getResultBitmap();
        int x = Math.max(0, Math.round(mOffsetX));
        int y = Math.max(0, Math.round(mOffsetY));
        int w = Math.max(1, Math.min(Math.round(mDrawWidth), full.getWidth() - x));
        int h = Math.max(1, Math.min(Math.round(mDrawHeight), full.getHeight() - y));
        Bitmap board = Bitmap.createBitmap(full, x, y, w, h);
        float scale = Math.min(1f, (float) THUMBNAIL_WIDTH / w);
        Bitmap thumb = Bitmap.createScaledBitmap(board, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        if (board != thumb && board != full) {
            board.recycle();
        }
        if (full != thumb) {
            full.recycle();
        }
        return thumb;
    }
}
