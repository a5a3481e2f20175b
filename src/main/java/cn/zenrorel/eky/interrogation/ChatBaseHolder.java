/*
 * Base row view for the chat list: it binds the shared parts of a message row, namely the time
 * label, avatar, sender name and send-state indicators. The text and image subclasses call onBind
 * first and then fill in their content. The holder reads the current conversation through the
 * adapter set with setAdapter, so setAdapter has to run before the first onBind. Tapping the
 * failure indicator resends through the message's SendWrap, whose status changes show up here on
 * the next rebind.
 */
package cn.zenrorel.eky.interrogation;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.service.bean.interrogation.MessageItem;
import cn.zenrorel.common.util.BitmapUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.core.utils.Tools;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class ChatBaseHolder extends RecyclerView.ViewHolder {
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
    protected ChatAdapter _adapter;
    /**
     * Hours and minutes only, so the label never shows the date.
     */
    SimpleDateFormat format= new SimpleDateFormat("HH:mm");
    public ChatBaseHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        _context = context;
    }

    public void setAdapter(ChatAdapter adapter){
        this._adapter = adapter;
    }

    public void onBind(final MessageItem item, MessageItem lastItem){
        // The time is hidden when this message is at most 60,000 ms after the previous row:
        // 10:00:00 then 10:00:45 hides it, and 10:00:00 then 10:01:01 shows it.
        if(lastItem != null && item.getTimestamp() - lastItem.getTimestamp() <= 1000 * 60){
            _date.setVisibility(View.GONE);
        } else {
            _date.setVisibility(View.VISIBLE);
        }
        int photoId;
        // Sex 0 picks the male default picture; any other value picks the female one.
        if(item.getSex()==0) {
            photoId=R.drawable.photo_male;
        } else {
            photoId=R.drawable.photo_female;
        }

        // Own messages, and every message while the adapter has no conversation, get the default
        // picture scaled to the icon's layout width and rounded with 20 dp corners; the sender
        // name shows only when the direction is 2.
        if(item.isMe()||_adapter.getConversation()==null) {
            //默认头像
            Bitmap bitmap = BitmapUtils.centerCropScale(_context, photoId, _ivHeader.getLayoutParams().width);
            RoundedBitmapDrawable rmap= RoundedBitmapDrawableFactory.create(_context.getResources(), bitmap);
            rmap.setCornerRadius(Tools.dip2px(_context, 20f));
            rmap.setAntiAlias(true);
            _ivHeader.setImageDrawable(rmap);
            if(item.getDirection() == 2) {
                _sendName.setVisibility(View.VISIBLE);
            }else {
                _sendName.setVisibility(View.GONE);
            }
            _sendName.setText(item.getSenderName());
        }else {

            // Other-side messages in a known conversation load the built-in system picture for
            // system conversations and the customer's avatar otherwise.
            Glide.with(_context)
                    .load(_adapter.getConversation().isSystem() ? R.drawable.ic_e_kanya : _adapter.getConversation().getCustomer().getAvatar())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(_ivHeader);

            _sendName.setVisibility(View.GONE);

        }
        _date.setText(format.format(new Date(item.getTimestamp())));
        //显示loading
        if(item.isMe()) {
            if(item.getSendStatus()==1){
                loading.setVisibility(View.GONE);
                loadingfail.setVisibility(View.GONE);
            }else if (item.getSendStatus()==-1){
                loading.setVisibility(View.GONE);
                loadingfail.setVisibility(View.VISIBLE);
            }else if (item.getSendStatus()==0){
                loading.setVisibility(View.VISIBLE);
                loadingfail.setVisibility(View.GONE);
            }
        }
        // Tapping the failure mark calls the wrap's send, which resets the status to 0 and
        // notifies the adapter, so the row rebinds with the spinner.
        loadingfail.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                item.getSendWrap().send();
            }
        });
    }

}
