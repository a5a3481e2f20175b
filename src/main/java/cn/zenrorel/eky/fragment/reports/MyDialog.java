package cn.zenrorel.eky.fragment.reports;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The loading dialog shown while a report is requested.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
