/*
 * A horizontal row of a title and a content text, configured from XML attributes in the
 * two-argument constructor and applied once by init after the layout is inflated. The attributes
 * choose both colours, the content's left margin, whether the view_space child is shown and
 * whether the arrow is shown. After construction only the two texts can be changed.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.DimenUtils;

public class CommonTitleContentView extends LinearLayout {
	private TextView mTvContent;
	private TextView mTvTitle;
    private boolean mContent_align_right;
    private boolean mHaveArrow;
    private int mLeft_margin;
    private int mTitleColor;
    private int mContentColor;
    /**
     * Fallback colours, parsed once for the class and used when the title or content colour
     * attribute is absent.
     */
    private static int sDefaultTitleColor = Color.parseColor("#9397a2");
    private static int sDefaultContentColor = Color.parseColor("#3d3d3d");

	public CommonTitleContentView(Context context) {
		// Null attributes yield every default: right alignment on, no arrow, the dip2px margin for
		// 8 and the default colours; title and content come back null, which setText shows as
		// empty.
		this(context, null);
	}

	public CommonTitleContentView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.CommonTitleContentView);
        // styleable indices: title, content, align right, arrow, left margin, title color, content color
        String title = ta.getString(0);
        String content = ta.getString(1);
        mContent_align_right = ta.getBoolean(2,true);
        mHaveArrow = ta.getBoolean(3,false);
        mLeft_margin = ta.getDimensionPixelSize(4, DimenUtils.dip2px(context,8));
        mTitleColor = ta.getColor(5,sDefaultTitleColor );
        mContentColor = ta.getColor(6,sDefaultContentColor);
        ta.recycle();
        init(context,title,content);
    }

    private void init(Context context,String title,String content){
        LayoutInflater.from(context).inflate(R.layout.layout_common_title_content, this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setTextColor(mTitleColor);
        mTvTitle.setText(title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvContent.setTextColor(mContentColor);
        View view_space = findViewById(R.id.view_space);
        view_space.setVisibility(mContent_align_right ? VISIBLE :GONE);
        // The cast requires tv_content's parent in the layout to be a LinearLayout; the margin is
        // written into the existing params before the first layout pass.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) mTvContent.getLayoutParams();
        layoutParams.leftMargin =  mLeft_margin;
        mTvContent.setText(content);
        View arrow = findViewById(R.id.iv_arrow);
        arrow.setVisibility(mHaveArrow ? VISIBLE :GONE);
    }

	public void setContentText(CharSequence text){
		mTvContent.setText(text);
	}

	public void setTitleText(CharSequence text){
		mTvTitle.setText(text);
	}
}
