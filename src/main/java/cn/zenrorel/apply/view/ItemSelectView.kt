/*
 * A drop-down panel that shows product categories as tappable chips in a FlowLayout inside a 300dp
 * ScrollView. addItems rebuilds the chips and forwards taps to listener. updateTextViewRes
 * highlights the chip whose tag equals a given id. open slides the scroll area in and shows the
 * view; close slides it out and hides the whole view only when that animation ends. A click on the
 * view itself calls close.
 */
package cn.zenrorel.apply.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView

import cn.zenrorel.apply.R
import cn.zenrorel.apply.bean.ProductCategory
import cn.zenrorel.core.widget.FlowLayout

import org.jetbrains.anko.dip

class ItemSelectView(private val ctx: Context, private val attr: AttributeSet) :

    FrameLayout(ctx, attr) {

    var mFlowLayout: FlowLayout? = null
    var mScollView: ScrollView? = null

    var listener: OnItemClickedListener? = null

    var isOpen = false

    init {

        // Being clickable with its own click listener, the frame consumes taps that no child
        // handles, and those taps close the panel.
        isClickable = true



        mFlowLayout = FlowLayout(context)

        mFlowLayout?.setBackgroundResource(R.color.main_white)



        mScollView = ScrollView(context)

        mScollView?.setBackgroundResource(R.color.main_white)

        mScollView?.setPadding(context.dip(10), context.dip(10), context.dip(10), context.dip(10))



        mFlowLayout?.setRowPadding(context.dip(10))

        mFlowLayout?.setColumPadding(context.dip(10))



        val layoutParams =

            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dip(300))



        // The ScrollView gets a fixed 300dp height and matches the frame width; chips that do not
        // fit scroll inside it.
        addView(mScollView, layoutParams)

        mScollView?.addView(mFlowLayout)



        setOnClickListener {

            close()

        }

    }



    fun addItems(items: MutableList<ProductCategory>) {

        // Clears the previous chips so repeated calls replace the set instead of appending to it.
        mFlowLayout?.removeAllViews()



        items.forEach { item ->

            val textView = TextView(context)

            // updateTextViewRes only considers chips whose tag is a Long, so highlighting depends
            // on item.id being stored as one.
            textView.tag = item.id

            textView.setTextSize(12f)

            textView.setTextColor(resources.getColor(R.color.main_text_color))

            textView.gravity = Gravity.CENTER

            textView.background = resources.getDrawable(R.drawable.bg_gray_main_2)

            textView.setPadding(context.dip(7), 0, context.dip(7), 0)

            textView.text = item.name

            textView.setOnClickListener {

                // Passes the whole ProductCategory; this does not change any chip styling, which
                // only updateTextViewRes does.
                listener?.clicked(item)

            }

            val layoutParams =

                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, context.dip(28))

            mFlowLayout?.addView(textView, layoutParams)

        }

    }





    fun open() {

        isOpen = true

        val loadAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_top)

        mScollView?.startAnimation(loadAnimation)

        // The slide plays on the ScrollView only, while the visibility change applies to the whole
        // frame.
        visibility = VISIBLE

    }



    fun close() {

        // isOpen flips at once, so callers see the panel as closed while it is still sliding out;
        // the view stays visible until onAnimationEnd sets GONE.
        isOpen = false

        val loadAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_up)

        loadAnimation.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation?) {



            }



            override fun onAnimationEnd(animation: Animation?) {

                isOpen = false

                visibility = GONE

            }



            override fun onAnimationStart(animation: Animation?) {



            }

        })

        mScollView?.startAnimation(loadAnimation)







    }







    fun updateTextViewRes(id: Long) {

        for (i in 0..mFlowLayout!!.childCount) {

            val childView = mFlowLayout?.getChildAt(i)

            // Children that are not TextViews, or whose tag is not a Long, are left untouched;
            // every other chip is restyled as selected or unselected, so earlier highlights are
            // cleared.
            if (childView is TextView && childView.tag is Long) {



                // Compares with equals on the boxed tag, so a Long tag with the same value as id
                // matches.
                if (childView.tag == id) {

                    childView.setBackgroundResource(R.drawable.bg_light_blue_2)

                    childView.setTextColor(resources.getColor(R.color.main_blue))

                } else {

                    childView.background = resources.getDrawable(R.drawable.bg_gray_main_2)

                    childView.setTextColor(resources.getColor(R.color.color_8c8c8c))

                }

            }

        }

    }



    /**
     * Callback for chip taps, set through listener.
     */
    interface OnItemClickedListener {

        fun clicked(item: ProductCategory)

    }

}
