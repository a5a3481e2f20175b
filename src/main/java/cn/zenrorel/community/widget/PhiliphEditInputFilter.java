package cn.zenrorel.community.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for the text printed on a campaign placard: drops emoji and other symbols the
 * placard can't draw, keeping letters, digits, punctuation and spaces.
 */
public class PhiliphEditInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            int type = Character.getType(c);
            boolean drop = type == Character.SURROGATE || type == Character.OTHER_SYMBOL;
            if (drop && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (!drop && kept != null) {
                kept.append(c);
            }
        }
        // null keeps the input as typed
        return kept;
    }
}
