/*
 * Renders one of the user's training enrollments as a list row showing the title, date range,
 * address, price, status text and an operation button. The constructor inflates the row and wires
 * a row click that logs a PostClick event and opens the enrollment detail. It then binds the
 * views. onBind stores the order and fills in the views. The status code and delivery form decide
 * the button: pay for unpaid orders, video or live links for some paid ones, and hidden otherwise.
 * Click handlers read _order at tap time, so a recycled holder acts on whichever order was bound
 * last.
 */
package cn.zenrorel.eky.view.training;

import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.app.FragmentX;
import cn.zenrorel.common.bean.training.Order;
import cn.zenrorel.service.bean.training.Peroid;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.trainingservice.TrainingEnteredFragment;
import cn.zenrorel.eky.fragment.trainingservice.TrainingPayFragment;
import cn.zenrorel.eky.model.FragmentTransaction;
import cn.zenrorel.eky.util.EventBuilder;
import cn.zenrorel.eky.util.NavigationUtil;
import cn.zenrorel.core.utils.Tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TrainingMineViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.tv_title)
    TextView _tvTitle;

    @Bind(R.id.tv_time)
    TextView _tvTime;

    @Bind(R.id.tv_address)
    TextView _tvAddress;

    @Bind(R.id.tv_price)
    TextView _tvPrice;

    @Bind(R.id.tv_status)
    TextView _tvStatus;

    @Bind(R.id.tv_operation)
    TextView _tvOperation;

    SimpleDateFormat format=new SimpleDateFormat("yyy/MM/dd");
    Order _order;
    FragmentX _fragmentX;

    public TrainingMineViewHolder(FragmentX fx, ViewGroup parent) {
        super(
                LayoutInflater
                        .from(fx.getContext())
                        .inflate(R.layout.item_mine_training, parent, false));
        _fragmentX = fx;
        // The handler reads _order when clicked, so onBind must have run first. The host activity
        // must implement FragmentTransaction for the navigation cast to work.
        itemView.setOnClickListener(v->{
            new EventBuilder("PostClick")
                    .put("post_source", "我的报名")
                    .put("post_type", "培训")
                    .put("postID", String.valueOf(_order.trainId))
                    .put("post_name", _order.trainName)
                    .postEvent();
            ((FragmentTransaction) _fragmentX.getActivity()).transactionToNext(_fragmentX, TrainingEnteredFragment.buildPickBundle(false,_order.id));
        });
        ButterKnife.bind(this,itemView);
    }

    public void onBind(Order order)
    {
        _order = order;
        _tvTitle.setText(order.trainName);
        if(order.peroids!=null){
            // Scans all periods for the earliest nonzero start and the latest end; a start of 0
            // counts as unset and is replaced by the next period's start. For periods [1000, 2000]
            // and [500, 3000], start is 500 and end is 3000.
            long start = 0;
            long end = 0;
            for(Peroid p:_order.peroids){
                if(start==0||start>p.start){
                    start = p.start;
                }
                if(end<p.end){
                    end = p.end;
                }
            }
            String strTime = "时间:";
            // A zero bound is left out of the label, so an empty period list shows only the
            // prefix.
            if(start!=0){
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(start);
                strTime += format.format(calendar.getTime());
            }
            if(end!=0){
                Calendar calendar=Calendar.getInstance();
                calendar.setTimeInMillis(end);
                strTime += " - " + format.format(calendar.getTime());
            }
            _tvTime.setText(strTime);
        } else {
            _tvTime.setText("时间:");
        }
        // The display name set here stays for unpaid orders. Below, it is replaced by timing text
        // for paid non-video orders and by fixed text for codes 3 and 4.
        if(order.enroll_status!=null){
            //1:待付款；2:已付款；3:已退款4:已取消
            _tvStatus.setText(order.enroll_status.getDisplayName());

        }
        _tvAddress.setText("地点："+order.address);
        _tvPrice.setText(Tools.getPrice(order.price));
        // Rows without a status show no status text and hide the operation view.
        if(order.enroll_status==null){
            _tvStatus.setText("");
            _tvOperation.setVisibility(View.GONE);
            // Returning early keeps the code-specific branches below from reading value on a null
            // status.
            return;
        }
        // Code 1 shows a red pay button that opens the payment page for this order.
        if("1".equals(order.enroll_status.value)){
            _tvOperation.setText("立即支付");
            _tvOperation.setTextColor(_fragmentX.getResources().getColor(R.color.color_fe7065));
            _tvOperation.setBackgroundResource(R.drawable.frame_red);
            _tvOperation.setVisibility(View.VISIBLE);
            _tvOperation.setOnClickListener(v->{
                ((FragmentTransaction) _fragmentX.getActivity()).transactionToNext(_fragmentX, TrainingPayFragment.buildPickBundle(true, _order.id,"订单列表"));
            });
        } else if("2".equals(order.enroll_status.value)){
            //未开始，已开始，已结束
            boolean begin = false;
            boolean isOver = false;
            if(order.peroids!=null){
                // begin is true when now lies strictly inside any period, and isOver is true when
                // the latest end is before now. With one period [1000, 3000] and now at 4000,
                // begin stays false and isOver becomes true. With no periods, both stay false.
                long now = System.currentTimeMillis();
                long timeEnd  = 0;
                for(Peroid peroid:_order.peroids){
                    if(now>peroid.start&&now<peroid.end){
                        begin = true;
                    }
                    if(timeEnd<peroid.end){
                        timeEnd = peroid.end;
                    }
                }
                if(timeEnd<System.currentTimeMillis()){
                    isOver = true;
                }
            }
            _tvOperation.setTextColor(_fragmentX.getResources().getColor(R.color.main_blue));
            // Form 4 shows the video button whatever the timing. Other forms show a status based
            // on timing, and only forms 2 and 3 get a live button while the training is in
            // progress.
            if("4".equals(order.form.value)){
                _tvOperation.setBackgroundResource(R.drawable.frame_blue);
                _tvOperation.setText("观看视频");
                _tvOperation.setVisibility(View.VISIBLE);
                _tvOperation.setOnClickListener(v->{
                    NavigationUtil.handle(_fragmentX.getContext(), Uri.parse(_order.form.url));
                });
            } else {
                if(isOver){
                    _tvStatus.setText("已结束");
                    _tvOperation.setVisibility(View.GONE);
                }
                else{
                    if(begin){
                        _tvStatus.setText("已开始");
                        if("2".equals(order.form.value)||"3".equals(order.form.value)){
                            _tvOperation.setBackgroundResource(R.drawable.frame_blue);
                            _tvOperation.setText("观看直播");
                            _tvOperation.setVisibility(View.VISIBLE);
                            _tvOperation.setOnClickListener(v->{
                                NavigationUtil.handle(_fragmentX.getContext(), Uri.parse(_order.form.url));
                            });
                        }
                        else{
                            _tvOperation.setVisibility(View.GONE);
                        }
                    }
                    else{
                        _tvStatus.setText("培训未开始");
                        _tvOperation.setVisibility(View.GONE);
                    }
                }
            }
        } else if("4".equals(order.enroll_status.value)){
            _tvStatus.setText("已取消");
            _tvOperation.setVisibility(View.GONE);
        } else if("3".equals(order.enroll_status.value)){
            _tvStatus.setText("已退款");
            _tvOperation.setVisibility(View.GONE);
        }
    }
}
