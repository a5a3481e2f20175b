/*
 * Runs with test mode already on and the test server's URL as the rewrite host, as AppTestBase
 * sets them. The first test fetches the provider once through ProviderFetcher and once through a
 * service made by Creator, then counts the GETs. The other tests call rewriteUri and the URL
 * getters directly, switching test mode off to see the production hosts.
 */
package cn.zenrorel.service.util;

import static org.junit.Assert.assertEquals;

import cn.zenrorel.imlib.ImCache;
import cn.zenrorel.service.bean.Doctor;
import cn.zenrorel.service.fetcher.ProviderFetcher;
import cn.zenrorel.service.mvp.Creator;
import cn.zenrorel.service.mvp.model.preset.PresetService;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.testing.AppTestBase;
import org.junit.Test;

/** Settings' test mode: requests of both stacks go to the stored host; nothing is rewritten without it; the update file never is; chat outside it is encrypted. */
public class SettingsRewriteTest extends AppTestBase {

    @Test
    public void testModeSendsFetcherAndRetrofitRequestsToTheStoredHost() throws Exception {
        logIn();
        server.put("proxy/provider", "{\"id\":7,\"name\":\"Dr Wu\"}");
        ProviderFetcher fetcher = new ProviderFetcher(context);
        DataWrapper[] got = new DataWrapper[1];
        fetcher.takeView((f, d) -> got[0] = (DataWrapper) d);
        fetcher.go(0);
        waitUntil(() -> got[0] != null);
        assertEquals("Dr Wu", ((Doctor) got[0].data).getName());

        PresetService service = Creator.getInstance(context).createWithToken(PresetService.class);
        assertEquals("Dr Wu", service.getProvider().toBlocking().first().getName());
        // Exactly two GETs: one from each stack, with none sent twice.
        assertEquals(2, server.requests().stream().filter(r -> r.method.equals("GET") && r.path.equals("proxy/provider")).count());
    }

    @Test
    public void onlyTestModeRewritesAndTheUpdateFileIsKept() {
        Settings settings = Settings.getInstance(context);
        // A bare host replaces the server URL from setup, while test mode stays on.
        settings.setCurrentRewriteUri("test.host.example");
        assertEquals("https://test.host.example/share/wx-binding.html", ConstantUrls.getWxBingingUrl(context));
        // Only the host is swapped; scheme, port 8082 and path stay, so app.service.example
        // becomes test.host.example.
        assertEquals("https://test.host.example:8082/eky/other.json", settings.rewriteUri("https://app.service.example:8082/eky/other.json"));
        // The same host with current.json comes back unchanged, even in test mode.
        assertEquals("https://app.service.example:8082/eky/current.json", settings.rewriteUri("https://app.service.example:8082/eky/current.json"));

        settings.setTestMode(false);
        assertEquals("https://app.service-host.example/share/wx-binding.html", ConstantUrls.getWxBingingUrl(context));
    }

    @Test
    public void productionChatUsesAnEncryptedWebsocket() {
        Settings settings = Settings.getInstance(context);
        settings.setTestMode(false);
        assertEquals("wss://infra-im.service.example/websocket", ImCache.getInstance().getImUrl());
        assertEquals("wss://infra-im.service.example/websocket", cn.zenrorel.cmlib.ImCache.getInstance().getImUrl());

        settings.setTestMode(true);
        // The ^http anchor changes only the scheme prefix, so an http server URL becomes ws and an
        // https one becomes wss.
        assertEquals(server.url().replaceFirst("^http", "ws") + "/websocket", settings.rewriteUri(ImCache.getInstance().getImUrl()));
    }
}
