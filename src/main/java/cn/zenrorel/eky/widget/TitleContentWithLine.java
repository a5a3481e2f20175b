/*
 * A vertical LinearLayout that inflates layout_title_content_with_line into itself and fills its
 * title and content text views together.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.eky.R;

public class TitleContentWithLine extends LinearLayout {

    TextView mTvTitle;
    TextView mTvContent;

    public TitleContentWithLine(Context context) {
        this(context, null);
    }

    public TitleContentWithLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated views as children, which the findViewById
        // lookups below rely on.
        inflater.inflate(R.layout.layout_title_content_with_line, this);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * Both views must exist in the inflated layout, or the lookups leave them null.
     */
    public void initTitleAndContent(String title, String content) {
        mTvTitle.setText(title);
        mTvContent.setText(content);
    }
}
