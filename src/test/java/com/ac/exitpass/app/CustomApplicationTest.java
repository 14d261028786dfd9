/*
 * Checks two behaviours of CustomApplication. A value stored with a lifetime disappears once that
 * lifetime has passed, while a value stored without one stays. clearActivity finishes only the
 * activities registered under the given group.
 */
package com.ac.exitpass.app;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomApplicationTest {

    /** 带有效期的值(费率表存 7 天)过期后 getValue 为 null，MainActivity 据此重新取费率 */
    @Test
    public void valueWithSaveTimeExpires() throws InterruptedException {
        CustomApplication app = CustomApplication.getInstance();
        app.setValue("rate", "[{\"prefix\":\"0086\"}]", 1);
        app.setValue("account", "10001");
        assertEquals("[{\"prefix\":\"0086\"}]", app.getValue("rate"));

        // The value was stored with a lifetime of 1 and is expected gone after 1.1 seconds, while
        // the value stored without a lifetime must still be there.
        Thread.sleep(1100);
        assertNull(app.getValue("rate"));
        assertEquals("10001", app.getValue("account"));
    }

    /** clearActivity(1) 只关登录流程那一组，clearActivity(0) 关掉全部 */
    @Test
    public void clearActivityByGroup() {
        CustomApplication app = CustomApplication.getInstance();
        Activity main = Robolectric.buildActivity(Activity.class).create().get();
        Activity login = Robolectric.buildActivity(Activity.class).create().get();
        Activity pwdLogin = Robolectric.buildActivity(Activity.class).create().get();
        app.addActivity(main, 0);
        app.addActivity(login, 0);
        // login is registered under both groups, so it must finish with group 1, while main,
        // registered only in group 0, survives until clearActivity(0).
        app.addActivity(login, 1);
        app.addActivity(pwdLogin, 1);

        app.clearActivity(1);
        assertTrue(login.isFinishing());
        assertTrue(pwdLogin.isFinishing());
        assertFalse(main.isFinishing());

        app.clearActivity(0);
        assertTrue(main.isFinishing());
    }
}
