// Stand-in for MPAndroidChart v3 (jitpack only, not served): only the members the app calls.
package com.github.mikephil.charting.components;

/** The x axis: where it sits and the x values that get a label (filled in by the chart from its data). */
public class XAxis {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    public float[] mEntries = new float[0];
    public float[] mCenteredEntries = new float[0];
    public int mEntryCount;
    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /** Labels are drawn upright. */
    public float getLabelRotationAngle() {
        return 0f;
    }

    /** Labels sit on their values, not between them. */
    public boolean isCenterAxisLabelsEnabled() {
        return false;
    }
}
