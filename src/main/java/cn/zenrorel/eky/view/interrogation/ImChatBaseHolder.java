/*
 * Base RecyclerView row for chat messages. The constructor binds the views through ButterKnife.
 * onBind fills the parts every message type shares: date header, avatar, sender name, send-status
 * indicators and the resend click. Each subclass extends it after calling super.onBind. The
 * adapter comes in through setAdapter and is needed once the failure icon is clicked. Because rows
 * are recycled, onBind sets visibility and listeners again for each message.
 */
package cn.zenrorel.eky.view.interrogation;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import cn.zenrorel.imlib.bean.ImMessage;
import cn.zenrorel.service.util.BitmapUtils;
import cn.zenrorel.service.util.YMD;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class ImChatBaseHolder extends RecyclerView.ViewHolder {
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
     * Set through setAdapter; the resend click here and the image holder's click both dereference
     * it.
     */
    protected ChatBaseAdapter _adapter;
    /**
     * Each holder keeps its own formatters. timeFormat is used for messages from today.
     * dateTimeFormat (year, month and day with Chinese unit characters, then time) is used for
     * other days.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    protected Context _context;

    public ImChatBaseHolder(Context context, View view) {
        super(view);
        // ButterKnife.bind uses the matching ViewBinder, which fills the @Bind fields of this
        // class and of the subclass.
        ButterKnife.bind(this, view);
        _context = context;
    }


    public void setAdapter(ChatBaseAdapter adapter) {
        this._adapter = adapter;
    }

    public void onBind(ImMessage message, ImMessage lastMessage) {

        // The date header shows for the first message and whenever the gap to the previous message
        // exceeds 30000 ms; e.g. messages 20 s apart hide it and 31 s apart show it. A message
        // older than the previous one gives a negative gap and also hides it.
        if (lastMessage != null && message.getTimestamp() - lastMessage.getTimestamp() > 1000 * 30) {
            _date.setVisibility(View.VISIBLE);
        } else if (lastMessage == null) {
            _date.setVisibility(View.VISIBLE);
        } else {
            _date.setVisibility(View.GONE);
        }

        int defaultSrc;
        // Sex 0 picks the male default picture; any other value picks the female one.
        if (message.getImUser().getSex() == 0) {
            defaultSrc = R.drawable.photo_male;
        } else {
            defaultSrc = R.drawable.photo_female;
        }
        // With an avatar URL, Glide loads it with the default picture as placeholder. Otherwise
        // the default picture is center-cropped to the avatar view's layout width and shown with
        // 20 dp rounded corners.
        if (!TextUtils.isEmpty(message.getImUser().getAvatar())) {
            Glide.with(_context).load(message.getImUser().getAvatar())
                    .fitCenter().placeholder(defaultSrc).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(_ivHeader);
        } else {
            Bitmap bitmap = BitmapUtils.centerCropScale(_context, defaultSrc, _ivHeader.getLayoutParams().width);
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(_context.getResources(), bitmap);
            roundedBitmapDrawable.setCornerRadius(DimenUtils.dip2px(_context, 20));
            roundedBitmapDrawable.setAntiAlias(true);
            _ivHeader.setImageDrawable(roundedBitmapDrawable);
        }


        // direction 1 = received; send status: 1 = sent, -1 = failed, 0 = sending
        if (message.getDirection() == 1) {
            // Received messages hide the sender name. For other messages the indicators follow the
            // send status, and a status other than 1, -1 or 0 leaves them as an earlier bind set
            // them.
            _sendName.setVisibility(View.GONE);
        }else{
            _sendName.setVisibility(View.VISIBLE);
            if (message.getSendStatus() == 1) {
                loading.setVisibility(View.GONE);
                loadingfail.setVisibility(View.GONE);
            } else if (message.getSendStatus() == -1) {
                loading.setVisibility(View.GONE);
                loadingfail.setVisibility(View.VISIBLE);
            } else if (message.getSendStatus() == 0) {
                loading.setVisibility(View.VISIBLE);
                loadingfail.setVisibility(View.GONE);
            }
        }

        // The name is set even when hidden, so a later bind that shows it has the right text.
        _sendName.setText(message.getImUser().getName());


        //时间
        if (YMD.ymd(message.getTimestamp()) == YMD.ymd(Calendar.getInstance())) {
            // The short HH:mm form is used when YMD.ymd gives the same value for the message time
            // and for now; otherwise the full date and time are shown.
            _date.setText(timeFormat.format(new Date(message.getTimestamp())));
        } else {
            // A timestamp of 0 shows the current time instead of the epoch.
            if (message.getTimestamp() == 0) {
                _date.setText(dateTimeFormat.format(new Date()));
            } else {
                _date.setText(dateTimeFormat.format(new Date(message.getTimestamp())));
            }
        }

        // Clicking the failure icon asks the adapter to resend this message; the listener is set
        // for every direction.
        loadingfail.setOnClickListener(v -> {
            _adapter.reSend(message);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }
}
