package cn.zenrorel.agenda.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.zenrorel.agenda.calendar.interf.IDayRenderer;

/**
 * A day renderer made from a layout: each cell is drawn by binding the day, laying the layout out
 * at the cell size and drawing it at the cell's place.
 */
public abstract class DayView extends RelativeLayout implements IDayRenderer {
    protected Day day;
    protected Context context;
    protected int layoutResource;
    private int width;
    private int height;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    @Override
    public void refreshContent() {
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        layout(0, 0, width, height);
    }

    @Override
    public void drawDay(Canvas canvas, Day day, int width, int height) {
        this.day = day;
        this.width = width;
        this.height = height;
        refreshContent();
        int save = canvas.save();
        canvas.translate(day.getPosCol() * width, day.getPosRow() * height);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
