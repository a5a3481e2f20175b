/*
 * A horizontal row built from an inflated layout holding a title, a value and a required-marker
 * view. Setters change their text, colour, size, hint and compound drawables. Each constructor
 * repeats the same setup and ends with setClickable(true). The one-argument setClickable override
 * strips the value's drawables when the row is turned off. The two-argument form instead swaps
 * only the value's right-hand drawable. setRequired, from IRequired, shows or hides the marker.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import cn.zenrorel.core.R;
import cn.zenrorel.core.widget.protocol.IRequired;

public class ClickableItemView extends LinearLayout implements IRequired{
    TextView _title;
    TextView _value;
    TextView _starRed;

    public ClickableItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The layout is attached to this view, so the lookups below search its inflated children.
        inflate(getContext(), R.layout.clickable_item_view, this);
        _title = (TextView) findViewById(R.id.title);
        _value = (TextView) findViewById(R.id.value);
        _starRed = findViewById(R.id.star_red);
        // Passing true makes the whole row take clicks and leaves the value's drawables untouched.
        setClickable(true);
    }

    public ClickableItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.clickable_item_view, this);
        _title = (TextView) findViewById(R.id.title);
        _value = (TextView) findViewById(R.id.value);
        _starRed = findViewById(R.id.star_red);
        setClickable(true);
    }

    public ClickableItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.clickable_item_view, this);
        _title = (TextView) findViewById(R.id.title);
        _value = (TextView) findViewById(R.id.value);
        _starRed = findViewById(R.id.star_red);
        setClickable(true);
    }

    public void setTitle(@StringRes int titleId){
        _title.setText(titleId);
    }

    public void setTitleColor(int id){
        // The argument is a colour resource id, resolved here, not a colour value.
        _title.setTextColor(getResources().getColor(id));
    }

    public void setTitle(String title){
        _title.setText(title);
    }

    public void setTitleSize(int sp){
        // TextView.setTextSize(float) reads the number as scaled pixels.
        _title.setTextSize(sp);
    }

    public void setValue(String value){
        _value.setText(value);
    }

    public void setValueSize(int dp){
        // Also read as scaled pixels by TextView.setTextSize(float).
        _value.setTextSize(dp);
    }

    public void setHint(String value) {
        _value.setHint(value);
    }

    public void setIcon(Drawable drawable) {
        // setCompoundDrawables draws nothing without bounds, so they are set to the intrinsic
        // size. All four title drawables are replaced, leaving only this one on the left.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        _title.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Turning off removes every value drawable, including one set by the two-argument form.
        if (!clickable) {
            _value.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setClickable(boolean clickable, int resid){
        // Calls super directly, so the one-argument override's clearing step is skipped. The other
        // value drawables are kept and only index 2, the right-hand one, changes.
        super.setClickable(clickable);
        Drawable[] drawables = _value.getCompoundDrawables();
        Drawable drawable = null;
        if(clickable){
            drawable = getResources().getDrawable(resid);
            drawables[2] = drawable;
        }else {
            // An empty BitmapDrawable fills the right slot instead of the resource.
            drawable = new BitmapDrawable();
            drawables[2] = drawable;
        }
        _value.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public void setTitleIcon(int resid){
        // Only the left slot changes; the other title drawables are kept and sized to intrinsic
        // bounds.
        Drawable[] drawables = _title.getCompoundDrawables();
        Drawable drawable = getResources().getDrawable(resid);
        drawables[0] = drawable;
        _title.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public String getValue() {
        // Returns the shown text, which is empty when only a hint is set.
        return _value.getText().toString();
    }

    public void setIcon(@DrawableRes int resid){
        Drawable drawable = getResources().getDrawable(resid);
        setIcon(drawable);
    }

    public void requiredPoint() {
        // Only shows the marker; setRequired(false) hides it again.
        _starRed.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRequired(boolean isRequired) {
        int visible = View.VISIBLE;
        if (!isRequired) {
            // INVISIBLE keeps the marker's space, so the other views do not move when it toggles.
            visible = View.INVISIBLE;
        }
        _starRed.setVisibility(visible);
    }
}
