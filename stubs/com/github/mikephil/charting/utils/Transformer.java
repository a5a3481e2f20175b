// Stand-in for MPAndroidChart v3 (jitpack only, not served): only the members the app calls.
package com.github.mikephil.charting.utils;

/** Maps data values to pixels in the view port's content area. */
public class Transformer {

    private final ViewPortHandler viewPort;
    private float xMin, xRange = 1, yMin, yRange = 1;

    public Transformer(ViewPortHandler viewPort) {
        this.viewPort = viewPort;
    }

    public void setValueRange(float xMin, float xRange, float yMin, float yRange) {
        this.xMin = xMin;
        this.xRange = xRange;
        this.yMin = yMin;
        this.yRange = yRange;
    }

    /** pts holds x, y pairs; they are converted in place. */
    public void pointValuesToPixel(float[] pts) {
        float width = viewPort.contentRight() - viewPort.contentLeft();
        float height = viewPort.contentBottom() - viewPort.contentTop();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = viewPort.contentLeft() + (pts[i] - xMin) / xRange * width;
            pts[i + 1] = viewPort.contentBottom() - (pts[i + 1] - yMin) / yRange * height;
        }
    }
}
