/*
 * A vertical LinearLayout that inflates its footer layout into itself and shows one line of text.
 * setContent writes into the tv_content view found once in the constructor, and the one-argument
 * constructor delegates with null attributes.
 */
package cn.zenrorel.eky.view.appt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrorel.eky.R;

public class ApptDetailFooter extends LinearLayout {

    private TextView mTv_content;

    public ApptDetailFooter(Context context) {
        this(context, null);
    }

    public ApptDetailFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_appt_detail_footer, this);
        mTv_content = (TextView) findViewById(R.id.tv_content);
    }

    public void setContent(String text) {
        mTv_content.setText(text);
    }
}
