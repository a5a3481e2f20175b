/*
 * A horizontal, vertically centred row that inflates a layout with a title, a value and a red
 * star, binds them through ButterKnife and makes itself clickable. Setters write straight to those
 * text views. The two setClickable overloads clear or replace the value text's compound drawables,
 * and the star's visibility follows the required state.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.eky.protocol.IRequired;

public class ClickableItemView extends LinearLayout implements IRequired {
    @Bind(R.id.title)
    TextView _title;
    @Bind(R.id.value)
    TextView _value;
    @Bind(R.id.star_red)
    TextView _starRed;

    /**
     * Inflating must come before ButterKnife.bind, since the bound ids exist only once the layout
     * is attached to this view; the other two constructors repeat the same steps.
     */
    public ClickableItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.clickable_item_view, this);
        ButterKnife.bind(this);
        setClickable(true);
    }

    public ClickableItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.clickable_item_view, this);
        ButterKnife.bind(this);
        setClickable(true);
    }

    public ClickableItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.clickable_item_view, this);
        ButterKnife.bind(this);
        setClickable(true);
    }

    public void setTitle(@StringRes int title) {
        _title.setText(title);
    }

    /**
     * Takes a color resource id and resolves it, unlike the raw color ints that
     * TextView.setTextColor accepts.
     */
    public void setTitleColor(int res) {
        _title.setTextColor(getResources().getColor(res));
    }

    public void setTitle(String title) {
        _title.setText(title);
    }

    /**
     * TextView reads this number as scaled pixels, so 14 means 14sp.
     */
    public void setTitleSize(int size) {
        _title.setTextSize(size);
    }

    public void setValue(String value) {
        _value.setText(value);
    }

    public void setHint(String hint) {
        _value.setHint(hint);
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so they are first set to
     * its intrinsic size; any top, right or bottom drawable on the title is removed.
     */
    public void setIcon(Drawable icon) {
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        _title.setCompoundDrawables(icon, null, null, null);
    }

    /**
     * Disabling removes every compound drawable from the value text, not just the right one;
     * enabling leaves them as they are.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        if (!clickable) {
            _value.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Changes only slot 2, the right side of the left, top, right, bottom array: the given
     * resource when clickable, an empty BitmapDrawable otherwise, with the other three kept.
     */
    public void setClickable(boolean clickable, int resId) {
        super.setClickable(clickable);
        Drawable[] drawables = _value.getCompoundDrawables();
        if (clickable) {
            drawables[2] = getResources().getDrawable(resId);
        } else {
            drawables[2] = new BitmapDrawable();
        }
        _value.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Keeps the other three title drawables, unlike setIcon.
     */
    public void setTitleIcon(int resId) {
        Drawable[] drawables = _title.getCompoundDrawables();
        drawables[0] = getResources().getDrawable(resId);
        _title.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    public String getValue() {
        return _value.getText().toString();
    }

    public void setIcon(@DrawableRes int icon) {
        setIcon(getResources().getDrawable(icon));
    }

    public void requiredPoint() {
        _starRed.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps the star's space in the layout.
     */
    @Override
    public void setRequired(boolean required) {
        _starRed.setVisibility(required ? VISIBLE : INVISIBLE);
    }
}
