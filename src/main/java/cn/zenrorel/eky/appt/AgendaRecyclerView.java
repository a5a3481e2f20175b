/*
 * Shows one date range's agenda as a vertical list with sticky section headers, or an empty-state
 * message when there are no items. An outer Adapter supplies items, headers and view holders. On
 * reload the inner AgendaAdapter copies the items and headers into its own lists and hands binding
 * back to the outer adapter. It also answers StickyHeaderDecoration's section queries from the
 * header positions. Scrolling tells the owning AgendaRecyclerPager whether the list sits at its
 * top.
 */
package cn.zenrorel.eky.appt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.widget.StickyHeaderDecoration;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.util.YMD;

import java.util.ArrayList;
import java.util.List;

public class AgendaRecyclerView extends LinearLayout {
    @Bind(R.id.recycler_view)
    RecyclerView _recyclerView;
    private Adapter _adapter;
    List items;
    /**
     * Adapter actually set on the RecyclerView; it holds copies of the items and headers.
     */
    private AgendaAdapter myadapter = new AgendaAdapter();
    private AgendaRecyclerPager _parent;
    @Bind(R.id.no_message)
    TextView _noMessage;
    public static final int VIEW_TYPE_APPOINTMENT = 0;
    public static final int VIEW_TYPE_FOLLOWUP = 1;
    private int _type;
    public AgendaRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    /**
     * Only this constructor sets _parent, which the scroll listener reads on every scroll; init
     * runs first so the bound views exist.
     */
    public AgendaRecyclerView(Context context, AgendaRecyclerPager parentView) {
        super(context);
        init();
        this._parent = parentView;
    }
    public void setType(int type){
        this._type=type;
    }
    void init(){
        // The layout is inflated without a parent and then added to fill this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_agenda_recycler_view, null);
        addView(view,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        // Fields annotated with @Bind are filled here, so _recyclerView can be used only after
        // this line.
        ButterKnife.bind(this, this);
        _recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(-1) is false at the top, so the parent's flag is true only
                // when no further upward scroll is possible.
                _parent.setScrollEnable(!recyclerView.canScrollVertically(-1));
            }
        });
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Wires the list to the inner adapter with a vertical LinearLayoutManager and sticky headers,
     * then loads at once with whatever range is currently set.
     */
    public void setAgendaAdapter(Adapter adapter){
        this._adapter = adapter;
        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.addItemDecoration(new StickyHeaderDecoration(myadapter));
        _recyclerView.setAdapter(myadapter);
        reload();
    }

    private int _firstDayOfRange=-1;
    private int _selection =-1;
    public void reload(){
        reload(false);
    }

    public void setFirstDayOfRange(int ymd){
        if(_firstDayOfRange != ymd ){
            this._firstDayOfRange = ymd;
        }
    }
    public void setSelection(int ymd){
        if(_selection !=ymd){
            this._selection=ymd;
        }
    }
    /**
     * Requires setAgendaAdapter first. Items come only from the range's first day, and headers are
     * fetched only when items are non-null, so a null item list leaves both lists empty and shows
     * the message.
     */
    public void reload(boolean clearData){
        Adapter adapter = _adapter;
        items=adapter.getItems(YMD.offsetDays(_firstDayOfRange, 0));

        myadapter.getHeaders().clear();
        myadapter.getItems().clear();
        if (items != null) {
            myadapter.getItems().addAll(items);
            myadapter.getHeaders().addAll(adapter.getHeaders(YMD.offsetDays(_firstDayOfRange, 0)));
        }

        myadapter.notifyDataSetChanged();
        // Picks the follow-up or appointment empty-state text by view type; other types keep the
        // existing text.
        if (_type == VIEW_TYPE_FOLLOWUP){
            _noMessage.setText("暂无随访");
        } else if (_type == VIEW_TYPE_APPOINTMENT) {
            _noMessage.setText("暂无预约");
        }
        // Either the list or the message is shown, never both.
        if (myadapter.getItemCount() == 0){
            _recyclerView.setVisibility(GONE);
            _noMessage.setVisibility(VISIBLE);
        } else {
            _recyclerView.setVisibility(VISIBLE);
            _noMessage.setVisibility(GONE);
        }
    }
    private AgendaView.OnDateTimeClickListener _onDateTimeClickListener;
    public void setOnDateTimeClickListener(AgendaView.OnDateTimeClickListener listener) {
        _onDateTimeClickListener = listener;
    }
    /**
     * T is the item type and D the view holder type; Header positions index into the item list
     * returned for the same day.
     */
    public interface Adapter<T,D extends BaseViewHolder>{
        ArrayList<T> getItems(int ymd);
        ArrayList<Header> getHeaders(int ymd);
        int getItemViewType(T item, int position);

        D onCreateViewHolder(ViewGroup parent, int viewType);
        void onBindViewHolder(D holder, int position, T item, int count);
        StickyHeaderDecoration.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);
        void onBindHeaderViewHolder(StickyHeaderDecoration.HeaderViewHolder holder, Object header);
    }
    public static abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder{

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
        /**
         * Optional hook with position and count that does nothing unless overridden.
         */
        public void onBind(T item,int position,int count){

        }
        public abstract void onBind(T item);
    }
    /**
     * One sticky section: label and imgId pass through to the outer adapter, and position is the
     * item index where the section starts.
     */
    public static class Header {
        public Object label;
        public int position;
        public int imgId;
        public Header(Object label,int position,int imgId){
            this.label=label;
            this.position=position;
            this.imgId=imgId;
        }
    }

    class AgendaAdapter extends RecyclerView.Adapter<BaseViewHolder> implements StickyHeaderDecoration.HeaderAdapter<StickyHeaderDecoration.HeaderViewHolder>{
        private List items=new ArrayList();
        private List headers=new ArrayList<Header>();

        private List getItems(){
           return items;
        }
        private List getHeaders(){
            return headers;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
           return _adapter.onCreateViewHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            _adapter.onBindViewHolder(holder,position,items.get(position),getItemCount());
        }

        @Override
        public int getItemViewType(int position) {
            return _adapter.getItemViewType(items.get(position),position);
        }

        @Override
        public int getItemCount() {
             return items.size();
        }

        @Override
        public Object[] getSections() {
            return headers.toArray();
        }

        /**
         * Returns 0 when there are no headers, otherwise the start index of the given section.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            if(headers.isEmpty()){
                return 0;
            }
            return ((Header)headers.get(sectionIndex)).position;
        }

        /**
         * Walks headers in order, so they must be sorted by position. With headers at 0, 3 and 7,
         * position 5 returns 1 on reaching the header at 7, and position 7 returns 2. A position
         * before the first header returns -1.
         */
        @Override
        public int getSectionForPosition(int position) {
            if(headers.isEmpty()){
                return 0;
            }
            for(int i=0;i<headers.size();i++) {
                if(position<((Header)headers.get(i)).position){
                    return i-1;
                }else if(position==((Header)headers.get(i)).position){
                    return i;
                }
            }
            //位置在最后一个分组之后,返回最后一个分组
            return headers.size()-1;
        }

        @Override
        public StickyHeaderDecoration.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            return _adapter.onCreateHeaderViewHolder(parent,viewType);
        }

        @Override
        public void onBindHeaderViewHolder(StickyHeaderDecoration.HeaderViewHolder viewholder, int position) {
            _adapter.onBindHeaderViewHolder(viewholder, headers.get(position));
        }

        /**
         * All headers stick to the top and share a single header view type.
         */
        @Override
        public int getHeaderViewGravity(int position) {
            return Gravity.TOP;
        }

        @Override
        public int getHeaderViewType(int position) {
            return 0;
        }
    }
}
