/*
 * Lets a view be dragged as a bitmap snapshot drawn on top of this layout's children. startDrag
 * hides the source view, snapshots it and hands the bitmap to beiginDrag, which records the start
 * position in layout coordinates and sets dragIng. While dragIng is true, dispatchTouchEvent sends
 * every touch to disposeTouchEvent instead of the children. Touch offsets from the first down or
 * move point are added to that start position in updateImageLoaction, which moves the hidden
 * ImageView, stores left/top for draw, and tells the listener whether the image is past the top or
 * bottom edge. On up or cancel the state is reset, the source view is shown again, and the
 * listener may get drop and both scroll flags cleared.
 */
package cn.zenrorel.eky.appt;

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

import cn.zenrorel.core.utils.Tools;

/**
 * 仅仅用于处理 可移动图片的效果
 */
public class DragLayout extends FrameLayout {
    /**
     * 图片拖动监听器
     */
    private DragListener _dragListener;

    /**
     * 移动部分 是否可以放下
     */
    boolean _isCanDrop = false;

    /**
     * 当前正在移动的 view
     */
    private View _apptView;

    /**
     * 用于显示的 bitmap
     */
    private Bitmap _bitmap;

    /**
     * 需要显示的view
     */
    private ImageView _dragView;

    /**
     * 拖动图片当前的绘制位置
     */
    private int left;
    /**
     * Written by updateImageLoaction and read by draw and getCurrentViewLocation; left is reset to
     * 0 when a drag ends and is then also read as "not yet placed".
     */
    private int top;

    /**
     * 触摸起始位置
     */
    private Point begin = null;

    /**
     * 拖动开始时图片的位置
     */
    private Point old = null;

    /**
     * 是否正在拖动，如果为true,则触摸事件由拖动处理
     */
    private boolean dragIng = false;

