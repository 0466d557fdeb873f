package com.torviren.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import com.torviren.models.RulesModel;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.WebService;

/** Runs the app on Robolectric against the web service stand-in with its shipped data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startWebService() throws IOException {
        WebService.start(WebService.SHIPPED_DATA);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The next activity the app started, which must be of the given class. */
    static Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    /** Lets the main looper run, network answers included, until done or ten seconds have passed. */
    static void waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    static AlertDialog shownAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    /** The rule at the position of the rules list, as the list screen got it from the web service. */
    static RulesModel rule(int position) {
        final ListView list = start(RulesListActivity.class).findViewById(R.id.listview_rules);
        waitFor(() -> list.getAdapter() != null);
        return (RulesModel) list.getAdapter().getItem(position);
    }

    /** The intent with which the rule list or definitions screen opens a rule. */
    static Intent ruleIntent(Class<? extends Activity> type, RulesModel rule, String defination) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("Rule", rule);
        return defination == null ? intent : intent.putExtra("Showing Defination", defination);
    }
}
