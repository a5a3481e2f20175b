/*
 * A page of agenda entries for one day range, shown in a ListView. setPanelColumnItem turns
 * AgendaItem objects into PanelColumnItem records. reload then passes those records to a
 * caller-supplied Adapter, which returns the row data. An inner BaseAdapter lets
 * RecyclerView-style view holders drive the ListView, keeping each holder in its row view's tag.
 * setAgendaAdapter must be called before reload, and setFirstDayOfRange before setPanelColumnItem
 * so that items carry the right day.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.agenda.R;
import cn.zenrorel.agenda.view.model.AgendaItem;
import cn.zenrorel.agenda.view.model.PanelColumnItem;

import java.util.ArrayList;
import java.util.List;

public class AgendaRecyclerView extends LinearLayout {
    private AgendaRecyclerPager _parent;
    /**
     * -1 means no day is set yet, and any items built while it holds get ymd -1.
     */
    private int _firstDayOfRange = -1;
    private int _selection = -1;
    /**
     * Chooses the placeholder text in reload; any value other than the two constants keeps the
     * layout's own text.
     */
    private int _type;
    TextView _noMessage;
    ListView _recyclerView;
    public static final int VIEW_TYPE_APPOINTMENT = 0;
    public static final int VIEW_TYPE_FOLLOWUP = 1;
    private Adapter _adapter;
    /**
     * The adapter the ListView actually uses; its list is cleared and refilled on each reload.
     */
    private AgendaAdapter myadapter = new AgendaAdapter();
    List items;

    public AgendaRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AgendaRecyclerView(Context context, AgendaRecyclerPager parent) {
        super(context);
        _parent = parent;
        init();
    }

    public void setType(int type) {
        _type = type;
    }

    void init() {
        // Inflated without a parent, so the root's XML layout params are dropped; addView then
        // makes it fill this layout.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_agenda_recycler_view_v2, null);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        _recyclerView = root.findViewById(R.id.recycler_view);
        _noMessage = root.findViewById(R.id.no_message);
        _recyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Let the pager scroll only while the list is at its top
                _parent.setScrollEnable(!_recyclerView.canScrollVertically(-1));
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * Replaces the previous column items, marking each with agendaType 1 and the current first
     * day; nothing is shown until reload.
     */
    public void setPanelColumnItem(List<AgendaItem> list) {
        _columnItems.clear();
        for (AgendaItem item1 : list) {
            PanelColumnItem item = new PanelColumnItem();
            item.agendaType = 1;
            item.ymd = _firstDayOfRange;
            item.name = item1.name;
            item.id = item1.id;
            item.type = item1.type;
            item.status = item1.apptStatus;
            _columnItems.add(item);
        }
    }

    /**
     * The given adapter only supplies data and creates and binds rows; the ListView is always
     * bound to the internal adapter.
     */
    public void setAgendaAdapter(Adapter adapter) {
        this._adapter = adapter;
        _recyclerView.setAdapter(myadapter);
    }

    public void setFirstDayOfRange(int firstDayOfRange) {
        if (_firstDayOfRange != firstDayOfRange) {
            _firstDayOfRange = firstDayOfRange;
        }
    }

    public void setSelection(int selection) {
        if (_selection != selection) {
            _selection = selection;
        }
    }

    /**
     * Asks the external adapter to map the column items to rows, copies them into the list
     * adapter, and toggles the empty state.
     */
    public void reload() {
        items = _adapter.getItems(_columnItems);
        myadapter.getItems().clear();
        // A null result leaves the list empty, so the placeholder is shown.
        if (items != null)
            myadapter.getItems().addAll(items);

        myadapter.notifyDataSetChanged();

        if (_type == VIEW_TYPE_FOLLOWUP) {
            _noMessage.setText("暂无随访");
        } else if (_type == VIEW_TYPE_APPOINTMENT) {
            _noMessage.setText("暂无预约");
        }

        // For example, if getItems returns three rows the list is shown; if it returns none or
        // null, only the message is visible.
        if(myadapter.getCount()==0){
            _recyclerView.setVisibility(GONE);
            _noMessage.setVisibility(VISIBLE);
        }else{
            _recyclerView.setVisibility(VISIBLE);
            _noMessage.setVisibility(GONE);
        }
    }

    private final List<PanelColumnItem> _columnItems = new ArrayList<>();


    private AgendaView.OnDateTimeClickListener _onDateTimeClickListener;

    public void setOnDateTimeClickListener(AgendaView.OnDateTimeClickListener onDateTimeClickListener) {
        this._onDateTimeClickListener = onDateTimeClickListener;
    }

    /**
     * getItem returns null and getItemId returns 0, so rows are reached only through getView using
     * the item list.
     */
    class AgendaAdapter extends BaseAdapter {
        private List items = new ArrayList();

        private List getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BaseViewHolder holder;
            // A new row gets its holder from view type 0, and the holder is stored in the tag so
            // recycled rows reuse it.
            if (convertView == null) {
                holder = _adapter.onCreateViewHolder(parent, 0);
                convertView = holder.itemView;
                convertView.setTag(holder);
            }

            holder = (BaseViewHolder) convertView.getTag();
            // Passes the total count so a holder can treat positions such as the last row
            // differently.
            _adapter.onBindViewHolder(holder, position, items.get(position), getCount());
            return convertView;
        }
    }

    /**
     * Holds a label, a list position and an image resource id.
     */
    public static class Header {
        public Object label;
        public int position;
        public int imgId;

        public Header(Object label, int position, int imgId) {
            this.label = label;
            this.position = position;
            this.imgId = imgId;
        }
    }

    /**
     * Extends the RecyclerView holder only to carry itemView; subclasses must implement the
     * one-argument onBind, while the three-argument form does nothing unless overridden.
     */
    public static abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void onBind(T item, int position, int count) {
        }

        public abstract void onBind(T item);
    }

    /**
     * getItems maps column items to row data, onCreateViewHolder builds one row, and
     * onBindViewHolder fills it with its item, position and the total count.
     */
    public interface Adapter<T, D extends BaseViewHolder> {
        D onCreateViewHolder(ViewGroup parent, int viewType);

        ArrayList<T> getItems(List<PanelColumnItem> columnItems);

        void onBindViewHolder(D holder, int position, T item, int count);
    }
}
