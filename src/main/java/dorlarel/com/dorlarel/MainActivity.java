/*
 * Hosts one fragment at a time in fragment_main. onCreate puts the all-adverts mainFragment there
 * on a fresh start, and each options menu item swaps in a new fragment for its category, or a new
 * mainFragment for all.
 */
package dorlarel.com.dorlarel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import dorlarel.com.dorlarel.fragment.acdemicFragment;
import dorlarel.com.dorlarel.fragment.cooporateFragment;
import dorlarel.com.dorlarel.fragment.entertainmentFragment;
import dorlarel.com.dorlarel.fragment.fashionFragment;
import dorlarel.com.dorlarel.fragment.mainFragment;
import dorlarel.com.dorlarel.fragment.politicalFragment;
import dorlarel.com.dorlarel.fragment.religiousFragment;
import dorlarel.com.dorlarel.fragment.sportsFragment;
import dorlarel.com.dorlarel.fragment.travelFragment;

/**
 * Shows the list of all adverts in fragment_main and, from the options menu, one screen per
 * category in its place.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // held, and adding one here as well would stack a second fragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_main, new mainFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        // Each choice builds a new fragment instance, even when that category is already shown.
        switch (item.getItemId()) {
            case R.id.all: fragment = new mainFragment(); break;
            case R.id.fashion: fragment = new fashionFragment(); break;
            case R.id.academic: fragment = new acdemicFragment(); break;
            case R.id.cooporate: fragment = new cooporateFragment(); break;
            case R.id.entertainment: fragment = new entertainmentFragment(); break;
            case R.id.politics: fragment = new politicalFragment(); break;
            case R.id.religion: fragment = new religiousFragment(); break;
            case R.id.sports: fragment = new sportsFragment(); break;
            case R.id.travel: fragment = new travelFragment(); break;
            // Ids this switch does not know go to the default handling instead of replacing the
            // screen.
            default: return super.onOptionsItemSelected(item);
        }
        // replace removes whatever fragment_main holds first; with no back stack entry, the back
        // key does not step back to the previous category.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, fragment).commit();
        return true;
    }
}
