/*
 * A horizontal title-and-content pair of text views inflated from a layout. The two-argument
 * constructor reads the initial texts and colours from styled attributes, with colours falling
 * back to two static defaults. It then calls init, which inflates the views and applies those
 * values. Setters replace the texts later, and getters expose both views for further styling.
 */
package cn.zenrorel.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrorel.core.R;

public class CommonTitleContentTogetherView extends LinearLayout {

    private int mTitleColor;
    private int mContentColor;

    /**
     * Defaults are parsed once per class and shared by every instance.
     */
    private static int sDefaultTitleColor = Color.parseColor("#9397a2");
    private static int sDefaultContentColor = Color.parseColor("#3d3d3d");
    private TextView mTvTitle;
    private TextView mTvContent;

    public CommonTitleContentTogetherView(Context context) {
        this(context, null);
    }

    /**
     * The one-argument constructor passes null attrs. getString then yields null, which shows as
     * empty text, and both colours fall back to the defaults.
     */
    public CommonTitleContentTogetherView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleContentTogetherView);
        String title = typedArray.getString(R.styleable.CommonTitleContentTogetherView_together_tv_title);
        String content = typedArray.getString(R.styleable.CommonTitleContentTogetherView_together_tv_content);
        mTitleColor = typedArray.getColor(R.styleable.CommonTitleContentTogetherView_together_title_color, sDefaultTitleColor);
        mContentColor = typedArray.getColor(R.styleable.CommonTitleContentTogetherView_together_content_color, sDefaultContentColor);
        // All values are copied into locals and fields before recycling.
        typedArray.recycle();
        // init must run after the attributes are read, since it applies the colours just stored.
        init(context, title, content);
    }

    private void init(Context context, String title, String content) {
        LayoutInflater.from(context).inflate(R.layout.layout_common_title_content_together, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setTextColor(mTitleColor);
        mTvTitle.setText(title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvContent.setTextColor(mContentColor);
        mTvContent.setText(content);
    }

    /**
     * Takes a CharSequence, so styled text can be shown. setTitleAndContent takes only plain
     * Strings.
     */
    public void setContentText(CharSequence contentText){
        mTvContent.setText(contentText);
    }

    public void setTitleAndContent(String title, String content){
        mTvTitle.setText(title);
        mTvContent.setText(content);
    }

    public TextView getContentView(){
        return mTvContent;
    }

    public TextView getTitleView(){
        return mTvTitle;
    }
}
