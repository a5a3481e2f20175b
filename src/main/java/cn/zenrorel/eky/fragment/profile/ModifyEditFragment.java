/*
 * Edits one piece of text in a reusable screen. Its title, hint, input type, minimum lines,
 * description, minimum and maximum length and starting text all arrive as arguments from
 * buildIntent. onViewCreated applies them to the bound views. Save checks the minimum length and
 * returns the text to the caller under RESULT_CONTENT with RESULT_OK, while Back finishes without
 * a result.
 */
package cn.zenrorel.eky.fragment.profile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.util.Utils;

public class ModifyEditFragment extends FragmentX {

    private static final String ARG_TITLE = "title";
    /**
     * Key for the hint text shown while the field is empty.
     */
    private static final String ARG_HIT = "hit";
    private static final String ARG_LINE = "line";
    private static final String ARG_DESC = "desc";
    /**
     * Minimum character count that Save accepts; when the argument is absent it is 0, so any
     * length passes.
     */
    private static final String ARG_LIMIT = "limit";
    private static final String ARG_CONTENT = "content";
    /**
     * Maximum input length; when the argument is absent, onViewCreated uses 10.
     */
    private static final String ARG_MAX_LENGTH = "length";
    private static final String ARG_INPUT_TYPE = "type";

    /**
     * Extra key of the result Intent. It equals ARG_CONTENT but lives in a different Bundle.
     */
    public static final String RESULT_CONTENT = "content";

    /**
     * Same as the full overload, with InputType.TYPE_CLASS_TEXT as the input type.
     */
    public static Intent buildIntent(Context context,String content,String desc,String title, String hit, int line, int limit,int length) {
        return buildIntent(context, content, desc, title, hit, line, limit, length, InputType.TYPE_CLASS_TEXT);
    }

    public static Intent buildIntent(Context context,String content,String desc,String title, String hit, int line, int limit,int length,int type) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        bundle.putString(ARG_HIT, hit);
        bundle.putInt(ARG_LINE, line);
        bundle.putString(ARG_DESC, desc);
        bundle.putInt(ARG_LIMIT, limit);
        bundle.putString(ARG_CONTENT, content);
        bundle.putInt(ARG_MAX_LENGTH, length);
        bundle.putInt(ARG_INPUT_TYPE, type);
        return ContainerActivity.buildIntent(context,
                ModifyEditFragment.class,
                bundle,"个人信息");
    }

    @Bind(R.id.info_content)
    EditText _infoContent;
    @Bind(R.id.desc)
    TextView _desc;
    @Bind(R.id.line)
    View _line;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarLeftView() {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_back_blue);
        return iv;
    }

    TextView _centerView;

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected View addActionBarCenterView() {
        _centerView = new TextView(getContext());
        // Empty when no title argument was given.
        _centerView.setText(Utils.getArgumentString(this, ARG_TITLE,""));
        getActivity().setTitle(_centerView.getText());
        _centerView.getPaint().setFakeBoldText(true);
        _centerView.setTextSize(16);
        _centerView.setTextColor(getResources().getColor(R.color.main_text_color));
        return _centerView;
    }

    @Override
    protected View addActionBarRightView() {
        TextView label = new TextView(getContext());
        label.setText("保存");
        label.setTextSize(14);
        label.setTextColor(getResources().getColor(R.color.main_blue));
        return  label;
    }

    @Override
    public void onActionBarRightClick() {
        super.onActionBarRightClick();
        // Example: with a limit of 6 and four characters typed, a toast names 6 and the screen
        // stays open.
        if (_infoContent.getText().length() < Utils.getArgumentInt(this, ARG_LIMIT, 0)) {
            Toast.makeText(getContext(),"内容长度不得小于" + Utils.getArgumentInt(this, ARG_LIMIT, 0) + "位",Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(RESULT_CONTENT,_infoContent.getText().toString());
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
        hideSoftInput();
    }

    @Override
    public void onActionBarLeftClick() {
        // Hides the keyboard first, then closes without a result.
        hideSoftInput();
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.modify_profile_edit,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visibleActionBar();
        ButterKnife.bind(this,view);
        _infoContent.setHint(Utils.getArgumentString(this, ARG_HIT,""));
        _infoContent.setInputType(Utils.getArgumentInt(this, ARG_INPUT_TYPE, InputType.TYPE_CLASS_TEXT));
        _infoContent.setMinLines(Utils.getArgumentInt(this, ARG_LINE, 1));
        // Set before the length filter, so starting text longer than the maximum is kept in full;
        // only later edits are capped.
        _infoContent.setText(Utils.getArgumentString(this, ARG_CONTENT,""));
        // Replaces any filters from the layout with a single length cap, which is 10 characters
        // when no length argument was given.
        _infoContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Utils.getArgumentInt(this, ARG_MAX_LENGTH, 10))});
        // Places the cursor after the starting text.
        _infoContent.setSelection(_infoContent.getText().length());
        // An empty or absent description hides the label and shows the divider line instead;
        // otherwise the label shows the description and the line is hidden.
        if (TextUtils.isEmpty(Utils.getArgumentString(this, ARG_DESC,""))) {
            _desc.setVisibility(View.GONE);
            _line.setVisibility(View.VISIBLE);
        }else {
            _desc.setText(Utils.getArgumentString(this, ARG_DESC,""));
            _desc.setVisibility(View.VISIBLE);
            _line.setVisibility(View.GONE);
        }
    }
}
