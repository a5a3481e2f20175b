/*
 * Binds the video-card row. After the base binder fills the shared fields, it finds the cover
 * image, title label and clickable card area by id and stores them on the ImChatDPVideoHolder.
 * unbind nulls the base fields and then these three.
 */
package cn.zenrorel.eky.view.interrogation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrorel.eky.R;

public class ImChatDPVideoHolder$$ViewBinder<T extends ImChatDPVideoHolder> extends ImChatBaseHolder$$ViewBinder<T> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.image, "field 'ivImage'");
        target.ivImage = (ImageView) finder.castView(view, R.id.image, "field 'ivImage'");
        view = finder.findRequiredView(source, R.id.title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.title, "field 'tvTitle'");
        // imageContent is only used for its click listener, so it stays an uncast View.
        view = finder.findRequiredView(source, R.id.image_content, "field 'imageContent'");
        target.imageContent = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.ivImage = null;
        target.tvTitle = null;
        target.imageContent = null;
    }
}
