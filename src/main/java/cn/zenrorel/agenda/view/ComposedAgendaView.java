/*
 * Hosts the agenda layout and exposes the day pager found in it. Each constructor inflates the
 * same layout into this RelativeLayout and looks up the day_pager view.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.zenrorel.agenda.R;

public class ComposedAgendaView extends RelativeLayout {
    AgendaViewPager _dayView;

    public ComposedAgendaView(Context context) {
        super(context);
        inflate(getContext(), R.layout.layout_composed_agenda_view, this);
        _dayView = findViewById(R.id.day_pager);
    }

    public ComposedAgendaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_composed_agenda_view, this);
        _dayView = findViewById(R.id.day_pager);
    }

    public ComposedAgendaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.layout_composed_agenda_view, this);
        _dayView = findViewById(R.id.day_pager);
    }

    /**
     * Returns the pager looked up at construction. The result is null if the layout has no view
     * with that id.
     */
    public AgendaViewPager getDayView() {
        return _dayView;
    }

    public void showDayViewNoAni(boolean show) {
    }

    public interface Callback {
        void onDayViewShown(boolean shown);
    }
}
