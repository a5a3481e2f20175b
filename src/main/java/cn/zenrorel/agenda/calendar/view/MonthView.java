package cn.zenrorel.agenda.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.zenrorel.agenda.calendar.interf.IMonthRenderer;

/**
 * A month renderer made from a layout, drawn over the whole calendar behind the days.
 */
public abstract class MonthView extends RelativeLayout implements IMonthRenderer {
    protected Context context;
    protected int layoutResource;
    protected int month;
    protected float alpha;
    private int width;
    private int height;

    public MonthView(Context context, int layoutResource) {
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
    public void drawMonth(Canvas canvas, Calendar calendar, int month, float alpha) {
        this.month = month;
        this.alpha = alpha;
        this.width = calendar.getWidth();
        this.height = calendar.getHeight();
        refreshContent();
        draw(canvas);
    }
}
