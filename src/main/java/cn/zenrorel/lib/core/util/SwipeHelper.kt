/*
 * Builds each row's buttons lazily while drawing the swipe and keeps them in buttonsBuffer by
 * adapter position. onSwiped marks that row open in swipedPosition and adopts its buttons as the
 * live list. The RecyclerView touch listener sends taps inside the open row to a GestureDetector,
 * which asks each live button in turn. closeSwiped resets this state and rebinds the row.
 */
package cn.zenrorel.lib.core.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe a row of the list to the left to uncover the buttons that instantiateUnderlayButton gives
 * for it; a tap on a button calls its listener with the row's position. Tapping elsewhere or
 * swiping another row closes the open one.
 */
@SuppressLint("ClickableViewAccessibility")
abstract class SwipeHelper(context: Context, private val recyclerView: RecyclerView) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    interface UnderlayButtonClickListener {
        fun onClick(position: Int)
    }

    class UnderlayButton(
        private val color: Int,
        private val icon: Drawable?,
        private val clickListener: UnderlayButtonClickListener
    ) {
        private var clickRegion: RectF? = null
        private var position: Int = -1

        /**
         * Remembers the rect and row from its latest draw, so onClick tests a tap against where
         * the button was last painted.
         */
        fun draw(canvas: Canvas, rect: RectF, position: Int) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = color
            canvas.drawRect(rect, paint)
            icon?.let {
                // The icon is capped at the button's size and centred. For example, a 96 px icon
                // in a 72 px wide rect is drawn 72 px wide.
                val w = it.intrinsicWidth.coerceAtMost(rect.width().toInt())
                val h = it.intrinsicHeight.coerceAtMost(rect.height().toInt())
                val left = (rect.centerX() - w / 2f).toInt()
                val top = (rect.centerY() - h / 2f).toInt()
                it.setBounds(left, top, left + w, top + h)
                it.draw(canvas)
            }
            clickRegion = rect
            this.position = position
        }

        fun onClick(x: Float, y: Float): Boolean {
            // clickRegion is null before the first draw, so the comparison with true gives false.
            if (clickRegion?.contains(x, y) == true) {
                clickListener.onClick(position)
                return true
            }
            return false
        }
    }

    /**
     * Each button is 72dp, converted to pixels; at density 3 this is 216.
     */
    private val buttonWidth = (72 * context.resources.displayMetrics.density).toInt()
    private var buttons: MutableList<UnderlayButton> = mutableListOf()
    private val buttonsBuffer = mutableMapOf<Int, MutableList<UnderlayButton>>()
    /**
     * The value -1 means that no row is open.
     */
    private var swipedPosition = -1

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // firstOrNull stops at the first button whose onClick hit, and that button has already
            // called its listener. A tap outside every button leaves the row open.
            buttons.firstOrNull { it.onClick(e.x, e.y) }?.let { closeSwiped() }
            return true
        }
    })

    init {
        // The listener returns false, so the list still scrolls and clicks normally. When the open
        // row's holder is not found, any ACTION_DOWN closes the row.
        recyclerView.setOnTouchListener { _, event ->
            if (swipedPosition >= 0) {
                val itemView = recyclerView.findViewHolderForAdapterPosition(swipedPosition)?.itemView
                if (itemView != null && event.y > itemView.top && event.y < itemView.bottom) {
                    gestureDetector.onTouchEvent(event)
                } else if (event.action == MotionEvent.ACTION_DOWN) {
                    closeSwiped()
                }
            }
            false
        }
        ItemTouchHelper(this).attachToRecyclerView(recyclerView)
    }

    abstract fun instantiateUnderlayButton(viewHolder: RecyclerView.ViewHolder, underlayButtons: MutableList<UnderlayButton>)

    private fun closeSwiped() {
        // The position is copied before the reset, so the right row is rebound.
        val position = swipedPosition
        swipedPosition = -1
        buttonsBuffer.clear()
        if (position >= 0) recyclerView.adapter?.notifyItemChanged(position)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        // Another open row is closed first, so at most one row stays open.
        if (swipedPosition != position && swipedPosition >= 0) {
            closeSwiped()
        }
        swipedPosition = position
        buttons = buttonsBuffer[position] ?: mutableListOf()
        buttonsBuffer.clear()
    }

    /**
     * A fraction of the row width. For example, 2 buttons of 216 px on a 1080 px row give
     * 0.5*2*216/1080 = 0.4. Both coerceAtLeast(1) calls keep the result non-zero and finite.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder) = 0.5f * buttons.size.coerceAtLeast(1) * buttonWidth / viewHolder.itemView.width.coerceAtLeast(1)

    /**
     * A fling needs only a tenth of the default speed to count as a swipe.
     */
    override fun getSwipeEscapeVelocity(defaultValue: Float) = 0.1f * defaultValue

    override fun getSwipeVelocityThreshold(defaultValue: Float) = 5.0f * defaultValue

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        val position = viewHolder.adapterPosition
        var translationX = dX
        val itemView = viewHolder.itemView
        // A negative adapter position means that the holder has no row; it is stored, which
        // disables the touch routing.
        if (position < 0) {
            swipedPosition = position
            return
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            // getOrPut builds a row's buttons once and reuses them until the buffer is cleared.
            val rowButtons = buttonsBuffer.getOrPut(position) {
                mutableListOf<UnderlayButton>().also { instantiateUnderlayButton(viewHolder, it) }
            }
            // A drag across the full row width maps to the total width of the buttons. For
            // example, dX -1080, width 1080, 2 buttons of 216 gives -432. With no buttons the row
            // does not move.
            translationX = dX * rowButtons.size * buttonWidth / itemView.width
            var right = itemView.right.toFloat()
            // The uncovered strip is split evenly and filled from the right edge leftwards, so the
            // first button sits rightmost.
            val width = -translationX / rowButtons.size.coerceAtLeast(1)
            for (button in rowButtons) {
                val left = right - width
                button.draw(c, RectF(left, itemView.top.toFloat(), right, itemView.bottom.toFloat()), position)
                right = left
            }
            if (position == swipedPosition) buttons = rowButtons
        }
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive)
    }
}
