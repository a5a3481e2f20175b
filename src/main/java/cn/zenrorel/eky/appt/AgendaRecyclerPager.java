/*
 * Pages AgendaRecyclerView lists, one per date range, reusing unbound views as onBind and onUnbind
 * move them between _added and _removed. Each page calls back into this pager for items, headers
 * and view holders, which are forwarded to an outer AgendaRecyclerView.Adapter. Pages also report
 * through setScrollEnable whether their list is scrolled to the top.
 */
package cn.zenrorel.eky.appt;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.zenrorel.core.widget.StickyHeaderDecoration;

import java.util.ArrayList;

public class AgendaRecyclerPager extends BaseCalendarPager implements BaseCalendarPager.Adapter<AgendaRecyclerView>,
        AgendaRecyclerView.Adapter, AgendaView.OnDateTimeClickListener {
    private final ArrayList<AgendaRecyclerView> _added= new ArrayList<>();
    private final ArrayList<AgendaRecyclerView> _removed = new ArrayList<>();
    private AgendaRecyclerView.Adapter _adapter;
    private int _selectedDate = -1;
    private int _viewType;

    private boolean scrollEnable = true;

    public AgendaRecyclerPager(Context context) {
        super(context);
    }

    public AgendaRecyclerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * New pages get this pager as adapter and click listener, and a pooled page keeps those; every
     * page gets the current range, selection and view type before reload.
     */
    @Override
    public AgendaRecyclerView onBind(BaseCalendarPager pager, int firstDayOfRange) {
        AgendaRecyclerView agenda;
        if ( _removed.isEmpty() ) {
            agenda = new AgendaRecyclerView(getContext(),this);
            agenda.setAgendaAdapter(this);
            agenda.setOnDateTimeClickListener(this);
        } else {
            agenda = _removed.remove(_removed.size() - 1);
        }
        agenda.setFirstDayOfRange(firstDayOfRange);
        agenda.setSelection(_selectedDate);
        agenda.setType(_viewType);
        _added.add(agenda);
        agenda.reload();
        return agenda;
    }

    public void setSelectedDate(int ymd) {
        if ( ymd != _selectedDate ) {
            _selectedDate = ymd;
            for (AgendaRecyclerView agendaView : _added) {
                agendaView.setSelection(ymd);
            }
        }
    }

    public void setAgendaAdapter(AgendaRecyclerView.Adapter adapter) {
        _adapter = adapter;
    }

    /**
     * Empties both pools before switching mode, so no page from the old mode is reused.
     */
    public void setMode(Mode mode) {
        setAdapterSuper(null);
        _added.clear();
        _removed.clear();
        setAdapter(mode, this);
    }
    public void setViewType(int viewType){
        _viewType=viewType;
    }
    /**
     * Reloads bound pages only; pooled pages reload when onBind takes them again.
     */
    public void reload(boolean clearData) {
        for(AgendaRecyclerView agenda : _added) {
            agenda.reload(clearData);
        }
    }

    /**
     * Moves the page from _added to _removed so onBind can reuse it.
     */
    @Override
    public void onUnbind(BaseCalendarPager pager, AgendaRecyclerView agenda) {
        // remove returns false for a page not tracked as bound, so a page cannot enter the pool
        // twice.
        if ( _added.remove(agenda) ) {
            _removed.add(agenda);
        }
    }

    /**
     * Date/time clicks from pages are ignored here.
     */
    @Override
    public void onDateTimeClicked(AgendaView agenda, Rect positionOfAgenda, Point positionOfDateTime, int x, int y, int index) {

    }

    @Override
    public ArrayList getItems(int ymd) {
        if ( _adapter == null) return null;
        return _adapter.getItems(ymd);
    }

    /**
     * This and the delegating methods below have no null guard, so an outer adapter must be set
     * before any page loads.
     */
    @Override
    public ArrayList<AgendaRecyclerView.Header> getHeaders(int ymd){
        return _adapter.getHeaders(ymd);
    }

    /**
     * True when the most recently scrolled page's list is at its top, as set by the scroll
     * listener in AgendaRecyclerView.
     */
    public boolean isScrollEnable(){
        return scrollEnable;
    }
    public void setScrollEnable(boolean enable){
        this.scrollEnable = enable;
    }

    @Override
    public AgendaRecyclerView.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return _adapter.onCreateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(AgendaRecyclerView.BaseViewHolder holder, int position, Object item, int count) {
        _adapter.onBindViewHolder(holder,position, item, count);
    }

    @Override
    public int getItemViewType(Object item, int position) {
        return _adapter.getItemViewType(item,position);
    }

    @Override
    public StickyHeaderDecoration.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int position) {
        return _adapter.onCreateHeaderViewHolder(parent, position);
    }

    @Override
    public void onBindHeaderViewHolder(StickyHeaderDecoration.HeaderViewHolder holder, Object header) {
        _adapter.onBindHeaderViewHolder(holder, header);
    }

}
