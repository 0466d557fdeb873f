/*
 * Covers the home screen, the rules list, the definitions screen and the rule screen against the
 * web service, including offline use and error answers. Some tests create activities only partway,
 * or feed answers straight to SuccessResponse, to reach states the service's data would not
 * produce. offline() clears the active network info, and for that StaticUtils.isNetworkAvailable
 * returns false.
 */
package com.torviren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torviren.models.RulesModel;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.WebService;

public class RulesTest extends AppTest {

    @Test
    public void homeShowsItsEntriesAndTheOverlayUntilTheStaticPageAnswers() throws Exception {
        // Only create() is run, so the overlay can be checked before the static page request is
        // answered.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        View overlay = home.findViewById(R.id.relLoading);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        int[] entries = {R.id.lblCategrory1, R.id.lblCategrory2, R.id.lblCategrory3, R.id.lblCategrory4, R.id.lblCategrory5, R.id.lblCategrory6};
        for (int entry : entries) {
            assertEquals(View.VISIBLE, home.findViewById(entry).getVisibility());
        }
        waitFor(() -> overlay.getVisibility() == View.GONE);
        // staticUrl is private, so the URL the answer left in it is read by reflection.
        Field staticUrl = HomeActivity.class.getDeclaredField("staticUrl");
        staticUrl.setAccessible(true);
        assertEquals("http://localhost:8765/page.html", staticUrl.get(home));
    }

    @Test
    public void offlineHomeHidesTheOverlayAndTheRulesEntryAlerts() {
        // The network is cleared before the screen starts, so home hides the overlay straight
        // away.
        offline();
        HomeActivity home = start(HomeActivity.class);
        assertEquals(View.GONE, home.findViewById(R.id.relLoading).getVisibility());

        home.findViewById(R.id.lblCategrory3).performClick();
        // The rules entry starts nothing and shows the no-internet alert instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.no_internet), shadowOf(shownAlert()).getMessage().toString());
    }

    @Test
    public void rulesListShowsTheRulesAndOpensThemByDefinitionCount() {
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.lblCategrory3).performClick();
        RulesListActivity rules = start(RulesListActivity.class, started(RulesListActivity.class));
        ListView list = rules.findViewById(R.id.listview_rules);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(View.GONE, rules.findViewById(R.id.progress).getVisibility());

        // The shipped data has three rules; each row shows a title and a numbered label.
        assertEquals(3, list.getCount());
        assertRow(list, 0, "الفاعل", "القاعدة ١");
        assertRow(list, 2, "الحال", "القاعدة ١٢");

