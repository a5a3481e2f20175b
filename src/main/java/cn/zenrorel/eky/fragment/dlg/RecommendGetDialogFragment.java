/*
 * Shows one of two messages chosen from the Ambassador parsed from the json argument, and reports
 * on dismissal whether the user chose to view details. show stores the JSON before the framework
 * shows the dialog, so onCreateDialog can parse it. _view is set only by the positive button of
 * the enabled branch and is read in onDismiss.
 */
package cn.zenrorel.eky.fragment.dlg;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import cn.zenrorel.service.bean.logon.Ambassador;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.app.DialogFragmentX;

/**
 * The answer to an ambassador application (argument: the Ambassador as JSON). An accepted
 * ambassador may go on to the recommend page: the listener hears view = true for that.
 */
public class RecommendGetDialogFragment extends DialogFragmentX {

    private OnDismissListener _listener;
    private boolean _view;

    public void setOnDismissListener(OnDismissListener listener) {
        _listener = listener;
    }

    /**
     * This overload is how the dialog gets its data. The plain show(manager, tag) leaves no
     * arguments for onCreateDialog to read.
     */
    public void show(FragmentManager manager, String tag, String json) {
        Bundle args = new Bundle();
        args.putString("json", json);
        setArguments(args);
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Ambassador ambassador = RestHelper.getInstanceByJSON(getArguments().getString("json"), Ambassador.class);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle("推荐大使");
        // A null parse result, like an ambassador with isEnable false, gets the pending message.
        // Its single button leaves _view false.
        if (ambassador != null && ambassador.isEnable) {
            builder.setMessage("恭喜您成为推荐大使，推荐同行注册即可获得奖励")
                    .setPositiveButton("查看详情", (dialog, which) -> _view = true)
                    .setNegativeButton("关闭", null);
        } else {
            builder.setMessage("申请已提交，暂未获得推荐大使资格").setPositiveButton("知道了", null);
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener hears every dismissal, whether by either button or by back. view is true
        // only after the details button.
        if (_listener != null) {
            _listener.onDismiss(this, _view);
        }
    }

    public interface OnDismissListener {
        void onDismiss(RecommendGetDialogFragment dlg, boolean view);
    }
}
