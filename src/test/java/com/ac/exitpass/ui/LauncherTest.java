/*
 * Starts the app the way the launcher does and checks that its first screen is the login form. It
 * asks the package manager for the package's launch intent and builds whichever activity that
 * intent names. It runs that activity through setup, then checks the title text, a phone field, an
 * unticked confirm box and a clickable next button.
 */
package com.ac.exitpass.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ac.exitpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The class is read from the intent's component, so the test follows the manifest's
        // launcher entry rather than a fixed activity class.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity login = Robolectric.buildActivity(cls, launch).setup().get();
        assertEquals("登录", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(login.findViewById(R.id.ed_phone) instanceof EditText);
        assertFalse(((CheckBox) login.findViewById(R.id.cb_confirm)).isChecked());
        assertTrue(login.findViewById(R.id.tv_next).isClickable());
    }
}
