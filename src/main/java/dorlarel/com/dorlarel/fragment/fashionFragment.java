/*
 * Shows the adverts whose category is "fashion" and whose date is today or later, in a list
 * ordered from highest to lowest priority. Creating the view attaches a child listener to the
 * "advert" node of the Firebase database. Each advert that listener delivers goes to one of two
 * readers, picked by Android version. The reader maps the advert's children to fields by position,
 * works out its day count and filters it. Accepted adverts build up in advertList, which is
 * re-sorted and given to a new adapter after each addition. Destroying the view detaches the
 * listener and empties the list, so the next view starts over.
 */
package dorlarel.com.dorlarel.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorlarel.com.dorlarel.R;
import dorlarel.com.dorlarel.adapter.dataAdapter;
import dorlarel.com.dorlarel.utils.common;
import dorlarel.com.dorlarel.utils.preferences;

public class fashionFragment extends Fragment {
    /**
     * getAdverts points this at the "advert" node, while send points it at the database root, so
     * its target depends on which ran last.
     */
    private DatabaseReference mDatabase;
    /**
     * The listener registered by getAdverts; onDestroyView passes this same instance to
     * removeEventListener to detach it.
     */
    private ChildEventListener eventlistner;
    /**
     * Read again from preferences each time a view is created.
     */
    String flag;
    /**
     * Holds the accepted adverts for the current view and is passed to every new adapter;
     * onDestroyView empties it so adverts delivered again are not doubled.
     */
    private List<dataAdapter.Adverts> advertList = new ArrayList<>();
    RecyclerView recyclerView;

    /**
     * Replaced by a new instance each time an advert is accepted.
     */
    dataAdapter adapter;


