package cn.zenrorel.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import butterknife.internal.DebouncingOnClickListener;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.bean.logon.LoginInfo;
import cn.zenrorel.service.util.GSONUtil;
import cn.zenrorel.service.util.Permission;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.service.util.ValidateUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import standin.server.StandInServer;

/**
 * Starts the server stand-in for each test and points the app at it through its own setting
 * (Settings test mode with the stored host), as a tester switching the server would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer().start();
        context = RuntimeEnvironment.getApplication();
        // The session, settings and permission singletons would keep the previous test's stored values.
        ReflectionHelpers.setStaticField(Session.class, "_instance", null);
        ReflectionHelpers.setStaticField(Settings.class, "_instance", null);
        ReflectionHelpers.setStaticField(Permission.class, "mInstance", null);
        ReflectionHelpers.setStaticField(ValidateUtil.class, "_instance", null);
        // So would the app-wide caches (office presets, charge cart, appointments, kept messages), with the context,
        // services and queued requests of their first caller.
        ReflectionHelpers.setStaticField(cn.zenrorel.service.util.PresetDataManage.class, "mInstance", null);
        ReflectionHelpers.setStaticField(cn.zenrorel.charge.utils.ConfigChargeCache.class, "instance", null);
        ReflectionHelpers.setStaticField(cn.zenrorel.agenda.view.model.ApptCache.class, "instance", null);
        ReflectionHelpers.setStaticField(cn.zenrorel.service.model.Cache.class, "_cache", null);
        // ButterKnife's click guard is re-enabled by a post on the main looper, which a test may end before.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        java.util.Set<?> sent = sentRequests();
        synchronized (sent) {
            earlierTestsRequests = new java.util.HashSet<>(sent);
        }
        // Screens of earlier tests stay alive: they must not get this test's events or answers, nor hand their
        // kept instance data (a static table by sequence number, reused once the numbers wrap) to this test's screens.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ((List<?>) ReflectionHelpers.getStaticField(Creator.class, "_listeners")).clear();
        Class<?> kept = Class.forName("cn.zenrorel.service.app.InstanceDataHolder$Impl");
        ((Map<?, ?>) ReflectionHelpers.getStaticField(kept, "_privateStaticDatas")).clear();
        ((Set<?>) ReflectionHelpers.getStaticField(kept, "_seqSet")).clear();
        Session.getInstance(context); // made now, so that late calls of the previous test's threads find this one
        Settings settings = Settings.getInstance(context);
        settings.setCurrentRewriteUri(server.url());
        settings.setTestMode(true);
        // ARouter keeps the first test's application across tests; each test runs in a new one.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", context);
    }

    /** Signs the default account in; see {@link #logIn(String, String...)}. */
    protected SassUser logIn() throws Exception {
        return logIn("13800000000");
    }

    /**
     * Signs a SaaS account in through the stand-in and stores what the login screen and the clinic
     * choice store (core, tokens, SaaS accounts, provider, first clinic, permissions if given), so a test
     * starts where a signed-in user with a chosen clinic is.
     */
    protected SassUser logIn(String account, String... permissions) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/core/account/login-via-saas").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"accountName\":\"" + account + "\"}").getBytes(StandardCharsets.UTF_8));
        JsonObject data = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        LoginInfo info = GSONUtil.buildGson().fromJson(data, LoginInfo.class);
        Session s = Session.getInstance(context);
        SassUser user = info.getSaas().getUsers().get(0);
        s.setCore(info.getCore());
        s.setAccessToken(info.getCore().getAccessToken());
        s.setSassToken(info.getSaas().getSassToken());
        s.setSassUsers(info.getSaas().getUsers());
        s.setSassUser(user);
        s.setCurrentOffice(user.getProvider().getWorkingOffices().get(0).toJsonString());
        s.setDoctorId(user.getProvider().getId());
        s.setProvider(user.getProvider());
        s.setOffices(user.getProvider().getWorkingOffices());
        s.setUserType(user.getUserType());
        s.setLogon(true);
        if (permissions.length > 0) Permission.getInstance(context).setPermissions(Arrays.asList(permissions));
        return user;
    }

    /** True when the stand-in received this call (with this text in its body, unless null). */
    protected boolean received(String method, String path, String bodyPart) {
        return server.requests().stream().anyMatch(r -> r.method.equals(method) && r.path.equals(path)
                && (bodyPart == null || String.valueOf(r.body).contains(bodyPart)));
    }

    /** True when the view shows laid out with room to be tapped (a 0 px view can't be). */
    protected static boolean tappable(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        return v.isShown() && v.getWidth() > 0 && v.getHeight() > 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads), at most 10 s. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** The app's Volley queue's requests not yet delivered: those left by earlier tests never will be (their looper is gone). */
    private static java.util.Set<?> sentRequests() {
        Object queue = ReflectionHelpers.getField(cn.zenrorel.service.rest.RestClient.getInstance(RuntimeEnvironment.getApplication()), "_queue");
        return ReflectionHelpers.getField(queue, "mCurrentRequests");
    }

    private java.util.Set<Object> earlierTestsRequests;

    /**
     * Runs the main looper until every request this test's screens sent (the app's Volley queue) has been answered and its
     * answer handed to its screen: Volley forgets a request only after delivering it on the main thread.
     */
    protected void waitUntilAnswered() {
        java.util.Set<?> current = sentRequests();
        waitUntil(() -> {
            synchronized (current) {
                return earlierTestsRequests.containsAll(current);
            }
        });
    }

    /** A small picture file, as a photo on the phone. */
    protected static java.io.File photoFile() throws java.io.IOException {
        java.io.File photo = java.io.File.createTempFile("photo", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    /** The app's album screen this intent starts, once the user picked a photo in the phone's gallery it opened. */
    protected static android.app.Activity albumWithPickedPhoto(android.content.Intent album) throws java.io.IOException {
        android.app.Activity picker = org.robolectric.Robolectric.buildActivity(me.iwf.photopicker.PhotoPickerActivity.class, album).setup().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(photoFile())));
        return picker;
    }

    /** True when the view shows on screen: shown, with a size, and not wholly clipped by its parents (a list's row out of sight is not). */
    protected static boolean onScreen(View v) {
        return v != null && v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect());
    }

    /**
     * A finger's tap on the middle of the view where it shows: a touch down and up sent to its window. A finger taps a
     * settled page: a smooth scroll still running (a field bringing its cursor into view) would take the touch as a
     * stop of the scroll, so its time is let pass first.
     */
    protected static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        computeScrolls(v.getRootView());
        shadowOf(Looper.getMainLooper()).idle(); // a drawer's or pager's settled state, which it posts once its scroll ends
        if (!onScreen(v)) throw new AssertionError(v + " is not on screen");
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        touch(v.getRootView(), r.exactCenterX(), r.exactCenterY(), 0);
    }

    /** A finger put on the middle of the view and moved dy pixels down (up when negative), then lifted: a pull or a scroll. */
    protected static void drag(View v, int dy) {
        if (!onScreen(v)) throw new AssertionError(v + " is not on screen");
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        touch(v.getRootView(), r.exactCenterX(), r.exactCenterY(), dy);
    }

    /** Watches a pull-to-refresh frame: the flag turns true once a pull starts its refresh. */
    protected static java.util.concurrent.atomic.AtomicBoolean refreshBegins(in.srain.cube.views.ptr.PtrFrameLayout pull) {
        java.util.concurrent.atomic.AtomicBoolean begun = new java.util.concurrent.atomic.AtomicBoolean();
        pull.addPtrUIHandler(new in.srain.cube.views.ptr.PtrUIHandler() {
            public void onUIReset(in.srain.cube.views.ptr.PtrFrameLayout f) {}
            public void onUIRefreshPrepare(in.srain.cube.views.ptr.PtrFrameLayout f) {}
            public void onUIRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout f) { begun.set(true); }
            public void onUIRefreshComplete(in.srain.cube.views.ptr.PtrFrameLayout f) {}
            public void onUIPositionChange(in.srain.cube.views.ptr.PtrFrameLayout f, boolean touch, byte status, in.srain.cube.views.ptr.indicator.PtrIndicator i) {}
        });
        return begun;
    }

    /** Scrolls the list that holds the view, as a finger would, until the row after the view's row is at the list's top. */
    protected static void scrollPastRow(View v) {
        View row = v;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView || row.getParent() instanceof android.widget.AbsListView)) row = (View) row.getParent();
        drag(v, -row.getBottom());
    }

    /** Scrolls the scroll view that holds the view, as a finger would, until the view shows on screen or the page ends. */
    protected static void scrollTo(View v) {
        View page = v;
        while (!(page instanceof android.widget.ScrollView)) page = (View) page.getParent();
        for (int y = -1; !onScreen(v) && page.getScrollY() != y; ) {
            y = page.getScrollY();
            drag(page, -100);
        }
    }

    private static void touch(View window, float x, float y, int dy) {
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10 && dy != 0; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // Held still before lifting, so a scroll stops where the finger stopped (no fling).
        if (dy != 0) window.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 650, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // Robolectric draws no frames: a drawn frame is where views move to where their scroller ends (a pager's page change).
        computeScrolls(window);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void computeScrolls(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) computeScrolls(((ViewGroup) v).getChildAt(i));
    }

    /** The main screen as a user starts it: the introduction seen, past the splash stage's delay. */
    protected org.robolectric.android.controller.ActivityController<cn.zenrorel.eky.MainActivity> mainScreen() {
        Settings.getInstance(context).shouldDisplayIntroduce(true); // the introduction was seen
        org.robolectric.android.controller.ActivityController<cn.zenrorel.eky.MainActivity> main =
                org.robolectric.Robolectric.buildActivity(cn.zenrorel.eky.MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // the splash stage's delay
        return main;
    }

    /** The main screen as a user starts it, with the main tab of this name tapped. */
    protected org.robolectric.android.controller.ActivityController<cn.zenrorel.eky.MainActivity> mainScreenOnTab(String name) {
        org.robolectric.android.controller.ActivityController<cn.zenrorel.eky.MainActivity> main = mainScreen();
        View root = main.get().getWindow().getDecorView();
        waitUntil(() -> find(root, name) != null);
        View tab = find(root, name);
        while (!(tab.getParent() instanceof android.widget.TabWidget)) tab = (View) tab.getParent();
        tap(tab);
        return main;
    }

    /** The first TextView below v that shows with exactly this text, or null. */
    protected static TextView find(View v, String text) {
        return find(v, t -> t.isShown() && text.contentEquals(t.getText()));
    }

    /** The first TextView below v that matches, or null. */
    protected static TextView find(View v, java.util.function.Predicate<TextView> match) {
        if (v instanceof TextView && match.test((TextView) v)) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), match);
                if (t != null) return t;
            }
        return null;
    }

    protected static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    protected static boolean shows(android.app.Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
