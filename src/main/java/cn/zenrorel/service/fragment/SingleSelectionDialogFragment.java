/*
 * Builds a full-screen dialog from the item_dialog layout with its title hidden and one tappable
 * text row per item, in list order. The rows are created once, in onCreateDialog, from whatever
 * list is set at that moment. A tap first dismisses the dialog and then reports the item and its
 * index to the listener. Without a listener a tap only closes the dialog.
 */
package cn.zenrorel.service.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.zenrorel.service.R;
import cn.zenrorel.service.app.DialogFragmentX;
import cn.zenrorel.service.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the items (by toString) and reports the tapped one with its position, then closes. The
 * items live in a field, so setItems must come before show.
 */
public class SingleSelectionDialogFragment<T> extends DialogFragmentX {

    /**
     * Starts as an empty list, so a dialog shown without setItems has no rows.
     */
    private List<T> _items = new ArrayList<>();
    private OnSingleItemSelected<T> _onSingleItemSelected;

    /**
     * Only this reference is stored; changes to the list after the dialog was built add or remove
     * no rows.
     */
    public void setItems(List<T> items) {
        _items = items;
    }

    public void setOnSingleItemSelected(OnSingleItemSelected<T> listener) {
        _onSingleItemSelected = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog, null);
        parentView.findViewById(R.id.title).setVisibility(View.GONE);
        LinearLayout itemsView = parentView.findViewById(R.id.items);
        for (int i = 0; i < _items.size(); i++) {
            final T item = _items.get(i);
            // The lambda below can only capture effectively final values, so the item and the
            // index are copied per pass.
            final int position = i;
            TextView itemTv = new TextView(getContext());
            itemTv.setTextColor(getResources().getColor(R.color.main_text_color));
            itemTv.setText(String.valueOf(item));
            itemTv.setTextSize(18);
            itemTv.setGravity(Gravity.CENTER_VERTICAL);
            itemTv.setOnClickListener(v -> {
                // Dismissing before the callback lets the listener open another screen or dialog
                // over a closed one. The state-loss variant still dismisses after the host has
                // saved its state.
                dismissAllowingStateLoss();
                if (_onSingleItemSelected != null) {
                    _onSingleItemSelected.onSingleItemSelected(item, position);
                }
            });
            // Each row spans the full width and is 50 units high, as passed to Utils.dip2px.
            itemsView.addView(itemTv, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(getContext(), 50)));
        }
        // Uses the full_dialog style, and the content is laid out to fill the whole window.
        Dialog dialog = new Dialog(getContext(), R.style.full_dialog);
        dialog.setContentView(parentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    public interface OnSingleItemSelected<T> {
        void onSingleItemSelected(T item, int position);
    }
}
