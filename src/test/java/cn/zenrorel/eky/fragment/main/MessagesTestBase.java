package cn.zenrorel.eky.fragment.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import cn.zenrorel.cmlib.ImCache;
import cn.zenrorel.cmlib.ImLibrary;
import cn.zenrorel.cmlib.ImService;
import cn.zenrorel.cmlib.bean.ImUser;
import cn.zenrorel.eky.R;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.testing.AppTestBase;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Messages tab tests: the colleague chat's caches are emptied per test; screens open as the tab opens them. */
public abstract class MessagesTestBase extends AppTestBase {

    @Before
    public void clearChatCache() {
        ImCache.getInstance().conversationMap.clear();
        ImCache.getInstance().imUserMap.clear();
    }

    /** Registers the signed-in user with the colleague chat and starts its service, as the daemon and main screen do. */
    protected void startIm() {
        Session s = Session.getInstance(context);
        ImUser user = new ImUser();
        user.setId(String.valueOf(s.getCore().getUser().getId()));
        user.setName(s.getSassUser().getProvider().getName());
        ImLibrary.register(user, s.getAccessToken());
        Robolectric.buildService(ImService.class).create();
    }

    /** Opens the main screen's Messages tab, waits for its rows, taps row i and returns the intent that tap starts. */
    protected Intent clickTabRow(int rowCount, int i) {
        Activity tab = mainScreenOnTab("消息").get();
        waitUntil(() -> tabRows(tab) != null && tabRows(tab).getChildCount() == rowCount);
        tap(tabRows(tab).getChildAt(i));
        return next(tab);
    }

    protected static ViewGroup tabRows(Activity tab) {
        return tab.findViewById(R.id.ll_messages);
    }

    /** Waits for the activity to start another one and returns its intent. */
    protected Intent next(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) {
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The row the list's own adapter binds at position i. */
    protected static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    protected static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
