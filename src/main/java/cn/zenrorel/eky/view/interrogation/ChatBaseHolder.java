/*
 * Base view holder for the text and image chat rows. It binds the timestamp, avatar, sender name
 * and send-status indicators that each row layout contains, and subclasses call super.onBind
 * before they fill in their own content. The adapter reference, set after construction, supplies
 * the current Conversation, which decides how the avatar is loaded.
 */
package cn.zenrorel.eky.view.interrogation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.zenrorel.core.utils.DimenUtils;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.bean.interrogation.MessageItem;
import cn.zenrorel.service.util.BitmapUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class ChatBaseHolder extends RecyclerView.ViewHolder {
    protected Context _context;
    protected ChatAdapter _adapter;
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


    /**
     * Formats times as hour and minute only, on the 24-hour clock.
     */
    SimpleDateFormat format = new SimpleDateFormat("HH:mm");

    public ChatBaseHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        _context = context;
    }

    public void setAdapter(ChatAdapter adapter) {
        this._adapter = adapter;
    }

    public void onBind(final MessageItem item, MessageItem lastItem) {
        // The timestamp is hidden when this message came at most 60000 ms after the previous one.
        // With the previous message at 10:00:00, one at 10:00:45 (elapsed 45000) hides it and one
        // at 10:01:30 (elapsed 90000) shows it.
        if (null != lastItem) {
            long elapsed = item.getTimestamp() - lastItem.getTimestamp();
            if (elapsed <= 60 * 1000L) {
                _date.setVisibility(View.GONE);
            } else {
                _date.setVisibility(View.VISIBLE);
            }
        } else {
            _date.setVisibility(View.VISIBLE);
        }

        // sex 0 is male
        int headerResource = item.getSex() == 0 ? R.drawable.photo_male : R.drawable.photo_female;
        // Own messages, and all messages when no conversation is set, use the bundled drawable
        // chosen by sex. It is center-cropped to the header's layout width and rounded with a 20
        // dp corner radius.
        if (item.isMe() || _adapter.getConversation() == null) {
            Bitmap b = BitmapUtils.centerCropScale(_context, headerResource, _ivHeader.getLayoutParams().width);
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(_context.getResources(), b);
            drawable.setCornerRadius(DimenUtils.dip2px(_context, 20));
            drawable.setAntiAlias(true);
            _ivHeader.setImageDrawable(drawable);

            // The sender name is shown only for direction 2, and its text is set either way.
            if (item.getDirection() == 2) {
                _sendName.setVisibility(View.VISIBLE);
            } else {
                _sendName.setVisibility(View.GONE);
            }
            _sendName.setText(item.getSenderName());
        } else {
            // Other-side avatars come from the conversation: the bundled icon for a system
            // conversation, otherwise the customer's avatar, loaded by Glide.
            Glide.with(_context)
                    .load(_adapter.getConversation().isSystem() ? R.drawable.ic_e_kanya : _adapter.getConversation().getCustomer().getAvatar())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(_ivHeader);
            _sendName.setVisibility(View.GONE);
        }

        _date.setText(format.format(new Date(item.getTimestamp())));


        // Send-status indicators are updated only for own messages. A status other than 1, -1 or 0
        // leaves them as they were.
        if (item.isMe()) {
            // send status: 1 success, -1 failed, 0 sending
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
        }
        // Resending goes through the item's send wrapper, not the adapter.
        loadingfail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击重发按钮
                item.getSendWrap().send();
            }
        });
    }
}
