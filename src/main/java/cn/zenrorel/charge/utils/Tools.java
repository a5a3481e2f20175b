/*
 * Static helpers for showing prices as yuan strings, limiting an EditText to a single decimal
 * point, and showing or hiding the soft keyboard; they share no state.
 */
package cn.zenrorel.charge.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {

    /**
     * Builds the sign, then ¥, then the absolute value to two places; e.g. -3.5 gives "-¥3.50" and
     * 0 gives "¥0.00".
     */
    public static String getPrice(double price) {
        StringBuilder stringBuilder = new StringBuilder();
        String symbol = "";
        if (price < 0) {
            symbol = "-";
        }
        price = Math.abs(price);
        symbol += "¥";
        symbol += price == 0 ? "0.00": formatNumber(String.valueOf(price));
        return stringBuilder.append(symbol).toString();
    }

    public static String getPrice(long price) {
        String symbol = "¥";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(symbol).append(getSimplePrice(price));
        return stringBuilder.toString();
    }

    /**
     * Treats the value as hundredths and pads the remainder to two digits; e.g. 1205 gives "12.05"
     * and 1230 gives "12.30".
     */
    public static String getSimplePrice(long price) {
        long i = price % 100;
        Long l = price / 100;
        StringBuilder ib = new StringBuilder();
        ib.append(l);
        ib.append(".");
        ib.append(i < 10 ? "0" + i : i);
        return ib.toString();
    }

    public static String formatNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return "0.00";
        }
        // Rounds to two places with DecimalFormat's default half-even mode; a non-numeric string
        // throws NumberFormatException.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(Double.parseDouble(number));
    }

    /**
     * Turns null as well as empty input into "".
     */
    public static String getNoNullString(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        } else {
            return string;
        }
    }

    public static void numberLimitEdit(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString();
                int selectStart = editText.getSelectionStart();
                int selectStart1 = selectStart - 1;
                // Editing the text re-enters this watcher with the changed text, so this pass
                // stops here.
                if (temp.startsWith(".")) {
                    if (temp.indexOf(".", 1) >= 0) {
                        editable.delete(0, 1);
                    } else {
                        editable.insert(0, "0");
                    }
                    return;
                }
                // Counts literal points in the text; the case flag has no effect on a point.
                Pattern p = Pattern.compile("\\" + ".", Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(temp);
                int count = 0;
                while (m.find()) {
                    count++;
                }
                // More than one point removes the character just before the cursor, taken to be
                // the one just typed; e.g. typing "." at the end of "1.2" gives "1.2." and that
                // last point is deleted.
                if (count > 1) {
                    editText.getText().delete(selectStart1, selectStart);
                }
            }
        });
    }

    public static void TimerShowKeyboard(final View v) {
        // Runs 10 ms later on the Timer's own thread, then cancels the timer so that thread ends;
        // toggleSoftInput hides the keyboard instead if it is already shown.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 10);
    }

    public static void InVisiableKeyboard(final View v) {
        // Hides the keyboard for the window that holds v.
        InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }
}
