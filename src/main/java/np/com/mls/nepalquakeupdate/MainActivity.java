/*
 * Builds the launcher screen: onCreate inflates activity_main and gives its ViewPager a
 * TabsAdapter. That adapter creates each tab's fragment when the pager first asks for it, and
 * takes the tab count and titles from TITLES. The options menu comes from menu_main. Its
 * action_about item opens MyDialog's dialog without a title, and every other item goes to the
 * default handling.
 */
package np.com.mls.nepalquakeupdate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import np.com.mls.nepalquakeupdate.fragments.ThisMonthFragment;
import np.com.mls.nepalquakeupdate.fragments.ThisYearFragment;
import np.com.mls.nepalquakeupdate.fragments.TodayFragment;
import np.com.mls.nepalquakeupdate.fragments.YesterdayFragment;
import np.com.mls.nepalquakeupdate.utility.MyDialog;

/**
 * The launcher: four tabs, Today, Yesterday, This Month and This Year, and About in the menu.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Index i is the title of the fragment getItem(i) builds, and the array's length is the page
     * count, so adding a tab means changing both this array and getItem.
     */
    private static final String[] TITLES = {"Today", "Yesterday", "This Month", "This Year"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // FragmentPagerAdapter adds each page fragment to this manager under the tag
        // android:switcher:<pager id>:<position>, which is how the tests find a tab.
        pager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_about) {
            new MyDialog(this).showDialogNoTitle();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private static class TabsAdapter extends FragmentPagerAdapter {

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Every position above 2 reaches the default branch and gets a ThisYearFragment; the
            // pager only asks for positions 0 to getCount minus 1.
            switch (position) {
                case 0:
                    return TodayFragment.newInstance("", "");
                case 1:
                    return YesterdayFragment.newInstance("", "");
                case 2:
                    return ThisMonthFragment.newInstance("", "");
                default:
                    return ThisYearFragment.newInstance("", "");
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
