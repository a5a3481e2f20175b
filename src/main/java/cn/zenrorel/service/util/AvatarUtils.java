package cn.zenrorel.service.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.zenrorel.service.R;
import cn.zenrorel.service.bean.HeaderUrlBean;
import cn.zenrorel.service.bean.logon.User;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads avatars with the gender placeholder ("f" female, anything else male).
 */
public class AvatarUtils {

    public static int getGenderRes(String gender) {
        return "f".equals(gender) ? R.drawable.photo_female : R.drawable.photo_male;
    }

    /**
     * An anonymous author always shows the anonymous avatar, whatever the url.
     */
    public static void loadCommunityAvatar(Context context, ImageView imageView, String url, String gender, boolean anonymous) {
        if (anonymous) {
            imageView.setImageResource(R.drawable.ic_avatar_default_anonymous);
            return;
        }
        int placeholder = getGenderRes(gender);
        Glide.with(context).load(url).centerCrop().placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * The signed-in user's avatar: the uploaded header image if there is one, else the account's
     * avatar. Caching is off so a new upload at the same url shows at once.
     */
    public static void loadUserAvatar(Context context, ImageView imageView) {
        Session session = Session.getInstance(context);
        User user = session.getCore().getUser();
        HeaderUrlBean header = session.getHeaderUrl();
        String url = header != null ? header.getThumbnailUrl() : null;
        if (TextUtils.isEmpty(url) && user != null && user.getAvatar() != null) {
            url = user.getAvatar().getThumbnailUrl();
        }
        int placeholder = getGenderRes(user != null ? user.getGender() : null);
        Glide.with(context).load(url).centerCrop().placeholder(placeholder).error(placeholder)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }
}
