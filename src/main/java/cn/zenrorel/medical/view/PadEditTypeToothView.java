/*
 * Shows an editable list of tooth records, each drawn with a tooth panel and a text line, and lets
 * the user add, open and delete them. Records live in mToothEntities with the newest first, and
 * RecordAdapter binds them to the SimulateListView. The addedEmpty flag decides whether a blank
 * placeholder row is shown at position 0, so every change to it or to the list must be followed by
 * notifyDataSetChanged. Tapping a row hands its model to the OnImageClickListener, and the caller
 * returns edits through updateTooth, adddTooth or updateTooths.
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

public class PadEditTypeToothView extends LinearLayout {
    public String phraseType;
    public int recordType;
    public String title;
    public int seqNum;
    private List<ToothModel> mToothEntities = new ArrayList<>();
    private RecordAdapter mAdapter;
    private String record_type_desc_hint;
    /**
     * True while a blank placeholder row is shown above the records. It starts true, so a new view
     * shows one empty row and no records.
     */
    private boolean addedEmpty = true;
    public boolean isEdit = false;

    public PadEditTypeToothView(Context context, String fieldCode) {
        this(context, null, fieldCode);
    }

    /**
     * fieldCode is assigned before the adapter exists, so placeholder rows built later can copy
     * it. The styled attributes give the header name and a hint, and the TypedArray is recycled
     * once they are read.
     */
    public PadEditTypeToothView(Context context, AttributeSet attrs, String fieldCode) {
        super(context, attrs);
        this.fieldCode = fieldCode;
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTypeToothView);
        String record_type_name = a.getString(R.styleable.EditTypeToothView_record_type_name);
        record_type_desc_hint = a.getString(R.styleable.EditTypeToothView_record_type_desc_hint);
        a.recycle();
        LayoutInflater.from(context).inflate(R.layout.layout_record_list_view, this);
        findViewById(R.id.tv_add).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only one placeholder can be shown at a time. A second tap shows a toast until
                // the current blank row has been filled by updateTooth or adddTooth, which clear
                // the flag.
                if(addedEmpty) {
                    Toast.makeText(getContext(), "请先输入内容后再添加", Toast.LENGTH_SHORT).show();
                }else{
                    addedEmpty = true;
                    mAdapter.notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Adds 15dp of horizontal padding on each side, converted to pixels for the screen
        // density.
        setPadding(DimenUtils.dip2px(getContext(), 15), 0, DimenUtils.dip2px(getContext(), 15), 0);
        TextView recordTypeName = (TextView) findViewById(R.id.tv_record_type_name);
        recordTypeName.setText(record_type_name);
        SimulateListView ll_record = (SimulateListView) findViewById(R.id.ll_record);
        mAdapter = new RecordAdapter();
        ll_record.setAdapter(mAdapter);
    }

    /**
     * Passing false hides the add button. Passing true does not make it visible again, and rows
     * pick up the new mode only when they are next bound.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        if(!isEdit) {
            findViewById(R.id.tv_add).setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        TextView recordTypeName = (TextView) findViewById(R.id.tv_record_type_name);
        recordTypeName.setText(title);
    }

    /**
     * Null or empty input is turned into an empty Spanned rather than being passed to
     * Html.fromHtml.
     */
    private Spanned formatText(String text) {
        if(TextUtils.isEmpty(text)) {
            return Html.fromHtml("");
        }
        return Html.fromHtml(text);
    }

    /**
     * textView1 keeps the whole text. When it wraps past four lines, the content from the end of
     * the fourth visible line onward is also copied into textView2. Empty content leaves both
     * views unchanged.
     */
    private void resetText(TextView textView1, TextView textView2, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        textView1.setText(Html.fromHtml(content));
        // 大于4行
        if (textView1.getLineCount() > 4) {
            int end = textView1.getLayout().getLineVisibleEnd(3);    // 通过索引，获取某一行的最后一个可见字符偏移量
            if (end < content.length()) {
                textView2.setText(Html.fromHtml(content.substring(end)));
            }
        }
    }

    /**
     * Reverses the characters in order, so "abc" gives "cba". Null gives null.
     */
    private String inverseString(String str) {
        if (str == null)
            return null;

        StringBuilder sb = new StringBuilder();
        for (int i = str.length() - 1; i >= 0; i--)
            sb.append(str.charAt(i));

        return sb.toString();
    }

    /**
     * Sorts the characters by their UTF-16 value, so "312" gives "123". Null or empty gives "".
     */
    private String sortString(String str) {
        if (str == null || str.isEmpty())
            return "";
        char[] strA = str.toCharArray();
        Arrays.sort(strA);
        return String.copyValueOf(strA);
    }

    /**
     * Splits a comma list into four strings, one per category pair 1/5, 2/6, 3/7 and 4/8. Codes
     * whose length is not two, and other categories, are skipped. Categories 5 to 8 pass their
     * digit through replaceInt. For example, "11,52,23" gives ["1B", "3", "", ""].
     */
    private String[] parseCodes(String codes) {
        String[] res = new String[4];
        for (int i = 0; i < res.length; i++) {
            res[i] = "";
        }

        if (!TextUtils.isEmpty(codes)) {
            for (String code : codes.split(",")) {
                if (code.length() != 2)
                    continue;

                String cate = String.valueOf(code.charAt(0));
                char num = code.charAt(1);

                if ("1".equals(cate) || "5".equals(cate)) {
                    if ("5".equals(cate))
                        res[0] += replaceInt(num);
                    else
                        res[0] += num;

                } else if ("2".equals(cate) || "6".equals(cate)) {
                    if ("6".equals(cate))
                        res[1] += replaceInt(num);
                    else
                        res[1] += num;

                } else if ("3".equals(cate) || "7".equals(cate)) {
                    if ("7".equals(cate))
                        res[2] += replaceInt(num);
                    else
                        res[2] += num;

                } else if ("4".equals(cate) || "8".equals(cate)) {
                    if ("8".equals(cate))
                        res[3] += replaceInt(num);
                    else
                        res[3] += num;
                }
            }
        }

        return res;
    }

    /**
     * Maps the digits 1 to 5 to the letters A to E, so '3' gives 'C'. A digit of 0 gives the char
     * 0. Digits 6 to 9 throw ArrayIndexOutOfBoundsException, and a non-digit throws
     * NumberFormatException from parseInt.
     */
    char replaceInt(char num) {
        int buf = Integer.parseInt("" + num);
        char[] buffer = {'A', 'B', 'C', 'D', 'E'};
        if (buf <= 0)
            return 0;

        return buffer[buf - 1];
    }

    public String getFieldCode() {
        return fieldCode;
    }

    public boolean isAddedEmpty() {
        return addedEmpty;
    }

    /**
     * Set when a row is tapped: the list index of that record, or -1 for the placeholder row.
     */
    private int updateIndex = -1;
    /**
     * Finds the record by id and copies the returned fields into it. When no id matches, as for a
     * filled placeholder, the model is put first and the placeholder is hidden.
     */
    public void updateTooth(ToothModel tooth) {
        if(tooth==null){
            return;
        }
        boolean hasRecord = false;
        for (ToothModel mToothEntity : mToothEntities) {
            if (mToothEntity.id == tooth.id) {
                mToothEntity.id = tooth.id;
                mToothEntity.fieldCode = tooth.fieldCode;
                mToothEntity.codes = tooth.codes;
                mToothEntity.text = tooth.text;
                hasRecord = true;
            }
        }
        if(!hasRecord) {
            mToothEntities.add(0, tooth);
            addedEmpty = false;
        }
        mAdapter.notifyDataSetChanged();
    }
    public void adddTooth(ToothModel tooth) {
        if(tooth==null){
            return;
        }
        // The id starts at the size before insertion plus one and is raised above every existing
        // id, so two entries with ids 1 and 2 give id 3. Newest entries go first.
        tooth.id = mToothEntities.size()+1;
        for (ToothModel mToothEntity : mToothEntities) {
            if (mToothEntity.id >= tooth.id) {
                tooth.id = mToothEntity.id + 1;
            }
        }
        mToothEntities.add(0, tooth);
        addedEmpty = false;
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Replaces every record and hides the placeholder, so an empty list shows no rows at all.
     */
    public void updateTooths(List<ToothModel> tooths) {
        if(tooths==null){
            return;
        }
        addedEmpty = false;
        mToothEntities.clear();
        mToothEntities.addAll(tooths);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Returns the backing list itself, not a copy.
     */
    public List<ToothModel> getToothEntities() {
        return mToothEntities;
    }

    private OnImageClickListener mOnImageClickListener;
    public interface OnImageClickListener {
        void onImageClick(ToothModel toothModel);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mOnImageClickListener = listener;
    }

    public String fieldCode;

    private class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra row when the placeholder is shown.
            return mToothEntities.size()+(addedEmpty?1:0);
        }

        @Override
        public ToothModel getItem(int position) {
            // The placeholder is built again on every call, with the current field code. Its id is
            // one above the first record's id, or the model's default id when there are no
            // records.
            if(addedEmpty) {
                if(position==0) {
                    ToothModel toothModel = new ToothModel();
                    toothModel.fieldCode = getFieldCode();
                    if (mToothEntities.size() > 0) {
                        toothModel.id = mToothEntities.get(0).id + 1;
                    }
                    return toothModel;
                }else{
                    return mToothEntities.get(position-1);
                }
            }else{
                return mToothEntities.get(position);
            }
        }

        @Override
        public long getItemId(int position) {
            // Returns -1 for the placeholder, otherwise the index into mToothEntities. Deletion
            // and updateIndex depend on this mapping.
            if(addedEmpty) {
                if (position == 0) {
                    return -1;
                } else {
                    return position-1;
                }
            }else{
                return position;
            }
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final ToothModel record = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tooth_map, parent, false);
            }
            View deleteView = convertView.findViewById(R.id.tv_delete);
            // Keeps the delete button's space but hides it on the last row while that row's text
            // is empty.
            deleteView.setVisibility(position==getCount()-1&&TextUtils.isEmpty(record.text)&&TextUtils.isEmpty(record.text)?View.INVISIBLE:View.VISIBLE);
            deleteView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The dialog's positive button only dismisses it. The negative button performs
                    // the deletion.
                    new AlertDialog.Builder(parent.getContext())
                            .setMessage(position==getCount()-1?"确认删除“口腔检查”所有信息么":"确认删除")
                            .setPositiveButton("取消", null)
                            .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Deleting the placeholder just hides it. Deleting a record
                                    // removes it at the position shifted back by one when the
                                    // placeholder is shown, and removing the last record brings
                                    // the placeholder back.
                                    if(getItemId(position)==-1) {
                                        addedEmpty = false;
                                        notifyDataSetChanged();
                                    }else {
                                        mToothEntities.remove(position-(addedEmpty?1:0));
                                        if (ListUtils.isEmpty(mToothEntities)) {
                                            addedEmpty = true;
                                        }
                                        notifyDataSetChanged();
                                    }
                                    SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                                }
                            }).create().show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // In read-only mode the delete button is removed and the input hint is cleared,
            // whatever was set above.
            if(!isEdit) {
                deleteView.setVisibility(View.GONE);
            }
            TextView tv_desc = (TextView) convertView.findViewById(R.id.cure);
            if(!isEdit) {
                tv_desc.setHint("");
            }else{
                tv_desc.setHint("请输入...");
            }
            tv_desc.setText(record.text);
            // Both the tooth panel and the text line open the same record. They store its list
            // index first, so the result can be matched to a row.
            convertView.findViewById(R.id.tooth_panel).setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if(mOnImageClickListener!=null) {
                        updateIndex = (int) getItemId(position);
                        mOnImageClickListener.onImageClick(record);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            convertView.findViewById(R.id.cure).setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if(mOnImageClickListener!=null) {
                        updateIndex = (int) getItemId(position);
                        mOnImageClickListener.onImageClick(record);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The tooth_panel view is also the SubToothPanelView that draws the record's teeth. It
            // is refreshed on every bind because convertView may still hold an earlier row.
            SubToothPanelView subToothPanelView = (SubToothPanelView) convertView.findViewById(R.id.tooth_panel);
            subToothPanelView.updateTooths(record);
            return convertView;
        }
    }

    public interface OnDescClickListener {
        void onDescClick(String desc);
    }
}
