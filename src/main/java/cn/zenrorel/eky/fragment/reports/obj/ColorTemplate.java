/*
 * Holds a fixed palette of 24 colors in four groups of six. Each is parsed once from a hex string
 * when the class loads, and callers pick a color by its index.
 */
package cn.zenrorel.eky.fragment.reports.obj;

import android.graphics.Color;

public class ColorTemplate {
    /**
     * Valid indices are 0 to 23. A malformed hex string here would make Color.parseColor throw
     * while the class is being initialized.
     */
    public static final int[] MY_COLOR = {
        Color.parseColor("#00b9b2"),
        Color.parseColor("#96cd6e"),
            Color.parseColor("#ffc32c"),
            Color.parseColor("#68c3c8"),
        Color.parseColor("#587885"),
        Color.parseColor("#ff917c"),

        Color.parseColor( "#2598f0"),
        Color.parseColor("#00c940"),
        Color.parseColor("#fcd900"),
        Color.parseColor("#00a6c9"),
        Color.parseColor("#1f374b"),
        Color.parseColor("#ff684c"),

        Color.parseColor("#5669d5"),
        Color.parseColor("#088c2e"),
        Color.parseColor("#d38900"),
        Color.parseColor("#5e4185"),
        Color.parseColor("#53aaf5"),
        Color.parseColor("#ff72b8"),

        Color.parseColor("#8dc3ec"),
        Color.parseColor("#70f39a"),
        Color.parseColor("#fbe28e"),
        Color.parseColor("#a7effe"),
        Color.parseColor("#b2dbff"),
        Color.parseColor("#ffc1b6"),
    };
}
