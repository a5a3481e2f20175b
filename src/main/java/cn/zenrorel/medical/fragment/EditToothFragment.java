/*
 * Hosts a dental chart editor. It creates cells for 32 permanent and 20 deciduous teeth in four
 * rows each and lets the user select teeth and attach part codes to the focused tooth. It also
 * takes notes typed, dictated or picked from a word panel, and lets the user choose sync targets.
 * It then returns a new ToothModel as the activity result. Each tooth has a packed integer id
 * (0x100 or 0x200, plus row<<4, plus column). That id keys mPartValueMap, picks label text and is
 * decoded back into a row+tooth code on save. A tooth's select listener calls updateCodeStatus,
 * then updatePartCode, then updateCodeValue, so focus, part labels and group buttons stay in step.
 */
package cn.zenrorel.medical.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.FlowLayout;
import cn.zenrorel.core.widget.RoundRectDrawable;
import cn.zenrorel.medical.R;
import cn.zenrorel.medical.model.ToothModel;
import cn.zenrorel.medical.model.WordGroup;
import cn.zenrorel.medical.view.VoicePanelView;
import cn.zenrorel.medical.view.WordsPanelView;
import cn.zenrorel.medical.widget.CodeTextView;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.PermissionUtils;
import cn.zenrorel.service.util.Utils;

import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import icepick.State;

import privivex.api.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 编辑牙位
 */
public class EditToothFragment extends FragmentX {
    /**
     * Extra keys of the result intent built in onActionBarRightClick. SYNC_ARRAY is also the
     * argument key for the incoming list of sync targets.
     */
    public static final String RESULT = "entity";
    public static final String SYNC_ARRAY = "array";
    /**
     * Argument keys used only between buildIntent and onCreate.
     */
    private static final String TOOTH = "tooth";
    private static final String WORD = "word";
    /**
     * Group buttons: the "up" ones toggle rows 0–1 and the "down" ones rows 2–3 through
     * onAllSelectClicked. updateCodeValue restyles them.
     */
    TextView mUpDeciduous;
    TextView mDownDeciduous;
    TextView mUpPermanent;
    TextView mDownPermanent;
    /**
     * Panel N of each kind receives row N−1 of the matching cell grid in onViewCreated.
     */
    FlowLayout mDeciduousPanel1;
    FlowLayout mDeciduousPanel2;
    FlowLayout mPermanentPanel1;
    FlowLayout mPermanentPanel2;
    FlowLayout mPermanentPanel4;
    FlowLayout mPermanentPanel3;
    FlowLayout mDeciduousPanel4;
    FlowLayout mDeciduousPanel3;

    /**
     * updatePart shows the focused tooth's text in one of the four labels inside mPartPanel and
     * updates mPartLabel's caption to match.
     */
    TextView mPartLabel;
    RelativeLayout mPartPanel;
    TextView mLabel1;
    TextView mLabel2;
    TextView mLabel3;
    TextView mLabel4;
    LinearLayout mPartArraysWrap;
    EditText mCure;
    TextView mTvSyncTooth;
    SwitchCompat mSwitchTooth;
    LinearLayout mVoiceChange;
    ImageView mInputIcon;
    TextView mVoiceInput;
    LinearLayout mWordChange;
    VoicePanelView mVoicePanelView;
    WordsPanelView mWordPanelView;
    LinearLayout mSyncTooth;

    /**
     * Cell grids indexed [row][column]. Row is 0..3, and column indexes mPermanentTeethValue or
     * mDeciduousToothValue, so each inner length must equal its value array's length.
     */
    private CodeTextView[][] mPermanentTeeth = new CodeTextView[4][8];
    private CodeTextView[][] mDeciduousTooth = new CodeTextView[4][5];
    /**
     * Each label's text always comes from one of the three part-value arrays below, index for
     * index.
     */
    private CodeTextView[] mPartArrays = new CodeTextView[8];//部位标签
    private String[] mPermanentTeethValue = new String[]{"1", "2", "3", "4", "5", "6", "7", "8"};
    private String[] mDeciduousToothValue = new String[]{"A", "B", "C", "D", "E"};
    private String[] mPartValueI = new String[]{"La", "B", "F", "M", "I", "D", "L", "P"};
    private String[] mPartValueO = new String[]{"La", "B", "F", "M", "O", "D", "L", "P"};
    private String[] mPartValueI_O = new String[]{"La", "B", "F", "M", "I/O", "D", "L", "P"};//部位标签默认值
    /**
     * onViewCreated gives every tooth id an empty list before parseToothEntity runs, so get() on a
     * tooth id does not return null. updatePartCode adds a code only when it is absent.
     */
    private Map<Integer, List<String>> mPartValueMap = new HashMap<>();//记录每个牙位下的部位层