        // One definition opens the rule screen, three open the definitions.
        shadowOf(list).performItemClick(0);
        assertEquals("الفاعل", ((RulesModel) started(RulesStaticActivity.class).getSerializableExtra("Rule")).getRuleTitle());
        shadowOf(list).performItemClick(1);
        // The second rule has three definitions, so it opens the definitions screen.
        assertEquals("3", ((RulesModel) started(DefinationsActivity.class).getSerializableExtra("Rule")).getDefinationCount());
    }

    private static void assertRow(ListView list, int position, String title, String number) {
        // A null convertView makes the adapter build a fresh row to read.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(title, ((TextView) row.findViewById(R.id.txt_rule_title)).getText().toString());
        assertEquals(number, ((TextView) row.findViewById(R.id.txt_rule_no)).getText().toString());
    }

    @Test
    public void anErrorAnswerHidesTheOverlayAndKeepsTheList() throws Exception {
        // setup runs the whole lifecycle, so the first load comes from the shipped data.
        ActivityController<RulesListActivity> controller = Robolectric.buildActivity(RulesListActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.listview_rules);
        View overlay = controller.get().findViewById(R.id.progress);
        waitFor(() -> list.getAdapter() != null);

        // A data folder without a rules file: the web service answers 500.
        WebService.start(new File("target/no-rules"));
        // Pause and resume make the screen ask again; the overlay shows until the error answer
        // comes, and the three rules already bound stay in the list.
        controller.pause().resume();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        waitFor(() -> overlay.getVisibility() == View.GONE);
        assertEquals(3, list.getCount());
    }

    @Test
    public void anAnswerWithoutSuccessBindsNothingAndAnOrderThatIsNoIntegerHasNoNumber() throws Exception {
        // The service has no rules file here, so the screen's own request fails and cannot bind
        // anything before the answers fed in by hand.
        WebService.start(new File("target/no-rules"));
        RulesListActivity rules = start(RulesListActivity.class);
        ListView list = rules.findViewById(R.id.listview_rules);
        // A success flag of "0" binds no adapter, but the overlay is still hidden.
        rules.SuccessResponse(new JSONObject("{\"settings\":{\"success\":\"0\"},\"data\":[{\"rule_title\":\"x\",\"rule_order\":\"1\"}]}"), 100);
        assertNull(list.getAdapter());
        assertEquals(View.GONE, rules.findViewById(R.id.progress).getVisibility());

        // "3.0" is not read as an integer, so the row's label gets no number after it.
        rules.SuccessResponse(new JSONObject("{\"settings\":{\"success\":\"1\"},\"data\":[{\"rule_title\":\"x\",\"rule_order\":\"3.0\"}]}"), 100);
        assertRow(list, 0, "x", "القاعدة ");
    }

    @Test
    public void offlineRowAlertsInsteadOfOpeningTheRule() {
        RulesListActivity rules = start(RulesListActivity.class);
        ListView list = rules.findViewById(R.id.listview_rules);
        waitFor(() -> list.getAdapter() != null);
        // The network is cleared only after the list has loaded, so just the row click is
        // affected.
        offline();
        shadowOf(list).performItemClick(0);
        assertNull(shadowOf(rules).getNextStartedActivity());
        shownAlert();
    }

    @Test
    public void definitionsShowOnlyTheRulesOwnAndOpenTheChosenOne() {
        // Rule 1 has three definitions, so three labels show in order and the fourth is hidden.
        DefinationsActivity definitions = start(DefinationsActivity.class, ruleIntent(DefinationsActivity.class, rule(1), null));
        int[] ids = {R.id.txt_defination1, R.id.txt_defination2, R.id.txt_defination3, R.id.txt_defination4};
        String[] titles = {"المفعول به الصريح", "المفعول به الضمير", "المفعول به الجملة"};
        for (int i = 0; i < titles.length; i++) {
            assertTrue(definitions.findViewById(ids[i]).isShown());
            assertEquals(titles[i], ((TextView) definitions.findViewById(ids[i])).getText().toString());
        }
        assertEquals(View.GONE, definitions.findViewById(ids[3]).getVisibility());

        definitions.findViewById(R.id.txt_defination2).performClick();
        Intent intent = started(RulesStaticActivity.class);
        // The intent names the chosen definition and carries rule 2.
        assertEquals("Defination2", intent.getStringExtra("Showing Defination"));
        assertEquals("2", ((RulesModel) intent.getSerializableExtra("Rule")).getRuleId());

        definitions.findViewById(R.id.btnBack).performClick();
        assertTrue(definitions.isFinishing());
    }

    @Test
    public void ruleScreenOpensTheGalleryOnDefinitionsAndExamples() {
        RulesStaticActivity screen = start(RulesStaticActivity.class, ruleIntent(RulesStaticActivity.class, rule(1), "Defination3"));
        screen.findViewById(R.id.txt_defination).performClick();
        Intent intent = started(RulesGalleryActivity.class);
        assertEquals("Defination", intent.getStringExtra("Showing"));
        assertEquals("Defination3", intent.getStringExtra("Defination"));
        // The definitions button sends "Defination" as what to show, the chosen definition, and
        // the rule's count of 3.
        assertEquals(3, intent.getIntExtra("DefinationCount", 0));

        screen.findViewById(R.id.txt_rules).performClick();
        // The examples button sends "Example" instead.
        assertEquals("Example", started(RulesGalleryActivity.class).getStringExtra("Showing"));

        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ruleWithoutExamplesAlertsAndOfflineRuleScreenAlerts() {
        // Rule 2 has no examples, so the examples button starts nothing and shows an alert.
        RulesStaticActivity screen = start(RulesStaticActivity.class, ruleIntent(RulesStaticActivity.class, rule(2), null));
        screen.findViewById(R.id.txt_rules).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Dismisses the alert so the next check finds the new one.
        shownAlert().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        offline();
        // Offline, the definitions button shows the no-internet alert instead of opening the
        // gallery.
        screen.findViewById(R.id.txt_defination).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(screen.getString(R.string.no_internet), shadowOf(shownAlert()).getMessage().toString());
    }
}
