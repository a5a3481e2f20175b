/*
 * Shows an editable list of records, each drawn as a four-quadrant tooth-code grid plus a
 * description, with an optional blank placeholder row at the top. The inner adapter builds its
 * rows from _records and the addedEmpty flag. The add button, the per-row delete dialog and the
 * public update methods change those two and then call notifyDataSetChanged. Image and description
 * taps store the tapped row's index in updateIndex and hand the record or text to a host listener.
 * An updateRecordIndex call afterwards writes the result back at that index, or inserts it at the
 * head when the placeholder was tapped.
 */
package cn.zenrorel.eky.appt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.ToastUtil;
import cn.zenrorel.service.bean.Record;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordListView2 extends LinearLayout {

    /**
     * Backing list shown below the placeholder; setRecords replaces it with the caller's own list
     * object, so later adds and removals here change that list too.
     */
    private List<Record> _records = new ArrayList<Record>();

    private RecordAdapter mAdapter;

    /**
     * True while a blank placeholder row is shown at position 0; it starts true, so a fresh view
     * shows one empty row, and while set every real record's adapter position is one more than its
     * list index.
     */
    private boolean addedEmpty = true;

    /**
     * Index into _records of the row last tapped for editing, or -1 for the placeholder; both
     * updateRecordIndex overloads read it to choose between replacing and inserting.
     */
    private int updateIndex = -1;

    private OnImageClickListener mOnImageClickListener;
    private OnDescClickListener mOnDescClickListener;

    /**
     * Shown in a row's description field whenever that record has no desc.
     */
    private String record_type_desc_hint;

    public RecordListView2(Context context) {
        this(context,null);
    }

    public RecordListView2(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordListView2);
        // index 1: record type name, index 0: description hint
        String record_type_name = typedArray.getString(1);
        record_type_desc_hint = typedArray.getString(0);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_record_list_view2,this);
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second blank row is refused with a toast asking for content first; a new
                // placeholder can only be added after the update or delete paths have cleared
                // addedEmpty.
                if (addedEmpty) {
                    ToastUtil.setToast("请先输入内容后再添加");
                } else {
                    addedEmpty = true;
                    mAdapter.notifyDataSetChanged();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ((TextView) findViewById(R.id.tv_record_type_name)).setText(record_type_name);
        SimulateListView listView = (SimulateListView) findViewById(R.id.ll_record);
        mAdapter = new RecordAdapter();
        listView.setAdapter(mAdapter);

    }

    private class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra row when the placeholder is shown; for example three records with
            // addedEmpty true give four rows.
            return _records.size() + (addedEmpty ? 1 : 0);
        }

        @Override
        public Record getItem(int position) {
            // The placeholder is a fresh empty Record on each call, so it never holds data of its
            // own; with the placeholder shown, position 2 maps to _records.get(1).
            if (addedEmpty) {
                if (position == 0) {
                    return new Record();
                } else {
                    return _records.get(position - 1);
                }
            } else {
                return _records.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            // Returns -1 for the placeholder and otherwise the record's index in _records, which
            // updateIndex and the delete handler rely on.
            if (addedEmpty) {
                if (position == 0) {
                    return -1;
                } else {
                    return position - 1;
                }
            } else {
                return position;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final Record record = getItem(position);
            View view = convertView;

            if (convertView == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tooth_wrap2,parent,false);
            }

            // The delete button is hidden only on the last row while that record has neither a
            // description nor tooth codes.
            view.findViewById(R.id.tv_delete).setVisibility((position == getCount() - 1) && TextUtils.isEmpty(record.desc) && TextUtils.isEmpty(record.getFdiToothCodes()) ? View.INVISIBLE : View.VISIBLE);

            view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last row asks to confirm clearing all oral-examination information,
                    // other rows a plain confirmation; the positive button is the cancel label
                    // with no action, and deletion sits on the negative button.
                    new AlertDialog.Builder(parent.getContext())
                            .setMessage((position == getCount() - 1) ? "确认删除“口腔检查”所有信息么" : "确认删除")
                            .setPositiveButton("取消", null)
                            .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Deleting the placeholder only hides it; no record is
                                    // removed.
                                    if (getItemId(position) == -1) {
                                        addedEmpty=false;
                                        notifyDataSetChanged();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        return;
                                    }

                                    // position was captured when the row was bound, so the
                                    // placeholder offset is subtracted to get the _records index.
                                    _records.remove(position - (addedEmpty ? 1 : 0));

                                    // When the last real record is removed the placeholder
                                    // returns, so the list keeps at least one row.
                                    if (ListUtils.isEmpty(_records)) {
                                        addedEmpty = true;
                                    }

                                    notifyDataSetChanged();
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }).create().show();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            view.findViewById(R.id.image_wrap).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mOnImageClickListener != null) {

                        // Records which row is being edited before handing off; the placeholder
                        // yields -1.
                        updateIndex = (int) getItemId(position);
                        mOnImageClickListener.onImageClick(record);

                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            TextView codesFirst = (TextView) view.findViewById(R.id.codes_first);
            TextView codesSecond = (TextView) view.findViewById(R.id.codes_second);
            TextView codesThird = (TextView) view.findViewById(R.id.codes_third);
            TextView codesForth = (TextView) view.findViewById(R.id.codes_forth);

            TextView cure = (TextView) view.findViewById(R.id.cure);
            cure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mOnDescClickListener != null) {

                        updateIndex = (int) getItemId(position);
                        // A missing desc is passed as an empty string rather than null.
                        mOnDescClickListener.onDescClick(TextUtils.isEmpty(record.desc) ? "" : record.desc);

                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            if (!TextUtils.isEmpty(record.getFdiToothCodes())) {

                // Quadrants 1 and 4 are sorted then reversed, the middle two only sorted. Example:
                // codes 11,13,52 put 1, 3 and B in the first slot; sorting gives 13B because
                // digits order before capital letters, and reversing shows B31.
                String[] codes = parseCodes(record.getFdiToothCodes());

                codesFirst.setText(inverseString(sortString(codes[0])));
                codesSecond.setText(sortString(codes[1]));
                codesThird.setText(sortString(codes[2]));
                codesForth.setText(inverseString(sortString(codes[3])));

            } else {
                codesFirst.setText("");
                codesSecond.setText("");
                codesThird.setText("");
                codesForth.setText("");
            }

            cure.setText(TextUtils.isEmpty(record.desc) ? record_type_desc_hint : record.desc);


            return view;
        }
    }

    /**
     * Replaces the data and drops the placeholder, so an empty list shows no rows until the add
     * button is pressed.
     */
    public void setRecords(List<Record> records) {
        _records = records;
        addedEmpty = false;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Null or empty input yields empty HTML.
     */
    private Spanned formatText(String src) {
        if (TextUtils.isEmpty(src)) {
            return Html.fromHtml("");
        }
        return Html.fromHtml(src);
    }

    /**
     * Renders text as HTML in tv and, when that takes more than four lines, puts the part after
     * the end of the fourth visible line into tv_rtv; empty text leaves both views untouched. The
     * line count depends on tv already having a layout.
     */
    private void resetText(TextView tv, TextView tv_rtv, String text) {

        if (TextUtils.isEmpty(text)) {
            return;
        }

        int lines = 4;
        tv.setText(Html.fromHtml(text));
        if (tv.getLineCount() > lines) {
            int index = tv.getLayout().getLineVisibleEnd(lines - 1);
            if (index < text.length()) {
                tv_rtv.setText(Html.fromHtml(text.substring(index)));
            }
        }
    }

    /**
     * Reverses the character order; null passes through as null.
     */
    private String inverseString(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        for (int i = str.length() - 1; i >= 0; i--) {
            b.append(str.charAt(i));
        }
        return b.toString();
    }

    /**
     * Sorts characters by char value; null or empty input gives an empty string, never null.
     */
    private String sortString(String str) {
        if (str != null && !str.isEmpty()) {
            char[] s = str.toCharArray();
            Arrays.sort(s);
            return String.copyValueOf(s);
        }
        return "";
    }

    /**
     * @param codes 以逗号分隔的两位编码，格式如：11,52
     *              第一位为象限：1，5为右上，2，6为左上，3，7为左下，4，8为右下；第二位为牙齿的位置。
     * @return String[4]  依次代表右上，左上，左下，右下的牙齿位置；象限为5~8时位置用A,B,C...E字符表示，如：
     * String[0] = BCD      右上 2,3,4 牙齿
     */
    private String[] parseCodes(String codes) {

        // All four slots start empty so quadrants without codes render as blank text rather than
        // null.
        String[] result = {"", "", "", ""};

        if (!TextUtils.isEmpty(codes)) {

            String[] codeEntry = codes.split(",");

            for (String entry : codeEntry) {

                // Entries that are not exactly two characters, such as 1 or 123, are skipped; a
                // first digit outside 1 to 8 matches no branch and the entry is dropped too.
                if (entry.length() != 2) {
                    continue;
                }

                String positionStr = String.valueOf(entry.charAt(0));
                char pointChar = entry.charAt(1);

                if ("1".equals(positionStr) || "5".equals(positionStr)) {

                    if ("5".equals(positionStr)) {
                        // Quadrants 5 to 8 store the position as a letter from replaceInt.
                        pointChar = replaceInt(pointChar);
                        result[0] += pointChar;
                    } else {
                        result[0] += pointChar;
                    }

                } else if ("2".equals(positionStr) || "6".equals(positionStr)) {

                    if ("6".equals(positionStr)) {
                        pointChar = replaceInt(pointChar);
                        result[1] += pointChar;
                    } else {
                        result[1] += pointChar;
                    }

                } else if ("3".equals(positionStr) || "7".equals(positionStr)) {

                    if ("7".equals(positionStr)) {
                        pointChar = replaceInt(pointChar);
                        result[2] += pointChar;
                    } else {
                        result[2] += pointChar;
                    }

                } else if ("4".equals(positionStr) || "8".equals(positionStr)) {

                    if ("8".equals(positionStr)) {
                        pointChar = replaceInt(pointChar);
                        result[3] += pointChar;
                    } else {
                        result[3] += pointChar;
                    }

                }

            }

        }

        return result;
    }

    char replaceInt(char c) {

        // Integer.parseInt throws NumberFormatException if c is not a digit.
        int pc = Integer.parseInt("" + c);

        char[] data = {'A', 'B', 'C', 'D', 'E'};

        // Digits 1 to 5 map to A to E; 0 maps to the NUL char.
        if (pc <= 0) {
            return 0;
        } else {
            return data[pc - 1];
        }
    }

    public void updateRecordIndex(Record record) {

        // -1 means the placeholder was edited, so the result becomes a new record at the head and
        // the placeholder goes away; otherwise the tapped record is replaced in place.
        if (updateIndex == -1) {
            _records.add(0, record);
            addedEmpty = false;
        } else {
            _records.set(updateIndex, record);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Always inserts at the head regardless of updateIndex.
     */
    public void syncTooth(Record record) {
        addedEmpty = false;
        _records.add(0, record);
        mAdapter.notifyDataSetChanged();
    }

    public void updateRecordIndex(String desc) {

        if (updateIndex == -1) {
            Record record = new Record();
            record.desc = desc;
            _records.add(0, record);

            addedEmpty = false;
        } else {
            // Only the description of the existing record changes; its tooth codes are kept.
            _records.get(updateIndex).desc = desc;
        }

        mAdapter.notifyDataSetChanged();
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.mOnImageClickListener = onImageClickListener;
    }

    public void setOnDescClickListener(OnDescClickListener mOnDescClickListener) {
        this.mOnDescClickListener = mOnDescClickListener;
    }

    public interface OnImageClickListener {
        void onImageClick(Record record);
    }

    public interface OnDescClickListener {
        void onDescClick(String text);
    }
}
