/*
 * Base row for chat messages: it binds the shared views, then on every bind sets the time header,
 * avatar, sender name and the send-state indicators. Subclasses call super.onBind first and then
 * fill in their own content. The adapter reference must be set before binding, because onBind
 * reads the conversation's chat type and the resend action through it.
 */
package cn.zenrorel.eky.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.cmlib.ImCache;
import cn.zenrorel.cmlib.bean.ImMessage;
import cn.zenrorel.cmlib.bean.ImUser;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.fragment.staff.StaffMessageFragment;
import cn.zenrorel.service.util.YMD;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class ImChatBaseHolder extends RecyclerView.ViewHolder{

    @Bind(R.id.icon)
    ImageView _ivHeader;
    @Bind(R.id.datetime)
    TextView _date;
    @Bind(R.id.loading)
    View loading;
    @Bind(R.id.loading_fail)
    View loadingfail;
    @Bind(R.id.tv_sendName)
    TextView _sendName;

    protected Context _context;
    protected CmChatAdapter _adapter;
    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
    SimpleDateFormat format_date = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

    public ImChatBaseHolder(Context context, View viewItem) {
        super(viewItem);
        // Binding here fills the @Bind fields before any subclass constructor body runs, so
        // subclasses can use them in their constructors.
        ButterKnife.bind(this, viewItem);
        _context = context;
    }

    public void setAdapter(CmChatAdapter adapter){
        _adapter = adapter;
    }

    public void onBind(final ImMessage item, ImMessage previous){

        // The header shows on the first row and when more than 30 s separate this message from the
        // previous one: 10:00:00 then 10:00:45 shows it, 10:00:00 then 10:00:20 hides it.
        if (previous != null && item.getTimestamp() - previous.getTimestamp() > 30 * 1000){
            _date.setVisibility(View.VISIBLE);
        }else if (previous == null){
            _date.setVisibility(View.VISIBLE);
        }else{
            _date.setVisibility(View.GONE);
        }

        _ivHeader.setOnClickListener(v-> {
            // Integer.parseInt needs the user id to be numeric.
            if(!TextUtils.isEmpty(item.getImUser().getId()))
                _context.startActivity(StaffMessageFragment.buildIntent(_context,Integer.parseInt(item.getImUser().getId())));
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ImUser imUser = null;
        // direction 1: received
        if (item.getDirection() != 1) {

            // Any direction other than 1 counts as sent: the avatar comes from the current cached
            // user and the sender name is hidden. A send status outside 0, 1 and -1 leaves the
            // indicators as the recycled row had them.
            imUser = ImCache.getInstance().getImUser();

            _sendName.setVisibility(View.GONE);

//            0,发送中
//            1，发送成功
//            -1，发送失败
            if (item.getSendStatus() == 1) {
                loading.setVisibility(View.GONE);
                loadingfail.setVisibility(View.GONE);
            } else if (item.getSendStatus() == -1) {
                loading.setVisibility(View.GONE);
                loadingfail.setVisibility(View.VISIBLE);
            } else if (item.getSendStatus() == 0) {

                loading.setVisibility(View.VISIBLE);
                loadingfail.setVisibility(View.GONE);
            }


        } else {

            // The sender name only shows for received messages in a conversation whose chat type
            // is group.
            if(TextUtils.equals("group",_adapter.getConversation().getChatType())){
                _sendName.setVisibility(View.VISIBLE);
            }else{
                _sendName.setVisibility(View.GONE);
            }

            imUser = ImCache.getInstance().getImUser(item.getImUser().getId());
        }
        // A user missing from the cache falls back to the one carried on the message.
        if (imUser == null)
            imUser = item.getImUser();
        Glide.with(_context).load(imUser.getAvatar()).fitCenter().placeholder(R.drawable.icon_default_staff_avatar).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(_ivHeader);
        _sendName.setText(imUser.getName());

        // Messages from today show only HH:mm; older ones show the full date.
        if (YMD.ymd(item.getTimestamp()) == YMD.ymd(Calendar.getInstance())) {
            _date.setText(format.format(new Date(item.getTimestamp())));
        } else {
            _date.setText(format_date.format(new Date(item.getTimestamp())));
        }

        // The resend tap target is only wired for failed sends.
        if (item.getSendStatus() == -1) {
            loadingfail.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    _adapter.reSend(item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

}
