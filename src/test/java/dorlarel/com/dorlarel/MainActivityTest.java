/*
 * Checks what MainActivity lists against the adverts pushed to the database through Screen. Each
 * test empties the advert node, pushes adverts, starts the activity, may pick a menu item, and
 * compares Screen.rows, which joins a row's texts as name, venue, date, time, price and days until
 * the date. The expected rows pin the rules: adverts dated before today are left out, the rest
 * come in descending priority, and each category screen shows only its own adverts.
 */
package dorlarel.com.dorlarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import dorlarel.com.dorlarel.fragment.mainFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The menu item ids besides all; each is also used as an advert's category value.
     */
    private static final String[] CATEGORIES = {"fashion", "academic", "cooporate", "entertainment",
            "politics", "religion", "sports", "travel"};

    @Before
    public void emptyDatabase() {
        // getInstance hands back one database for the whole run, so without this the adverts of
        // earlier tests would show up here.
        FirebaseDatabase.getInstance().getReference().child("advert").setValue(null);
    }

    @Test
    public void mainScreenListsUpcomingAdvertsHighestPriorityFirst() {
        Screen.advert("Fashion Week", "Jambo Center", "200 KES", "fashion", Screen.date(2), "1");
        Screen.advert("Old Match", "Stadium", "100 KES", "sports", Screen.date(-2), "3");
        Screen.advert("Campus Fair", "Main Hall", "50 KES", "academic", Screen.date(1), "2");

        MainActivity activity = Screen.start();

        // Old Match, dated two days back, is left out; priority 2 comes before 1, and the last
        // column counts days from today, 1 and 2.
        assertEquals(Arrays.asList(
                "Campus Fair | Main Hall | " + Screen.date(1) + " | 10 AM - 05 PM | 50 KES | 1",
                "Fashion Week | Jambo Center | " + Screen.date(2) + " | 10 AM - 05 PM | 200 KES | 2"),
                Screen.rows(activity));
    }

    @Test
    public void eachCategoryFromTheMenuListsOnlyItsOwnAdverts() {
        for (String category : CATEGORIES) {
            // Dated today, so each row's days column reads 0.
            Screen.advert(category + " event", category + " venue", "10 KES", category, Screen.date(0), "1");
        }
        MainActivity activity = Screen.start();

        for (String category : CATEGORIES) {
            Screen.open(activity, category);
            assertEquals(category, Collections.singletonList(category + " event | " + category + " venue | "
                    + Screen.date(0) + " | 10 AM - 05 PM | 10 KES | 0"), Screen.rows(activity));
        }
    }

    @Test
    public void advertsWithAMissingOrAnExtraFieldShowTheirOwnFields() {
        // One advert lacks its icon child and the other has an unknown tickets child; both must
        // still list with their own fields, on the main screen and on the fashion screen.
        Screen.advert("Campus Fair", "Main Hall", "50 KES", "academic", Screen.date(1), "2")
                .child("icon").setValue(null);
        Screen.advert("Fashion Week", "Jambo Center", "200 KES", "fashion", Screen.date(2), "1")
                .child("tickets").setValue("100 left");
        MainActivity activity = Screen.start();

        assertEquals(Arrays.asList(
                "Campus Fair | Main Hall | " + Screen.date(1) + " | 10 AM - 05 PM | 50 KES | 1",
                "Fashion Week | Jambo Center | " + Screen.date(2) + " | 10 AM - 05 PM | 200 KES | 2"),
                Screen.rows(activity));
        Screen.open(activity, "fashion");
        assertEquals(Collections.singletonList("Fashion Week | Jambo Center | " + Screen.date(2)
                + " | 10 AM - 05 PM | 200 KES | 2"), Screen.rows(activity));
    }

    @Test
    public void aScreenWhoseViewIsMadeAgainListsEachAdvertOnce() {
        Screen.advert("Coast Road Trip", "Mombasa", "900 KES", "travel", Screen.date(1), "2");
        MainActivity activity = Screen.start();
        Screen.open(activity, "travel");
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment shown = fragments.findFragmentById(R.id.fragment_main);

        // Detaching and attaching tears down and rebuilds the fragment's view while keeping the
        // same fragment, so view setup runs a second time; the Lake Trip pushed afterwards must
        // still appear once, as must Coast Road Trip.
        fragments.beginTransaction().detach(shown).commitNow();
        fragments.beginTransaction().attach(shown).commitNow();
        Screen.advert("Lake Trip", "Naivasha", "700 KES", "travel", Screen.date(3), "1");
        // Runs the callbacks posted to the main looper so the new advert reaches the list before
        // the rows are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(
                "Coast Road Trip | Mombasa | " + Screen.date(1) + " | 10 AM - 05 PM | 900 KES | 1",
                "Lake Trip | Naivasha | " + Screen.date(3) + " | 10 AM - 05 PM | 700 KES | 3"),
                Screen.rows(activity));
    }

    @Test
    public void placefragmentPutsANewMainFragmentThatListsTheAdvertsAgain() {
        Screen.advert("Campus Fair", "Main Hall", "50 KES", "academic", Screen.date(1), "2");
        MainActivity activity = Screen.start();
        mainFragment shown = (mainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main);

        shown.placefragment();
        shadowOf(Looper.getMainLooper()).idle();

        // placefragment must put a different mainFragment in fragment_main, and that fragment
        // still lists the advert.
        assertNotSame(shown, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_main));
        assertEquals(Collections.singletonList("Campus Fair | Main Hall | " + Screen.date(1)
                + " | 10 AM - 05 PM | 50 KES | 1"), Screen.rows(activity));
    }

    @Test
    public void daysCountAcrossYearsSoOnlyLastYearsAdvertIsPast() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Screen.advert("New Year Fair", "Main Hall", "50 KES", "academic", "05/01/" + (year + 1), "1");
        Screen.advert("Christmas Fair", "Main Hall", "50 KES", "academic", "20/12/" + (year - 1), "2");

        MainActivity activity = Screen.start();

        // Counts calendar days across the year end: on 10 November it is 56 to 5 January, where
        // subtracting day-of-year numbers would go negative. Last year's 20 December would come
        // out ahead of today by day of year alone, so it must still be dropped.
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(year + 1, 1, 5));
        assertEquals(Collections.singletonList("New Year Fair | Main Hall | 05/01/" + (year + 1)
                + " | 10 AM - 05 PM | 50 KES | " + days), Screen.rows(activity));
    }
}
