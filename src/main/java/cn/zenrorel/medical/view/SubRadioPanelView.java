/*
 * Renders one InspectModel.Group as an editable panel and writes every edit straight back into the
 * model objects it was given. setGroup picks the layout by group type: a free-text field, a single
 * radio block, or, for type 99, a list of sub groups each built by initTextArea or
 * initRadioButton. A radio block shows subGroup.values in a GridView whose adapter keeps one value
 * checked. An optional relation adds a follow-up text field or number stepper that is visible only
 * while the selected value equals relation.enableWhenFieldValue. No save step is needed, since
 * selectValue and relation.inputValue are updated as the user edits.
 */
package cn.zenrorel.medical.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import cn.zenrorel.medical.R;
import cn.zenrorel.medical.model.InspectModel;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SubRadioPanelView extends FrameLayout {
    TextView mPanelTitle;
    LinearLayout mPanelContent;
    EditText mInputText;

    /**
     * Inflates layout_radio_panel into this frame and looks up the title, the row container and
     * the panel-level text field; the other two constructors do the same.
     */
    public SubRadioPanelView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_radio_panel, this, true);
        mPanelContent = findViewById(R.id.panel_content);
        mPanelTitle = findViewById(R.id.panel_title);
        mInputText = findViewById(R.id.text_input);
    }

    public SubRadioPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_radio_panel, this, true);
        mPanelContent = findViewById(R.id.panel_content);
        mPanelTitle = findViewById(R.id.panel_title);
        mInputText = findViewById(R.id.text_input);
    }

    public SubRadioPanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_radio_panel, this, true);
        mPanelContent = findViewById(R.id.panel_content);
        mPanelTitle = findViewById(R.id.panel_title);
        mInputText = findViewById(R.id.text_input);
    }

    /**
     * The group being edited, set by setGroup and updated by the text watcher below.
     */
    InspectModel.Group mGroup;

    public void setGroup(InspectModel.Group group) {
        // A null group leaves the panel empty. Rows are appended to mPanelContent and not cleared
        // here, so a second call adds to what the first built.
        if (group == null) return;
        this.mGroup = group;
        // The panel-level field stays hidden unless the group is itself free text.
        mInputText.setVisibility(GONE);
        // 6 and 0 are free-text groups, 3 is a radio group, 99 holds sub groups
        if (mGroup.type == 6 || mGroup.type == 0) {
            mPanelTitle.setText(mGroup.title);
            mInputText.setVisibility(VISIBLE);
            mInputText.setText(mGroup.selectValue);
            // Every change is copied into selectValue, so the model tracks the field without a
            // separate save.
            mInputText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    mGroup.selectValue = s.toString();
                }
            });
        } else if (group.type == 3) {
            mPanelTitle.setVisibility(GONE);
            initRadioButton(group);
        } else if (group.type == 99) {
            mPanelTitle.setText(group.title);
            mInputText.setVisibility(GONE);
            // Sub groups of any other type are skipped and get no row.
            for (InspectModel.Group g : mGroup.subGroups) {
                if (g.type == 6 || g.type == 0) {
                    initTextArea(g);
                } else if (g.type == 3) {
                    initRadioButton(g);
                }
            }
        }
    }


    /**
     * Reuses the radio-group row layout but shows only its text field, which is filled from
     * subGroup.selectValue once and then writes every edit back to it.
     */
    public void initTextArea(InspectModel.Group subGroup) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -2);
        View groupView = LayoutInflater.from(getContext()).inflate(R.layout.layout_radio_group, this, false);
        mPanelContent.addView(groupView, layoutParams);
        TextView radio_title = groupView.findViewById(R.id.radio_title);
        View number_panel = groupView.findViewById(R.id.number_panel);
        EditText input_text = groupView.findViewById(R.id.input_text);
        GridView grid_view = groupView.findViewById(R.id.grid_view);
        // TextUtils.isEmpty is also true for null, so a missing title hides the label.
        if (TextUtils.isEmpty(subGroup.title)) {
            radio_title.setVisibility(GONE);
        } else {
            radio_title.setVisibility(VISIBLE);
            radio_title.setText(subGroup.title);
        }
        input_text.setVisibility(GONE);
        number_panel.setVisibility(GONE);
        number_panel.setVisibility(GONE);
        input_text.setVisibility(VISIBLE);
        grid_view.setVisibility(GONE);
        input_text.setText(subGroup.selectValue);
        input_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                subGroup.selectValue = s.toString();
            }
        });
    }

    /**
     * Builds one radio row: an optional title, a GridView of subGroup.values and, when
     * subGroup.relation is set, a follow-up text field or number stepper.
     */
    public void initRadioButton(InspectModel.Group subGroup) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -2);
        View groupView = LayoutInflater.from(getContext()).inflate(R.layout.layout_radio_group, this, false);
        mPanelContent.addView(groupView, layoutParams);
        TextView radio_title = groupView.findViewById(R.id.radio_title);
        View number_panel = groupView.findViewById(R.id.number_panel);
        EditText input_text = groupView.findViewById(R.id.input_text);
        GridView grid_view = groupView.findViewById(R.id.grid_view);
        if (TextUtils.isEmpty(subGroup.title)) {
            radio_title.setVisibility(GONE);
        } else {
            radio_title.setVisibility(VISIBLE);
            radio_title.setText(subGroup.title);
        }
        // Both follow-up inputs start hidden; they are shown below only when the current selection
        // equals relation.enableWhenFieldValue.
        input_text.setVisibility(GONE);
        number_panel.setVisibility(GONE);

        InspectModel.SubGroupRelation relation = null;
        if (subGroup.relation != null) {
            relation = subGroup.relation;
            // input types 6 and 0 use a text field, 9 uses the number stepper
            if (relation.inputType == 6 || relation.inputType == 0) {
                input_text.setText(relation.inputValue);
                if (TextUtils.equals(relation.enableWhenFieldValue, subGroup.selectValue)) {
                    input_text.setVisibility(VISIBLE);
                }
            } else if (relation.inputType == 9) {
                // Missing stepper values are filled in and written back to the model: with
                // defaultValue and inputValue both empty, both become "0" and the stepper shows 0.
                if (TextUtils.isEmpty(relation.defaultValue)) {
                    relation.defaultValue = "0";
                }
                if (TextUtils.isEmpty(relation.inputValue)) {
                    relation.inputValue = relation.defaultValue;
                }
                TextView number_value = groupView.findViewById(R.id.number_value);
                number_value.setText(relation.inputValue);
                View number_add = groupView.findViewById(R.id.number_add);
                View number_sub = groupView.findViewById(R.id.number_sub);
                InspectModel.SubGroupRelation finalRelation = relation;
                number_add.setOnClickListener(v -> {
                    // The shown text is parsed as an int, so defaultValue and inputValue must hold
                    // integer text. The value tops out at 5: from 4 a tap gives 5, and further
                    // taps keep 5 but still write it back.
                    int value = Integer.parseInt(number_value.getText().toString());
                    if (value < 5) value++;
                    finalRelation.inputValue = String.valueOf(value);
                    number_value.setText(String.valueOf(value));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                number_sub.setOnClickListener(v -> {
                    int value = Integer.parseInt(number_value.getText().toString());
                    // Mirror of add with a floor of -5: from -4 a tap gives -5, and the value
                    // stays there.
                    if (value > -5) value--;
                    finalRelation.inputValue = String.valueOf(value);
                    number_value.setText(String.valueOf(value));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                if (TextUtils.equals(relation.enableWhenFieldValue, subGroup.selectValue)) {
                    number_panel.setVisibility(VISIBLE);
                }
            }
            InspectModel.SubGroupRelation finalRelation1 = relation;
            // The watcher is attached whatever the input type, so for the stepper it is bound to a
            // field that stays hidden.
            input_text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    finalRelation1.inputValue = s.toString();
                }
            });
        }
        // The relation, possibly null, is captured for the adapter, which re-checks follow-up
        // visibility each time the checked row is bound.
        InspectModel.SubGroupRelation finalRelation = relation;
        grid_view.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // values must be non-null; its size is the number of radio buttons.
                return subGroup.values.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are inflated once and then reused; everything below is rebound on each
                // call.
                if (convertView == null)
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_radio, null);
                String value = subGroup.values.get(position);
                AppCompatRadioButton radioButton = convertView.findViewById(R.id.radio_button);
                radioButton.setText(value);
                // The listener is replaced on every bind, so a reused row reports its current
                // value. It is set before setChecked below, so the checks made while binding also
                // reach it.
                radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking a value stores it and rebinds the whole grid, which is how the
                        // other buttons get unchecked: picking B when A was stored leaves only B
                        // checked after the next pass.
                        if (isChecked) {
                            subGroup.selectValue = value;
                            ((BaseAdapter) grid_view.getAdapter()).notifyDataSetChanged();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    }
                });
                // Only the row matching the stored selection is checked; every other row is set
                // unchecked.
                if (TextUtils.equals(value, subGroup.selectValue)) {
                    radioButton.setChecked(true);
                    if (finalRelation != null) {
                        // Posted to run after the current bind. It shows the text field (input
                        // types 6 or 0) or the stepper (type 9) when the selection equals
                        // enableWhenFieldValue, and hides both otherwise; with
                        // enableWhenFieldValue "Yes", choosing "No" hides the follow-up.
                        post(() -> {
                            if (TextUtils.equals(finalRelation.enableWhenFieldValue, subGroup.selectValue)) {
                                if (finalRelation.inputType == 6 || finalRelation.inputType == 0) {
                                    input_text.setVisibility(VISIBLE);
                                } else if (finalRelation.inputType == 9) {
                                    number_panel.setVisibility(VISIBLE);
                                }
                            } else {
                                input_text.setVisibility(GONE);
                                number_panel.setVisibility(GONE);
                            }
                        });
                    }
                } else {
                    radioButton.setChecked(false);
                }
                return convertView;
            }
        });
    }
}
