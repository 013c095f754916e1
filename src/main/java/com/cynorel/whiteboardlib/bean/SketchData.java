package com.cynorel.whiteboardlib.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a sketch: its strokes, texts and photos in drawing order.
 */
public class SketchData {
    public List<StrokeRecord> strokeRecordList = new ArrayList<>();
}
