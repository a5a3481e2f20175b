/*
 * An overlay FrameLayout that draws a floating snapshot of a dragged appointment view. startDrag
 * takes a bitmap of the source view, hides it, and calls beiginDrag, which turns on dragging so
 * dispatchTouchEvent sends every touch to disposeTouchEvent. Moves shift the snapshot by the
 * offset from the first touch and tell the DragListener to scroll when it crosses this layout's
 * top or bottom. On release the source reappears, drop is reported once with the current item, and
 * the state resets. The bitmap is painted in draw() at left/top, while the hidden ImageView only
 * carries bounds for the edge checks.
 */
package cn.zenrorel.agenda.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.zenrorel.agenda.view.model.PanelColumnItem;

/**
 * 拖动事件的提示层
 */

public class DragLayout extends FrameLayout {

    public DragLayout(Context context) {
        super(context);
        this.init();
    }

    public DragLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    private PanelColumnItem _currentItem;
    private AgendaView _agendaView;

    public void setCurrentItem(PanelColumnItem item) {
        _currentItem = item;
    }

    public void setAgendaView(AgendaView view) {
        _agendaView = view;
    }

    public void setDragListener(DragListener dragListener) {
        _dragListener = dragListener;
    }

    public DragLayout(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    private DragListener _dragListener;
    private int left;
    private int top;
    private ImageView _dragView;
    private View _apptView; // 拖动的View
    public void init() {
        // A zero-size, invisible ImageView child; its bounds hold the drag position and size that
        // updateImageLoaction compares against this layout's edges.
        _dragView = new ImageView(this.getContext());
        ViewGroup.LayoutParams lparam = new ViewGroup.LayoutParams(0, 0);
        this.addView(_dragView, lparam);
        _dragView.setVisibility(View.INVISIBLE);
    }

    private int _topPadding;
    public void setTopPadding(int topPadding) {
        _topPadding = topPadding;
    }

    public interface DragListener {
        void pick();
        void drop(View apptView,PanelColumnItem currentItem);
        void moveUp(boolean flag);
        void moveDown(boolean flag);
    }

    private Point begin = null;
    private Point old = null;
    private Bitmap _bitmap;
    private boolean _isSingle;
    boolean _isCanDrop = false;
    /**
     * The bitmap must be non-null, since its size sets the ImageView's layout params.
     */
    public void beiginDrag(Bitmap bitmap,final Point screenPoint, final boolean singleFlag) {
        _bitmap = bitmap;
        _isSingle = singleFlag;
        _isCanDrop = true;
        ViewGroup.LayoutParams lp = _dragView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(0, 0);
        }
        lp.width = _bitmap.getWidth();
        lp.height = _bitmap.getHeight();

        _dragView.setLayoutParams(lp);
        _dragView.setImageBitmap(bitmap);
        _dragView.bringToFront();
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        // x stays a screen coordinate, but y is made relative to this layout: a screen y of 600
        // with the layout at 200 gives 400. Setting dragIng here is what makes the next touches go
        // to disposeTouchEvent.
        old = new Point(screenPoint.x, screenPoint.y - location[1]);
        dragIng=true;
        _dragView.setVisibility(View.INVISIBLE);
        // A zero offset places the snapshot exactly at the start point.
        this.updateImageLoaction(new Point());
    }

