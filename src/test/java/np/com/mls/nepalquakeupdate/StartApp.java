/*
 * Launches MainActivity against a local QuakeFeedServer. It builds Feed directly, so the data file
 * is read as it is and never rewritten or deleted, and it asserts nothing. Each tab is selected
 * and awaited before printing, since a tab's texts are complete only once its requests finish.
 */
package np.com.mls.nepalquakeupdate;

import android.support.v4.view.ViewPager;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric against the stand-in feed of stubs/ and prints what each tab
 * shows: mvn -q test -Dtest=StartApp [-Dquakes=data file]. Surefire's default includes leave it out
 * of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Feed feed = new Feed(Paths.get(System.getProperty("quakes", "stubs/quakes.txt")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Selecting tab i also builds its neighbours, and the await that follows waits for
            // their requests as well.
            pager.setCurrentItem(i);
            feed.await();
            System.out.println("== " + pager.getAdapter().getPageTitle(i) + " ==");
            for (String text : Feed.texts(Feed.page(activity, i))) {
                System.out.println(text);
            }
        }
        feed.server.stop();
    }
}
