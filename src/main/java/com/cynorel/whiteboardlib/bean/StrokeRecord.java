package com.cynorel.whiteboardlib.bean;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;

/**
 * One thing drawn on a sketch page: a pen line or an eraser line (path and paint, in view
 * pixels), a text (offsets, size and width in sketch units, i.e. pixels / SketchView.drawDensity)
 * or a photo (bitmap placed by its matrix).
 */
public class StrokeRecord {
    public static final int STROKE_TYPE_ERASER = 1;
    public static final int STROKE_TYPE_DRAW = 2;
    public static final int STROKE_TYPE_TEXT = 6;
    public static final int STROKE_TYPE_PHOTO = 7;

    public int type;

    public Path path;
    public Paint paint;

    public String text;
    public TextPaint textPaint;
    public int textOffX;
    public int textOffY;
    public int textWidth;

    public Bitmap photo;
    public Matrix photoMatrix;

    public StrokeRecord(int type) {
        this.type = type;
    }
}
