package cn.zenrorel.eky.widget;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list line of RecycleViewDivider for lists that end in a load-more footer: the last item,
 * the footer, gets no line.
 */
public class LoadMoreRecycleViewDivider extends RecycleViewDivider {

    public LoadMoreRecycleViewDivider(Context context) {
        super(context);
    }

    @Override
    protected boolean hasDivider(RecyclerView parent, int position) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return position >= 0 && adapter != null && position < adapter.getItemCount() - 1;
    }
}
