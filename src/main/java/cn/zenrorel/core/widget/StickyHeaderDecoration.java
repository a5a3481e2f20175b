/*
 * Draws section headers over a RecyclerView whose adapter, through SectionIndexer, maps each
 * position to a section and each section to its first position. getItemOffsets reserves space
 * beside the first row of each section (top or bottom gravity) or beside every row of a section
 * (left or right), binding the header holder and recording its offset. onDrawOver then draws each
 * header at its row, pinned to the top padding while sticky and pushed up by the header below.
 * Header holders are kept in _cachedScrap and are found again by section, reused by view type, or
 * created through HeaderAdapter. Flags keep a holder drawn in the last pass from being rebound.
 * The first visible row's section is also reported to OnGroupItemChageListener when it changes.
 */
package cn.zenrorel.core.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.security.InvalidParameterException;
import java.util.ArrayList;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration{
    private final HeaderAdapter _adapter;	//这里不用RecyclerView.Adapter，而用SectionIndexer
    /**
     * Every header holder created so far. Holders are only rebound or reset here, never removed.
     */
    private final ArrayList<HeaderViewHolder> _cachedScrap=new ArrayList<HeaderViewHolder>();
    private static final String TAG=StickyHeaderDecoration.class.getName();

    /**
     * Section of the first visible row that was last reported. It starts at 0, so the listener is
     * not called for section 0 at the start.
     */
    private int _currentPostion = 0;
    OnGroupItemChageListener _onGroupItemChageListener;


    public StickyHeaderDecoration(HeaderAdapter adapter){
        if(adapter==null)
            throw new InvalidParameterException();
        _adapter=adapter;
    }

    public void setOnGroupItemChageListener(OnGroupItemChageListener onGroupItemChageListener) {
        _onGroupItemChageListener = onGroupItemChageListener;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // With clipToPadding, headers are clipped to the padded area so they don't draw over the
        // padding.
        boolean clipToPadding = parent.getLayoutManager().getClipToPadding();
        canvas.save();
        if(clipToPadding){
            canvas.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getWidth()-parent.getPaddingRight(), parent.getHeight()-parent.getPaddingBottom());
        }
        // Translated by the left padding, so drawHeader computes x relative to the padded content.
        canvas.translate(parent.getPaddingLeft(),0);
        drawHeader(canvas, parent);
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Cleared first because the rect is reused across children, and rows that are not header
        // rows get no inset.
        outRect.set(0, 0, 0, 0);
        final int layoutPosition = parent.getChildLayoutPosition(view);
        if(layoutPosition==RecyclerView.NO_POSITION){
            return;
        }

        final int headerIndex = _adapter.getSectionForPosition(layoutPosition);
        final int headerPosition = _adapter.getPositionForSection(headerIndex);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Section tracking works only with LinearLayoutManager. Other managers never call the
        // listener.
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            int newGroup = _adapter.getSectionForPosition(firstVisibleItemPosition);
            if (newGroup != _currentPostion) {
                _currentPostion = newGroup;
                if (_onGroupItemChageListener != null) {
                    _onGroupItemChageListener.onItemChange(_currentPostion);
                }
            }
        }
        //获取对应的HeaderViewHolder。
        //注意，在获取HeaderViewHolder时，会将其标志设置为已使用。
        HeaderViewHolder hvh=getHeaderViewHolder(parent, headerIndex);
        if (hvh == null)
            return;
        final int gravity=hvh.getGravity();

        // For TOP, only the section's first row gets extra top space, equal to the header's
        // height. _offset keeps the top decoration height the layout manager reports for that row
        // at this point, and drawHeader adds it to the decorated top.
        if (gravity == Gravity.TOP) {
            if(layoutPosition==headerPosition){
                hvh._offset= layoutManager.getTopDecorationHeight(view);	//计算offset
                outRect.top=hvh.getHeight();		//当前位置是Header时，设置对应的偏移
            }
        } else if (gravity == Gravity.BOTTOM) {
            if(layoutPosition==headerPosition){
                hvh._offset=layoutManager.getBottomDecorationHeight(view);
                outRect.bottom=hvh.getHeight();
            }
        } else if (gravity == Gravity.LEFT) {
            // For side gravities, every row of the section gets the header's width as an inset,
            // which shifts the whole section to make a column for the header. The offset is
            // recorded at the first row only.
            if (layoutPosition >= headerPosition) {
                if (layoutPosition==headerPosition)
                    hvh._offset=layoutManager.getLeftDecorationWidth(view);
                outRect.left = hvh.getWidth();
            }
        } else if (gravity == Gravity.RIGHT) {
            if (layoutPosition >= headerPosition) {
                if (layoutPosition==headerPosition)
                    hvh._offset=layoutManager.getRightDecorationWidth(view);
                outRect.right = hvh.getWidth();
            }
        }
    }

    /**
     * Walks children from last to first, so preMappedHeaderY always holds the top of the header
     * placed below the current one.
     */
    private void drawHeader(Canvas canvas,RecyclerView parent){
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final int childCount=parent.getChildCount();
        // Upper limit for sticky headers: the top padding when content is clipped to it, otherwise
        // the view's top edge.
        final int startY = parent.getLayoutManager().getClipToPadding() ? parent.getPaddingTop() : 0;

        int preMappedHeaderY = Integer.MAX_VALUE;		//前一个应当绘制的header的的y坐标
        for(int i=childCount-1;i>=0;i--){
            final View child=parent.getChildAt(i);
            final int layoutPosition = parent.getChildLayoutPosition(child);
            if(layoutPosition==RecyclerView.NO_POSITION){
                return;
            }
            int headerIndex= _adapter.getSectionForPosition(layoutPosition);
            int headerPosition=_adapter.getPositionForSection(headerIndex);
            // Only a section's first row draws a header, plus the topmost visible child when its
            // section began above the screen. That keeps the current section's header shown after
            // its first row scrolls away.
            if(layoutPosition!=headerPosition&&!(i==0&&layoutPosition>headerPosition))
                continue;
            HeaderViewHolder hvh=getHeaderViewHolder(parent, headerIndex);
            if(hvh == null)
                continue;

            final int headerHeight=hvh.getHeight();
            final int headerWidth=hvh.getWidth();
            int top=0;	//top值的选择要根据不同的gravity考虑
            int left = 0;
            // Positions are relative to the left padding because onDrawOver translated the canvas,
            // which is why RIGHT subtracts the padding.
            if(hvh._gravity == Gravity.TOP){
                top= layoutManager.getDecoratedTop(child)+hvh._offset;		//加上offset获取实际位置
            }else if(hvh._gravity == Gravity.BOTTOM){
                top=child.getBottom()+ hvh._offset;
            }else if(hvh._gravity == Gravity.LEFT){	//LEFT,RIGHT相对于TOP,BOTTOM,不要考虑Margin
                left=hvh._offset;
                top=child.getTop();
            }else if(hvh._gravity == Gravity.RIGHT) {
                left = child.getRight()-parent.getPaddingLeft()+hvh._offset;
                top = child.getTop();
            }else {
                throw new IllegalStateException();
            }
            if (headerHeight > 0 && headerWidth > 0) {
                if (hvh.getSticky()) {		//确保标签不超出屏幕、不超前一个标签
                    // Example: with startY 0, a header 40 high and the next header below at y 30,
                    // top = min(max(top, 0), 30 - 40) = -10. The current header thus slides up as
                    // the next one arrives.
                    top = Math.min(Math.max(top, startY), preMappedHeaderY - headerHeight);
                }
                hvh.draw(canvas, left, top);
            }
            // Kept even when the header was not drawn, so the next header up is still bounded by
            // it.
            preMappedHeaderY=top;
        }

        // After the pass, holders fetched in this frame become FLAG_DONT_REUSE and all others
        // become FLAG_REUSABLE. A holder shown in the last frame is therefore not rebound to
        // another section during the next layout.
        final int count = _cachedScrap.size();
        for (int i = 0; i < count; i++) {
            HeaderViewHolder hvh = _cachedScrap.get(i);
            if (hvh._flag == HeaderViewHolder.FLAG_JUST_USED)
                hvh._flag = HeaderViewHolder.FLAG_DONT_REUSE;
            else
                hvh._flag = HeaderViewHolder.FLAG_REUSABLE;
        }
    }

    /**
     * Resets _offset to 0. getItemOffsets sets it again when the header row is next laid out.
     */
    private void bindHeaderViewHolder(RecyclerView parent,HeaderViewHolder hvh,int headerIndex){
        _adapter.onBindHeaderViewHolder(hvh, headerIndex);

        hvh._headerIndex=headerIndex;
        hvh._offset=0;
        hvh.measureAndLayout(parent);
    }

    /**
     * Marks the holder as just used, and rebinds it when it last showed another section or was
     * reset.
     */
    private HeaderViewHolder getHeaderViewHolder(RecyclerView parent,int headerIndex){
        if(headerIndex==-1)		//SectionIndexer不存在这样的index
            throw new IllegalStateException();

        HeaderViewHolder hvh=_getHeaderViewHolder(parent, headerIndex);
        if(hvh!=null){
            hvh._flag=HeaderViewHolder.FLAG_JUST_USED;
            if(hvh._headerIndex!=headerIndex)
                bindHeaderViewHolder(parent, hvh, headerIndex);
        }
        return hvh;
    }

    /**
     * Search order: a holder already bound to this section, then a reusable holder of the same
     * view type, then a new one from the adapter.
     */
    private HeaderViewHolder _getHeaderViewHolder(RecyclerView parent,int headerIndex){
        final int count=_cachedScrap.size();
        for(int i=0;i<count;i++){		//找到对应的hvh
            final HeaderViewHolder hvh=_cachedScrap.get(i);
            if(hvh._headerIndex==headerIndex)
                return hvh;
        }

        final int headerViewType=_adapter.getHeaderViewType(headerIndex);
        for(int i=0;i<count;i++){		//没有对应Header时，找到可用的hvh
            final HeaderViewHolder hvh=_cachedScrap.get(i);
            if(hvh._flag==HeaderViewHolder.FLAG_REUSABLE&&hvh._viewType==headerViewType)
                return hvh;
        }

        // Gravity is checked only when a holder is about to be created.
        final int gravity = _adapter.getHeaderViewGravity(headerViewType);
        if(gravity!=Gravity.LEFT
                &&gravity!=Gravity.RIGHT
                &&gravity!=Gravity.TOP
                &&gravity!=Gravity.BOTTOM)
            throw new InvalidParameterException();		//只能是左右上下，其他都不支持

        //没有可用，创建新的hvh并缓存。如果不应当绘制返回的hvh为空
        HeaderViewHolder hvh=_adapter.onCreateHeaderViewHolder(parent, headerViewType);
        // A null holder means no header for this section. It is not cached, so the adapter is
        // asked again on each lookup.
        if(hvh!=null){
            hvh._viewType=headerViewType;
            hvh._gravity=gravity;
            _cachedScrap.add(hvh);
        }
        return hvh;
    }

    /**
     * Resets all cached headers so that they are rebound on the next draw.
     */
    public void invalidate() {
        final int count = _cachedScrap.size();
        for (int i = 0; i < count; i++) {
            HeaderViewHolder hvh = _cachedScrap.get(i);
            // reset also sets sticky back to true, so onBindHeaderViewHolder has to set stickiness
            // again on each bind.
            hvh.reset();
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private int _flag; // 指定viewholder的标志，分为已使用和未使用。已使用包括了不再复用，因为其已被创建了；未使用即可复用
        private int _viewType;
        /**
         * -1 means unbound, and getHeaderViewHolder rebinds any holder whose index differs from
         * the one asked for.
         */
        private int _headerIndex=-1;
        private int _gravity; // 标志其位置，有四种取值，{@link Gravity.LEFT},{@link Gravity.TOP}，{@link Gravity.RIGHT},{@link Gravity.BOTTOM}
        private boolean _sticky=true; // 指定是否黏贴。如果不黏贴则不能遮盖
        /**
         * For TOP and BOTTOM this is added to the row's y. For LEFT it is the x itself, and for
         * RIGHT it is added to the row's right edge.
         */
        private int _offset; // 显示的偏移位置。值根据实际滚动与否而不同

        public final View view;

        private static final int FLAG_REUSABLE=0;
        private static final int FLAG_DONT_REUSE=1;
        private static final int FLAG_JUST_USED=2;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            if(itemView==null)
                throw new InvalidParameterException();
            view=itemView;
        }

        public int getViewType(){
            return _viewType;
        }

        public int getGravity(){
            return _gravity;
        }

        public boolean getSticky(){
            return _sticky;
        }

        public void setSticky(boolean sticky){
            _sticky=sticky;
        }

        /**
         * Width is bounded by the parent's width minus its horizontal padding. Height is specified
         * as for a child of a scrolling list.
         */
        private void measureAndLayout(RecyclerView parent){
            ViewGroup.LayoutParams lp=view.getLayoutParams();
            if(lp==null) {
                lp=parent.getLayoutManager().generateDefaultLayoutParams();
                view.setLayoutParams(lp);
            }

            // 返回值是一个32位数。前2位表示MeasureSpec模式，后30位指的是具体的尺寸值
            int widthSpec=RecyclerView.LayoutManager.getChildMeasureSpec(parent.getWidth(),
                    parent.getPaddingLeft()+parent.getPaddingRight(),lp.width,false);
            int heightSpec=RecyclerView.LayoutManager.getChildMeasureSpec(parent.getHeight(),
                    parent.getPaddingTop()+parent.getPaddingBottom(),lp.height,true);

            view.measure(widthSpec, heightSpec);	//根据设置的layoutparams对header的宽高进行计算
            // Laid out at 0,0 because draw translates the canvas to the header's place.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.setDrawingCacheEnabled(true);
        }

        private void draw(Canvas canvas,int x,int y){
            canvas.save();
            canvas.translate(x, y);
            view.getDrawingCache();
            view.draw(canvas);
            canvas.restore();
        }

        /**
         * A header that isn't visible reports 0, so no space is reserved and drawHeader skips
         * drawing it.
         */
        private int getHeight(){
            return view.getVisibility()==View.VISIBLE ? view.getMeasuredHeight() : 0;
        }

        private int getWidth() {
            return view.getVisibility() == View.VISIBLE ? view.getMeasuredWidth() : 0;
        }

        private void reset(){
            _headerIndex=-1;
            _sticky=true;
            _flag=FLAG_REUSABLE;
            _offset=0;
        }
    }

    /**
     * getSectionForPosition must give a section for each adapter position, and
     * getPositionForSection must give that section's first position; a section of -1 throws
     * IllegalStateException. getHeaderViewGravity must return Gravity.TOP, BOTTOM, LEFT or RIGHT.
     * onCreateHeaderViewHolder may return null to show no header.
     */
    public static interface HeaderAdapter<VH extends HeaderViewHolder> extends SectionIndexer{
        int getHeaderViewType(int headerIndex);
        int getHeaderViewGravity(int headerViewType);
        VH onCreateHeaderViewHolder(ViewGroup parent, int headerViewType);
        void onBindHeaderViewHolder(VH hvh, int headerIndex);
    }

    /**
     * Called from getItemOffsets when the first visible row moves into another section.
     */
    public interface OnGroupItemChageListener {
        void onItemChange(int groupIndex);
    }
}
