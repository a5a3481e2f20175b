/*
 * Hosts an editor inside a container activity, runs in either text or tooth mode, and hands its
 * result back through setResult. The static builders put the mode, title, record, and either a
 * description or a list of sync targets into the arguments, and onCreate copies these into state
 * fields. onViewCreated binds the views, opens on the permanent-teeth tab, and loads the record's
 * codes into the tooth view. Every selection change ends in updateViewButton. The right action-bar
 * button writes the chosen codes, plus any selected sync targets, into the result intent.
 */
package cn.zenrorel.eky.fragment.medicalrecord;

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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.core.widget.RoundRectDrawable;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.appt.EditToothView;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.Record;
import cn.zenrorel.service.bean.medical.MedicalRecord;
import cn.zenrorel.service.util.Utils;

import icepick.State;

import privivex.api.BindView;

import java.util.ArrayList;

public class MedicalToothCodeEditFragment extends FragmentX {

    /**
     * Mode values stored under ARG_TYPE; onActionBarRightClick treats any value other than
     * TYPE_EDIT_TEXT as tooth mode.
     */
    private final static int TYPE_EDIT_TEXT = 0;
    private final static int TYPE_EDIT_TOOTH = 1;

    /**
     * Public key used both for the incoming list of sync targets and for the selected targets
     * returned in the result intent.
     */
    public static final String ARG_STRING_ARRAY = "StringArray";

    /**
     * Fields bound by ButterKnife in onViewCreated and set back to null on unbind.
     */
    @Bind(R.id.tooth_wrap)
    View _toothWrap;
    @Bind(R.id.permanent_teeth_btn)
    TextView _permanentTeethBtn;
    @Bind(R.id.deciduous_tooth_btn)
    TextView _deciduousToothBtn;
    @Bind(R.id.edit_view)
    EditToothView _toothView;
    @Bind(R.id.permanent_teeth_btn_line)
    View _permanentTeethBtnLine;
    @Bind(R.id.deciduous_tooth_btn_line)
    View _deciduousToothBtnLine;
    @Bind(R.id.ll_sync_tooth_wrapper)
    View ll_sync_tooth_wrapper;
    @Bind(R.id.sync_tooth)
    LinearLayout sync_tooth;
    @Bind(R.id.tv_sync_tooth)
    TextView tv_sync_tooth;
    @Bind(R.id.switch_tooth)
    SwitchCompat switch_tooth;
    /**
     * Argument keys; ARG_RECORD also names the record extra in the result intent.
     */
    private final static String ARG_TITLE = "title";
    private final static String ARG_TYPE = "type";
    private final static String ARG_RECORD = "record";
    private final static String ARG_TEXT = "text";
    private final static String ARG_DES = "des";

    @State
    String _title;

    @State
    int editType = TYPE_EDIT_TEXT;
    @State
    ArrayList<String> mStringArray;
    @State
    Record _record;
    /**
     * Holds the text in text mode and the description in tooth mode; it starts as an empty string.
     */
    @State
    String _contentInfo = "";

