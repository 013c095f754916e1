// Stand-in for AnimatedPieView (com.razerdp.widget.animatedpieview.data.SimplePieInfo): one slice,
// its value and colour.
package com.razerdp.widget.animatedpieview.data;

public class SimplePieInfo {

    private final double mValue;
    private final int mColor;

    public SimplePieInfo(double value, int color) {
        mValue = value;
        mColor = color;
    }

    public double getValue() {
        return mValue;
    }

    public int getColor() {
        return mColor;
    }
}