    // 这个View就是底层被拖动的View
    // 获取被拖动的View的bitmap,以及View在整个屏幕中的位置,这两个参数
    // beginDrag函数要用到的
    public void startDrag(View decorViewId, final boolean singleFlag) {
        Bitmap bitmap;
        Point point = new Point();
        //position是在创建屏幕中的位置。
        int[] position = new int[2];
        // The source and the drop flag are stored before the bitmap check. If no bitmap is made,
        // the method returns early: the source stays visible and dragIng stays false, so touches
        // keep passing through normally.
        _apptView = decorViewId;
        _isCanDrop = true;
        //拖动事件的背景View
        bitmap = Tools.getViewBitmap(_apptView);

        _bitmap = bitmap;
        decorViewId.getLocationOnScreen(position);
        point.x = position[0];
        point.y = position[1];
        if(bitmap ==null){
            return;
        }
        // Hiding the source leaves only the snapshot on screen, so it looks as if the view itself
        // moves.
        decorViewId.setVisibility(View.INVISIBLE);
        this.beiginDrag(bitmap, point, singleFlag);
    }
    private boolean dragIng=false;
    public boolean isDragIng(){
        return dragIng;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!dragIng) { // 非拖动事件
            // 父viewGroup如果不拦截touchevent事件或者拦截到事件后不处理，而是传递到此，则：
            this.requestDisallowInterceptTouchEvent(false);
            return super.dispatchTouchEvent(ev);
        }
        this.requestDisallowInterceptTouchEvent(true); // 正在拖动给自己处理
        return disposeTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        // 如果不主动调用super.draw()就会造成子View消失的情况，白屏
        super.draw(canvas);
        // _bitmap is cleared on release, so the snapshot stops being drawn after the next
        // invalidate.
        if (_bitmap != null) {
            canvas.drawBitmap(_bitmap, left, top, null);
        }
    }

    public boolean disposeTouchEvent(MotionEvent ev) {
        // Offsets are deltas from the first event seen after the drag began, so raw X and local Y
        // each stay consistent with how old was set up.
        int x = (int) ev.getRawX();
        int y = (int) ev.getY();

        // The action is not masked, so pointer-indexed multi-touch actions fall to the default
        // branch and return false.
        int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            if (begin == null) {
                begin = new Point();
                begin.x = x;
                begin.y = y;
            }
            Point cu = new Point();
            cu.x = x - begin.x;
            cu.y = y - begin.y;
            updateImageLoaction(cu);
            break;
        case MotionEvent.ACTION_MOVE:
            if (begin == null) {
                begin = new Point();
                begin.x = x;
                begin.y = y;
            }
            Point ca = new Point();
            ca.x = x - begin.x;
            ca.y = y - begin.y;
            updateImageLoaction(ca);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // left is reset before the location is read, so only np.y reflects where the image
            // ended; an image ending at y 0 is not dropped. _isCanDrop makes drop fire at most
            // once per drag.
            begin = null;
            old = null;
            dragIng=false;
            left=0;
            _dragView.setVisibility(View.INVISIBLE);
            _bitmap=null;
            if(_apptView!=null){
                _apptView.setVisibility(View.VISIBLE);
            }
            // 进行取消阴影图片的操作
            if (_dragListener != null) {
                Point np=this.getCurrentViewLocation();
                if(np.y!=0&&_isCanDrop){
                    _dragListener.drop(_apptView,_currentItem);
                    _isCanDrop=false;
                }
                // Scroll requests are always switched off on release, whether or not a drop
                // happened.
                _dragListener.moveUp(false);
                _dragListener.moveDown(false);
                _apptView=null;
            }
            this.postInvalidate();
            break;
        default:
            return false;
        }
        return true;
    }
    public Point getCurrentViewLocation(){
        Point point=new Point();
        point.x=left;
        point.y=top;
        return point;
    }

    /**
     * Example: with old at (100,400) and an offset of (0,-50), the image moves to top 350. In
     * single mode, left changes only while it is 0, so the horizontal position locks after the
     * first placement.
     */
    private void updateImageLoaction(final Point cu) {
        if(_dragView!=null){
            if (old != null) {
                int x = old.x + cu.x;
                int y = old.y + cu.y;
                if (!_isSingle || left == 0) {
                    _dragView.setRight(_dragView.getWidth() + x);
                    _dragView.setLeft(x);
                    left = x;
                }
                _dragView.setBottom(_dragView.getHeight() + y);
                _dragView.setTop(y);
                top = y;
                this.postInvalidate();
                // These checks compare the ImageView's bounds with this layout's getTop/getBottom.
                // Scrolling up wins when both apply, and when neither applies both flags are
                // cleared.
                if (_dragView.getTop() < this.getTop() && _dragListener != null) {
                    _dragListener.moveUp(true);
                } else if (_dragView.getBottom() > this.getBottom() && _dragListener != null) {
                    _dragListener.moveDown(true);
                } else if (_dragListener != null) {
                    _dragListener.moveUp(false);
                    _dragListener.moveDown(false);
                }
            }
        }
    }
}
