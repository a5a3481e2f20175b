/*
 * An edit text that marks itself as required by appending a red asterisk to its hint, and strips
 * the asterisk again when it is no longer required. The flag starts as false and the hint changes
 * only on a real toggle, so repeated calls with the same value leave the hint alone.
 */
package cn.zenrorel.eky.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import cn.zenrorel.core.widget.protocol.IRequired;

public class RequiredEditText extends AppCompatEditText implements IRequired {
    private boolean mRequired = false;

    public RequiredEditText(Context context) {
        super(context);
    }

    public RequiredEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRequired(boolean isRequired) {
        if (mRequired != isRequired) {
            mRequired = isRequired;
            final CharSequence hint = getHint();
            if (mRequired) {
                // Appends a space and an asterisk, then colours only the last character, which is
                // the asterisk.
                SpannableString spannableString = new SpannableString(hint + " *");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#d85e5e")), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setHint(spannableString);
            } else {
                // Drops the two characters added above. This relies on the hint still ending with
                // that space and asterisk.
                setHint(hint.subSequence(0, hint.length() - 2));
            }
        }
    }
}