    /**
     * Every constructor calls init, so the drag ImageView exists whichever inflation path is used.
     */
    public DragLayout(Context context) {
        super(context);
        init();
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Passed unchanged to DragListener.drop when a drag ends.
     */
    private long _currentTime;
    private BaseCalendarPager.Mode _mode;
    private AgendaView _agendaView;

    public void setCurrentTime(   long time){
        this._currentTime = time;
    }

    public void setAgendaView(AgendaView agendaView){
        this._agendaView = agendaView;
    }

    public void setDragListener(DragListener listener){
        this._dragListener = listener;
    }

    /**
     * 初始化 移动的View
     * 此 View 用于显示 拖动的 用户预约view
     */
    public  void init(){
        // The ImageView is added at 0x0 and kept INVISIBLE; the image the user sees is painted by
        // draw from _bitmap, while this view's bounds track the image for the edge checks in
        // updateImageLoaction.
        _dragView = new ImageView(getContext());
        ViewGroup.LayoutParams _params = new ViewGroup.LayoutParams(0,0);
        addView(_dragView,_params);
        _dragView.setVisibility(INVISIBLE);

    }

    /**
     * view /外部组件 需要实现拖拽功能，设定 正在拖拽的 view 所需要更新界面的 位置信息
     * @param _bitmap
     * @param point
     */
    public void beiginDrag(Bitmap _bitmap, Point point , BaseCalendarPager.Mode mode){
        // _bitmap must be non-null, since its width and height are read below; startDrag returns
        // before calling this when the snapshot is null.
        this._bitmap = _bitmap;
        this._mode = mode;
        _isCanDrop = true;

        ViewGroup.LayoutParams _params = _dragView.getLayoutParams();
        if(_params == null){
            _params = new ViewGroup.LayoutParams(0,0);
        }
        //固定 图片的 宽高
        _params.width = _bitmap.getWidth();
        _params.height = _bitmap.getHeight();
        _dragView.setLayoutParams(_params);

        _dragView.setImageBitmap(_bitmap);
        _dragView.bringToFront();

        //存放当前Layout的位置信息
        int[] _loc = new int[2];
        getLocationOnScreen(_loc);
        // old converts the screen point into this layout's coordinates. A view at screen y 500,
        // inside a layout whose top is at screen y 200, gives old.y 300.
        old = new Point(point.x - _loc[0],point.y - _loc[1]);
        // From here on dispatchTouchEvent routes all touches to disposeTouchEvent.
        dragIng = true;

        _dragView.setVisibility(INVISIBLE);

        // A zero offset places the image exactly at old, the source view's position, before the
        // finger has moved.
        updateImageLoaction(new Point());
    }

    /**
     * 开始移动，
     * @param view，需要移动的view
     */
    public void startDrag(View view, BaseCalendarPager.Mode mode){

        _apptView = view;
        _isCanDrop = true;
        // The screen position is read from the view before it is hidden; on a null bitmap the view
        // stays visible and no drag starts.
        Bitmap bitmap = Tools.getViewBitmap(_apptView);
        _bitmap = bitmap;
        Point p = new Point();
        int[] _lo = new int[2];
        _apptView.getLocationOnScreen(_lo);
        p.x = _lo[0];
        p.y = _lo[1];

        if(bitmap == null){return;}
        view.setVisibility(INVISIBLE);
        beiginDrag(bitmap,p,mode);
    }


    public boolean isDragIng(){
        return dragIng;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While dragging, children receive no touch events at all.
        if(!dragIng){
            return super.dispatchTouchEvent(event);
        }
        return disposeTouchEvent(event);
    }

    @Override
    public void draw(Canvas canvas) {
        // The bitmap is painted after the children so it appears above them; it is null outside a
        // drag, so nothing extra is drawn.
        super.draw(canvas);
        if(_bitmap != null) {
            canvas.drawBitmap(_bitmap, left, top, null);
        }
    }

    public boolean disposeTouchEvent(MotionEvent event){

        // Only differences from begin are used below, so each axis just needs the same origin
        // throughout one gesture.
        int x = (int) event.getRawX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // begin is set on the first down or move and kept until up or cancel. Example:
                // begin (100, 400) and a move at (130, 460) give offset (30, 60), so the image
                // sits at old + (30, 60).
                if(begin == null){
                    begin = new Point();
                    begin.x = x;
                    begin.y = y;
                }

                Point _p = new Point();
                _p.x = x - begin.x;
                _p.y = y - begin.y;
                updateImageLoaction(_p);

                return true;
            }

            case MotionEvent.ACTION_MOVE: {

                if(begin == null){
                    begin = new Point();
                    begin.x = x;
                    begin.y = y;
                }

                Point _p = new Point();
                _p.x = x - begin.x;
                _p.y = y - begin.y;
                updateImageLoaction(_p);

                return true;
            }

            // The empty ACTION_UP case falls through, so up and cancel end the drag identically.
            case MotionEvent.ACTION_UP: {
            }

            case MotionEvent.ACTION_CANCEL :
                begin = null;
                old = null;
                dragIng = false;
                // Resetting left to 0 lets the next drag's first update set the horizontal
                // position in every mode.
                left = 0 ;
                _dragView.setVisibility(INVISIBLE);
                _bitmap = null;

                if(_apptView != null) {
                    _apptView.setVisibility(VISIBLE);
                }

                // Without a listener the view stays referenced.
                if ( _dragListener != null ) {

                    // top is not reset above, so it still holds the final image position. Clearing
                    // _isCanDrop afterwards means one drag gives at most one drop.
                    if( getCurrentViewLocation().y != 0  && _isCanDrop){
                        _dragListener.drop(_apptView,_currentTime);
                        _isCanDrop = false;
                    }

                    _dragListener.moveUp(false);
                    _dragListener.moveDown(false);

                    _apptView = null;
                }
                postInvalidate();
                return true;
        }
        // Other actions, such as extra pointers, are not consumed.
        return false;
    }

    public Point getCurrentViewLocation() {
        Point p = new Point();
        p.x = left;
        p.y = top;
        return p;
    }


    private void updateImageLoaction(Point newPoint){

        // Returns early before beiginDrag has set old and after a drag has ended.
        if (_dragView == null || old == null) {
            return;
        } else {

            //location
            int _left = old.x + newPoint.x;
            int _top = old.y + newPoint.y ;
            // In Week mode the image follows horizontal movement; in other modes left is set only
            // on the first update of a drag, so afterwards the image moves vertically only.
            if(_mode == BaseCalendarPager.Mode.Week || left == 0) {
                _dragView.setRight(_left + _dragView.getWidth());
                _dragView.setLeft(_left);
                left = _left;
            }
            _dragView.setBottom(_top + _dragView.getHeight());
            _dragView.setTop(_top);
            top = _top;

            postInvalidate();

            // Example: layout height 800 and image height 100 at top 750 give bottom 850 > 800, so
            // moveDown(true) is sent.
            if (_dragView.getTop() < 0 && _dragListener != null) {
                _dragListener.moveUp(true);
            } else if (_dragView.getBottom() > getHeight() && _dragListener != null) {
                _dragListener.moveDown(true);
            } else if (_dragListener != null) {
                _dragListener.moveUp(false);
                _dragListener.moveDown(false);
            }

        }
    }

    /**
     * moveUp and moveDown are called on each image update and with false when the drag ends; drop
     * gets the source view and _currentTime.
     */
    public interface DragListener {

        /**
         * 向上/向下 回调接口
         */
                void moveUp(boolean isUp);
                void moveDown(boolean isDown);


        void drop(View apptView, long currentTime);


        void pick();
    }

}
