/*
 * Lists the video episodes of one training, read from the train JSON argument, and lets the user
 * pick one to play in the parent TrainingDetailV2Fragment. Each VideoCell carries isPlaying,
 * isTrial and isPurchase flags, which the ViewHoler reads when binding and writes when clicked. A
 * click marks a single cell as playing and records its url as read in the Session. A
 * TrainingOrderEvent received over EventBus, registered in onCreate and unregistered in onDestroy,
 * can unlock every cell at once.
 */
package cn.zenrorel.community.fragment.trainingservice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.event.TrainingOrderEvent;
import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.service.bean.training.TrainingDetail;
import cn.zenrorel.service.bean.training.VideoCell;
import cn.zenrorel.service.rest.RestHelper;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Utils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TrainingVideoListFragment extends FragmentX {
    public static final String ARG_ID = "id";

    RecyclerView _recyclerView;
    List<VideoCell> _videoCells = new ArrayList<>();
    long _selfId;
    int _index;
    int _channelId;

    TrainingDetailV2Fragment mTrainingDetailV2Fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the channel id argument, 0 when absent, and the current user's id from the
        // Session.
        _channelId = Utils.getArgumentInt(this, ARG_ID, 0);
        _selfId = Session.getInstance(getContext()).getCore().getUser().getId();
        // The cast throws if the parent is a different fragment type; clicks later call playVideo
        // on this parent.
        mTrainingDetailV2Fragment = (TrainingDetailV2Fragment)getParentFragment();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_training_video_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        _recyclerView = view.findViewById(R.id.list);

        _recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        _recyclerView.setAdapter(new Adapter());

        TrainingDetail _trainingDetail = (TrainingDetail) RestHelper.getInstanceByJSON(Utils.getArgumentString(this, "train", "{}"), TrainingDetail.class);

        // Cells are copied from the argument only while the list is empty, so a recreated view
        // keeps the existing cells with their playing and purchase flags.
        if (_videoCells.isEmpty()) {
            _videoCells.addAll(_trainingDetail.getVideo_series());
        }

    }

    @Subscribe
    public void onEventMainThread(TrainingOrderEvent trainingOrderEvent){

        // A purchase unlocks every cell; the list is redrawn whether or not the event reports a
        // purchase.
        if (trainingOrderEvent.isPurchase){
            for (VideoCell videoCell:_videoCells){
                videoCell.isPurchase = true;
            }
        }

        _recyclerView.getAdapter().notifyDataSetChanged();
    }

    class Adapter extends RecyclerView.Adapter<ViewHoler> {

        @Override
        public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHoler(parent);
        }

        @Override
        public void onBindViewHolder(ViewHoler holder, int position) {
            holder.onBind(_videoCells.get(position), position);
        }

        @Override
        public int getItemCount() {
            return _videoCells.size();
        }
    }

    class ViewHoler extends RecyclerView.ViewHolder {

        TextView _name;
        ImageView _ivPlaying;
        TextView _tvTrial;
        ImageView _ivPlay;
        VideoCell _videoCell;

        public ViewHoler(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_list_cell, viewGroup, false));
            _name = itemView.findViewById(R.id.name);
            _ivPlaying = itemView.findViewById(R.id.iv_playing);
            _tvTrial = itemView.findViewById(R.id.tv_trial);
            _ivPlay = itemView.findViewById(R.id.iv_play);

            // holer is this same holder; its _videoCell is read when the tap happens, so the
            // listener always acts on the cell bound most recently.
            final ViewHoler holer = this;

            itemView.setOnClickListener(view -> {
                // Taps on locked cells do nothing except click tracking. Clearing isPlaying on all
                // cells first leaves only the tapped cell marked as playing.
                if (_videoCell.isTrial || _videoCell.isPurchase) {
                    for (VideoCell videoCell:_videoCells){
                        videoCell.isPlaying = false;
                    }

                    _videoCell.isPlaying = true;
                    Session.getInstance(getContext()).setReadTrain(holer._videoCell.url);
                    _recyclerView.getAdapter().notifyDataSetChanged();
                    mTrainingDetailV2Fragment.playVideo(_videoCell.url);
                }
                // Tracking runs for every tap, including taps on locked cells.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

        }

        public void onBind(VideoCell videoCell, int position) {
            this._videoCell = videoCell;

            // Numbers are shown 1-based and padded to two digits: position 0 shows 01, position 8
            // shows 09, and position 9 shows 10.
            position += 1;
            String index = null;
            if (position >= 10) {
                index = position + "";
            } else {
                index = "0" + position;
            }
            _name.setText(index + " " + videoCell.title);

            // A playing cell gets the blue colour and the playing marker. Otherwise the colour
            // shows whether the Session has recorded its url as read.
            if (_videoCell.isPlaying) {
                _name.setTextColor(getResources().getColor(R.color.main_blue));
                _ivPlaying.setVisibility(View.VISIBLE);
            } else {
                boolean looked = Session.getInstance(getContext()).isRreadTrain(videoCell.url);
                if (looked) {
                    _name.setTextColor(getResources().getColor(R.color.color_9397a2));
                } else {
                    _name.setTextColor(getResources().getColor(R.color.main_text_color));
                }
                _ivPlaying.setVisibility(View.GONE);
            }
            // A purchase takes precedence over a trial, so a purchased trial cell shows the play
            // icon without the trial label. INVISIBLE keeps the label's space in the row layout.
            if (_videoCell.isPurchase) {
                _ivPlay.setImageResource(R.drawable.ic_training_video_play);
                _tvTrial.setVisibility(View.INVISIBLE);
            } else if (_videoCell.isTrial) {
                _ivPlay.setImageResource(R.drawable.ic_training_video_play);
                _tvTrial.setVisibility(View.VISIBLE);
            } else {
                _ivPlay.setImageResource(R.drawable.ic_training_video_looked);
                _tvTrial.setVisibility(View.INVISIBLE);
            }

        }
    }
}
