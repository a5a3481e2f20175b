/*
 * Shows Tags as a checkable list inflated from item_tags_chocie, where each tag's own select flag
 * is the selection state. Tapping a row flips that flag on the shared Tags object and repaints the
 * row at once, so the caller's list objects change too; getSList later collects the checked ones.
 * An optional ItemClick hears each tap's position.
 */
package cn.zenrorel.visit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.visit.R;
import cn.zenrorel.visit.bean.Tags;
import cn.zenrorel.visit.clicklintener.ItemClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.ViewHolder> {

	private List<Tags> items;
	private Context mContext;
	private ItemClick click;


	public TagsAdapter(Context context, List<Tags> items) {
		this.mContext = context;
		this.items = items;
	}

	public void setClick(ItemClick c) {
		this.click = c;
	}

	public void setList(List<Tags> list){
		this.items = list ;
	}
	/**
	 * Returns a new list of the same Tags objects whose select is true, in list order; the list is
	 * empty when none are checked.
	 */
	public ArrayList<Tags> getSList(){
		ArrayList<Tags> s = new  ArrayList<Tags>() ;
		for(Tags tag : items){
			if(tag.select){
				s.add(tag) ;
			}
		}
		return s ;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_tags_chocie, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Tags item = items.get(position) ;
		holder.mName.setText(item.name);

		// Both branches set icon and text color so a recycled row never keeps another tag's look.
		if(item.select){
			holder.mIv.setImageResource(R.drawable.icon_checked);
			holder.mName.setTextColor(mContext.getResources().getColor(cn.zenrorel.service.R.color.color_00a6c9));
		}else{
			holder.mIv.setImageResource(R.drawable.icon_uncheck);
			holder.mName.setTextColor(mContext.getResources().getColor(cn.zenrorel.service.R.color.color_21));
		}
		// The toggle repaints this holder directly instead of rebinding, then notifies the
		// listener, whose callback already sees the flipped flag.
		holder.itemView.setOnClickListener(v -> {
			if (item.select) {
				item.select = false ;
				holder.mIv.setImageResource(R.drawable.icon_uncheck);
				holder.mName.setTextColor(mContext.getResources().getColor(cn.zenrorel.service.R.color.color_21));
			} else {
				item.select = true ;
				holder.mIv.setImageResource(R.drawable.icon_checked);
				holder.mName.setTextColor(mContext.getResources().getColor(cn.zenrorel.service.R.color.color_00a6c9));
			}
			if (click != null) {
				click.onItemC(position);
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {

		ImageView mIv ;
		TextView mName ;

		public ViewHolder(View v) {
			super(v);
			this.mIv = (ImageView) v.findViewById(R.id.iv_bg);
			this.mName = (TextView) v.findViewById(R.id.name);
		}
	}
}
