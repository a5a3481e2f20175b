package cn.zenrorel.eky.fragment.newstock;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a money field to a plain decimal with at most two digits after the point.
 */
public class MyInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
    }
}
