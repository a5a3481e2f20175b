/*
 * Lays out a horizontal row with a title TextView and an editable content field, configured from
 * XML attributes. The constructor copies the attributes into fields, and init then inflates the
 * layout and applies them, so those fields must be set before init runs. The title can end in a
 * red asterisk. The title field keeps the plain text so that red can rebuild the label later.
 */
package cn.zenrorel.eky.widget;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.R;

public class CommonTitleContentViewWithEditText extends LinearLayout {

    private static int sDefaultTitleColor = Color.parseColor("#9397a2");
    private static int sDefaultContentColor = Color.parseColor("#3d3d3d");

    private TextView mTvTitle;
    private EditText mTvContent;

    private String title;
    private boolean mContent_align_right;
    private boolean mHaveRed;
    private boolean mSingleLine;
    private int mLeft_margin;
    private int mTitleColor;
    private int mContentColor;


    public CommonTitleContentViewWithEditText(Context context) {
        this(context, null);
    }

    public CommonTitleContentViewWithEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Values are read by raw index into the styleable array, so each index must match the
        // position of its attribute in the declared styleable.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleContentViewWithEditText);
        title = a.getString(8);
        String content = a.getString(6);
        String mHint = a.getString(7);
        // Defaults when unset: content aligned right, no asterisk, single line, and the built-in
        // grey colours.
        mContent_align_right = a.getBoolean(0, true);
        mHaveRed = a.getBoolean(2, false);
        mLeft_margin = a.getDimensionPixelSize(3, DimenUtils.dip2px(context, 8));
        mTitleColor = a.getColor(5, sDefaultTitleColor);
        mContentColor = a.getColor(1, sDefaultContentColor);
        mSingleLine = a.getBoolean(4, true);
        // Recycled only after every value has been copied into a field or local.
        a.recycle();
        init(context, title, content, mHint);
    }

    private void init(Context context, String title, String content, String mHint) {

        LayoutInflater.from(context).inflate(R.layout.layout_common_title_content_with_edittext, this);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setTextColor(mTitleColor);
        // Reads mHaveRed, which the constructor has already set.
        setTitleText(title);

        mTvContent = findViewById(R.id.tv_content);
        mTvContent.setTextColor(mContentColor);
        mTvContent.setSingleLine(mSingleLine);
        View mViewSpace = findViewById(R.id.view_space);
        // The spacer shows only when the content is aligned right; otherwise it is GONE and takes
        // no space.
        mViewSpace.setVisibility(mContent_align_right ? VISIBLE : GONE);
        // Changes the EditText's existing layout params in place; this happens during
        // construction, before the first layout pass.
        LayoutParams layoutParams = (LayoutParams) mTvContent.getLayoutParams();
        layoutParams.leftMargin = mLeft_margin;
        mTvContent.setText(content);
        mTvContent.setHint(mHint);
    }

    public void setContentText(CharSequence content) {
        mTvContent.setText(content);
    }

    public void setContentHint(CharSequence content) {
        mTvContent.setHint(content);
    }

    /**
     * Appends the asterisk with no space, unlike the other two builders: "Name" becomes "Name*".
     * Null text shows as "" and stores null in title.
     */
    public void setTitleText(CharSequence text) {
        title = text == null ? null : text.toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(TextUtils.isEmpty(text) ? "" : text);
        if (mHaveRed) {
            spannableStringBuilder.append("*");
            // The span covers only the last character, the asterisk.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#d85e5e")), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvTitle.setText(spannableStringBuilder);
    }

    public void setTitleText(CharSequence text, boolean haveRed) {
        // Changes mHaveRed for later calls and stores the text passed here in title.
        mHaveRed = haveRed;
        title = text == null ? null : text.toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(TextUtils.isEmpty(text) ? "" : text);
        if (mHaveRed) {
            // Adds a space before the asterisk, so "Name" becomes "Name *"; only the star is
            // coloured.
            spannableStringBuilder.append(" *");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#d85e5e")), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvTitle.setText(spannableStringBuilder);
    }

    /**
     * Rebuilds from title, which holds the XML value or the last title set through setTitleText.
     */
    public void red(boolean have) {
        // For example, with title "Phone", red(true) shows "Phone *" and red(false) shows "Phone".
        mHaveRed = have;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(TextUtils.isEmpty(title) ? "" : title);
        if (mHaveRed) {
            spannableStringBuilder.append(" *");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#d85e5e")), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvTitle.setText(spannableStringBuilder);
    }

    /**
     * Gives callers the EditText to read or watch input, since this class has no getter for
     * content.
     */
    public EditText getContentView() {
        return mTvContent;
    }
}
