// Stand-in for the BJCA signet component (not served by any registry): builds its dialog and PIN keyboard views.
// The views carry the ids the app's DialogUtil looks up.
package cn.org.bjca.signet.component.core.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.signet.component.core.keyboard.KeyBoardConsts;

public class LayoutUtil {
    public static GradientDrawable getBaseGradientDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(15);
        drawable.setStroke(1, Color.parseColor("#D2D2D2"));
        return drawable;
    }

    public static View getTipWindowLayout(Context context) {
        LinearLayout root = column(context);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout top = row(context);
        add(top, new TextView(context), 536870913, "");
        add(top, new TextView(context), 536870916, "×");
        root.addView(top);
        add(root, new TextView(context), 536870914, "");
        add(root, new Button(context), 536870915, "");
        return root;
    }

    public static View getSelectWindowLayout(Context context) {
        LinearLayout root = column(context);
        root.setBackgroundColor(Color.WHITE);
        add(root, new TextView(context), 1342177281, "");
        add(root, new TextView(context), 1342177282, "");
        LinearLayout buttons = row(context);
        add(buttons, new Button(context), 1342177283, "");
        add(buttons, new Button(context), 1342177284, "");
        root.addView(buttons);
        return root;
    }

    /** The protocol page at the given address (a URL or file:///android_asset/... path). */
    public static View getPrivacyProtocolLayout(Context context, String privacyProtocolPath) {
        LinearLayout root = column(context);
        root.setBackgroundColor(Color.WHITE);
        add(root, new ImageButton(context), 805306377, null).setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        WebView web = new WebView(context);
        web.loadUrl(privacyProtocolPath);
        root.addView(web, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    /** A full keyboard (26 letters) and a number pad (10 digits), each with backspace and confirm. */
    public static View getKeyboardLayout(Context context) {
        if (KeyBoardConsts.characterMap.isEmpty()) KeyBoardConsts.initSafeMap();
        LinearLayout root = column(context);
        root.setBackgroundColor(Color.parseColor("#E6E9EC"));
        LinearLayout top = row(context);
        add(top, new ImageButton(context), 1073741826, null);
        EditText input = add(top, new EditText(context), 805306370, "");
        input.setInputType(InputType.TYPE_NULL);
        add(top, new Button(context), 1073741825, "×");
        root.addView(top);

        LinearLayout full = column(context);
        full.setId(805306368);
        LinearLayout keys = null;
        for (int i = 0; i < 26; i++) {
            if (i % 10 == 0) full.addView(keys = row(context));
            int id = KeyBoardConsts.LETTER_BASE_ID + i;
            add(keys, new Button(context), id, String.valueOf(KeyBoardConsts.characterMap.get(id)));
        }
        LinearLayout bottom = row(context);
        add(bottom, new ImageButton(context), 805306371, null);
        add(bottom, new Button(context), 805306376, "123");
        add(bottom, new ImageButton(context), 805306372, null).setImageResource(android.R.drawable.ic_input_delete);
        add(bottom, new Button(context), 805306373, "确定");
        full.addView(bottom);
        root.addView(full);

        LinearLayout num = column(context);
        num.setId(268435456);
        num.setVisibility(View.GONE);
        for (int i = 0; i < 10; i++) {
            if (i % 3 == 0) num.addView(keys = row(context));
            int id = KeyBoardConsts.DIGIT_BASE_ID + i;
            add(keys, new Button(context), id, String.valueOf(KeyBoardConsts.fullBoardNumMap.get(id)));
        }
        add(keys, new Button(context), 268501004, "ABC");
        add(keys, new ImageButton(context), 268501002, null).setImageResource(android.R.drawable.ic_input_delete);
        bottom = row(context);
        add(bottom, new Button(context), 268501003, "确定");
        num.addView(bottom);
        root.addView(num);
        return root;
    }

    private static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private static LinearLayout row(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }

    private static <V extends View> V add(LinearLayout parent, V view, int id, String text) {
        view.setId(id);
        if (view instanceof TextView && text != null) ((TextView) view).setText(text);
        boolean horizontal = parent.getOrientation() == LinearLayout.HORIZONTAL;
        parent.addView(view, horizontal
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
