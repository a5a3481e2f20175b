/*
 * Row holder for a RecyclerView list of training operations. The constructor inflates the item
 * layout and keeps its name label and icon view. onBind fills them from one operation, loading the
 * icon with Glide from a remote URL when there is one and from a local drawable otherwise.
 */
package cn.zenrorel.community.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.community.TrainOperations;

import com.bumptech.glide.Glide;

public class TrainOperationsViewHolder extends RecyclerView.ViewHolder {

    TextView _tvName;
    ImageView _imageView;
    FragmentX _fragmentX;

    public TrainOperationsViewHolder(FragmentX fragmentX, ViewGroup parent) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params but leaves attaching it to the RecyclerView.
        super(LayoutInflater.from(fragmentX.getContext()).inflate(R.layout.item_train_operations, parent, false));
        _fragmentX = fragmentX;
        _tvName = itemView.findViewById(R.id.tv_name);
        _imageView = itemView.findViewById(R.id.image);
    }

    public void onBind(TrainOperations.Operations operations) {
        if (!TextUtils.isEmpty(operations.iconUrl)) {
        Glide.with(_fragmentX.getContext())
                .load(operations.iconUrl)
                .centerCrop()
                .placeholder(R.drawable.ic_place_holder)
                .into(_imageView);
        } else {
            // With no icon URL, drawableId is boxed to an Integer, which Glide loads as a resource
            // id. The same placeholder shows while it loads.
            Glide.with(_fragmentX.getContext())
                    .load(Integer.valueOf(operations.drawableId))
                    .centerCrop()
                    .placeholder(R.drawable.ic_place_holder)
                    .into(_imageView);
        }
        _tvName.setText(operations.displayName);
    }

}
