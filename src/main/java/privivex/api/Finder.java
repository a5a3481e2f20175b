package privivex.api;

import android.view.View;

/**
 * Looks views up for the generated $$ViewInject classes. object is the root view that the host
 * passed to BindView.bindView.
 */
public class Finder {

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(Object object, int id) {
        return (T) ((View) object).findViewById(id);
    }
}
