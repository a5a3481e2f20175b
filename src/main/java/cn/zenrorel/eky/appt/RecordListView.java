/*
 * Builds a vertical list of records, with one inflated row per record and thin inset lines between
 * rows. Each row spreads the record's FDI tooth codes over four quadrant labels and may show an
 * HTML description taken from a parallel array. setRecords replaces the list and rebuilds every
 * child. In edit mode the rows become clickable and an add button is appended; both report through
 * the OnAddBtnClickListener.
 */
package cn.zenrorel.eky.appt;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.bean.Record;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;
import java.util.List;

public class RecordListView extends LinearLayout {

    /**
     * Receives this list view's own id, the clicked record (or a new empty Record from the add
     * button) and that row's description, which is empty for the add button.
     */
    public interface OnAddBtnClickListener {
        void onAddBtnClicked(int parent_id, Record record, String des);
    }

    private OnAddBtnClickListener _onAddBtnClickListener;

    public void setOnAddBtnClickListener(OnAddBtnClickListener onAddBtnClickListener) {
        _onAddBtnClickListener = onAddBtnClickListener;
    }

    /**
     * Read only while rows are built, so setEdit must be called before setRecords to take effect.
     */
    private boolean _isEdit = false;

    public void setEdit(boolean _isEdit) {
        this._isEdit = _isEdit;
    }

    public RecordListView(Context context) {
        super(context);
        init();
    }

    public RecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public RecordListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    void init() {
        this.setOrientation(VERTICAL);
    }

    /**
     * Replaces the stored records and rebuilds all rows; des, when not null, must hold at least
     * one entry per record because each row reads it by position.
     */
    public void setRecords(List<Record> records, String[] des) {
        _records = records;
        updateView(des);
    }

    private String[] _description;// 描述

    void updateView(String[] des) {
        // Clearing first makes every rebuild start from scratch, so repeated calls never stack up
        // rows, separators or add buttons.
        removeAllViews();
        _description = des;
        // A null list and an empty list both show a single centered placeholder row instead of
        // records.
        if (_records == null || _records.isEmpty()) {
            TextView textView = new TextView(getContext());
            ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setText("暂无");
            textView.setTextColor(getResources().getColor(R.color.text_gray_af));
            textView.setTextSize(13);
            textView.setMinLines(3);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.WHITE);
            addView(textView, lps);
        } else {
            int index = 0;
            for (final Record record : _records) {
                // A separator goes before every row except the first, so n records get n-1 lines,
                // each 0.5dp high with 12dp margins on both sides.
                if (index != 0) {
                    LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dip2px(getContext(), 0.5f));
                    ImageView img = new ImageView(getContext());
                    lps.leftMargin = DimenUtils.dip2px(getContext(), 12);
                    lps.rightMargin = DimenUtils.dip2px(getContext(), 12);
                    img.setBackgroundColor(getResources().getColor(R.color.main_backgrond_gray));
                    addView(img, lps);
                }
                View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_tooth_wrap, null);
                View imageWrap = root.findViewById(R.id.image_wrap);
                // Records without tooth codes hide the tooth-chart area of their row but still
                // show the description.
                if (record.getFdiToothCodes() == null || record.getFdiToothCodes().isEmpty()) {
                    imageWrap.setVisibility(GONE);
                }
                TextView first_quadrant = (TextView) root.findViewById(R.id.codes_first);
                TextView second_quadrant = (TextView) root.findViewById(R.id.codes_second);
                TextView third_quadrant = (TextView) root.findViewById(R.id.codes_third);
                TextView forth_quadrant = (TextView) root.findViewById(R.id.codes_forth);
                TextView cure = (TextView) root.findViewById(R.id.cure);
                String[] strs = parseCodes(record.getFdiToothCodes());
                // Quadrants 1 and 4 show their teeth in descending order and quadrants 2 and 3 in
                // ascending order; for codes "11,15,52", the first quadrant collects "15B", which
                // sorts to "15B" and reverses to "B51".
                first_quadrant.setText(inverseString(sortString(strs[0])));
                second_quadrant.setText(sortString(strs[1]));
                third_quadrant.setText(sortString(strs[2]));
                forth_quadrant.setText(inverseString(sortString(strs[3])));
                String des1 = "";
                // The raw description string is kept for the click callback, while the label shows
                // it parsed as HTML.
                if (des != null) {
                    des1 = des[index];
                    cure.setText(formatText(des[index]));
                    cure.setVisibility(VISIBLE);

                } else {
                    cure.setVisibility(GONE);
                }
                // 以 4096 + 序号作为 id,便于 onLayoutText 中查找
                root.setId(index + 4096);
                addView(root);
                View edif_icon = root.findViewById(R.id.edit_icon);
                if (_isEdit) {
                    edif_icon.setVisibility(VISIBLE);
                    final String finalDes = des1;
                    // The row click passes getId() of this list view, not of the row, because the
                    // anonymous listener has no getId of its own.
                    root.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (_onAddBtnClickListener != null) {
                                _onAddBtnClickListener.onAddBtnClicked(getId(), record, finalDes);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                index++;
            }
        }

