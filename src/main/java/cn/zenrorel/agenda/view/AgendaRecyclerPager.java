/*
 * Serves as its own pager adapter. onBind creates AgendaRecyclerView pages or reuses pooled ones,
 * configures them with the stored selection, view type and columns, and tracks them as added;
 * onUnbind moves them back to the pool. It is also each page's item adapter and forwards those
 * calls to an outer adapter given by setAgendaAdapter. setPanelColumnItem and setMode clear both
 * lists and install this class as the adapter again.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.zenrorel.agenda.view.model.AgendaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历分页
 *
 */
public class AgendaRecyclerPager extends BaseCalendarPager implements BaseCalendarPager.Adapter<AgendaRecyclerView>, AgendaRecyclerView.Adapter, AgendaView.OnDateTimeClickListener {
    /**
     * Pages currently bound; setSelectedDate and reload act only on these.
     */
    private final ArrayList<AgendaRecyclerView> _added = new ArrayList<>();
    /**
     * Pool of unbound pages, reused last-in first-out by onBind.
     */
    private final ArrayList<AgendaRecyclerView> _removed = new ArrayList<>();
    private int _viewType;
    private final ArrayList<AgendaItem> _panelColumnItems = new ArrayList<>();

    private AgendaRecyclerView.Adapter _adapter;

    public AgendaRecyclerPager(Context context) {
        super(context);
    }

    public AgendaRecyclerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public AgendaRecyclerView onBind(BaseCalendarPager calendarPager, int position) {
        AgendaRecyclerView agendaRecyclerView;
        if (_removed.isEmpty()) {
            agendaRecyclerView = new AgendaRecyclerView(getContext(), this);
            agendaRecyclerView.setAgendaAdapter(this);
            agendaRecyclerView.setOnDateTimeClickListener(this);
        } else {
            agendaRecyclerView = _removed.remove(_removed.size() - 1);
        }
        agendaRecyclerView.setFirstDayOfRange(position);
        agendaRecyclerView.setSelection(_selectedDate);
        agendaRecyclerView.setType(_viewType);
        agendaRecyclerView.setPanelColumnItem(_panelColumnItems);
        _added.add(agendaRecyclerView);
        agendaRecyclerView.reload();
        return agendaRecyclerView;
    }

    /**
     * Dropping both lists keeps pages built for the old columns from being reused. The pager is
     * always rebuilt in Day mode here.
     */
    public void setPanelColumnItem(List<AgendaItem> panelColumnItem) {
        _panelColumnItems.clear();
        _panelColumnItems.addAll(panelColumnItem);
        _added.clear();
        _removed.clear();
        setAdapter(Mode.Day, this);
    }

    private int _selectedDate = -1;

    /**
     * Applies only when the value changes. Pages bound later pick it up in onBind, and the initial
     * -1 selects nothing.
     */
    public void setSelectedDate(int selectedDate) {
        if (selectedDate != _selectedDate) {
            _selectedDate = selectedDate;
            for (AgendaRecyclerView agendaRecyclerView : _added) {
                agendaRecyclerView.setSelection(selectedDate);
            }
        }
    }

    public void setAgendaAdapter(AgendaRecyclerView.Adapter adapter) {
        this._adapter = adapter;
    }

    /**
     * Removes the current adapter before dropping both lists, then installs this class again with
     * the new mode.
     */
    public void setMode(Mode mode) {
        setAdapterSuper(null);
        _added.clear();
        _removed.clear();

        setAdapter(mode, this);
    }

    /**
     * Affects only pages bound from now on; pages already bound keep their type until they are
     * bound again.
     */
    public void setViewType(int viewType) {
        this._viewType = viewType;
    }

    public void reload() {
        for (AgendaRecyclerView agendaRecyclerView : _added) {
            agendaRecyclerView.reload();
        }
    }

    private boolean scrollEnable = true;

    public boolean isScrollEnable() {
        return scrollEnable;
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    /**
     * Returns null when no outer adapter is set. The two forwarding methods below call _adapter
     * without a check, so setAgendaAdapter must come before any page creates or binds holders.
     */
    @Override
    public ArrayList getItems(List items) {
        if (_adapter == null) {
            return null;
        }
        return _adapter.getItems(items);
    }

    @Override
    public AgendaRecyclerView.BaseViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return _adapter.onCreateViewHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(AgendaRecyclerView.BaseViewHolder holder, int position, Object item, int panelColumn) {
        _adapter.onBindViewHolder(holder, position, item, panelColumn);
    }

    /**
     * Only pages still tracked as added go into the pool, so a repeated unbind cannot pool the
     * same page twice.
     */
    @Override
    public void onUnbind(BaseCalendarPager viewPager, AgendaRecyclerView agendaRecyclerView) {
        if (_added.remove(agendaRecyclerView)) {
            _removed.add(agendaRecyclerView);
        }
    }

    @Override
    public void onDateTimeClicked(AgendaView agendaView, Rect rect, Point point, int range, int date, int time) {

    }
}
