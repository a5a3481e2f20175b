/*
 * Drives a calendar pager whose pages are AgendaPanelView instances, acting as the pager's own
 * page adapter and as the agenda adapter each panel calls back into. onBind builds a panel or
 * reuses one from the _removed pool and records it in _added, while onUnbind resets it and moves
 * it back, so _added holds the bound pages that the reload, selection and column-paging methods
 * update. Column items live in one shared list; outside Week mode each panel shows a four-item
 * window starting at _startPosition, moved by onLeft and onRight. Item and view-holder requests
 * are forwarded to the adapter given to setAgendaAdapter.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.zenrorel.agenda.view.model.AgendaItem;
import cn.zenrorel.agenda.view.model.PanelColumnItem;
import cn.zenrorel.core.widget.FreeLayout;

import java.util.ArrayList;
import java.util.List;

public class AgendaViewPager extends BaseCalendarPager implements BaseCalendarPager.Adapter<AgendaPanelView>, AgendaView.Adapter, AgendaPanelView.OnChangeItemsClicked {

    /**
     * Both lists are emptied before the adapter is set again because a panel gets the pager's mode
     * only when it is constructed; clearing _removed makes onBind build fresh panels for the new
     * mode instead of reusing ones made for the old mode.
     */
    public void setMode(Mode mode) {
        setAdapterSuper(null);
        this._added.clear();
        this._removed.clear();
        this.setAdapter(mode, this);
    }

    public void setIsCanDrag(boolean isCanDrag) {
        this.isCanDrag = isCanDrag;
    }

    public void setDragDropListener(DragDropListener dragDropListener) {
        this.dragDropListener = dragDropListener;
    }

    private boolean isCanDrag = true;

    private DragDropListener dragDropListener;

    /**
     * Skipped while the pager is not visible; otherwise only bound panels are refreshed, not the
     * pooled ones in _removed.
     */
    public void reload() {
        if (getVisibility() != View.VISIBLE) return;
        for (AgendaPanelView panelView : _added) {
            panelView.reload();
        }
    }

    public void reloadHeader() {
        if (getVisibility() != View.VISIBLE) return;
        for (AgendaPanelView panelView : _added) {
            panelView.reloadHeader();
        }
    }

    public void reloadWorkTimes() {
        if (getVisibility() != View.VISIBLE) return;
        for (AgendaPanelView panelView : _added) {
            panelView.reloadBg();
        }
    }

    /**
     * The most recently pooled panel is reused when one exists. The drag flag, drag-drop listener
     * and background adapter are copied only when a panel is constructed, so later changes to
     * those fields reach only panels created afterwards.
     */
    @Override
    public AgendaPanelView onBind(BaseCalendarPager pager, int position) {
        AgendaPanelView panelView;
        if (_removed.isEmpty()) {
            Log.v(AgendaViewPager.class.getName(), "onBind init: " + getMode());
            panelView = new AgendaPanelView(this.getContext(), pager.getMode());
            panelView.setAdapter(this);
            panelView.setBgAdatper(_bgAdapter);
            panelView.setDragDropListener(dragDropListener);
            panelView.onChangeItemsClicked = this;
            //是否允许拖拽
            panelView.setIsCanDrag(isCanDrag);
        } else {
            panelView = _removed.remove(_removed.size() - 1);
        }
        _added.add(panelView);
        panelView.setFirstDayOfRange(position);
        updateColumnItem(panelView, getMode());

        return panelView;
    }

    @Override
    public void onUnbind(BaseCalendarPager pager, AgendaPanelView view) {
        // Reset happens before pooling so that a later onBind starts from a cleared panel.
        view.reset();
        this._added.remove(view);
        this._removed.add(view);
    }

    private final ArrayList<AgendaPanelView> _added = new ArrayList<>();
    private final ArrayList<AgendaPanelView> _removed = new ArrayList<>();

    private final ArrayList<AgendaItem> _panelColumnItems = new ArrayList<>();
    /**
     * Index of the first column item shown outside Week mode; it starts at 0 and moves only in
     * steps of MAX_CELL_COUNT.
     */
    private int _startPosition = 0;
    private static final int MAX_CELL_COUNT = 4;

    /**
     * Returns the window to the first four items. If no panel has ever been bound or pooled,
     * setting the adapter starts binding; otherwise the bound panels are refreshed in place.
     */
    public void setPanelColumnItem(List<AgendaItem> columnItem, Mode mode) {
        _startPosition = 0;
        this._panelColumnItems.clear();
        this._panelColumnItems.addAll(columnItem);
        if (_added.isEmpty() && _removed.isEmpty()) {//刚刚打开时
            this.setAdapter(mode, this);
        }else{
            for (AgendaPanelView view : _added) {
                updateColumnItem(view, getMode());
            }
        }

    }

    /**
     * Week mode hands every item to the panel. Other modes take items from start up to start plus
     * four, or to the list end if fewer remain: with 10 items and start 8, 10 - 8 = 2 is under 4,
     * so end is 10, items 8 and 9 are shown, moreLeft is true and moreRight false.
     */
    private void updateColumnItem(AgendaPanelView panelView, Mode mode) {
        if (getMode() == Mode.Week) {
            panelView.setPanelColumnItem(_panelColumnItems);
        } else {
            List<AgendaItem> items = new ArrayList<>();
            int start = _startPosition;
            int end = _panelColumnItems.size() - _startPosition >= MAX_CELL_COUNT ? _startPosition + MAX_CELL_COUNT : _panelColumnItems.size();
            for (int i = start; i < end; i++) {
                AgendaItem item = _panelColumnItems.get(i);
                items.add(item);
            }
            panelView.moreLeft(start > 0);
            panelView.moreRight(end < _panelColumnItems.size());
            panelView.setPanelColumnItem(items);
        }
        panelView.updateHeader(this.isNeedPanelHeader);
        panelView.reloadHeader();
        panelView.reload();
        panelView.reloadBg();
    }

    @Override
    public void onLeft() {
        if (_startPosition - MAX_CELL_COUNT >= 0) {
            _startPosition -= MAX_CELL_COUNT;
            for (AgendaPanelView view : _added) {
                updateColumnItem(view, getMode());
            }
        }
    }

    @Override
    public void onRight() {
        if (_startPosition + MAX_CELL_COUNT < _panelColumnItems.size()) {
            _startPosition += MAX_CELL_COUNT;
            for (AgendaPanelView view : _added) {
                updateColumnItem(view, getMode());
            }
        }
    }


    public AgendaViewPager(Context context) {
        super(context);
    }

    public AgendaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private int _selectedDate = -1;
    /**
     * A repeated date is ignored; a new date reaches only the currently bound panels.
     */
    public void setSelectesetSelectedDatedDate (int date) {
        if (date != _selectedDate) {
            _selectedDate = date;
            for (AgendaPanelView view : _added) {
                view.setSelection(date);
            }
        }
    }

    private AgendaView.Adapter _adapter;

    public void setAgendaAdapter(AgendaView.Adapter adapter) { _adapter = adapter; }

    private boolean isNeedPanelHeader = true;

    /**
     * False when there is no primary page; the cast relies on onBind producing only
     * AgendaPanelView pages.
     */
    public boolean isTop(){
        View pageView = getPrimaryItem();
        if (pageView != null){
            AgendaPanelView pageFrameLayout = (AgendaPanelView) pageView;
            return pageFrameLayout.isScrollToTop();
        }
        return false;
    }

    @Override
    public ArrayList[] getItems(List panelColumnItems) {
        // Returns null when no agenda adapter is set.
        if (_adapter == null) return null;
        return _adapter.getItems(panelColumnItems);
    }

    @Override
    public FreeLayout.ViewHolder onCreateViewHolder(AgendaView agendaView) {
        if (_adapter != null) {
            return _adapter.onCreateViewHolder(agendaView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(FreeLayout.ViewHolder holder, Object obj, RectF rc) {
        // Binding is skipped silently without an agenda adapter.
        if (_adapter == null) {
            return;
        }
        _adapter.onBindViewHolder(holder, obj, rc);
    }

    private AgendaView.BgAdapter _bgAdapter;

    public void setBgAdapter(AgendaView.BgAdapter adapter) {
        _bgAdapter = adapter;
    }

    /**
     * Handed to each panel as it is created; receives the drop target view and the column item it
     * landed on.
     */
    public interface DragDropListener {

        public void drop(View target, PanelColumnItem toItem);
    }

    public boolean isNeedPanelHeader() {
        return isNeedPanelHeader;
    }

    /**
     * Takes effect only at the next updateColumnItem, when items are set, the window moves or a
     * panel is bound.
     */
    public void setNeedPanelHeader(boolean needPanelHeader) {
        isNeedPanelHeader = needPanelHeader;
    }

}
