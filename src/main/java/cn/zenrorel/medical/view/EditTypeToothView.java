/*
 * Edits a list of tooth-chart entries (ToothModel) shown as rows of a SimulateListView through the
 * inner RecordAdapter. mToothEntities holds the real rows, and addedEmpty adds one blank trailing
 * row. The add button, the delete dialogs, updateTooth, adddTooth and updateTooths all change
 * these two and then call notifyDataSetChanged. Tapping a row's tooth panel or text hands its
 * entity to OnImageClickListener and notes the row in updateIndex; the result comes back through
 * updateTooth or adddTooth. isEdit switches the delete buttons, hints and add button between
 * editing and read-only.
 */
package cn.zenrorel.medical.view;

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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.utils.ListUtils;
import cn.zenrorel.core.widget.divide.SimulateListView;
import cn.zenrorel.medical.R;
import cn.zenrorel.medical.model.ToothModel;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditTypeToothView extends LinearLayout {

    private RecordAdapter mAdapter;
    private String record_type_desc_hint;
    private List<ToothModel> mToothEntities = new ArrayList<>();
    /**
     * True while a blank trailing row is shown. It adds one to the adapter count and blocks the
     * add button, and it starts true so a new view shows one blank row.
     */
    private boolean addedEmpty = true;
    public boolean isEdit = false;


    public int recordType;
    public int seqNum;
    public String fieldCode;
    public String title;
    public String phraseType;

    private OnImageClickListener mOnImageClickListener;
    /**
     * Adapter id of the last tapped row: -1 for the blank row, otherwise the row's index in
     * mToothEntities.
     */
    private int updateIndex = -1;

    public EditTypeToothView(Context context, String fieldCode) {
        // Passes null attributes, so the styled name and hint come only from theme defaults, if
        // any.
        this(context, null, fieldCode);
    }

    public EditTypeToothView(Context context, AttributeSet attrs, String fieldCode) {
        super(context, attrs);
        this.fieldCode = fieldCode;

        setOrientation(VERTICAL);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EditTypeToothView);
        String record_type_name = ta.getString(R.styleable.EditTypeToothView_record_type_name);
        record_type_desc_hint = ta.getString(R.styleable.EditTypeToothView_record_type_desc_hint);
        // recycle the TypedArray
        ta.recycle();

        LayoutInflater.from(context).inflate(R.layout.layout_record_list_view, this);

        findViewById(R.id.tv_add).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Refuses while a blank row is pending, so at most one blank row exists; otherwise
                // it brings the blank row back and redraws.
                if (addedEmpty) {
                    Toast.makeText(getContext(), "请先输入内容后再添加", Toast.LENGTH_SHORT).show();
                } else {
                    addedEmpty = true;
                    mAdapter.notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setPadding(DimenUtils.dip2px(getContext(), 15), 0, DimenUtils.dip2px(getContext(), 15), 0);

        ((TextView) findViewById(R.id.tv_record_type_name)).setText(record_type_name);

        // The adapter is attached once; every later data change reaches the list through
        // notifyDataSetChanged.
        SimulateListView listView = (SimulateListView) findViewById(R.id.ll_record);
        mAdapter = new RecordAdapter();
        listView.setAdapter(mAdapter);
    }

    /**
     * Turning editing off hides the add button. Turning it on leaves the button as it is, and rows
     * pick up the flag on their next redraw.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        if (!isEdit) {
            findViewById(R.id.tv_add).setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        ((TextView) findViewById(R.id.tv_record_type_name)).setText(title);
    }

    /**
     * Null or empty text becomes an empty Spanned rather than being passed to Html.fromHtml.
     */
    private Spanned formatText(String text) {
        if (TextUtils.isEmpty(text)) {
            return Html.fromHtml("");
        }
        return Html.fromHtml(text);
    }

    /**
     * Shows the text as HTML. When it runs past four lines, the remainder after the end of the
     * fourth visible line (index 3) goes into arrows, cut from the raw string at that offset.
     * Empty text leaves both views untouched.
     */
    private void resetText(TextView textView, TextView arrows, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        textView.setText(Html.fromHtml(text));
        if (textView.getLineCount() > 4) {
            int endLineIndex = textView.getLayout().getLineVisibleEnd(3);
            if (endLineIndex < text.length()) {
                arrows.setText(Html.fromHtml(text.substring(endLineIndex)));
            }
        }
    }

    /**
     * Reverses character by character, e.g. "123" -> "321"; null stays null.
     */
    private String inverseString(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();

        for (int i = str.length() - 1; i >= 0; i--) {
            sb.append(str.charAt(i));
        }

        return sb.toString();
    }

    /**
     * Sorts characters by code value, so digits come before capital letters, e.g. "C21" -> "12C";
     * null or empty gives "".
     */
    private String sortString(String str) {
        if (str == null || str.isEmpty()) {
            return "";
        }

        char[] array = str.toCharArray();
        Arrays.sort(array);
        return String.copyValueOf(array);
    }

    /**
     * Splits comma-separated two-character codes into four strings by quadrant: 1/5 -> index 0,
     * 2/6 -> 1, 3/7 -> 2, 4/8 -> 3. Permanent quadrants (1-4) append their digit, and deciduous
     * ones (5-8) append a letter from replaceInt. For example "11,53,25" gives ["1C", "5", "",
     * ""]. Codes not exactly two characters long, or starting with another character, are skipped.
     */
    private String[] parseCodes(String codes) {
        // Each slot is filled with "" first so that += builds on an empty string, not on "null".
        String[] strings = new String[4];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = "";
        }
        if (!TextUtils.isEmpty(codes)) {
            String[] cs = codes.split(",");
            for (String code : cs) {
                if (code.length() == 2) {
                    String c0 = String.valueOf(code.charAt(0));
                    char c1 = code.charAt(1);
                    if ("1".equals(c0) || "5".equals(c0)) {
                        if ("5".equals(c0)) {
                            strings[0] += replaceInt(c1);
                        } else {
                            strings[0] += c1 + "";
                        }
                    } else if ("2".equals(c0) || "6".equals(c0)) {
                        if ("6".equals(c0)) {
                            strings[1] += replaceInt(c1);
                        } else {
                            strings[1] += c1;
                        }
                    } else if ("3".equals(c0) || "7".equals(c0)) {
                        if ("7".equals(c0)) {
                            strings[2] += replaceInt(c1);
                        } else {
                            strings[2] += c1;
                        }
                    } else if ("4".equals(c0) || "8".equals(c0)) {
                        if ("8".equals(c0)) {
                            strings[3] += replaceInt(c1);
                        } else {
                            strings[3] += c1;
                        }
                    }
                }
            }
        }
        return strings;
    }

    /**
     * Maps a digit to a deciduous letter, e.g. '3' -> 'C'. '0' gives the NUL char, and a non-digit
     * makes parseInt throw NumberFormatException.
     */
    char replaceInt(char str) {
        int i = Integer.parseInt(str + "");
        char[] strArr = new char[]{'A', 'B', 'C', 'D', 'E'};
        if (i > 0) {
            return strArr[i - 1];
        }
        return '\0';
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public boolean isAddedEmpty() {
        return addedEmpty;
    }

    /**
     * Matches by id: each entry with the same id takes the new fieldCode and codes, and takes the
     * text only when updateTooth is true. Without a match the passed object itself is appended and
     * the blank row is dropped. A match leaves addedEmpty unchanged.
     */
    public void updateTooth(ToothModel tooth, boolean updateTooth) {
        if (tooth == null) {
            return;
        }

        boolean founded = false;
        for (ToothModel t : mToothEntities) {
            if (t.id == tooth.id) {
                t.id = tooth.id;
                t.fieldCode = tooth.fieldCode;
                t.codes = tooth.codes;
                if (updateTooth) {
                    t.text = tooth.text;
                }
                founded = true;
            }
        }

        if (!founded) {
            mToothEntities.add(tooth);
            addedEmpty = false;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The id is one above the largest existing id, so it never repeats an id still in the list.
     */
    public void adddTooth(ToothModel tooth) {
        if (tooth == null) {
            return;
        }
        assignNextId(tooth);
        mToothEntities.add(tooth);
        // A real row replaces the pending blank row.
        addedEmpty = false;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Never goes below 1. For example, ids 3, 1, 7 give 8: the candidate becomes 4 after 3, is
     * unchanged by 1, and becomes 8 after 7. An empty list, or one with only ids of 0 or less,
     * gives 1.
     */
    private void assignNextId(ToothModel tooth) {
        tooth.id = 1;
        for (ToothModel t : mToothEntities) {
            if (t.id >= tooth.id) {
                tooth.id = t.id + 1;
            }
        }
    }

    /**
     * Copies into the existing list, so references from getToothEntities stay current. The blank
     * row is dropped even when the new list is empty, which leaves no rows at all.
     */
    public void updateTooths(List<ToothModel> toothEntities) {
        if (toothEntities == null) {
            return;
        }
        addedEmpty = false;
        mToothEntities.clear();
        mToothEntities.addAll(toothEntities);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the field itself; changes made through it show after the next redraw.
     */
    public List<ToothModel> getToothEntities() {
        return mToothEntities;
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.mOnImageClickListener = onImageClickListener;
    }

    public interface OnDescClickListener {
        void onDescClick(String desc);
    }

    private class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One more than the entry count while the blank row is pending.
            return mToothEntities.size() + (addedEmpty ? 1 : 0);
        }

        @Override
        public ToothModel getItem(int i) {
            // The blank row is built fresh on each call with id one above the largest entry id.
            // With no entries it keeps ToothModel's default id.
            if (addedEmpty) {
                if (i == getCount() - 1) {
                    ToothModel recordEntity = new ToothModel();
                    recordEntity.fieldCode = getFieldCode();
                    if (mToothEntities.size() > 0)
                        assignNextId(recordEntity);
                    return recordEntity;
                } else {
                    return mToothEntities.get(i);
                }
            } else {
                return mToothEntities.get(i);
            }
        }

        @Override
        public long getItemId(int i) {
            // the blank row is the last one
            if (addedEmpty) {
                // Real rows return their position, which equals their list index because the blank
                // row is always last.
                if (i == getCount() - 1) {
                    return -1;
                } else {
                    return i;
                }
            } else {
                return i;
            }
        }

        @Override
        public View getView(final int i, View view, final ViewGroup viewGroup) {
            final ToothModel entity = getItem(i);
            if (view == null) {
                LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
                view = mInflater.inflate(R.layout.layout_tooth_map, viewGroup, false);
            }
            View delete = view.findViewById(R.id.tv_delete);
            // Kept invisible, still taking space, on the last row while its text is empty, which
            // covers the blank row; every other row shows it.
            delete.setVisibility(i == getCount() - 1 && TextUtils.isEmpty(entity.text) && TextUtils.isEmpty(entity.text) ? View.INVISIBLE : View.VISIBLE);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The positive button only dismisses the dialog; the negative button deletes.
                    // The last row gets a message about removing all inspection information.
                    new AlertDialog.Builder(viewGroup.getContext()).setMessage(i == getCount() - 1 ? "确认删除“口腔检查”所有信息么" : "确认删除").setPositiveButton("取消", null).setNegativeButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialogInterface, int i2) {
                            // The blank row (id -1) disappears by clearing addedEmpty. A real row
                            // is removed by position, and emptying the list brings the blank row
                            // back.
                            if (getItemId(i) == -1) {
                                addedEmpty = false;
                                notifyDataSetChanged();
                            } else {
                                mToothEntities.remove(i);
                                if (ListUtils.isEmpty(mToothEntities)) {
                                    addedEmpty = true;
                                }
                                notifyDataSetChanged();
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i2);
                        }
                    }).create().show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Must come after the visibility set above so read-only rows never show delete.
            if (!isEdit) {
                delete.setVisibility(GONE);
            }

            TextView cure = (TextView) view.findViewById(R.id.cure);

            // Only the hint changes with mode; the text is bound the same way in both.
            if (!isEdit) {
                cure.setHint("");
            } else {
                cure.setHint("请输入...");
            }
            cure.setText(entity.text);
            view.findViewById(R.id.tooth_panel).setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (mOnImageClickListener != null) {
                        // Records the row before notifying so the caller's result can be matched
                        // to it; the blank row records -1.
                        updateIndex = (int) getItemId(i);
                        mOnImageClickListener.onImageClick(entity);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Tapping the text starts the same flow as tapping the tooth panel.
            view.findViewById(R.id.cure).setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (mOnImageClickListener != null) {
                        updateIndex = (int) getItemId(i);
                        mOnImageClickListener.onImageClick(entity);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // This is the same view whose click listener was set above; here it is handed the
            // entity to display.
            SubToothPanelView panelView = (SubToothPanelView) view.findViewById(R.id.tooth_panel);
            panelView.updateTooths(entity);
            return view;
        }
    }

    /**
     * For the blank row the entity is a new object built by getItem, carrying the next free id and
     * this view's fieldCode.
     */
    public interface OnImageClickListener {
        void onImageClick(ToothModel entity);
    }
}
