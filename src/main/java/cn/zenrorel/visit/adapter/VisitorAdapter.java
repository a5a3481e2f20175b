/*
 * Shows one row per Item with its name and hands taps to an ItemClick. The list is held by
 * reference from setItems and read directly by getItemCount and onBindViewHolder. Each row uses
 * the item_tags_chocie layout with its iv_bg view hidden.
 */
package cn.zenrorel.visit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.visit.R;
import cn.zenrorel.visit.bean.Item;
import cn.zenrorel.visit.clicklintener.ItemClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-pick list of revisit providers; a tap reports the position.
 */
public class VisitorAdapter extends RecyclerView.Adapter<VisitorAdapter.ViewHolder> {

	/**
	 * Starts empty, so the adapter shows no rows before setItems is called.
	 */
	private List<Item> items = new ArrayList<>();
	private Context mContext;
	private ItemClick click;

	public VisitorAdapter(Context context) {
		this.mContext = context;
	}

	public void setClick(ItemClick c) {
		this.click = c;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_tags_chocie, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.mName.setText(items.get(position).name);
		holder.itemView.setOnClickListener(v -> {
			if (click != null) {
				// Reads the holder's position at tap time rather than at bind time, so a row that
				// has moved reports where it is now. RecyclerView gives NO_POSITION (-1) while a
				// change is pending.
				click.onItemC(holder.getAdapterPosition());
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		TextView mName;

		public ViewHolder(View v) {
			super(v);
			this.mName = (TextView) v.findViewById(R.id.name);
			v.findViewById(R.id.iv_bg).setVisibility(View.GONE);
		}
	}
}
