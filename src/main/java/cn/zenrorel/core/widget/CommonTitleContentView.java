/*
 * Shows a horizontal, vertically centered row with a title TextView, a content TextView with a
 * hint, a require marker and an arrow view, all inflated from layout_common_title_content. The
 * constructor first copies the CommonTitleContentView styled attributes into fields. It then calls
 * init, which inflates the children and applies those fields, so every setter below needs init to
 * have run. After that, plain setters change the content text, hint, marker and arrow, and the
 * class-level annotation maps the tvValue, require, show, haveArrow and tvHint binding attributes
 * onto getters of this class.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.InverseBindingMethod;
import androidx.databinding.InverseBindingMethods;

import cn.zenrorel.core.R;
import cn.zenrorel.core.utils.DimenUtils;

@InverseBindingMethods({@InverseBindingMethod(attribute = "tvValue", event = "tvValueAttrChange", method = "getTvValue", type = CommonTitleContentView.class),
        @InverseBindingMethod(attribute = "require", event = "requireValueAttrChange", method = "getRequire", type = CommonTitleContentView.class),
        @InverseBindingMethod(attribute = "show", event = "showValueAttrChange", method = "getShow", type = CommonTitleContentView.class),
        @InverseBindingMethod(attribute = "haveArrow", event = "haveArrowValueAttrChange", method = "getHaveArrow", type = CommonTitleContentView.class),
        @InverseBindingMethod(attribute = "tvHint", event = "tvHintValueAttrChange", method = "getTvHint", type = CommonTitleContentView.class)})
public class CommonTitleContentView extends LinearLayout {

    // Arrow indicator found in init. Its first visibility comes from mHaveArrow; later,
    // setArrowGone or setHaveArrow changes it.
    private View mArrow;
    // Marker view changed only by setRequire. init leaves its visibility as the layout defines it.
    private View mRequire;
    private TextView mTvTitle;
    private TextView mTvContent;
    private boolean mContent_align_right;

    // Pixel gap applied in init as the content view's left margin. When left_margin is absent, it
    // defaults to 8dp passed through DimenUtils.dip2px.
    private int mLeft_margin;
    private int mTitleColor;
    private int mContentColor;
    private boolean mHaveArrow;
    // When true, setTitleText appends a colored asterisk to each title it sets, including the
    // first title set by init.
    private boolean mHaveRed;

    // Free string kept only in this field for setViewTag and getViewTag; it is never passed to
    // View.setTag.
    private String mTag;

    // Fallback colors used when title_color or content_color is absent from the XML attributes.
    private static int sDefaultTitleColor = Color.parseColor("#9397a2");
    private static int sDefaultContentColor = Color.parseColor("#3d3d3d");

    // Passes null attrs, so every attribute read in the two-argument constructor takes the default
    // given there.
    public CommonTitleContentView(Context context) {
        this(context, null);
    }

    public CommonTitleContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Every value must be read before recycle. They are copied into fields because init runs
        // after the array is recycled.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleContentView);
        String title = array.getString(R.styleable.CommonTitleContentView_tv_title);
        String content = array.getString(R.styleable.CommonTitleContentView_tv_content);
        String hint = array.getString(R.styleable.CommonTitleContentView_tv_hint);
        mHaveArrow = array.getBoolean(R.styleable.CommonTitleContentView_have_arrow, false);
        mHaveRed = array.getBoolean(R.styleable.CommonTitleContentView_have_red, false);
        mLeft_margin = array.getDimensionPixelSize(R.styleable.CommonTitleContentView_left_margin, DimenUtils.dip2px(context, 8));
        mTitleColor = array.getColor(R.styleable.CommonTitleContentView_title_color, sDefaultTitleColor);
        mContentColor = array.getColor(R.styleable.CommonTitleContentView_content_color, sDefaultContentColor);
        // Unless padding_top_bottom is false, top and bottom padding are replaced by 4dp each,
        // while left and right padding from XML are kept.
        if (array.getBoolean(R.styleable.CommonTitleContentView_padding_top_bottom, true)) {
            setPadding(getPaddingLeft(), DimenUtils.dip2px(getContext(), 4), getPaddingRight(), DimenUtils.dip2px(getContext(), 4));
        }
        array.recycle();
        // Must come after the field reads above, because init uses mTitleColor, mContentColor,
        // mHaveRed, mLeft_margin and mHaveArrow.
        init(context, hint, title, content);
    }

    private void init(Context context, String hint, String title, String content) {
        // Inflates with this view as root and attaches the children, so the findViewById calls
        // below search them.
        LayoutInflater.from(context).inflate(R.layout.layout_common_title_content, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setTextColor(mTitleColor);
        // Goes through setTitleText rather than setText so the mHaveRed asterisk also applies to
        // the title from XML; mHaveRed must already be set.
        setTitleText(title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvContent.setTextColor(mContentColor);
        mTvContent.setText(content);
        mTvContent.setHint(hint);
        // The next step casts the content view's layout params to LinearLayout.LayoutParams, which
        // holds only if the layout puts it directly inside this LinearLayout.
        mRequire = findViewById(R.id.require);
        ((LayoutParams) mTvContent.getLayoutParams()).leftMargin = mLeft_margin;
        mTvContent.setText(content);
        mArrow = findViewById(R.id.iv_arrow);
        mArrow.setVisibility(mHaveArrow ? VISIBLE : GONE);
    }

    // Sets the title exactly as given, with no asterisk even when mHaveRed is true.
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setContentText(CharSequence content) {
        mTvContent.setText(content);
    }

    public void setContentHint(CharSequence hint) {
        mTvContent.setHint(hint);
    }

    public void setViewTag(String tag) {
        mTag = tag;
    }

    public String getViewTag() {
        return mTag;
    }


    // A null or empty title becomes an empty builder, so with mHaveRed the title shows only the
    // asterisk. Example: "Name" becomes "Name*", length 5, and the span covers index 4 to 5, the
    // asterisk alone.
    public void setTitleText(CharSequence title) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(TextUtils.isEmpty(title) ? "" : title);
        if (mHaveRed) {
            ssb.append("*");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#d85e5e"));
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the color from spreading to text inserted at either
            // edge of the asterisk.
            ssb.setSpan(colorSpan, ssb.length() - 1, ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvTitle.setText(ssb);
    }

    public TextView getContentView() {
        return mTvContent;
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

    // The sense is inverted: true hides the arrow with GONE, and false shows it.
    public void setArrowGone(boolean arrowGone) {
        mArrow.setVisibility(arrowGone ? GONE : VISIBLE);
    }

    @BindingAdapter("tvValueAttrChange")
    public static void setValueChangedListener(CommonTitleContentView patientSimpleView, InverseBindingListener listener) {
    }

    public void setTvValue(String value) {
        mTvContent.setText(value);
    }

    // Returns the shown text converted with toString, dropping any spans.
    public String getTvValue() {
        return mTvContent.getText().toString();
    }

    public boolean getRequire() {
        return true;
    }

    // GONE removes the marker from layout, so the title and content shift to fill its space.
    public void setRequire(boolean require) {
        if (require) {
            mRequire.setVisibility(VISIBLE);
        } else {
            mRequire.setVisibility(GONE);
        }
    }

    // Reports the marker's real visibility, which setRequire is the only method here to change.
    public boolean getRequire2() {
        return mRequire.getVisibility() == VISIBLE;
    }

    @BindingAdapter("requireValueAttrChange")
    public static void setRequireChangedListener(CommonTitleContentView patientSimpleView, InverseBindingListener listener) {
    }

    public boolean getShow() {
        return true;
    }

    // Hides the whole row with GONE, so it takes no space in its parent.
    public void setShow(boolean show) {
        if (show) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    @BindingAdapter("showValueAttrChange")
    public static void setShowChangedListener(CommonTitleContentView patientSimpleView, InverseBindingListener listener) {
    }

    public void getHaveArrow() {
    }

    // Same effect as setArrowGone with the opposite sense: true shows the arrow.
    public void setHaveArrow(boolean have) {
        if (have) {
            mArrow.setVisibility(VISIBLE);
        } else {
            mArrow.setVisibility(GONE);
        }
    }

    public void getTvHint() {
    }

    // Changes only the content view's hint; the text stays as it is.
    public void setTvHint(String hint) {
        mTvContent.setHint(hint);
    }

    @BindingAdapter("tvHintValueAttrChange")
    public static void setTvHintChangedListener(CommonTitleEditView patientSimpleView, InverseBindingListener listener) {
    }

    @BindingAdapter("haveArrowValueAttrChange")
    public static void sethaveArrowChangedListener(CommonTitleEditView patientSimpleView, InverseBindingListener listener) {
    }

    @BindingAdapter("tvHintValueAttrChange")
    public static void setTvHintChangedListener(CommonTitleContentView patientSimpleView, InverseBindingListener listener) {
    }

    @BindingAdapter("haveArrowValueAttrChange")
    public static void sethaveArrowChangedListener(CommonTitleContentView patientSimpleView, InverseBindingListener listener) {
    }

    public void getEdit() {
    }

    @BindingAdapter("editValueAttrChange")
    public static void setEditChangedListener(CommonTitleEditView patientSimpleView, InverseBindingListener listener) {
    }

}