    /**
     * Sync target names taken from the arguments. Each becomes a toggle chip in mSyncTooth.
     */
    @State
    ArrayList<String> mStringArray;
    /**
     * Not null after onCreate. It supplies fieldCode, id, the initial notes text and the initial
     * codes.
     */
    private ToothModel mToothModel;
    private WordGroup mWordGroup;
    private String mEngineType = "cloud";
    private RecognizerDialog mIatDialog;
    private SpeechRecognizer mIat;
    /**
     * Edge of every tooth and part cell in dp. onCreate sets it before any cell is created.
     */
    private int mCodeWidth = 32;

    /**
     * Stores the model, word group and sync list under the keys that onCreate reads back.
     * ChatContainerActivity then builds an intent that hosts this fragment with that bundle. Start
     * it for a result to receive the edited model under RESULT and SYNC_ARRAY.
     */
    public static Intent buildIntent(Context context, ToothModel entity, WordGroup word, ArrayList<String> syncArray) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TOOTH, entity);
        bundle.putSerializable(WORD, word);
        bundle.putStringArrayList(SYNC_ARRAY, syncArray);
        return ChatContainerActivity.buildIntent(context, EditToothFragment.class, bundle, "");
    }

    /**
     * Back arrow. Its click handling is in onActionBarLeftClick.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ic_back_blue);
        return imageView;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        textView.getPaint().setFakeBoldText(true);
        textView.setTextSize(16);
        textView.setText("编辑病例");
        return textView;
    }

    /**
     * Text-only save label. The saving logic lives in onActionBarRightClick.
     */
    @Override
    protected View addActionBarRightView() {
        TextView button = new TextView(getContext());
        button.setText("保存");
        button.setTextSize(14);
        button.setTextColor(getResources().getColor(R.color.main_blue));
        return button;
    }

    /**
     * Hides the keyboard, which is tied to mCure's window token, before finishing. This method
     * sets no result, so nothing edited here is returned.
     */
    @Override
    public void onActionBarLeftClick() {
        super.onActionBarLeftClick();
        invisiableInput();
        getActivity().finish();
    }

    /**
     * Builds a fresh ToothModel rather than editing mToothModel, copying only fieldCode and id.
     * Codes come from selected cells alone, so parts attached to a tooth that was later deselected
     * are not saved.
     */
    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        invisiableInput();
        ToothModel toothModel = new ToothModel();
        toothModel.fieldCode = mToothModel.fieldCode;
        toothModel.id = mToothModel.id;
        // Codes are added in a fixed order: permanent rows 0..3, then deciduous rows 0..3, each
        // row left to right by column.
        for (int i = 0; i < mPermanentTeeth.length; i++) {
            for (int j = 0; j < mPermanentTeeth[i].length; j++) {
                CodeTextView codeTextView = mPermanentTeeth[i][j];
                if (codeTextView.isSelected()) {
                    String toothStr = getCodeStr(codeTextView);
                    toothModel.codes.add(toothStr);
                }
            }
        }
        for (int i = 0; i < mDeciduousTooth.length; i++) {
            for (int j = 0; j < mDeciduousTooth[i].length; j++) {
                CodeTextView codeTextView = mDeciduousTooth[i][j];
                if (codeTextView.isSelected()) {
                    String toothStr = getCodeStr(codeTextView);
                    toothModel.codes.add(toothStr);
                }
            }
        }
        // Chips are read only while the switch is checked. Otherwise the list stays empty, and it
        // is never null.
        ArrayList<String> syncStrArray = new ArrayList<>();
        if (mSwitchTooth.isChecked()) {
            for (int i = 0; i < mSyncTooth.getChildCount(); i++) {
                View item = mSyncTooth.getChildAt(i);
                if (item.isSelected()) {
                    syncStrArray.add(((TextView) item).getText().toString());
                }
            }
        }
        toothModel.text = mCure.getText().toString();

        // The caller receives the new model under RESULT and the chosen chip texts under
        // SYNC_ARRAY, with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra(RESULT, toothModel);
        intent.putExtra(SYNC_ARRAY, syncStrArray);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_* attributes are not resolved against
        // container.
        return inflater.inflate(R.layout.fragment_edit_tooth, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing tooth argument is replaced by an empty model, so later code reads text,
        // fieldCode and id without null checks on the model itself.
        mToothModel = (ToothModel) Utils.getArgumentSerializable(this, TOOTH);
        if (mToothModel == null) {
            mToothModel = new ToothModel();
        }
        mWordGroup = (WordGroup) Utils.getArgumentSerializable(this, WORD);
        mStringArray = Utils.getArgumentStringArray(this, SYNC_ARRAY);

        // A screen width reported below 960 gives 30 dp cells, any other width 32 dp. For example,
        // 720 gives 30 and 1080 gives 32.
        if (960 > DimenUtils.getScreenWidth(getContext())) {
            mCodeWidth = 30;
        } else {
            mCodeWidth = 32;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        // Binding has to come before every field access below, because all the bound fields are
        // null until this call.
        BindView.bindView(this, view);

        // Panel 3 keeps FlowLayout's default gravity. The other three are aligned to the bottom
        // and/or right as set here.
        mDeciduousPanel1.setFlowGravity(Gravity.BOTTOM | Gravity.RIGHT);
        mDeciduousPanel2.setFlowGravity(Gravity.BOTTOM);
        mDeciduousPanel4.setFlowGravity(Gravity.RIGHT);
        mPermanentPanel1.setFlowGravity(Gravity.BOTTOM | Gravity.RIGHT);
        mPermanentPanel2.setFlowGravity(Gravity.BOTTOM);
        mPermanentPanel4.setFlowGravity(Gravity.RIGHT);

        mCure.setText(mToothModel.text);
        //渲染牙位
        for (int i = 0; i < mPermanentTeeth.length; i++) {
            for (int j = 0; j < mPermanentTeeth[i].length; j++) {
                CodeTextView codeTextView = new CodeTextView(getContext());
                // Packs kind, row and column into one id. For example, row 2 and column 3 give
                // 0x100 + 0x20 + 3 = 0x123. The decoding in updatePart, updatePartCode and
                // getCodeStr relies on this layout and on column staying below 16.
                codeTextView.id = 0x100 + (i << 4) + j;
                codeTextView.setSelectTextColor(getResources().getColor(R.color.main_white));
                codeTextView.setFoucsTextColor(getResources().getColor(R.color.main_white));
                codeTextView.setNomalTextColor(getResources().getColor(R.color.color_9397a2));
                codeTextView.setFoucsBackgroundRes(R.drawable.bg_tooth_focused);
                codeTextView.setNomalBackgroundRes(R.drawable.bg_tooth_nomal);
                codeTextView.setSelectBackgroundRes(R.drawable.bg_tooth_select);
                codeTextView.setText(mPermanentTeethValue[j]);
                // Selecting or deselecting a tooth clears focus on the other teeth and shows or
                // hides the part panel. It then re-syncs the part labels for the focused tooth
                // (index −1 means no part change) and redraws markers and group buttons.
                codeTextView.setOnSelectChangeListener((int id, boolean isSelect) -> {
                    updateCodeStatus(id, isSelect);
                    updatePartCode(-1, true);
                    updateCodeValue();
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        DimenUtils.dip2px(getContext(), mCodeWidth), DimenUtils.dip2px(getContext(), mCodeWidth));
                mPermanentTeeth[i][j] = codeTextView;
                // Row i goes into panel i+1. The cell is stored in the grid first, so the array
                // and the views stay in the same order.
                if (i == 0) {
                    mPermanentPanel1.addView(codeTextView, layoutParams);
                }
                if (i == 1) {
                    mPermanentPanel2.addView(codeTextView, layoutParams);
                }
                if (i == 2) {
                    mPermanentPanel3.addView(codeTextView, layoutParams);
                }
                if (i == 3) {
                    mPermanentPanel4.addView(codeTextView, layoutParams);
                }
                codeTextView.updateView();
                // Creates the empty part list that parseToothEntity, updatePartCode,
                // updateCodeValue and getCodeStr all expect to find.
                mPartValueMap.put(codeTextView.id, new ArrayList<String>());
            }
        }
        //乳牙
        for (int i = 0; i < mDeciduousTooth.length; i++) {
            for (int j = 0; j < mDeciduousTooth[i].length; j++) {
                CodeTextView codeTextView = new CodeTextView(getContext());
                // Same packing with 0x200 for the deciduous grid; for example, row 1 and column 4
                // give 0x214. Seat 2, from id >> 8, marks a deciduous tooth when decoding.
                codeTextView.id = 0x200 + (i << 4) + j;
                codeTextView.setSelectTextColor(getResources().getColor(R.color.main_white));
                codeTextView.setFoucsTextColor(getResources().getColor(R.color.main_white));
                codeTextView.setNomalTextColor(getResources().getColor(R.color.color_9397a2));
                codeTextView.setFoucsBackgroundRes(R.drawable.bg_tooth_focused);
                codeTextView.setNomalBackgroundRes(R.drawable.bg_tooth_nomal);
                codeTextView.setSelectBackgroundRes(R.drawable.bg_tooth_select);
                codeTextView.setText(mDeciduousToothValue[j]);
                codeTextView.setOnSelectChangeListener((int id, boolean isSelect) -> {
                    updateCodeStatus(id, isSelect);
                    updatePartCode(-1, true);
                    updateCodeValue();
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        DimenUtils.dip2px(getContext(), mCodeWidth), DimenUtils.dip2px(getContext(), mCodeWidth));
                mDeciduousTooth[i][j] = codeTextView;
                if (i == 0) {
                    mDeciduousPanel1.addView(codeTextView, layoutParams);
                }
                if (i == 1) {
                    mDeciduousPanel2.addView(codeTextView, layoutParams);
                }
                if (i == 2) {
                    mDeciduousPanel3.addView(codeTextView, layoutParams);
                }
                if (i == 3) {
                    mDeciduousPanel4.addView(codeTextView, layoutParams);
                }
                codeTextView.updateView();
                mPartValueMap.put(codeTextView.id, new ArrayList<String>());
            }
        }
        //部位标签
        for (int i = 0; i < mPartArrays.length; i++) {
            CodeTextView codeTextView = new CodeTextView(getContext());
            // Part label ids are 0..7, and the listener passes each one to updatePartCode as an
            // index into the part-value arrays. They never collide with tooth ids, which start at
            // 0x100.
            codeTextView.id = i;
            codeTextView.setSelectTextColor(getResources().getColor(R.color.main_white));
            codeTextView.setFoucsTextColor(getResources().getColor(R.color.main_white));
            codeTextView.setNomalTextColor(getResources().getColor(R.color.color_9397a2));
            codeTextView.setFoucsBackgroundRes(R.drawable.bg_tooth_select);//选中有伪焦点
            codeTextView.setNomalBackgroundRes(R.drawable.bg_tooth_nomal);
            codeTextView.setUnEnableBackgroundRes(R.drawable.bg_gray);
            codeTextView.setSelectBackgroundRes(R.drawable.bg_tooth_select);
            // Starts with the neutral I/O set, which updatePart also restores when no tooth is
            // shown.
            codeTextView.setText(mPartValueI_O[i]);
            codeTextView.setOnSelectChangeListener((int id, boolean isSelect) -> {
                updatePartCode(id, isSelect);
                updateCodeValue();
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    DimenUtils.dip2px(getContext(), mCodeWidth), DimenUtils.dip2px(getContext(), mCodeWidth));
            mPartArrays[i] = codeTextView;
            mPartArraysWrap.addView(codeTextView, layoutParams);
            // Labels stay disabled until a tooth is focused. updatePartCode enables them, and
            // disables them again when focus is gone.
            codeTextView.setEnable(false);//不可点击
            // A 10 dp spacer follows each label, so the wrap ends up with 16 children: label,
            // space, label, space and so on.
            Space space = new Space(getContext());
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                    DimenUtils.dip2px(getContext(), 10), DimenUtils.dip2px(getContext(), mCodeWidth));
            mPartArraysWrap.addView(space, layoutParams1);
        }
        // Runs only after every cell and map entry exists, because it indexes the grids and
        // appends to the map's lists.
        parseToothEntity();

        // Tapping the notes field closes both input panels, so that only the text field is used
        // for input.
        mCure.setOnClickListener((View v) -> {
            onEditTextClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mVoiceChange.setOnClickListener((View v) -> {
            onVoiceInputClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mWordChange.setOnClickListener((View v) -> {
            onWordChangeClicked();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Recognised speech and tapped words both go through inputToSelect, which inserts the text
        // at the cursor in mCure.
        mVoicePanelView.setOnTextInputListener((String text) -> {
            inputToSelect(text);
        });
        // Without a word group, the word-panel switcher is hidden and the word panel is never
        // given content.
        if (mWordGroup != null) {
            mWordPanelView.resetView(mWordGroup);
            mWordPanelView.setWordClick((String text) -> {
                inputToSelect(text);
            });
        } else {
            mWordChange.setVisibility(View.GONE);
        }

        // The sync UI is wired only when there are targets. Otherwise the switch and its caption
        // are made INVISIBLE, which keeps their layout space, and no chips are created.
        if (mStringArray != null && !mStringArray.isEmpty()) {
            mSwitchTooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The caption text and the chip row's visibility follow the switch's checked
                    // state.
                    mTvSyncTooth.setText(isChecked ? "将牙位同步至" : "同步牙位");
                    mSyncTooth.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });
            for (String text : mStringArray) {
                // One chip per target. A chip starts unselected and each tap flips its selected
                // state; onActionBarRightClick reads that state back when saving.
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14);
                textView.setTextColor(context.getResources().getColorStateList(R.color.color_common_single_picker_item_text));
                textView.setBackground(new RoundRectDrawable(context.getResources().getColorStateList(R.color.color_common_single_picker_item_bg)));
                textView.setText(text);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        v.setSelected(!v.isSelected());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Width 0 with weight 1 shares the row's width equally among all chips, each 24 dp
                // high.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        0, DimenUtils.dip2px(context, 24), 1);
                mSyncTooth.addView(textView, layoutParams);
            }
        } else {
            mTvSyncTooth.setVisibility(View.INVISIBLE);
            mSwitchTooth.setVisibility(View.INVISIBLE);
        }

        // Each group button passes a half-open row range: [0, 2) for up and [2, 4) for down.
        mUpDeciduous.setOnClickListener((View v) -> {
            onAllSelectClicked(mDeciduousTooth, 0, 2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mDownDeciduous.setOnClickListener((View v) -> {
            onAllSelectClicked(mDeciduousTooth, 2, 4);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mUpPermanent.setOnClickListener((View v) -> {
            onAllSelectClicked(mPermanentTeeth, 0, 2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mDownPermanent.setOnClickListener((View v) -> {
            onAllSelectClicked(mPermanentTeeth, 2, 4);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Toggles rows [begin, end) as a group: if every cell in them is already selected, all are
     * deselected, otherwise all are selected. For example, with 15 of the 16 cells in permanent
     * rows 0–1 selected, one tap selects all 16 and a second tap clears them. Part lists and focus
     * are not touched.
     */
    public void onAllSelectClicked(CodeTextView[][] teeth, int begin, int end) {
        boolean isSelect = true;
        for (int i = begin; i < end; i++) {
            for (int j = 0; j < teeth[i].length; j++) {
                CodeTextView codeTextView = teeth[i][j];
                if (!codeTextView.isSelected()) {
                    isSelect = false;
                    // break leaves only the inner loop. The outer loop goes on, but once the flag
                    // is false it cannot become true again.
                    break;
                }
            }
        }
        for (int i = begin; i < end; i++) {
            for (int j = 0; j < teeth[i].length; j++) {
                CodeTextView codeTextView = teeth[i][j];
                // Every cell in the range gets the same new state, so after this loop the range is
                // uniformly selected or uniformly cleared.
                codeTextView.setSelected(!isSelect);
                codeTextView.updateView();
            }
        }
        updateCodeValue();
    }

    /**
     * Restores the chart from the incoming model. Each code key is read as a row digit followed by
     * one tooth character. For example, "24" gives row 2 and the column of "4" (3) in the
     * permanent grid, while "1C" gives row 1, column 2 in the deciduous grid. The key's parts are
     * appended to that tooth's list and the cell is selected. Keys shorter than two characters, or
     * whose tooth character is in neither value set, are skipped.
     */
    public void parseToothEntity() {
        for (Map.Entry<String, List<String>> entry : mToothModel.getCodes().entrySet()) {
            String code = entry.getKey();
            List<String> valueStrs = entry.getValue();
            if (code.length() > 1) {
                // Copies the parts into a new list so the map does not hold the model's own list.
                // A null part list yields no parts.
                List<String> list = new ArrayList<>();
                if (valueStrs != null) {
                    for (String str : valueStrs) {
                        list.add(str);
                    }
                }
                String aChar = code.substring(0, 1);
                // The first character must be a digit 0–3: a non-digit makes parseInt throw
                // NumberFormatException, and a digit above 3 indexes past the grid.
                int x = Integer.parseInt(String.valueOf(aChar));
                String name = code.substring(1, 2);
                if (isPermanentTeeth(String.valueOf(name))) {
                    // u would stay 0 without a match, but isPermanentTeeth has already confirmed
                    // that one exists.
                    int u = 0;
                    for (int i = 0; i < mPermanentTeethValue.length; i++) {
                        if (TextUtils.equals(mPermanentTeethValue[i], name)) {
                            u = i;
                        }
                    }
                    mPartValueMap.get(mPermanentTeeth[x][u].id).addAll(list);
                    mPermanentTeeth[x][u].setSelected(true);
                    mPermanentTeeth[x][u].updateView();
                }
                if (isDeciduousTeeth(String.valueOf(name))) {
                    int u = 0;
                    for (int i = 0; i < mDeciduousToothValue.length; i++) {
                        if (TextUtils.equals(mDeciduousToothValue[i], name)) {
                            u = i;
                        }
                    }
                    mPartValueMap.get(mDeciduousTooth[x][u].id).addAll(list);
                    mDeciduousTooth[x][u].setSelected(true);
                    mDeciduousTooth[x][u].updateView();
                }
            }
        }
        updateCodeValue();
    }

    /**
     * True only when name equals one of the labels "1" to "8". TextUtils.equals also accepts null
     * and returns false for it here.
     */
    boolean isPermanentTeeth(String name) {
        for (String item : mPermanentTeethValue) {
            if (TextUtils.equals(item, name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for "A" to "E". The two sets do not overlap, so at most one branch in
     * parseToothEntity applies to a key.
     */
    boolean isDeciduousTeeth(String name) {
        for (String item : mDeciduousToothValue) {
            if (TextUtils.equals(item, name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears focus on every tooth except focusedId, so at most one tooth can remain focused and
     * getFocusedId finds a single answer. The state of focusedId's own cell is left untouched
     * here. Then the part panel is shown for that tooth when isSelected is true, and hidden
     * otherwise.
     */
    public void updateCodeStatus(int focusedId, boolean isSelected) {
        //1. 所有牙位设置未FOCUSED状态
        for (int i = 0; i < mPermanentTeeth.length; i++) {
            for (int j = 0; j < mPermanentTeeth[i].length; j++) {
                CodeTextView codeTextView = mPermanentTeeth[i][j];
                if (codeTextView.id != focusedId) {
                    codeTextView.setFocused(false);
                }
            }
        }
        for (int i = 0; i < mDeciduousTooth.length; i++) {
            for (int j = 0; j < mDeciduousTooth[i].length; j++) {
                CodeTextView codeTextView = mDeciduousTooth[i][j];
                if (codeTextView.id != focusedId) {
                    codeTextView.setFocused(false);
                }
            }
        }
        //2. 更新部位编辑UI
        updatePart(focusedId, isSelected);
    }

    /**
     * Recomputes all derived display state from scratch. Each cell's marker reflects whether its
     * part list is non-empty. Each of the four group buttons is highlighted only if every cell in
     * its two rows is selected. It reads selection and parts but never changes them, so it can be
     * called after any change.
     */
    public void updateCodeValue() {
        //更新牙位编辑按钮UI
        boolean isUpPermanentAll = true;
        boolean isDownPermanentAll = true;
        for (int i = 0; i < mPermanentTeeth.length; i++) {
            for (int j = 0; j < mPermanentTeeth[i].length; j++) {
                CodeTextView codeTextView = mPermanentTeeth[i][j];
                //已添加部位置，显示(+)
                codeTextView.updateValue(!mPartValueMap.get(codeTextView.id).isEmpty());
                //全选开关
                if (i == 0 || i == 1) {
                    if (!codeTextView.isSelected()) {
                        isUpPermanentAll = false;
                    }
                }
                if (i == 2 || i == 3) {
                    if (!codeTextView.isSelected()) {
                        isDownPermanentAll = false;
                    }
                }
            }
        }
        boolean isUpDeciduousAll = true;
        boolean isDownDeciduousAll = true;
        for (int i = 0; i < mDeciduousTooth.length; i++) {
            for (int j = 0; j < mDeciduousTooth[i].length; j++) {
                CodeTextView codeTextView = mDeciduousTooth[i][j];
                codeTextView.updateValue(!mPartValueMap.get(codeTextView.id).isEmpty());
                if (i == 0 || i == 1) {
                    if (!codeTextView.isSelected()) {
                        isUpDeciduousAll = false;
                    }
                }
                if (i == 2 || i == 3) {
                    if (!codeTextView.isSelected()) {
                        isDownDeciduousAll = false;
                    }
                }
            }
        }
        updateTextStyle(mUpDeciduous, isUpDeciduousAll);
        updateTextStyle(mDownDeciduous, isDownDeciduousAll);
        updateTextStyle(mUpPermanent, isUpPermanentAll);
        updateTextStyle(mDownPermanent, isDownPermanentAll);
    }

    /**
     * Blue background with white text marks a fully selected group; otherwise a gray frame with
     * the normal text color is used.
     */
    public void updateTextStyle(TextView textView, boolean isAll) {
        if (isAll) {
            textView.setBackgroundResource(R.color.main_blue);
            textView.setTextColor(getResources().getColor(R.color.main_white));
        } else {
            textView.setBackgroundResource(R.drawable.bg_gray_frame_r0);
            textView.setTextColor(getResources().getColor(R.color.main_text_color));
        }
    }

    /**
     * With isFocused true, shows the part picker for the tooth with focusedId and relabels the
     * part cells for its column. With isFocused false, hides the picker and restores the neutral
     * I/O labels.
     */
    public void updatePart(int focusedId, boolean isFocused) {
        if (isFocused) {
            mPartPanel.setVisibility(View.VISIBLE);
            mPartLabel.setText("部位选择器");
            // Decodes the id into h = row, l = column and seat (1 for permanent, anything else
            // read as deciduous). For 0x123: hi = 0x100, h = 0x23 >> 4 = 2, lo = 0x120, l = 3,
            // seat = 1, so t = "4".
            int hi = focusedId & 0xf00;
            int h = (focusedId - hi) >> 4;
            int lo = focusedId & 0xff0;
            int l = focusedId - lo;
            int seat = (focusedId >> 8);
            String t = null;
            if (seat == 0x1) {
                t = mPermanentTeethValue[l];
            } else {
                t = mDeciduousToothValue[l];
            }
            mLabel1.setVisibility(View.GONE);
            mLabel2.setVisibility(View.GONE);
            mLabel3.setVisibility(View.GONE);
            mLabel4.setVisibility(View.GONE);
            // Rows 0 and 1 go to labels 1 and 2, but rows 2 and 3 go to labels 4 and 3. All four
            // labels are hidden first, so exactly one is visible afterwards.
            switch (h) {
                case 0:
                    mLabel1.setVisibility(View.VISIBLE);
                    mLabel1.setText(t);
                    break;
                case 1:
                    mLabel2.setVisibility(View.VISIBLE);
                    mLabel2.setText(t);
                    break;
                case 2:
                    mLabel4.setVisibility(View.VISIBLE);
                    mLabel4.setText(t);
                    break;
                case 3:
                    mLabel3.setVisibility(View.VISIBLE);
                    mLabel3.setText(t);
                    break;
            }
            for (int i = 0; i < mPartArrays.length; i++) {
                CodeTextView codeTextView = mPartArrays[i];
                if (l < 3) {
                    codeTextView.setText(mPartValueI[i]);
                } else {
                    codeTextView.setText(mPartValueO[i]);
                }
            }
        } else {
            mPartPanel.setVisibility(View.GONE);
            mPartLabel.setText("部位选择器 暂未选择牙位");
            for (int i = 0; i < mPartArrays.length; i++) {
                CodeTextView codeTextView = mPartArrays[i];
                codeTextView.setText(mPartValueI_O[i]);
            }
        }
    }

    /**
     * Applies a part-label toggle to the focused tooth, then re-syncs all eight labels with that
     * tooth's list. index is a label position 0–7, or −1 to only re-sync. When no tooth is focused
     * (getFocusedId returns 0), all labels are cleared and disabled. For example, with 0x123
     * focused (column 3), selecting index 4 appends "O" if absent, and label 4 is then drawn
     * selected.
     */
    public void updatePartCode(int index, boolean isSelect) {
        //更新牙位部位，牙位按钮 文本显示样式
        int focusedId = getFocusedId();
        if (focusedId != 0) {
            int lo = focusedId & 0xff0;
            int l = focusedId - lo;
            List<String> valueStrs = mPartValueMap.get(focusedId);
            if (index != -1) {
                String value = null;
                // Uses the same column rule as updatePart, so the stored code equals the text
                // shown on the label, which the contains check below depends on.
                if (l < 3) {
                    value = mPartValueI[index];
                } else {
                    value = mPartValueO[index];
                }
                mPartValueMap.get(focusedId);
                if (isSelect) {
                    if (!valueStrs.contains(value)) {
                        valueStrs.add(value);
                    }
                } else {
                    // Removes the first matching entry; a value that is not in the list is
                    // ignored.
                    valueStrs.remove(value);
                }
            }
            // Every label is enabled whenever a tooth is focused, so labels become clickable the
            // first time a tooth gains focus.
            for (int i = 0; i < mPartArrays.length; i++) {
                CodeTextView codeTextView = mPartArrays[i];
                codeTextView.setEnable(true);//可点击
                if (valueStrs.contains(codeTextView.getText())) {
                    codeTextView.setSelected(true);
                } else {
                    codeTextView.setSelected(false);
                }
                codeTextView.updateView();
            }
        } else {
            // With no focused tooth, the labels are reset to unselected, unfocused and disabled.
            for (int i = 0; i < mPartArrays.length; i++) {
                CodeTextView codeTextView = mPartArrays[i];
                codeTextView.setSelected(false);
                codeTextView.setFocused(false);
                codeTextView.setEnable(false);//不可点击
            }
        }
    }

    /**
     * Returns the id of the first focused cell, searching the permanent grid before the deciduous
     * one, or 0 when none is focused. 0 can mean none because every tooth id is at least 0x100.
     */
    public int getFocusedId() {
        int focusedId = 0x0;
        for (int i = 0; i < mPermanentTeeth.length; i++) {
            for (int j = 0; j < mPermanentTeeth[i].length; j++) {
                CodeTextView codeTextView = mPermanentTeeth[i][j];
                if (codeTextView.isFocused()) {
                    return codeTextView.id;
                }
            }
        }
        for (int i = 0; i < mDeciduousTooth.length; i++) {
            for (int j = 0; j < mDeciduousTooth[i].length; j++) {
                CodeTextView codeTextView = mDeciduousTooth[i][j];
                if (codeTextView.isFocused()) {
                    return codeTextView.id;
                }
            }
        }
        return focusedId;
    }

    //牙位编码：象限+牙位_部位,部位,
    public String getCodeStr(CodeTextView codeTextView) {
        // Decodes the id the same way updatePart does, then appends "_" and each part followed by
        // a comma. For example, 0x123 with parts [M, O] gives "24_M,O,", and with no parts gives
        // "24_".
        int id = codeTextView.id;
        String result = "";
        int lo = id & 0xff0;
        int l = id - lo;
        int hi = id & 0xf00;
        int h = (id - hi) >> 4;
        int seat = (id >> 8);
        String t = null;
        if (seat == 0x1) {
            t = mPermanentTeethValue[l];
        } else {
            t = mDeciduousToothValue[l];
        }
        result = h + t;
        List<String> valueStrs = mPartValueMap.get(codeTextView.id);
        String partStr = "";
        for (String str : valueStrs) {
            partStr = partStr + str + ",";
        }
        result = result + "_" + partStr;
        return result;
    }

    /**
     * 文本 编辑牙位，光标处插入文本
     */
    void inputToSelect(String msg) {
        // Splits the text at the selection start and places the cursor right after the inserted
        // text. For example, "abcd" with the cursor at 2 and msg "XY" becomes "abXYcd" with the
        // cursor at 4. Only the start is used, so a selected range is kept rather than replaced.
        String content = mCure.getText().toString();
        int index = mCure.getSelectionStart();
        String result = content.substring(0, index);
        String done = content.substring(index, content.length());
        String str = result + msg;
        int insetIndex = str.length();
        String totalStr = str + done;
        mCure.setText(totalStr);
        mCure.setSelection(insetIndex);
    }

    /**
     * 编辑
     */
    void onEditTextClicked() {
        // Closes both panels so they do not stay open over the text field being edited.
        mWordPanelView.dissMiss();
        mVoicePanelView.dissMiss();
    }

    /**
     * The word and voice panels exclude each other: opening one hides the keyboard and the voice
     * panel, and a second tap closes the word panel.
     */
    void onWordChangeClicked() {
        invisiableInput();
        mVoicePanelView.dissMiss();
        if (mWordPanelView.isShow()) {
            mWordPanelView.dissMiss();
        } else {
            mWordPanelView.show();
        }
    }

    /**
     * 语音识别
     */
    void onVoiceInputClicked() {
        // The toggle runs only inside the callback given to requestAudioPermissions. The callback
        // returns null as its required result value.
        PermissionUtils.INSTANCE.requestAudioPermissions(this, () -> {
            invisiableInput();
            mWordPanelView.dissMiss();
            if (mVoicePanelView.isShow()) {
                mVoicePanelView.dissMiss();
            } else {
                mVoicePanelView.show();
            }
            return null;
        });
    }

    /**
     * 隐藏键盘
     */
    public void invisiableInput() {
        // Hides the soft keyboard for the window that holds mCure. It is called before leaving the
        // screen and before opening a panel.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mCure.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    public static void TimerShowKeyboard(final View v) {
        // Waits 10 ms on a Timer thread, then toggles the soft keyboard through v's context.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // Cancelling after the single run stops the Timer's thread.
                timer.cancel();

            }
        }, 10);
    }
}
