package cn.zenrorel.eky.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import cn.zenrorel.eky.R;
import cn.zenrorel.eky.MainActivity;
import cn.zenrorel.eky.fragment.newstock.StockAndOperationRecordFragment;
import cn.zenrorel.service.app.ContainerActivity;
import cn.zenrorel.service.bean.Role;
import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.service.util.Session;
import cn.zenrorel.service.util.Settings;
import cn.zenrorel.testing.AppTestBase;
import java.time.Duration;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h640dp")
public class HomeCardsTest extends AppTestBase {

    /** The Home tab builds its workbench cards from the server's home config and fills in their values. */
    @Test
    public void homeShowsCardsFromHomeConfig() throws Exception {
        SassUser user = doctor();
        Session.getInstance(context).setSassUsers(Collections.singletonList(user));
        server.put("core/homeconfigs/" + user.getTenantId() + "/" + user.getId(),
                "{\"dashboard\":[{\"id\":1,\"type\":\"pendingCharge\",\"abbrName\":\"待收费\",\"isEnabled\":true}]}");
        server.put("proxy/dashboard", "[{\"type\":\"pendingCharge\",\"value\":\"5\"}]");
        // The main activity passes its splash stage (intro seen) and shows the main screen on its Home tab.
        ActivityController<MainActivity> controller = mainScreen();
        View root = controller.get().getWindow().getDecorView();
        waitUntil(() -> find(root, "待收费") != null);
        // The main tabs read as the app names them, in the order MainFragment adds them.
        TabWidget tabs = root.findViewById(android.R.id.tabs);
        String[] names = {"首页", "消息", "圈子", "商城", "我的"};
        assertEquals(names.length, tabs.getTabCount());
        for (int i = 0; i < names.length; i++) assertEquals(names[i], text(tabs.getChildTabViewAt(i), R.id.text));
        // Coming back to the tab asks for the values of the cards now shown.
        controller.pause().resume();
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("dashboard") && String.valueOf(r.query).contains("pendingCharge")));
        waitUntil(() -> "5".contentEquals(cardValue(find(root, "待收费")).getText()));
    }

    /** The cells of the function grid show on screen; a tapped one opens its screen, and pulling the page down reloads it with its banner. */
    @Test
    public void gridCellTappedOpensItsScreenAndPullReloads() throws Exception {
        SassUser user = doctor();
        server.put("core/homeconfigs/" + user.getTenantId() + "/" + user.getId(),
                "{\"main\":[{\"id\":1,\"type\":\"patient\",\"abbrName\":\"患者\",\"isEnabled\":true},"
                        + "{\"id\":2,\"type\":\"inventory\",\"abbrName\":\"库存\",\"isEnabled\":true}]}");
        server.post("core/banner", "{\"id\":5,\"spotType\":\"home.banner\",\"image\":\"\",\"url\":\"eky://community/post?id=502\"}");
        ActivityController<MainActivity> controller = mainScreen();
        View root = controller.get().getWindow().getDecorView();
        waitUntil(() -> onScreen(find(root, "患者")) && onScreen(find(root, "库存")));

        tap(find(root, "库存"));

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(StockAndOperationRecordFragment.class.getName(), started.getStringExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS_NAME));

        // the Home banner the server holds shows above the grid; its page tapped follows its link
        ViewPager banner = root.findViewById(R.id.special_pager);
        waitUntil(() -> banner.getChildCount() > 0 && onScreen(banner.getChildAt(0)));
        tap(banner.getChildAt(0));
        started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("/community/NoteDetailNativeFragment", started.getStringExtra(ContainerActivity.EXTRA_FRAGMENT_ROUTE_NAME));

        // the pull reloads the banner, whose pages are rebuilt
        long banners = server.requests().stream().filter(r -> r.path.endsWith("core/banner")).count();
        PagerAdapter pages = banner.getAdapter();
        drag(root.findViewById(R.id.pull_to_refresh), 300);
        waitUntil(() -> server.requests().stream().filter(r -> r.path.endsWith("core/banner")).count() > banners);
        waitUntil(() -> banner.getAdapter() != pages && banner.getChildCount() > 0 && onScreen(banner.getChildAt(0)));
    }

    /** The Home tab, left for another main tab and chosen again, shows its function grid again. */
    @Test
    public void homeTabShowsAgainAfterAnotherTab() throws Exception {
        SassUser user = doctor();
        server.put("core/homeconfigs/" + user.getTenantId() + "/" + user.getId(),
                "{\"main\":[{\"id\":1,\"type\":\"patient\",\"abbrName\":\"患者\",\"isEnabled\":true}]}");
        ActivityController<MainActivity> controller = mainScreenOnTab("消息");
        View root = controller.get().getWindow().getDecorView();
        TabWidget tabs = root.findViewById(android.R.id.tabs);
        tap(tabs.getChildTabViewAt(0));
        waitUntil(() -> onScreen(find(root, "患者")));
    }

    /** The Home tab, left for another main tab and chosen again, stays among the app-wide cache's observers once, not once per visit. */
    @Test
    public void homeTabObservesTheCacheOnceAfterAnotherTab() throws Exception {
        doctor();
        ActivityController<MainActivity> controller = mainScreenOnTab("消息");
        TabWidget tabs = controller.get().findViewById(android.R.id.tabs);
        tap(tabs.getChildTabViewAt(0));
        java.util.List<java.lang.ref.WeakReference<?>> observers =
                org.robolectric.util.ReflectionHelpers.getField(cn.zenrorel.service.model.Cache.getInstance(context), "_observers");
        assertEquals(1, observers.stream().filter(o -> o.get() instanceof HomeFragmentV2).count());
    }

    /** Gate on Home: a leads user sees the upgrade bar, and its close, tapped where it shows, takes the bar away. */
    @Test
    public void upgradeBarClosesWhenItsCloseIsTapped() throws Exception {
        doctor();
        server.put("proxy/v2/permissions", "[\"ekyapp.crmLeads\"]");
        ActivityController<MainActivity> controller = mainScreen();
        View root = controller.get().getWindow().getDecorView();
        waitUntil(() -> root.findViewById(R.id.update_account_wrap) != null && root.findViewById(R.id.update_account_wrap).isShown()
                && received("GET", "proxy/v2/permissions", null));
        View bar = root.findViewById(R.id.update_account_wrap);
        View close = root.findViewById(R.id.update_account_close);
        scrollTo(close);
        tap(close);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(false, onScreen(close));
    }

    /** "+" menu: the Home "+", tapped, drops the quick-create menu the home config lists; its last of ten rows, scrolled to and tapped where it shows, opens its screen. */
    @Test
    public void plusMenuLastRowOpensItsScreen() throws Exception {
        SassUser user = doctor();
        StringBuilder menu = new StringBuilder();
        for (int i = 1; i < 10; i++) menu.append("{\"id\":").append(i).append(",\"type\":\"t").append(i).append("\",\"name\":\"快捷").append(i).append("\",\"isEnabled\":true},");
        menu.append("{\"id\":10,\"type\":\"postAppointment\",\"name\":\"新增预约\",\"schema\":\"eky://entrance/postAppointment\",\"isEnabled\":true}");
        server.put("core/homeconfigs/" + user.getTenantId() + "/" + user.getId(), "{\"menu\":[" + menu + "]}");
        ActivityController<MainActivity> controller = mainScreen();
        View root = controller.get().getWindow().getDecorView();
        waitUntil(() -> Session.getInstance(context).getSassUser().getMenuConfigs().size() == 10 && onScreen(root.findViewById(R.id.alerm)));
        tap(root.findViewById(R.id.alerm));
        View menuView = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView last = find(menuView, "新增预约");
        scrollTo(last);
        tap(last);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("/workflow/AppointmentEditFragment", started.getStringExtra(ContainerActivity.EXTRA_FRAGMENT_ROUTE_NAME));
    }

    /** The value text of the card that holds the given label. */
    private static TextView cardValue(View label) {
        View cell = label;
        while (cell.findViewById(R.id.value) == null) cell = (View) cell.getParent();
        return cell.findViewById(R.id.value);
    }

    /** A signed-in user whose role is doctor, the role the home config is read for. */
    private SassUser doctor() throws Exception {
        SassUser user = logIn();
        Role role = new Role();
        role.setName("doctor");
        user.setRoles(Collections.singletonList(role));
        Session.getInstance(context).setSassUser(user);
        return user;
    }
}
