/*
 * Opens inside ChatContainerActivity with the LabelModel and an optional WordGroup as serialized
 * arguments. It shows the label's name as the title and "保存" on the right, and prefills the
 * EditText with the label's text. Saving writes the edited text back into the same LabelModel,
 * returns it with RESULT_OK under RESULT and finishes the activity. When a WordGroup is given,
 * tapping a phrase inserts it at the cursor.
 */
package cn.zenrorel.medical.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenrorel.medical.R;
import cn.zenrorel.medical.model.LabelModel;
import cn.zenrorel.medical.model.WordGroup;
import cn.zenrorel.medical.view.WordsPanelView;
import cn.zenrorel.service.app.ChatContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Utils;

/**
 * 编辑病历文本: edits the text of one record row, with its phrase library below. The result
 * extra "text" carries the LabelModel with the new text.
 */
public class EditTextFragment extends FragmentX {
    /**
     * This key carries the LabelModel both ways: in as an argument and out as the result extra.
     */
    public static final String RESULT = "text";
    private static final String WORD = "word";

    EditText mEditText;
    private LabelModel mLabelModel;

    public static Intent buildIntent(Context context, LabelModel label, WordGroup word) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT, label);
        bundle.putSerializable(WORD, word);
        // label.name is dereferenced for the window title, so label must be non-null here.
        return ChatContainerActivity.buildIntent(context, EditTextFragment.class, bundle, label.name);
    }

    @Override
    protected View addActionBarCenterView() {
        // The argument is read here because mLabelModel is only filled in onViewCreated. A missing
        // label gives an empty title.
        LabelModel label = (LabelModel) Utils.getArgumentSerializable(this, RESULT);
        TextView title = new TextView(getContext());
        title.setText(label == null ? "" : label.name);
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(16);
        title.setTextColor(getResources().getColor(R.color.main_text_color));
        return title;
    }

    @Override
    protected View addActionBarRightView() {
        TextView button = new TextView(getContext());
        button.setText("保存");
        button.setTextSize(14);
        button.setTextColor(getResources().getColor(R.color.main_blue));
        return button;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // mLabelModel is the label deserialized from the arguments, or a new one, so every other
        // field goes back unchanged.
        mLabelModel.text = mEditText.getText().toString();
        Intent intent = new Intent();
        intent.putExtra(RESULT, mLabelModel);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_medical_edit_text, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        mLabelModel = (LabelModel) Utils.getArgumentSerializable(this, RESULT);
        // With no label argument, an empty LabelModel is used, so saving still returns a result.
        if (mLabelModel == null) mLabelModel = new LabelModel();
        mEditText = view.findViewById(R.id.edit_text);
        mEditText.setText(mLabelModel.text);
        // For example, a name of "主诉" gives the hint "请输入主诉"; a null name gives "请输入".
        mEditText.setHint("请输入" + (mLabelModel.name == null ? "" : mLabelModel.name));
        WordGroup group = (WordGroup) Utils.getArgumentSerializable(this, WORD);
        // Without a WordGroup the panel is neither filled nor shown.
        if (group != null) {
            WordsPanelView words = view.findViewById(R.id.word_panel_view);
            words.resetView(group);
            words.setWordClick(text -> mEditText.getText().insert(mEditText.getSelectionStart(), text));
            words.show();
        }
    }
}
