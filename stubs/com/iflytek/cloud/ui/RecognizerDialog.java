// Stand-in for the iFlytek MSC speech SDK (not served by any registry): the dictation dialog (only made by the app, never shown).
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.cloud.InitListener;

public class RecognizerDialog extends Dialog {
    public RecognizerDialog(Context context, InitListener listener) {
        super(context);
    }
}
