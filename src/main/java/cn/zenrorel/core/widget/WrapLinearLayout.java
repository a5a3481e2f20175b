/*
 * Flow layout that places children left to right and wraps them onto new lines when the available
 * width runs out. onMeasure measures every child, works out its own width from the width mode,
 * then splits the children into WrapLine rows stored in mWrapLineGroup and sums the shown rows'
 * heights. onLayout reads those rows back and places each child, shifting or stretching it by the
 * row's leftover width. Spacing, gravity and stretch settings live in the shared Type object. A
 * line limit set through setShowLineNum cuts off the extra rows in both passes.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrorel.core.R;

import java.util.ArrayList;
import java.util.List;

public class WrapLinearLayout extends ViewGroup {
    private Type mType;
    /**
     * Alignment codes compared against the grivate setting in onLayout; RIGHT is 0, so it is also
     * the value when no attribute sets it.
     */
    public static final class Gravite {
        public final static int RIGHT = 0;
        public final static int LEFT = 1;
        public final static int CENTER = 2;
    }

    private List<WrapLine> mWrapLineGroup;          //保存所有行
    /**
     * A value of zero or below means no limit, and -1 is what setShowAll restores.
     */
    private int maxLine = -1;

    /**
     * Holds the attribute-driven settings; when attrs is null every field keeps its Java default
     * of 0, 0f or false.
     */
    private static final class Type{
        private int grivate;
        private float horizontal_Space;
        private float vertical_Space;
        private boolean isFull;
        Type(Context context, AttributeSet attrs){
            if (attrs == null){
                return;
            }
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WarpLinearLayout);
            grivate = array.getInt(R.styleable.WarpLinearLayout_grivate, grivate);
            horizontal_Space = array.getDimension(R.styleable.WarpLinearLayout_horizontal_Space, horizontal_Space);
            vertical_Space = array.getDimension(R.styleable.WarpLinearLayout_vertical_Space, vertical_Space);
            isFull = array.getBoolean(R.styleable.WarpLinearLayout_isFull, isFull);
            array.recycle();
        }
    }

    public WrapLinearLayout(Context context){
        this(context, null);
    }

    public WrapLinearLayout(Context context, AttributeSet attrs){
        this(context, attrs, R.style.WarpLinearLayoutDefault);
    }

    public WrapLinearLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        mType = new Type(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();

        // Children are measured first so that every getMeasuredWidth and getMeasuredHeight below
        // returns this pass's sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = widthSize;
        /*
        * MeasureSpec.AT_MOST  限制最大值  WRAP_CONTENT
          MeasureSpec.EXACTLY  确定值      MATCH_PARENT与具体dp值
          MeasureSpec.UNSPECIED
        * */
        if (widthMode == MeasureSpec.EXACTLY){
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST){
            // Under AT_MOST the wanted width is all children laid side by side in one row with
            // spacing and padding, capped at the parent's limit; e.g. widths 100 and 120 with
            // spacing 8 and padding 10+10 need 248.
            int initWidth = 0;
            for(int i = 0; i < count; i++){
                if (i != 0){
                    initWidth +=mType.horizontal_Space;
                }
                View view  = getChildAt(i);
                initWidth += view.getMeasuredWidth();
            }
            initWidth = initWidth +getPaddingLeft() + getPaddingRight();
            width =  initWidth < widthSize ? initWidth : widthSize;
        } else if(widthMode == MeasureSpec.UNSPECIFIED){
            // Under UNSPECIFIED the single-row width is used without any cap.
            int initWidth = 0;
            for(int i = 0; i < count; i++){
                if (i != 0){
                    initWidth += mType.horizontal_Space;
                }
                View view  = getChildAt(i);
                initWidth += view.getMeasuredWidth();
            }
            width =  initWidth + getPaddingLeft() + getPaddingRight();
        }

        //分行
        WrapLine wrapLine = new WrapLine();
        // The row list is rebuilt from scratch on every measure pass, so onLayout always sees the
        // rows from the latest measurement.
        mWrapLineGroup = new ArrayList<>();
        for(int i =0; i < count; i++){
            // The spacing is added to the test even for the first child; e.g. width 300, padding
            // 20, spacing 8, children of 100: 20+100+8=128 fits, 120+100+8=228 fits, 228+100+8=336
            // does not, so the third child starts a new row.
            if (wrapLine.lineWidth+getChildAt(i).getMeasuredWidth() +mType.horizontal_Space> width){
                // A child too wide for an empty row gets a row to itself, which is closed at once,
                // so the loop never stalls on an oversized child.
                if (wrapLine.lineView.size() == 0){
                    wrapLine.addView(getChildAt(i));
                    mWrapLineGroup.add(wrapLine);
                    wrapLine = new WrapLine();
                }else {
                    mWrapLineGroup.add(wrapLine);
                    wrapLine = new WrapLine();
                    wrapLine.addView(getChildAt(i));
                }
            }else  {
                wrapLine.addView(getChildAt(i));
            }
        }
        // The last open row is never closed inside the loop, so it is appended here if it holds
        // any children.
        if (wrapLine.lineView.size() > 0 && !mWrapLineGroup.contains(wrapLine)){
            mWrapLineGroup.add(wrapLine);
        }

        //对高度的测量
        int height = getPaddingTop() + getPaddingBottom();
        // Only the shown rows count toward the height, each row being as tall as its tallest
        // child, with vertical spacing between rows but not after the last.
        for (int i = 0 ; i < getShowLineNum(); i++){
            if (i!=0){
                height += mType.vertical_Space;
            }
            height += mWrapLineGroup.get(i).height;
        }
        int initHeight = height;
        // EXACTLY takes the parent's size even if rows overflow or leave space; AT_MOST keeps the
        // content height but caps it at the limit.
        if (heightMode == MeasureSpec.EXACTLY){
             height = heightSize;
        }else if (heightMode == MeasureSpec.AT_MOST){
            height = initHeight < heightSize ? initHeight : heightSize;
        }else if(heightMeasureSpec == MeasureSpec.UNSPECIFIED){
            height = initHeight;
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Returns maxLine only when it is positive and no larger than the row count; e.g. with 5 rows,
     * 3 gives 3, while 7 or -1 gives 5. This relies on onMeasure having already built the row
     * list.
     */
    public int getShowLineNum() {
        return  maxLine > 0 && maxLine <= mWrapLineGroup.size() ? maxLine: mWrapLineGroup.size();
    }

    /**
     * requestLayout triggers a new measure pass, so the height and the placed rows follow the new
     * limit.
     */
    public void setShowLineNum(int num) {
        this.maxLine = num;
        requestLayout();
    }

    public void setShowAll() {
        this.maxLine = -1;
        requestLayout();
    }

    /**
     * Returns 0 before the first measure pass, when no row list exists yet, and otherwise counts
     * every row, including ones hidden by the line limit.
     */
    public int getAllLines() {
        if (mWrapLineGroup == null) {
            return 0;
        }
        return mWrapLineGroup.size();
    }
    /**
     * Rows beyond the shown limit are not laid out here, so their children keep whatever bounds
     * they had before.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b){
        int top = getPaddingTop();
		for (int i = 0; i < getShowLineNum(); i++){
			int left = getPaddingLeft();
			WrapLine wrapLine = mWrapLineGroup.get(i);
			// The row width already includes the padding, so dis is exactly the unused horizontal
			// space in this row.
			int dis = getMeasuredWidth() -  wrapLine.lineWidth;			     //剩余宽度
			for (int j = 0; j < wrapLine.lineView.size(); j++){
				View view = wrapLine.lineView.get(j);
				// In full mode the free space is split evenly and added to each child's width;
				// e.g. dis 72 across 2 children widens each by 36, and any remainder from the
				// integer division stays unused.
				if (isFull()){
					view.layout(left, top, left +view.getMeasuredWidth() 
							+ (dis / wrapLine.lineView.size()),
							top + view.getMeasuredHeight());
					left+= view.getMeasuredWidth() + mType.horizontal_Space + dis / wrapLine.lineView.size() ;
				}else {
					switch (getGrivate()) {
					case Gravite.LEFT:
						view.layout(left, top, left + view.getMeasuredWidth(),
								top + view.getMeasuredHeight());
						break;
					// Right alignment shifts every child in the row by the whole free space, so
					// the row ends at the right padding.
					case Gravite.RIGHT:
						view.layout(left + dis, top, left + dis + view.getMeasuredWidth(),
								top + view.getMeasuredHeight());
						break;
					// Centering shifts each child by half the free space, rounded down by integer
					// division.
					case Gravite.CENTER:
						view.layout(left + dis / 2, top, left +dis/2 + view.getMeasuredWidth(),
								top + view.getMeasuredHeight());
						break;
					default :
						view.layout(left, top, left + view.getMeasuredWidth(),
					     				top + view.getMeasuredHeight());
					}
					// Compound assignment truncates the float spacing to int, matching how the
					// spacing was counted during measurement.
					left+= view.getMeasuredWidth() + mType.horizontal_Space;
				}
			}
			top += wrapLine.height + mType.vertical_Space;
		}
    }
    /**
     * One row of children; lineWidth starts at the horizontal padding so it can be compared
     * directly with the whole measured width.
     */
    private final class WrapLine{
        private List<View> lineView;
        private int  lineWidth;
        private int height;
        private WrapLine(){
            lineView = new ArrayList<>();
            lineWidth = getPaddingLeft() + getPaddingRight();
            height = 0;
        }
        private void addView(View view){
            if (lineView.size() != 0){
                lineWidth += mType.horizontal_Space;
            }
            // The row height is the tallest child's measured height, and the spacing is added only
            // between children, never before the first.
            height = height > view.getMeasuredHeight() ?  height : view.getMeasuredHeight();
            lineWidth += view.getMeasuredWidth();
            lineView.add(view);
        }
    }

    public int getGrivate(){
        return mType.grivate;
    }

    public float getHorizontal_Space(){
        return mType.horizontal_Space;
    }

    public float getVertical_Space(){
        return mType.vertical_Space;
    }

    public boolean isFull(){
        return mType.isFull;
    }

    /**
     * These setters only store the value, so it takes effect on the next measure or layout pass.
     */
    public void setGrivate(int val){
        mType.grivate = val;
    }

    public void setHorizontal_Space(float val){
        mType.horizontal_Space = val;
    }

    public void setVertical_Space(float val){
        mType.vertical_Space = val;
    }

    public void setIsFull(boolean val){
        mType.isFull = val;
    }
}
