/*
 * A square, clickable cell that shows centered text and an optional "..." marker in its top-right
 * corner. Each click moves it through three states: unselected, selected plus focused, and
 * selected but unfocused. After each click it reports the new selected flag and the public id to
 * the registered listener, then repaints through updateView. updateView picks a background
 * resource and text colour for the current state, and the disabled look wins over all others. The
 * appearance setters only store values, so updateView must run after them for the values to show.
 */
package cn.zenrorel.medical.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.medical.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CodeTextView extends RelativeLayout {
    private TextView textView;
    private TextView pointView;
    /**
     * isSelected and isfocused together form the click states. Focused without selected can only
     * be reached through setFocused, and updateView draws it like the normal state.
     */
    private boolean isSelected=false;
    private boolean isfocused=false;
    private boolean isEnable=true;
    private String text="";
    /**
     * Zero in any background or colour field means unset. updateView then skips that setter, and
     * the view keeps whatever it showed before.
     */
    private int selectBackgroundRes=0;
    private int focusedBackgroundRes=0;
    private int nomalBackgroundRes=0;
    private int unEnableBackgroundRes=0;

    private int selectTextColor=0;
    private int focusedTextColor=0;
    private int nomalTextColor=0;
    /**
     * Passed unchanged to the listener so one handler can tell several cells apart.
     */
    public int id;
    OnSelectChangeListener onSelectChangeListener;

    public void setOnSelectChangeListener(OnSelectChangeListener onSelectChangeListener) {
        this.onSelectChangeListener = onSelectChangeListener;
    }

    public CodeTextView(Context context) {
        super(context);
        // Click cycle: unselected goes to selected and focused, selected and focused goes back to
        // unselected, and selected but unfocused gains focus. In the last case the listener still
        // fires with isSelected true, although selection did not change.
        setOnClickListener((view)->{
            if (isSelected){
                if (isfocused){
                    isSelected=false;
                    isfocused=false;
                }else {
                    isfocused=true;
                }
            }else {
                isSelected=true;
                isfocused=true;
            }
            if (onSelectChangeListener!=null){
                onSelectChangeListener.onChange(id,isSelected);
            }
            // Runs after the listener, so any flag the listener changes through setSelected,
            // setFocused or setEnable is also shown by this repaint.
            updateView();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        textView=new TextView(getContext());
        // The text starts white. A configured text colour replaces it only once updateView runs
        // with that colour set.
        textView.setTextColor(getResources().getColor(R.color.main_white));
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        addView(textView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        pointView=new TextView(getContext());
        pointView.setTextColor(getResources().getColor(R.color.main_white));
        pointView.setTextSize(14);
        pointView.setGravity(Gravity.CENTER);
        // The marker stays hidden until updateValue(true) shows it.
        pointView.setText("...");
        pointView.setVisibility(GONE);
        LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        // The marker is pinned to the right edge, 2dp in, and this negative top margin shifts it
        // 10dp upward past the top.
        params.topMargin=DimenUtils.dip2px(getContext(),-10);
        params.rightMargin=DimenUtils.dip2px(getContext(),2);
        addView(pointView,params);
    }

    public CodeTextView(Context context, @Nullable AttributeSet attrs) {
        // Repeats the one-argument constructor's click handling and child setup, so the cell
        // behaves the same when inflated from XML.
        super(context, attrs);
        setOnClickListener((view)->{
            if (isSelected){
                if (isfocused){
                    isSelected=false;
                    isfocused=false;
                }else {
                    isfocused=true;
                }
            }else {
                isSelected=true;
                isfocused=true;
            }
            if (onSelectChangeListener!=null){
                onSelectChangeListener.onChange(id,isSelected);
            }
            updateView();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        textView=new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.main_white));
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        addView(textView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        pointView=new TextView(getContext());
        pointView.setTextColor(getResources().getColor(R.color.main_white));
        pointView.setTextSize(14);
        pointView.setGravity(Gravity.CENTER);
        pointView.setText("...");
        pointView.setVisibility(GONE);
        LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.topMargin=DimenUtils.dip2px(getContext(),-10);
        params.rightMargin=DimenUtils.dip2px(getContext(),2);
        addView(pointView,params);
    }

    public CodeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Same setup again for the style-attribute constructor. A change to the click cycle or the
        // child views has to be made in all three constructors.
        super(context, attrs, defStyleAttr);
        setOnClickListener((view)->{
            if (isSelected){
                if (isfocused){
                    isSelected=false;
                    isfocused=false;
                }else {
                    isfocused=true;
                }
            }else {
                isSelected=true;
                isfocused=true;
            }
            if (onSelectChangeListener!=null){
                onSelectChangeListener.onChange(id,isSelected);
            }
            updateView();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        textView=new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.main_white));
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        addView(textView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        pointView=new TextView(getContext());
        pointView.setTextColor(getResources().getColor(R.color.main_white));
        pointView.setTextSize(14);
        pointView.setGravity(Gravity.CENTER);
        pointView.setText("...");
        pointView.setVisibility(GONE);
        LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.topMargin=DimenUtils.dip2px(getContext(),-10);
        params.rightMargin=DimenUtils.dip2px(getContext(),2);
        addView(pointView,params);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first and measures the children. The measured size is then
        // replaced, so a 120px-wide spec gives a 120 x 120 cell whatever the height spec was.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // square cell: height follows width
        int widthSize=MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(widthSize,widthSize);
    }
    /**
     * setFocused and setEnable repaint at once. After setEnable(false), updateView shows the
     * unEnable background and the normal text colour regardless of selection.
     */
    public void setFocused(boolean focused) {
        isfocused=focused;
        updateView();
    }
    public void setEnable(boolean enable) {
        isEnable=enable;
        updateView();
    }
    @Override
    public boolean isFocused() {
        return isfocused;
    }
    @Override
    public boolean isSelected() {
        return isSelected;
    }
    public String getText() {
        return text;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected=selected;

    }
    /**
     * True shows the "..." marker and false removes it from layout with GONE. The selection and
     * focus flags are left alone.
     */
    public void updateValue(boolean hasValue){
        if (hasValue){
            pointView.setVisibility(VISIBLE);
        }else{
            pointView.setVisibility(GONE);
        }
    }
    /**
     * Priority is disabled first, then selected and focused, then selected alone, then normal. For
     * example, an enabled cell that is selected but not focused gets the select background and the
     * select text colour.
     */
    public void updateView(){
        if (!isEnable){
            if (unEnableBackgroundRes!=0){
                setBackgroundResource(unEnableBackgroundRes);
            }
            // The disabled state reuses the normal text colour, since there is no separate
            // disabled colour.
            if (nomalTextColor!=0){
                textView.setTextColor(nomalTextColor);
            }
        }else {
            if (isfocused&&isSelected){
                if (focusedBackgroundRes!=0){
                    setBackgroundResource(focusedBackgroundRes);
                }
                if (focusedTextColor!=0){
                    textView.setTextColor(focusedTextColor);
                }
            }else if (isSelected){
                if (selectBackgroundRes!=0){
                    setBackgroundResource(selectBackgroundRes);
                }
                if (selectTextColor!=0){
                    textView.setTextColor(selectTextColor);
                }
            }else {
                if (nomalBackgroundRes!=0){
                    setBackgroundResource(nomalBackgroundRes);
                }
                if (nomalTextColor!=0){
                    textView.setTextColor(nomalTextColor);
                }
            }
        }

    }
    /**
     * Keeps the string for getText and shows it. getText returns "" until this is called.
     */
    public void setText(String text) {
        this.text = text;
        textView.setText(text);
    }

    /**
     * This setter and those below only store values. Call updateView afterwards for the cell to
     * use them.
     */
    public void setUnEnableBackgroundRes(int unEnableBackgroundRes) {
        this.unEnableBackgroundRes = unEnableBackgroundRes;
    }

    public void setSelectBackgroundRes(int selectBackgroundRes) {
        this.selectBackgroundRes = selectBackgroundRes;
    }

    public void setFoucsBackgroundRes(int focusedBackgroundRes) {
        this.focusedBackgroundRes = focusedBackgroundRes;
    }

    public void setNomalBackgroundRes(int nomalBackgroundRes) {
        this.nomalBackgroundRes = nomalBackgroundRes;
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
    }

    public void setFoucsTextColor(int focusedTextColor) {
        this.focusedTextColor = focusedTextColor;
    }

    public void setNomalTextColor(int nomalTextColor) {
        this.nomalTextColor = nomalTextColor;
    }

    /**
     * Called on every click, after the flags change and before the repaint, with the cell's id and
     * its new selected flag.
     */
    public interface OnSelectChangeListener{
        void onChange(int id,boolean isSelected);
    }
}