    /**
     * The framework calls this no-argument constructor when it recreates the fragment, so it must
     * stay public and take no arguments.
     */
    public fashionFragment() {
        // Required empty public constructor
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.advert_list, container, false);
        // Settings are loaded before _FRAGMENTFLAG is read on the next line.
        preferences.loadPreferenceSettings(getContext());
        flag = preferences._FRAGMENTFLAG;
        recyclerView = rootView.findViewById(R.id.advert_list);
        // A LinearLayoutManager lays rows out vertically by default, and a RecyclerView with no
        // layout manager shows nothing.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Runs after the RecyclerView is set up, because the listener's callbacks set adapters on
        // it.
        getAdverts();
        return rootView;
    }


    /**
     * Builds one sample advert from fixed values and pushes it under "advert" with its own key,
     * using the field keys the readers look up, so a listener on that node receives it through
     * onChildAdded.
     */
    private void send() {
        common.auth(getContext());
        Map<String, String> advert = new HashMap<String, String>();
        advert.put("advertid","123");
        advert.put("icon","");
        advert.put("category","sports");
        // Stored as dd/MM/yyyy text, the pattern both readers parse; they list the advert only
        // while its day count is zero or more.
        advert.put("date","12/09/2016");
                advert.put("email", "user@mail.example");
        advert.put("number", "+10000000000");
        advert.put("description","There are no tables or records. ... To read and write database data, we first create a reference to the Firebase database. ... read, update and delete data for a specific Firebase database, as well as modify the structure of your Firebase database ..");
        advert.put("premium", "true");
        advert.put("name", "STACK OVERFLOW");
        advert.put("venue", "Jambo Center");
        advert.put("website", "www.site.example");
        advert.put("price", "200 KES");
        advert.put("time", "10 AM - 05 PM");
        // A second put on an existing key replaces the earlier value, so the map keeps one
        // category entry.
        advert.put("category", "sports");
        advert.put("sponsor", "JUMIA");
        advert.put("priority", "2");

        mDatabase = FirebaseDatabase.getInstance().getReference();
        // push() makes a new unique child key, so each call adds a separate advert rather than
        // overwriting one.
        mDatabase.child("advert").push().setValue(advert);
        // setValue completes asynchronously, so this toast appears without waiting for the write
        // to reach the server.
        Toast.makeText(getContext(),"sssssssssssss",Toast.LENGTH_SHORT).show();

    }



    /**
     * Firebase calls onChildAdded once for each advert already stored and then once for each new
     * one, so the list fills one advert per callback. The change, remove and move handlers are
     * empty, so an edited or deleted advert keeps its row until the view is rebuilt.
     */
    public void getAdverts() {
        common.auth(getContext());
        mDatabase = FirebaseDatabase.getInstance().getReference().child("advert");
        eventlistner = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                // The two readers differ only in which position of the values holds each field:
                // common.FIELDS5 or common.FIELDS4 sets it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    getlist5(dataSnapshot);
                }else{
                    getlist4(dataSnapshot);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        // Registering starts delivery of the existing children; Firebase runs these callbacks on
        // the main thread, which is why the readers can set the adapter directly.
        mDatabase.addChildEventListener(eventlistner);
    }

    /**
     * Stops the listener with the view and empties the list: the next view's listener hands every
     * advert over again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // send() points mDatabase at the root, so the listener's node is named here.
        FirebaseDatabase.getInstance().getReference().child("advert")
                .removeEventListener(eventlistner);
        // The next view's listener delivers every advert again, so without clearing, each one
        // would be added to this list twice.
        advertList.clear();
    }

    /**
     * Collects one advert's children into a key-to-value map and takes each field by its index in
     * the key order of common.FIELDS5. A missing child reads as "".
     */
    private void getlist5(DataSnapshot dataSnapshot) {
        Map<String, String> td = new HashMap<String, String>();
        for (DataSnapshot i : dataSnapshot.getChildren()) {
            td.put(i.getKey(), i.getValue(String.class));
        }
        // common.values returns the values in the key order of FIELDS5, so every index below is
        // tied to that order; changing FIELDS5 means updating each index here.
        ArrayList<String> values = common.values(td, common.FIELDS5);
        Log.d("sssssssssssssss", values.toString());

        String date = values.get(7).toString();
        // Both calendars start at the current time; day is overwritten by the parsed date, so if
        // parsing fails it keeps the current time.
        Calendar calCurr = Calendar.getInstance();
        Calendar day = Calendar.getInstance();

        try {
            // SimpleDateFormat is lenient by default, so a day of 32 in month 01 rolls over to the
            // first of February instead of failing.
            day.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(date));
        } catch (ParseException e) {
            // Only the stack trace is printed; processing goes on with day unchanged.
            e.printStackTrace();
        }

        // days from today until the advert date
        String days = String.valueOf(common.days(calCurr, day));
        // The indices 0 to 14 cover 15 values: priority is the last, at 14, and number is the
        // first, at 0.
        String priority = values.get(14).toString();
        String category = values.get(11).toString();
        String venue = values.get(13).toString();
        String name = values.get(12).toString();
        String time = values.get(3).toString();
        String price = values.get(9).toString();
        String icon = values.get(2).toString();
        String advertid = values.get(8).toString();
        String premium = values.get(5).toString();
        String sponsor = values.get(1).toString();
        String description = values.get(10).toString();
        String number = values.get(0).toString();
        String email = values.get(6).toString();
        String website = values.get(4).toString();

        // days counts whole days across years. An advert on 02/01 of next year, seen on 31/12,
        // gives 2.
        if (!days.equals("")) {
            // parseInt throws NumberFormatException if days is not whole decimal text, and the
            // exception is not caught in this callback.
            int libDays = Integer.parseInt(days);
            // A count of 0 means the advert falls today and is kept, while -1 is dropped; equals
            // is case-sensitive, so "Fashion" is dropped.
            if (libDays >= 0 && category.equals("fashion")) {
                dataAdapter.Adverts advert = new dataAdapter.Adverts(icon,venue, date, time, name, advertid, days, price, sponsor, description, number, email, website, premium,category, priority);
                advertList.add(advert);
                // Sorting ascending and then reversing gives descending order: priorities 1, 3, 2
                // end as 3, 2, 1, with the highest first.
                Collections.sort(advertList, new priorityComparator());
                Collections.reverse(advertList);
                // The whole list is sorted again and a new adapter is set for each accepted
                // advert, so n adverts cost n sorts and n full rebinds.
                adapter = new dataAdapter(advertList);
                recyclerView.setAdapter(adapter);
            }

        }

    }

    /**
     * Does the same as getlist5 but with positions from common.FIELDS4; for example the date is at
     * index 6 here and at 7 in getlist5.
     */
    private void getlist4(DataSnapshot dataSnapshot) {

        Map<String, String> td = new HashMap<String, String>();
        for (DataSnapshot i : dataSnapshot.getChildren()) {
            td.put(i.getKey(), i.getValue(String.class));
        }
        ArrayList<String> values = common.values(td, common.FIELDS4);
        Log.d("sssssssssssssss", values.toString());

        // Index 6 holds the date under FIELDS4 ordering.
        String date = values.get(6).toString();
        Calendar calCurr = Calendar.getInstance();
        Calendar day = Calendar.getInstance();

        try {
            day.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // days from today until the advert date
        String days = String.valueOf(common.days(calCurr, day));
        String priority = values.get(11).toString();
        String category = values.get(8).toString();
        String venue = values.get(4).toString();
        String name = values.get(13).toString();
        String time = values.get(7).toString();
        String price = values.get(9).toString();
        String icon = values.get(0).toString();
        String advertid = values.get(14).toString();
        String premium = values.get(2).toString();
        String sponsor = values.get(5).toString();
        String description = values.get(12).toString();
        String number = values.get(3).toString();
        String email = values.get(10).toString();
        String website = values.get(1).toString();

        if (!days.equals("")) {
            int libDays = Integer.parseInt(days);
            // These two tests together accept the same counts as the >= 0 test in getlist5.
            if ((libDays == 0 || libDays > 0) && category.equals("fashion")) {
                dataAdapter.Adverts advert = new dataAdapter.Adverts(icon, venue, date, time, name, advertid, days, price, sponsor,description,number,email,website,premium,category,priority);
                advertList.add(advert);
                Collections.sort(advertList, new priorityComparator());
                Collections.reverse(advertList);
                adapter = new dataAdapter(advertList);
                recyclerView.setAdapter(adapter);

            }

        }

    }


    /**
     * Orders adverts by ascending getPriority; the readers reverse the sorted list to put the
     * highest priority first.
     */
    public class priorityComparator implements Comparator<dataAdapter.Adverts> {
        public int compare(dataAdapter.Adverts o1, dataAdapter.Adverts o2) {

            return o1.getPriority().compareTo(o2.getPriority());

        }
    }

}
