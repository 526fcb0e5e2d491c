/*
 * Checks where the splash screen routes: to login when no one is logged in, and to the main screen
 * after loginAs.
 */
package com.caldalor.sales;

import static org.junit.Assert.assertEquals;

import com.caldalor.sales.ui.login.ActivityLogin;
import com.caldalor.sales.ui.main.ActivitySplash;
import com.caldalor.sales.ui.main.MainActivity;

import org.junit.Test;

public class StartPathTest extends AppTestBase {

    @Test
    public void splashRoutesToLoginWithoutSession() throws Exception {
        launch(ActivitySplash.class, null);
        // The one-element array lets the lambda keep the intent it polls for, since a lambda
        // cannot assign a local variable. The wait ends at the first non-null start.
        final android.content.Intent[] next = new android.content.Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(ActivityLogin.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void splashRoutesToMainWithSession() throws Exception {
        loginAs("13800000004");
        launch(ActivitySplash.class, null);
        final android.content.Intent[] next = new android.content.Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