    /**
     * 编辑牙位界面
     **/
    public static Intent buildIntent(Context context, Record record, String title, String des) {
        // A null record is replaced by an empty Record, so tooth mode has an object to write codes
        // into.
        Bundle args = new Bundle();
        args.putSerializable(ARG_RECORD, record == null ? new Record() : record);
        args.putInt(ARG_TYPE, TYPE_EDIT_TOOTH);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DES, des);
        return ContainerActivity.buildIntent(context, MedicalToothCodeEditFragment.class, args, R.string.medical_record_detail);
    }

    /**
     * 编辑牙位界面
     **/
    public static Intent buildIntent(Context context, Record record, String title, ArrayList<String> stringArray) {
        // Like the description variant, but passes the sync-target list instead; a null list is
        // stored as null and reaches onCreate that way.
        Bundle args = new Bundle();
        args.putSerializable(ARG_RECORD, record == null ? new Record() : record);
        args.putInt(ARG_TYPE, TYPE_EDIT_TOOTH);
        args.putString(ARG_TITLE, title);
        args.putStringArrayList(ARG_STRING_ARRAY, stringArray);
        return ContainerActivity.buildIntent(context, MedicalToothCodeEditFragment.class, args, R.string.medical_record_detail);
    }

    /**
     * 编辑多行文本界面
     **/
    public static Intent buildIntent(Context context, String text, String title) {
        // Text mode puts neither a record nor a description into the arguments.
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        args.putInt(ARG_TYPE, TYPE_EDIT_TEXT);
        args.putString(ARG_TITLE, title);

        return ContainerActivity.buildIntent(context, MedicalToothCodeEditFragment.class, args, R.string.medical_record_detail);
    }

    /**
     * Fields filled by the Finder-based binder in onViewCreated; updateViewButton restyles mTop,
     * mAll and mBottom.
     */
    TextView mTop;
    TextView mAll;
    TextView mBottom;
    LinearLayout mLlSyncToothWrapper;
    TextView mTvSyncTooth;
    SwitchCompat mSwitchTooth;
    LinearLayout mSyncTooth;
    LinearLayout mToothWrap;
    LinearLayout mPermanentTeethBtnWrap;
    TextView mPermanentTeethBtn;
    ImageView mPermanentTeethBtnLine;
    LinearLayout mDeciduousToothBtnWrap;
    TextView mDeciduousToothBtn;
    ImageView mDeciduousToothBtnLine;
    EditToothView mEditView;
    /**
     * Kept so the right action-bar view can still be reached after it is created.
     */
    TextView rightView;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        TextView textView = new TextView(getContext());
        textView.setText("取消");
        textView.setTextSize(14f);
        textView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return textView;
    }

    @Override
    public void onActionBarLeftClick() {
        // Closing without setResult leaves the caller with the activity's default result,
        // RESULT_CANCELED.
        getActivity().finish();
    }

    @Override
    protected View addActionBarCenterView() {
        TextView textView = new TextView(getContext());
        textView.setText(_title);
        getActivity().setTitle(textView.getText());
        textView.setTextSize(16f);
        textView.setTextColor(getResources().getColor(R.color.main_text_color));
        // Fake bold thickens the strokes of the current typeface without loading a bold font.
        textView.getPaint().setFakeBoldText(true);
        return textView;
    }

    @Override
    protected View addActionBarRightView() {
        rightView = new TextView(getContext());
        rightView.setText("完成");
        rightView.setTextSize(14f);
        rightView.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        return rightView;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        Intent intent = new Intent();
        // Text mode returns RESULT_OK with an intent that carries no extras.
        if (editType == TYPE_EDIT_TEXT) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else {

            // Overwrites the record's codes with the current selection before the record goes into
            // the intent, so the caller receives the record with updated codes.
            _record.setFdiToothCodes(_toothView.paseCodesToString());
            intent.putExtra(ARG_RECORD, _record);
            // Sync targets are sent only when the switch is on and the codes string is non-empty;
            // otherwise the intent has no ARG_STRING_ARRAY extra at all. For example, with the
            // switch on but an empty codes string, no list is sent.
            if (switch_tooth.isChecked() && !TextUtils.isEmpty(_record.getFdiToothCodes())) {
                ArrayList<String> list = new ArrayList<>();
                // The children are the toggle TextViews added in onViewCreated in mStringArray
                // order, so the returned list keeps that order.
                for (int i = 0; i < sync_tooth.getChildCount(); i++) {
                    View childAt = sync_tooth.getChildAt(i);
                    if (childAt.isSelected()) {
                        list.add(((TextView) childAt).getText().toString());
                    }
                }
                intent.putStringArrayListExtra(ARG_STRING_ARRAY, list);
            }

            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, the title is empty and the mode is text.
        _title = Utils.getArgumentString(this, ARG_TITLE, "");
        editType = Utils.getArgumentInt(this, ARG_TYPE, TYPE_EDIT_TEXT);
        _record = (Record) Utils.getArgumentSerializable(this, ARG_RECORD);
        mStringArray = Utils.getArgumentStringArray(this, ARG_STRING_ARRAY);
        // The same field takes ARG_TEXT in text mode and ARG_DES in tooth mode; the list-based
        // builder sets no description, so that path gets the empty default.
        if (editType == TYPE_EDIT_TEXT)
            _contentInfo = Utils.getArgumentString(this, ARG_TEXT, "");
        else
            _contentInfo = Utils.getArgumentString(this, ARG_DES, "");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout params are not resolved against
        // a container.
        return inflater.inflate(R.layout.fragment_tooth_code_edit, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both binders must run before any view is touched, because onPermanentTeethBtnClicked
        // below calls updateViewButton, which needs mTop, mAll and mBottom from the second binder.
        ButterKnife.bind(this, view);
        BindView.bindView(this, view);
        visibleActionBar();

        // Opens on the permanent-teeth tab and gives the select buttons their first colors.
        onPermanentTeethBtnClicked();
        // Codes are loaded only when a record exists; text-mode arguments carry no record.
        if (_record != null) {
            _toothView.parseCodes(_record.getFdiToothCodes());
        }
        // Each tooth tap refreshes the three select buttons, so their colors also follow
        // single-tooth changes.
        _toothView.setToothClickCallBack(() -> {
            this.updateViewButton();
        });
        // The sync panel appears only when the title equals the first entry of
        // MedicalRecord.StringArrayAll. For any other title the wrapper is hidden and the switch
        // gets no listener.
        if (TextUtils.equals(_title, MedicalRecord.StringArrayAll[0])) {
            switch_tooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Turning the switch off hides the row with GONE; selected targets keep their
                    // selected flag but are not read while the switch is off.
                    tv_sync_tooth.setText(isChecked ? "将牙位同步至" : "同步牙位");
                    sync_tooth.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });
            // Adds one toggle button per sync target, in list order.
            for (String item : mStringArray) {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14f);
                textView.setTextColor(context.getResources().getColorStateList(R.color.color_common_single_picker_item_text));
                textView.setBackground(new RoundRectDrawable(context.getResources().getColorStateList(R.color.color_common_single_picker_item_bg)));
                textView.setText(item);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the selected flag, which onActionBarRightClick reads to collect
                        // the chosen targets.
                        v.setSelected(!v.isSelected());
                    }
                });
                // Zero width with weight 1 splits the row evenly, so four targets each take a
                // quarter; the height is 24dp converted to pixels.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, DimenUtils.dip2px(context, 24f), 1f);
                sync_tooth.addView(textView, layoutParams);
            }
        } else {
            ll_sync_tooth_wrapper.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.permanent_teeth_btn_wrap)
    void onPermanentTeethBtnClicked() {
        // Shows the permanent set in the tooth view; the deciduous handler mirrors every step with
        // the roles swapped.
        _toothView.isVisablePermanentTeeth(true);
        _permanentTeethBtn.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        _deciduousToothBtn.setTextColor(getResources().getColor(R.color.main_text_color));
        _permanentTeethBtnLine.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the underline's space, so the tabs do not shift.
        _deciduousToothBtnLine.setVisibility(View.INVISIBLE);
        updateViewButton();
    }

    @OnClick(R.id.deciduous_tooth_btn_wrap)
    void onDeciduousToothBtnClicked() {
        _toothView.isVisablePermanentTeeth(false);
        _permanentTeethBtn.setTextColor(getResources().getColor(R.color.main_text_color));
        _deciduousToothBtn.setTextColor(getResources().getColor(R.color.style_blue_3_0));
        _permanentTeethBtnLine.setVisibility(View.INVISIBLE);
        _deciduousToothBtnLine.setVisibility(View.VISIBLE);
        // Refreshes the select buttons because the visible tooth set has changed.
        updateViewButton();
    }

    @OnClick(R.id.top)
    void selectAllTop() {
        _toothView.selectAllTop();
        updateViewButton();
    }

    @OnClick(R.id.all)
    void selectAll() {
        _toothView.selectAll();
        updateViewButton();
    }

    @OnClick(R.id.bottom)
    void selectAllButtom() {
        _toothView.selectAllButtom();
        updateViewButton();
    }

    /**
     * Styles each select button on its own: blue text on a light-blue background when its region
     * is fully selected, gray otherwise. For example, with all upper teeth chosen and no lower
     * ones, top turns blue while bottom and all stay gray.
     */
    void updateViewButton() {
        if (_toothView.isAllTopSelect()) {
            mTop.setTextColor(getResources().getColor(R.color.main_blue));
            mTop.setBackgroundResource(R.drawable.bg_light_blue_2);
        } else {
            mTop.setTextColor(getResources().getColor(R.color.text_bg_gray));
            mTop.setBackgroundResource(R.drawable.bg_gray_main_2);
        }
        if (_toothView.isAllBottomSelect()) {
            mBottom.setTextColor(getResources().getColor(R.color.main_blue));
            mBottom.setBackgroundResource(R.drawable.bg_light_blue_2);
        } else {
            mBottom.setTextColor(getResources().getColor(R.color.text_bg_gray));
            mBottom.setBackgroundResource(R.drawable.bg_gray_main_2);
        }
        if (_toothView.isAllSelect()) {
            mAll.setTextColor(getResources().getColor(R.color.main_blue));
            mAll.setBackgroundResource(R.drawable.bg_light_blue_2);
        } else {
            mAll.setTextColor(getResources().getColor(R.color.text_bg_gray));
            mAll.setBackgroundResource(R.drawable.bg_gray_main_2);
        }
    }
}
