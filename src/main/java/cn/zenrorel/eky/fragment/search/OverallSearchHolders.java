/*
 * Provides RecyclerView holders for overall search results. Each holder inflates its own row
 * layout and keeps the host FragmentX. The three concrete holders extend BaseHolder, whose
 * onBind(Post) does nothing, and their click handlers only report the click to the analytics
 * helper.
 */
package cn.zenrorel.eky.fragment.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.community.Post;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OverallSearchHolders {


    public static class LabelHolder extends OverallSearchHolders.BaseHolder implements View.OnClickListener {
        public LabelHolder(FragmentX ctx, ViewGroup viewGroup) {
            // Inflates without attaching to the parent, as RecyclerView requires. Then it stores
            // the fragment, binds annotated views and sets itself as the row click listener; the
            // other holders follow the same order.
            super(LayoutInflater.from(ctx.getContext()).inflate(R.layout.item_label, viewGroup, false));
            _fragmentX = ctx;
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The click only goes to the analytics tracker; nothing is opened from here.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }


    }
    public static class CustomerHolder extends OverallSearchHolders.BaseHolder implements View.OnClickListener {
        public CustomerHolder(FragmentX ctx, ViewGroup viewGroup) {
            super(LayoutInflater.from(ctx.getContext()).inflate(R.layout.item_follow, viewGroup, false));
            _fragmentX = ctx;
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    public static class TranningHolder extends OverallSearchHolders.BaseHolder implements View.OnClickListener {
        public TranningHolder(FragmentX ctx, ViewGroup viewGroup) {
            super(LayoutInflater.from(ctx.getContext()).inflate(R.layout.customer_list_item, viewGroup, false));
            _fragmentX = ctx;
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }


        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

    }

    public static abstract class BaseHolder extends RecyclerView.ViewHolder {
        /**
         * Host fragment, set by each subclass constructor rather than passed to this constructor.
         */
        FragmentX _fragmentX;

        public BaseHolder(View itemView) {
            super(itemView);
        }


        /**
         * Default bind ignores the post, so a holder that shows data must override it.
         */
        public void onBind(Post t) {
        }
    }
}
