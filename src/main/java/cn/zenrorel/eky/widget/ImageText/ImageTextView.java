/*
 * A TextView that shows text with expression images in place of matched codes, and also carries a
 * separate link string that starts empty and is only stored and returned here.
 */
package cn.zenrorel.eky.widget.ImageText;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

public class ImageTextView extends TextView {

    private Context context = null;

    private String nativeLink = "";


    public ImageTextView(Context context) {
        super(context);
        this.context = context;
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public String getNativeLink() {
        return nativeLink;
    }

    public void setNativeLink(String nativeLink) {
        this.nativeLink = nativeLink;
    }



    /**
     * Replaces the whole current text rather than appending to it; the input goes through
     * ExpressionUtil with the Context saved at construction.
     */
    public void insertString(String s) {
        SpannableString spanableString = ExpressionUtil.getSpannableString(context, s);
        this.setText(spanableString);
    }


}
