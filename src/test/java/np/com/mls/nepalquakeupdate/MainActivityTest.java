/*
 * Runs the real MainActivity under Robolectric, with a local QuakeFeedServer answering the app's
 * requests from a data file each test writes before launch. launch and show wait through
 * Feed.await until every request has finished, so assertions read settled views.
 * launchWhileLoading stops the shared queue instead, so requests stay pending while a test
 * recreates or destroys the activity. Quakes are dated relative to the current time, so the day,
 * month and year filters hold on any run date.
 */
package np.com.mls.nepalquakeupdate;

import static java.util.Arrays.asList;
import static np.com.mls.nepalquakeupdate.Feed.page;
import static np.com.mls.nepalquakeupdate.Feed.quake;
import static np.com.mls.nepalquakeupdate.Feed.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import np.com.mls.nepalquakeupdate.utility.MyDialog;
import np.com.mls.nepalquakeupdate.volley.VolleySingleton;

/** The jobs of the app, each from the launched activity against the stand-in feed. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * dolakha is dated now and gorkha one day earlier, so one falls in the today feed and the
     * other in yesterday's.
     */
    private final LocalDateTime now = LocalDateTime.now().withNano(0);
    private final String dolakha = quake("Dolakha", "4.6", now, "27.71N 86.12E");
    private final String gorkha = quake("Gorkha", "4.8", now.minusDays(1), "28.15N 84.63E");
    private Feed feed;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void feed() throws Exception {
        feed = Feed.of();
    }

    @After
    public void stopFeed() {
        feed.server.stop();
    }

    private void launch(String... quakes) throws Exception {
        feed.write(quakes);
        // setup runs create, start, resume and visible, so the pager builds tab 0 and, with the
        // default offscreen limit of one, tab 1; both may queue requests before await.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        feed.await();
    }

    private View show(int position) throws Exception {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        feed.await();
        return page(activity, position);
    }

    private List<String> row(String quake) {
        // Splits a data line back into its four fields, the texts one listed row is expected to
        // show, in order.
        return new ArrayList<>(asList(quake.split("\t")));
    }

    @Test
    public void startShowsFourTabsAndTodaysPrompt() throws Exception {
        launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(asList("Today", "Yesterday", "This Month", "This Year"), asList(
                pager.getAdapter().getPageTitle(0), pager.getAdapter().getPageTitle(1),
                pager.getAdapter().getPageTitle(2), pager.getAdapter().getPageTitle(3)));
        assertEquals(asList("Swipe down to reload."), texts(page(activity, 0)));
    }

    @Test
    public void todaySwipeListsQuakesTellsEmptyAndFailure() throws Exception {
        String sindhupalchok = quake("Sindhupalchok", "4.2", now, "27.92N 85.68E");
        // sindhupalchok is also dated today, so the Today list must show dolakha then
        // sindhupalchok in file order, without gorkha.
        launch(dolakha, sindhupalchok, gorkha);
        View today = page(activity, 0);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) today.findViewById(R.id.swipList);

        swipe(swipe);
        List<String> rows = row(dolakha);
        rows.addAll(row(sindhupalchok));
        assertEquals(rows, texts(today));
        assertFalse(swipe.isRefreshing());

        feed.write();
        swipe(swipe);
        assertEquals("No record found for Today.", ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());

        // With the server gone the request fails; the expected text is the message
        // handleVolleyError gives for TimeoutError and NoConnectionError.
        feed.server.stop();
        swipe(swipe);
        assertEquals("Oops! Connection Timed Out",
                ((TextView) today.findViewById(R.id.textVolleyError)).getText().toString());
        assertFalse(swipe.isRefreshing());
    }

    /** A finished swipe. */
    private void swipe(SwipeRefreshLayout swipe) throws Exception {
        pull(swipe);
        feed.await();
    }

    /** A swipe: the indicator on, and the layout calls the listener the fragment gave it. */
    private static void pull(SwipeRefreshLayout swipe) {
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    /** Starts the activity on a stopped queue, so its requests wait until the queue starts again. */
    private RequestQueue launchWhileLoading(String... quakes) throws Exception {
        feed.write(quakes);
        RequestQueue queue = VolleySingleton.getInstance().getRequestQueue();
        // Stopping the shared queue halts its dispatchers; requests added afterwards are counted
        // by Feed but not sent until start is called.
        queue.stop();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return queue;
    }

    @Test
    public void yesterdayListsQuakes() throws Exception {
        launch(dolakha, gorkha);
        // Page 1 was built at launch next to page 0, so its answer was already awaited; only
        // gorkha is dated yesterday.
        assertEquals(row(gorkha), texts(page(activity, 1)));
    }

    @Test
    public void yesterdayTellsEmptyFeed() throws Exception {
        launch(dolakha);
        assertEquals(asList("No record found on Yesterday."), texts(page(activity, 1)));
        assertEquals("No record found on Yesterday.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thisMonthAndThisYearListQuakes() throws Exception {
        // A quake one year back fails both the month and the year filter, so tabs 2 and 3 each
        // list only dolakha.
        String lastYear = quake("Jajarkot", "5.3", now.minusYears(1), "28.84N 82.19E");
        launch(lastYear, dolakha);
        assertEquals(row(dolakha), texts(show(2)));
        assertEquals(row(dolakha), texts(show(3)));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertFalse(loading.isShowing());
    }

    @Test
    public void recreationKeepsTheListWithoutRequest() throws Exception {
        launch(dolakha, gorkha);
        // Any new request would now fail, so seeing gorkha proves the recreated fragment restored
        // its saved list instead of loading again.
        feed.server.stop();
        controller.recreate();
        activity = controller.get();
        feed.await();
        assertEquals(row(gorkha), texts(page(activity, 1)));
    }

    @Test
    public void recreationWhileLoadingLoadsAgain() throws Exception {
        RequestQueue queue = launchWhileLoading(dolakha);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        Dialog loading = ShadowDialog.getLatestDialog();
        controller.recreate();
        assertFalse(loading.isShowing());
        // Only now can requests go out; the recreated tabs must each load again, and tab 1 shows
        // the empty message because dolakha is not from yesterday.
        queue.start();
        activity = controller.get();
        feed.await();
        assertEquals(asList("No record found on Yesterday."), texts(page(activity, 1)));
        assertEquals(row(dolakha), texts(page(activity, 2)));
        assertEquals(row(dolakha), texts(page(activity, 3)));
    }

    @Test
    public void leavingBeforeEmptyAnswersArriveKeepsTheAppRunning() throws Exception {
        // The queue is stopped and the feed is empty. A Today refresh and tab 2 start loading,
        // then the activity is destroyed before any answer. Starting the queue delivers the empty
        // answers afterwards, and the test passes if await returns without an exception.
        RequestQueue queue = launchWhileLoading();
        pull((SwipeRefreshLayout) page(activity, 0).findViewById(R.id.swipList));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        controller.pause().stop().destroy();
        queue.start();
        feed.await();
    }

    @Test
    public void aboutShowsTheAboutTextAndOkClosesIt() throws Exception {
        launch();
        shadowOf(activity).clickMenuItem(R.id.action_about);
        Dialog about = ShadowDialog.getLatestDialog();
        List<String> texts = texts(about.getWindow().getDecorView());
        assertTrue(texts.contains(activity.getString(R.string.about)));
        // The button's label is the platform's yes string, so that is the text searched for.
        click(about, activity.getString(android.R.string.yes));
        assertFalse(about.isShowing());
    }

    @Test
    public void okCancelDialogShowsTitleAndOkClosesIt() throws Exception {
        launch();
        new MyDialog(activity).showDialogOkCancel("Quake alert");
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = texts(dialog.getWindow().getDecorView());
        assertTrue(texts.contains("Quake alert"));
        assertTrue(texts.get(texts.indexOf("Quake alert") + 1).startsWith("Hi! This is a MaterialDialog."));
        click(dialog, "OK");
        assertFalse(dialog.isShowing());
        // One OK click must give both toasts: one from the button and one from the dismissal.
        assertTrue(ShadowToast.showedToast("Ok"));
        assertTrue(ShadowToast.showedToast("onDismiss"));
    }

    private static void click(Dialog dialog, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches views whose text contains the label, ignoring case, and the
        // first match is clicked.
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Idling runs the work the click queued, such as dismissal and toasts, before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