        // The add button goes after the last row, or after the placeholder when the list is empty,
        // and reports a fresh Record with an empty description.
        if (_isEdit) {
            LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            View btn = LayoutInflater.from(getContext()).inflate(R.layout.item_btn_add, null);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (_onAddBtnClickListener != null) {
                        _onAddBtnClickListener.onAddBtnClicked(getId(), new Record(), "");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            addView(btn, lps);
        }

        postInvalidate();
    }

    private List<Record> _records;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        onLayoutText();
    }


    private void onLayoutText() {
        if (_records == null) return;


        int index = 0;
        for (Record record : _records) {
            View view = findViewById(index + 4096);
            if (view == null) continue;
            TextView one = (TextView) view.findViewById(R.id.cure);
            index++;
        }
    }

    private Spanned formatText(String text) {
        // Null text and empty text both produce an empty Spanned.
        if (TextUtils.isEmpty(text)) {
            return Html.fromHtml("");
        }
        return Html.fromHtml(text);
    }

    private void resetText(TextView one, TextView two, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        one.setText(Html.fromHtml(text));
        if (one.getLineCount() > 4) {
            int line = one.getLayout().getLineVisibleEnd(3);
            if (line < text.length())
                two.setText(Html.fromHtml(text.substring(line)));
        }

    }

    /**
     * 字符串逆序
     */
    private String inverseString(String str) {
        // Here this only receives sortString output, which is never null.
        if (str == null) return null;
        StringBuilder builder = new StringBuilder();
        for (int i = str.length() - 1; i >= 0; i--) {
            builder.append(str.charAt(i));
        }

        return builder.toString();
    }

    /**
     * 字符串升序排列
     */
    private String sortString(String str) {
        // Sorts characters by code point, so digits come before the letters A to E; null or empty
        // input gives an empty string.
        if (str == null || str.isEmpty()) return "";
        char[] data = str.toCharArray();
        Arrays.sort(data);
        return String.copyValueOf(data);
    }

    /**
     * Splits the comma list into four quadrant strings by the first FDI digit. Digits 1 to 4 keep
     * the tooth digit, while 5 to 8, the FDI primary-teeth quadrants, feed the same four slots
     * with the digit turned into a letter by replaceInt. Entries that are not exactly two
     * characters long, or that start with any other digit, are dropped, and all four slots start
     * empty so callers never see null.
     */
    private String[] parseCodes(String str) {
        String[] codes = new String[4];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = "";
        }
        if (!TextUtils.isEmpty(str)) {
            String[] code_set = str.split(",");
            for (String code : code_set) {
                if (code.length() == 2) {
                    String qua = String.valueOf(code.charAt(0));
                    char code_value = code.charAt(1);
                    if ("1".equals(qua) || "5".equals(qua)) {
                        if ("5".equals(qua)) {
                            codes[0] = codes[0] + replaceInt(code_value);
                        } else {
                            codes[0] = codes[0] + code_value;
                        }
                    } else if ("2".equals(qua) || "6".equals(qua)) {
                        if ("6".equals(qua)) {
                            codes[1] = codes[1] + replaceInt(code_value);
                        } else {
                            codes[1] = codes[1] + code_value;
                        }
                    } else if ("3".equals(qua) || "7".equals(qua)) {
                        if ("7".equals(qua)) {
                            codes[2] = codes[2] + replaceInt(code_value);
                        } else {
                            codes[2] = codes[2] + code_value;
                        }
                    } else if ("4".equals(qua) || "8".equals(qua)) {
                        if ("8".equals(qua)) {
                            codes[3] = codes[3] + replaceInt(code_value);
                        } else {
                            codes[3] = codes[3] + code_value;
                        }
                    }
                }
            }
        }

        return codes;
    }

    /**
     * Maps tooth digits 1 to 5 to the letters A to E, so '3' becomes 'C'; '0' yields the null
     * character.
     */
    char replaceInt(char chat) {
        int data = Integer.parseInt(chat + "");
        char[] datas = {'A', 'B', 'C', 'D', 'E'};
        if (data > 0) {
            return datas[data - 1];
        } else {
            return '\0';
        }
    }
}
