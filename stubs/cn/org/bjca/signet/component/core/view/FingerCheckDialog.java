// Stand-in for the BJCA signet component (not served by any registry): the fingerprint check dialog.
package cn.org.bjca.signet.component.core.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

public class FingerCheckDialog {
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setTip(String tip) {
            builder.setMessage(tip);
            return this;
        }

        public Builder setFingerDrawable(Drawable drawable) {
            builder.setIcon(drawable);
            return this;
        }
    }
}
