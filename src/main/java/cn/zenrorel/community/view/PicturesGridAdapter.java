/*
 * Supplies grid cells that show post images loaded with Glide, with a play overlay on every cell
 * when the adapter is marked as video. getView inflates a cell once, keeps its views in a
 * ViewHolder tag for reuse, and sizes it by the current image count through itemLayoutParams.
 * Later binds only reload the picture and set the overlay.
 */
package cn.zenrorel.community.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.zenrorel.community.R;
import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.service.bean.community.Image;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class PicturesGridAdapter extends BaseAdapter {

    private List<Image> images;
    private Context mContext;
    private LayoutInflater layoutInflater;
    private boolean isVideo;
    private ImageViewClick imageClick;
    private String name;

    public PicturesGridAdapter(Context context, List<Image> images) {
        this.images = images;
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
    }
    public void setImageClick(ImageViewClick imageClick) {
        this.imageClick = imageClick;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return images == null ? 0 : images.size();
    }


    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.item_community_topic_pic, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.image);
            viewHolder.videoPlay = convertView.findViewById(R.id.video_play);
            convertView.setTag(viewHolder);
            // The size is fixed when the cell is inflated, using getCount at that moment, and
            // reused cells keep it.
            convertView.setLayoutParams(itemLayoutParams());
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Image image = images.get(position);


        // The placeholder shows while loading and also on failure; RESULT caches the
        // center-cropped output on disk.
        Glide.with(mContext).load(image.getUrl())
                .placeholder(R.drawable.ic_place_holder)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .error(R.drawable.ic_place_holder)
                .into(viewHolder.imageView);

        if (isVideo) {
            viewHolder.videoPlay.setVisibility(View.VISIBLE);
        } else {
            viewHolder.videoPlay.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Width starts from the screen width minus twice dip2px(16) for side padding, and dip2px(8)
     * per gap. On a 1080px screen where dip2px(16) is 48 and dip2px(8) is 24, one image is 984
     * wide and two are 480 each. Four images are 320 each, with one gap subtracted over three
     * columns, and other counts are 312 each. One or two images use a 147dp height and all others
     * 95dp.
     */
    private ViewGroup.LayoutParams itemLayoutParams() {
        int width= DimenUtils.getScreenWidth(mContext);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int padding= DimenUtils.dip2px(mContext,16)*2;
        int margin= DimenUtils.dip2px(mContext,8);
        if(getCount()==1){
            lp.height=DimenUtils.dip2px(mContext,147);
            lp.width=width-padding;
        }else if(getCount()==2){
            lp.height=DimenUtils.dip2px(mContext,147);
            lp.width=(width-padding-margin)/2;
        }else if(getCount()==4){
            lp.height=DimenUtils.dip2px(mContext,95);
            lp.width=(width-padding-margin)/3;
        }else {
            lp.height=DimenUtils.dip2px(mContext,95);
            lp.width=(width-padding-margin*2)/3;
        }

        return lp;
    }




    class ViewHolder {
        ImageView imageView;
        View videoPlay;
    }

    public interface ImageViewClick {
        void onClick(int position);
    }

    /**
     * Applies to every cell's play overlay and takes effect on the next getView.
     */
    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
