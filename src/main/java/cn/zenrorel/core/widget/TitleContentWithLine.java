/*
 * Compound view that stacks a title TextView, a content TextView and a divider line vertically,
 * inflated from layout_title_content_with_line. The constructor reads the TitleContentWithLine
 * styled attributes once to set the initial texts, colors, title size and line visibility. After
 * construction the public methods change the two TextViews directly, and getContent exposes the
 * content view itself to callers.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrorel.core.R;
import cn.zenrorel.core.utils.DimenUtils;

public class TitleContentWithLine extends LinearLayout {

    /**
     * Shared defaults used when the matching attribute is absent; the title default also serves as
     * the content highlight color.
     */
    private static int sDefaultTitleColor = Color.parseColor("#9397a2");
    private static int sDefaultContentColor = Color.parseColor("#3d3d3d");

    TextView mTvTitle;
    TextView mTvContent;

    public TitleContentWithLine(Context context) {
        this(context, null);
    }

    public TitleContentWithLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray must stay open until every attribute below has been read, and is recycled
        // only at the end of the constructor.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleContentWithLine);

        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_title_content_with_line, this);
        mTvTitle = findViewById(R.id.tv_title);
        String title = ta.getString(R.styleable.TitleContentWithLine_line_title);
        // An absent or empty attribute leaves whatever text the inflated layout already gives the
        // view.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        int titleColor = ta.getColor(R.styleable.TitleContentWithLine_line_title_color, sDefaultTitleColor);
        mTvTitle.setTextColor(titleColor);
        // getDimensionPixelSize already yields pixels, and the 12sp default is converted to pixels
        // too, so the size is applied with COMPLEX_UNIT_PX rather than the sp unit.
        int titleSize = ta.getDimensionPixelSize(R.styleable.TitleContentWithLine_line_title_size,
                DimenUtils.sp2px(context, 12.0F));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        mTvContent = findViewById(R.id.tv_content);
        String content = ta.getString(R.styleable.TitleContentWithLine_line_content);
        if (!TextUtils.isEmpty(content)) {
            mTvContent.setText(content);
        }
        int contentColor = ta.getColor(R.styleable.TitleContentWithLine_line_content_color, sDefaultContentColor);
        mTvContent.setTextColor(contentColor);
        mTvContent.setHighlightColor(sDefaultTitleColor);

        // The divider is shown unless has_line is explicitly false; GONE also removes its space
        // from the vertical layout.
        boolean hasLine = ta.getBoolean(R.styleable.TitleContentWithLine_has_line, true);
        View line = findViewById(R.id.line);
        line.setVisibility(hasLine ? VISIBLE : View.GONE);

        ta.recycle();
    }

    public void initTitleAndContent(String title, String content) {
        mTvTitle.setText(title);
        mTvContent.setText(content);
    }

    /**
     * A TextView shows its hint only while its text is empty, so the hint appears when content is
     * null or "".
     */
    public void initTitleAndContent(String title, String content, String hint) {
        mTvTitle.setText(title);
        mTvContent.setText(content);
        mTvContent.setHint(hint);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public TextView getContent() {
        return mTvContent;
    }

    /**
     * Returns the content's current text as a String, including any user edits if the view is
     * editable.
     */
    public String getValue() {
        return mTvContent.getText().toString();
    }

    /**
     * Looks the divider up again on each call because its reference is not kept in a field.
     */
    public void setHasLine(boolean hasLine) {
        findViewById(R.id.line).setVisibility(hasLine ? VISIBLE : GONE);
    }

    public void setLineContentColor(int color) {
        mTvContent.setTextColor(color);
    }

    /**
     * Unlike the constructor, this size goes through TextView.setTextSize(float), which reads the
     * number as scaled pixels (sp).
     */
    public void setTitleSize(int titleSize) {
        mTvTitle.setTextSize(titleSize);
    }

    public void setTitleColor(int titleColor) {
        mTvTitle.setTextColor(titleColor);
    }
}
