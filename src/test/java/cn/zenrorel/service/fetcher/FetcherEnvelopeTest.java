package cn.zenrorel.service.fetcher;

import static org.junit.Assert.assertEquals;

import cn.zenrorel.service.bean.interrogation.Customer;
import cn.zenrorel.service.rest.DataWrapper;
import cn.zenrorel.service.rest.RestResponse;
import cn.zenrorel.testing.AppTestBase;
import com.google.gson.JsonParser;
import org.junit.Test;

/** A fetcher on the Volley stack reads the server's envelope: stored data comes back parsed, a "state" is its error code. */
public class FetcherEnvelopeTest extends AppTestBase {

    private DataWrapper await(RestFetcher fetcher, Runnable request) {
        DataWrapper[] got = new DataWrapper[1];
        fetcher.takeView((f, d) -> got[0] = (DataWrapper) d);
        request.run();
        waitUntil(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void storedItemIsParsed() throws Exception {
        logIn();
        long id = JsonParser.parseString(server.post("proxy/marketcenter/customers", "{\"name\":\"Li Lei\"}"))
                .getAsJsonObject().get("id").getAsLong();
        CustomerFetcher fetcher = new CustomerFetcher(context);
        DataWrapper got = await(fetcher, () -> fetcher.get(id));
        assertEquals(RestResponse.ERROR_SUCCESS, got.restResponse.getErrorCode());
        assertEquals("Li Lei", ((Customer) got.data).getName());
    }

    @Test
    public void stateOfTheBodyIsTheErrorCode() {
        AccountFetcher fetcher = new AccountFetcher(context);
        DataWrapper got = await(fetcher, () -> fetcher.loginViaMobile("13900000000", "123456", "86"));
        assertEquals(400, got.restResponse.getErrorCode());
        assertEquals("验证码错误", got.restResponse.getErrorBody().message);
    }

    /** A fetcher cancelled while its request with a what is pending (back pressed during a login) hands on no answer to it. */
    @Test
    public void cancelledRequestWithWhatHandsOnNothing() {
        CheckAccountFetcher fetcher = new CheckAccountFetcher(context);
        java.util.List<Object> got = new java.util.ArrayList<>();
        fetcher.takeView((f, d) -> got.add(d));
        fetcher.loginPerson("mobile", "", "13900000000", "123456");
        fetcher.cancel();
        waitUntilAnswered();
        long end = System.currentTimeMillis() + 500; // an answer is parsed on another thread, then handed on
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(0, got.size());
    }
}
