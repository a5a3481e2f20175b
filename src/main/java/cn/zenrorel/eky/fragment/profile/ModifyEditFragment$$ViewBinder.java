/*
 * Wires the edit screen's text field, description label and divider into ModifyEditFragment,
 * casting the first two to their widget types; unbind nulls all three. A missing id makes
 * ButterKnife raise an error naming the quoted field.
 */
package cn.zenrorel.eky.fragment.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ModifyEditFragment$$ViewBinder<T extends ModifyEditFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.info_content, "field \'_infoContent\'");
        target._infoContent = (EditText) finder.castView(view, R.id.info_content, "field \'_infoContent\'");
        view = finder.findRequiredView(source, R.id.desc, "field \'_desc\'");
        target._desc = (TextView) finder.castView(view, R.id.desc, "field \'_desc\'");
        view = finder.findRequiredView(source, R.id.line, "field \'_line\'");
        target._line = view;
    }

    @Override
    public void unbind(T target) {
        target._infoContent = null;
        target._desc = null;
        target._line = null;
    }
}
