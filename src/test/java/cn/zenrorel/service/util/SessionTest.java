/*
 * Checks that Session state survives a new instance. Nulling the static _instance before each
 * getInstance call forces a fresh Session built from what was stored, first after logIn and then
 * after logOut.
 */
package cn.zenrorel.service.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.zenrorel.service.bean.SassUser;
import cn.zenrorel.testing.AppTestBase;
import org.junit.Test;

/** The stored login state: what a login stores is read back by a new Session; logOut clears it but keeps the account. */
public class SessionTest extends AppTestBase {

    @Test
    public void loginIsReadBackAndLogOutClearsItButTheAccount() throws Exception {
        // Cleared before logIn too, so the login writes through a new Session.
        Session._instance = null;
        SassUser user = logIn();
        Session.getInstance(context).setUserAccount("13800000000");

        Session._instance = null;
        Session s = Session.getInstance(context);
        assertTrue(s.isLogon());
        assertEquals("standin-13800000000", s.getAccessToken());
        assertEquals(user.getId(), s.getSassUser().getId());
        assertEquals(user.getProvider().getWorkingOffices().get(0).getId(), s.getCurrentOffice().getId());

        s.logOut();
        Session._instance = null;
        s = Session.getInstance(context);
        assertFalse(s.isLogon());
        assertEquals("", s.getAccessToken());
        // After logOut the getters still return objects, with id 0 instead of null.
        assertEquals(0, s.getSassUser().getId());
        assertEquals(0, s.getCurrentOffice().getId());
        assertEquals("13800000000", s.getUserAccount());
    }
}
