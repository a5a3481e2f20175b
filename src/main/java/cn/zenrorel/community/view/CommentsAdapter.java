/*
 * Lists sub-comments as single lines of the form "name: summary" in a RecyclerView. Each bind
 * builds a SpannableString with two clickable spans: the bold name opens the author's user detail
 * screen, and the summary goes to the CommentClick listener set through setCommentClick, as does a
 * tap on the whole row. The spans are inner-class instances, so they read the adapter's listener
 * when tapped, not when bound.
 */
package cn.zenrorel.community.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrorel.community.R;
import cn.zenrorel.community.fragment.UserDetail2Fragment;
import cn.zenrorel.service.bean.community.Comment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.Holder> {
    private List<Comment> items;
    private CommentClick commentClick;
    private Context mContext;

    public void setCommentClick(CommentClick commentClick) {
        this.commentClick = commentClick;
    }

    public CommentsAdapter(Context context,List<Comment> items) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_sub, null);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(CommentsAdapter.Holder holder, int position) {
        final Comment comment = items.get(position);
        // The listener is set again on every bind, so a recycled row reports the comment it now
        // shows.
        holder.itemView.setOnClickListener(v -> {

            if (commentClick != null) {
                commentClick.onCommentClick(comment);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        setCommentSpan(comment,holder.name);
    }

    private  void setCommentSpan(Comment comment,TextView textview) {

        List<MySpan> mSpans=new ArrayList<>();
        // The author's special name becomes the bold, tappable prefix, with its span running from
        // 0 to the name's length.
        String name = comment.getAuthor().getSpecialName();

        MySpan mySpan1=new MySpan(comment,mContext,true);
        mySpan1.start=0;
        mySpan1.end=name.length();
        mSpans.add(mySpan1);

        String head = name + ": ";
        // For example, name "Ann" and summary "ok" give "Ann: ok", with the name span at 0..3 and
        // the summary span at 5..7, while the colon and space stay plain.
        String magicString = head+ comment.getSummary();

        MySpan mySpan = new MySpan(comment, mContext, false);
        mySpan.start = head.length();
        mySpan.end = magicString.length();
        mSpans.add(mySpan);

        SpannableString spannableString = new SpannableString(magicString);

        for (MySpan sp : mSpans) {
            if(sp.mName)
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),sp.start,sp.end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(sp, sp.start, sp.end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Clickable spans only respond to taps when the TextView uses a LinkMovementMethod.
        textview.setMovementMethod(LinkMovementMethod.getInstance());
        textview.setText(spannableString);
        ForegroundColorSpan span= new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_3d3d3d));
        spannableString.setSpan(span, head.length(), magicString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }


    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    interface CommentClick {
        void onCommentClick(Comment comment);
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView name;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_content);
        }
    }


    /**
     * Span that holds its comment, a flag for whether it covers the name, and the start and end
     * offsets used when it is attached.
     */
    public class MySpan extends ClickableSpan {

        private final Comment mComment;
        private  final Context mContext;
        boolean mName;
        int start;
        int end;

        public MySpan(Comment comment, Context context, boolean isName) {
            mComment=comment;
            mContext = context;
            mName=isName;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Name taps start the author's detail intent from the tapped view's context; other
            // taps go to the listener only if one is set.
            if(mName){
                Context context = view.getContext();
                context.startActivity(UserDetail2Fragment.buildPickIntent(context, mComment.getAuthor()));
            }else if (commentClick != null) {
                commentClick.onCommentClick(mComment);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only removes the underline; the superclass is not called, so no link color is
            // applied here.
            ds.setUnderlineText(false);
        }

    }
}
