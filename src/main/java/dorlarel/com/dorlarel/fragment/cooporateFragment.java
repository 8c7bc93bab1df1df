/*
 * Lists the adverts whose category is "cooporate" and whose date is today or later, highest
 * priority first. onCreateView attaches a Firebase child listener to the "advert" node. Each
 * delivered advert becomes a key-to-value map, which one of two readers, picked by API level,
 * reads by position, filters, appends to the shared list, re-sorts and hands to a new adapter.
 * onDestroyView detaches the listener and clears the list. A private helper can also push one
 * advert of fixed sample values, and it shares mDatabase with the listener code.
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

public class cooporateFragment extends Fragment {
    /**
     * Compares by the natural ordering of getPriority, lowest first; each reader reverses the list
     * after sorting to put the highest priority on top.
     */
    public class priorityComparator implements Comparator<dataAdapter.Adverts> {
        public int compare(dataAdapter.Adverts o1, dataAdapter.Adverts o2) {
            return o1.getPriority().compareTo(o2.getPriority());}
    }

    RecyclerView recyclerView;
    dataAdapter adapter;
    /**
     * Grows for the life of the view: every accepted advert is appended here and the whole
     * list is sorted again.
     */
    private List<dataAdapter.Adverts> advertList = new ArrayList<>();
    String flag;
    /**
     * Holds the "advert" reference after getAdverts and the root reference after send;
     * onDestroyView removes the listener through whichever it holds last.
     */
    private DatabaseReference mDatabase;
    private ChildEventListener eventlistner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false: the fragment manager attaches the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.advert_list, container, false);
        preferences.loadPreferenceSettings(getContext());
        flag = preferences._FRAGMENTFLAG;

        recyclerView = rootView.findViewById(R.id.advert_list);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The RecyclerView must be set up before this, since readers call setAdapter on it for
        // each accepted advert.
        getAdverts();

        return rootView;

    }

    /**
     * Pushes one advert of fixed values under a new unique push key beneath "advert". Its
     * "category" entry is "sports", not the "cooporate" value this fragment's filter accepts.
     */
    private  void send(){
        common.auth(getContext());
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("advertid", "123");
        map.put("icon", "");
        map.put("category","sports");
        map.put("date", "12/09/2016");
        map.put("email","user@mail.example");
        map.put("long_desc", "There are no tables or records. ... To read and write database data, we first create a reference to the Firebase database. ... read, update and delete data for a specific Firebase database," +
                " as well as modify the structure of your Firebase database ..");
        map.put("premium", "true");
        map.put("name","STACK OVERFLOW");
        map.put("venue", "Jambo Center");
        map.put("website","www.site.example");
        map.put("price", "200 KES");
        map.put("time", "10 AM - 05 PM");
        // Replaces the field with the root reference, the same field onDestroyView later uses to
        // remove eventlistner.
        mDatabase = FirebaseDatabase.getInstance().getReference();
        mDatabase.child("advert").push().setValue(map);
        // setValue runs asynchronously, so the toast appears without waiting for the write to
        // finish or checking whether it failed.
        Toast.makeText(getContext(),"sssssssssssss",Toast.LENGTH_SHORT).show();
    }

    public void getAdverts() {
        common.auth(getContext());
        mDatabase = FirebaseDatabase.getInstance().getReference().child("advert");

        // onChildAdded fires once for each advert already stored and again for each advert added
        // later. Changes, removals and moves are ignored, so the list only grows with the view.
        eventlistner = new ChildEventListener() {
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // the readers take the advert's field values in different key orders
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    getlist5(dataSnapshot);}
                else{
                    getlist4(dataSnapshot);}}

            public void onChildChanged(DataSnapshot dataSnapshot, String s) {}

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {}

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {}

            // A cancelled read is dropped silently; adverts already shown stay.
            @Override
            public void onCancelled(DatabaseError databaseError) {}};
        // Kept in eventlistner so onDestroyView can remove this exact registration.
        mDatabase.addChildEventListener(eventlistner);}

    /**
     * Stops the listener with the view and empties the list: the next view's listener hands every
     * advert over again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDatabase.removeEventListener(eventlistner);
        advertList.clear();
    }

    /**
     * Reader for API 21 and up. Each field comes from a fixed index of the FIELDS5-ordered values,
     * and all fifteen indexes 0 to 14 are read, so FIELDS5 needs at least fifteen keys in this
     * order.
     */
    private void getlist5( DataSnapshot dataSnapshot) {
        // Maps each field name to its string value. The values are then read by position, in the
        // key order of common.FIELDS5; a missing field reads as "".
        Map<String, String> td = new HashMap<String,String>();
        for (DataSnapshot i : dataSnapshot.getChildren()) {
            td.put(i.getKey(), i.getValue(String.class));}
        ArrayList<String> values = common.values(td, common.FIELDS5);
        Log.d("sssssssssssssss", values.toString());
        String date = values.get(7).toString();
        Calendar calCurr = Calendar.getInstance();
        // day starts as the current time and only becomes the advert date when parsing succeeds;
        // an unparsable date leaves it at now.
        Calendar day = Calendar.getInstance();
        try {
            // SimpleDateFormat is lenient by default, so out-of-range parts such as month 13 roll
            // over into the next year rather than throwing.
            day.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();}
        // Whole days from today to the advert date, across years; an earlier date gives a negative
        // number.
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
        // Accepts only a day count of zero or more and a category exactly equal to "cooporate";
        // for example a count of 0 passes and -3 is dropped.
        if(!days.equals("") && Integer.parseInt(days)>=0 && category.equals("cooporate") ){

            dataAdapter.Adverts advert = new dataAdapter.Adverts(icon, venue, date, time, name, advertid, days, price, sponsor, description,
                    number, email,website, premium,category,priority);
            advertList.add(advert);
            // Sorting is stable, but the reverse after it flips adverts of equal priority, so
            // their relative order flips again with each accepted advert.
            Collections.sort(advertList, new priorityComparator());
            Collections.reverse(advertList);
            // A fresh adapter over the same list replaces the previous one each time.
            adapter = new dataAdapter(advertList);
            recyclerView.setAdapter(adapter);}}

    /**
     * Reader below API 21. It does what getlist5 does, but with values in FIELDS4 order, so each
     * index differs: the category is at 8 here and 11 there. All fifteen indexes are read.
     */
    private void getlist4( DataSnapshot dataSnapshot) {
        Map<String, String> td = new HashMap<String,String>();
        for (DataSnapshot i : dataSnapshot.getChildren()) {
            td.put(i.getKey(), i.getValue(String.class));}
        ArrayList<String> values = common.values(td, common.FIELDS4);
        Log.d("sssssssssssssss", values.toString());
        String date = values.get(6).toString();
        Calendar calCurr = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();}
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
        if(!days.equals("") && Integer.parseInt(days)>=0 && category.equals("cooporate") ){

            dataAdapter.Adverts advert = new dataAdapter.Adverts(icon, venue, date, time, name, advertid, days, price, sponsor, description,
                    number, email,website, premium,category,priority);
            advertList.add(advert);
            Collections.sort(advertList, new priorityComparator());
            Collections.reverse(advertList);
            adapter = new dataAdapter(advertList);
            recyclerView.setAdapter(adapter);}}}
