/*
 * Shows a scrolling list of upcoming travel adverts fed live from the Firebase Realtime Database.
 * onCreateView prepares the RecyclerView and then calls getAdverts, which attaches a
 * ChildEventListener to the "advert" node and passes each added child to getlist5 or getlist4 by
 * API level. Each reader turns the snapshot into a position-indexed list and filters it on date
 * and category. It then appends the advert to advertList, re-sorts that list with
 * priorityComparator and sets a fresh adapter over it. onDestroyView detaches the listener and
 * clears the list, so both follow the view's lifetime.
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

/**
 * Lists adverts from the "advert" node whose category is "travel" and whose date is today or later,
 * highest priority first.
 */
public class travelFragment extends Fragment {

    private DatabaseReference mDatabase;
    /**
     * Kept so onDestroyView can remove exactly the listener that getAdverts attached to mDatabase.
     */
    private ChildEventListener eventlistner;
    RecyclerView recyclerView;
    dataAdapter adapter;
    String flag;

    /**
     * Grows with every accepted child and is cleared in onDestroyView; each new adapter wraps this
     * same list.
     */
    private List<dataAdapter.Adverts> advertList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.advert_list, container, false);
        preferences.loadPreferenceSettings(getContext());
        flag = preferences._FRAGMENTFLAG;


        recyclerView = rootView.findViewById(R.id.advert_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Comes after recyclerView has its layout manager, since every accepted advert calls
        // recyclerView.setAdapter from the listener.
        getAdverts();
        return rootView;

    }

    public void getAdverts(){
        common.auth(getContext());
        mDatabase = FirebaseDatabase.getInstance().getReference().child("advert");
        eventlistner = new ChildEventListener() {
            // Only this callback does work: Firebase calls it once for each child already under
            // "advert" and again for each one added later, so the first list is built one advert
            // at a time.
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // the readers take the snapshot's values in different key orders
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    getlist5(dataSnapshot);
                }
                else{
                    getlist4(dataSnapshot);
                }
            }

            // Changes, removals and moves are not handled, so an edited or deleted advert stays as
            // first shown until the view is rebuilt.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            // Empty: a refused or cancelled read leaves the list untouched, with nothing logged or
            // shown.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        mDatabase.addChildEventListener(eventlistner);


    }

    /**
     * Stops the listener with the view and empties the list: the next view's listener hands every
     * advert over again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Needs the reference and listener set by getAdverts; without it the old listener would
        // keep appending to advertList and resetting the adapter of a view no longer shown.
        mDatabase.removeEventListener(eventlistner);
        advertList.clear();
    }


    /**
     * Reads one advert by position in its values, taken in the key order of common.FIELDS5 from a
     * HashMap keyed by child name. A missing child reads as "".
     */
    private void getlist5(DataSnapshot dataSnapshot){
        Map<String,String> td=new HashMap<String,String>();
        for (DataSnapshot i: dataSnapshot.getChildren()){
            td.put(i.getKey(), i.getValue(String.class));
        }

        // Every get(n) below relies on FIELDS5's key order: reordering that array shifts all
        // indices, and values needs at least 15 entries for get(14).
        ArrayList<String> values = common.values(td, common.FIELDS5);
        Log.d("sssssssssssssss",values.toString());
        String date = values.get(7).toString();
        final Calendar calCurr = Calendar.getInstance();
        final Calendar day = Calendar.getInstance();
        try {
            // Default-locale, lenient parse, so "32/01/2027" rolls over to 01/02/2027; on a
            // ParseException day keeps the current time from Calendar.getInstance().
            day.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Whole days from today to the advert date, across years. Example: today is 01/03/2027 and
        // the advert date 05/03/2027, so days is "4".
        String days = String.valueOf(common.days(calCurr, day));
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
        if (!days.equals("")) {
            // Keeps adverts dated today (0) or later; a negative value means an earlier date.
            if(Integer.parseInt(days) >= 0) {
                // Exact, case-sensitive match: "Travel" or "travel " with a trailing space is
                // dropped.
                if(category.equals("travel")){
                    dataAdapter.Adverts advert = new dataAdapter.Adverts(icon, venue, date, time, name, advertid, days, price, sponsor, description, number, email, website, premium, category, priority);
                    advertList.add(advert);
                    // Sorts ascending with priorityComparator and the reverse makes it descending.
                    // The sort is stable, so equal priorities swap on every insert: A then B equal
                    // gives [B, A]; adding a higher C gives [B, A, C], sorted the same, reversed
                    // to [C, A, B].
                    Collections.sort(advertList, new priorityComparator());
                    Collections.reverse(advertList);
                    // A new adapter over the same list makes the RecyclerView rebind every row
                    // after each accepted advert.
                    adapter = new dataAdapter(advertList);
                    recyclerView.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * Same filtering as getlist5, reading the positions used below Lollipop, in the key order of
     * common.FIELDS4.
     */
    private void getlist4(DataSnapshot dataSnapshot){
        Map<String,String> td=new HashMap<String,String>();
        for (DataSnapshot i: dataSnapshot.getChildren()){
            td.put(i.getKey(), i.getValue(String.class));
        }

        // Indices here follow FIELDS4's order and differ from getlist5's: date sits at 6 rather
        // than 7, category at 8 rather than 11, priority at 11 rather than 14.
        ArrayList<String> values = common.values(td, common.FIELDS4);
        Log.d("sssssssssssssss",values.toString());
        String date = values.get(6).toString();
        final Calendar calCurr = Calendar.getInstance();
        final Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(date));
        } catch (ParseException e) {
            // As in getlist5, a failed parse leaves day at the current time.
            e.printStackTrace();
        }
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
            if(Integer.parseInt(days) >= 0) {
                if(category.equals("travel")){
                    dataAdapter.Adverts advert = new dataAdapter.Adverts(icon, venue, date, time, name, advertid, days, price, sponsor, description, number, email, website, premium, category, priority);
                    advertList.add(advert);
                    Collections.sort(advertList, new priorityComparator());
                    Collections.reverse(advertList);
                    adapter = new dataAdapter(advertList);
                    recyclerView.setAdapter(adapter);
                }
            }
        }

    }
    /**
     * Inner, non-static class, so each instance keeps a reference to the fragment. Orders adverts
     * by the natural compareTo of getPriority(), ascending; the callers reverse the sorted list to
     * get descending.
     */
    public class priorityComparator implements Comparator<dataAdapter.Adverts>{
        @Override
        public int compare(dataAdapter.Adverts o1, dataAdapter.Adverts o2) {
            return o1.getPriority().compareTo(o2.getPriority());
        }
    }
}
