/*
 * Lists every advert from the Firebase "advert" node whose date is today or later, whatever its
 * category, ordered from highest to lowest priority. onCreateView sets up the RecyclerView and
 * attaches a child listener. For each advert delivered, a reader picked by Android version maps
 * its children to fields by position and works out its day count. An advert that passes is added
 * to advertList, and the adapter is rebuilt. onDestroyView detaches the listener through mDatabase
 * and clears the list, and placefragment puts a new instance of this fragment into the
 * fragment_main container.
 */
package dorlarel.com.dorlarel.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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

public class mainFragment extends Fragment {
    /**
     * Only getAdverts assigns this, so it stays on the "advert" node that onDestroyView detaches
     * from.
     */
    private DatabaseReference mDatabase;
    /**
     * Kept so that onDestroyView can remove exactly the listener getAdverts added.
     */
    private ChildEventListener eventlistner;
    String flag;
    /**
     * Collects adverts across callbacks for one view and is passed to every new adapter.
     */
    private List<dataAdapter.Adverts> advertList = new ArrayList<>();
    RecyclerView recyclerView;


    /**
     * Replaced by a new instance for each accepted advert.
     */
    dataAdapter adapter;



    public mainFragment() {
        // Required empty public constructor
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.advert_list, container, false);
        preferences.loadPreferenceSettings(getContext());
        flag = preferences._FRAGMENTFLAG;
        recyclerView = rootView.findViewById(R.id.advert_list);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // No item animator is set here, so RecyclerView keeps its built-in default.
        recyclerView.setLayoutManager(mLayoutManager);


        // Called last so that the callbacks find the RecyclerView ready.
        getAdverts();

        return rootView;
    }



    /**
     * Each existing advert and each one added later arrives through onChildAdded. Edits, removals
     * and moves reach empty handlers and leave the list as it is.
     */
    public void getAdverts() {
        common.auth(getContext());
        mDatabase = FirebaseDatabase.getInstance().getReference().child("advert");
        eventlistner = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                // The readers differ only in field positions, set by common.FIELDS5 and
                // common.FIELDS4.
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
        // Firebase delivers these callbacks on the main thread, so the readers can update the
        // RecyclerView directly.
        mDatabase.addChildEventListener(eventlistner);
    }

    /**
     * Stops the listener with the view and empties the list: the next view's listener hands every
     * advert over again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same node reference that the listener was added on.
        mDatabase.removeEventListener(eventlistner);
        // The next view gets every advert again from its own listener, so clearing stops
        // duplicates.
        advertList.clear();
    }


    /**
     * Maps one advert's children by key and reads fields by index in the key order of
     * common.FIELDS5. A missing child reads as "".
     */
    private void getlist5(DataSnapshot dataSnapshot) {
        Map<String, String> td = new HashMap<String, String>();
        for (DataSnapshot i : dataSnapshot.getChildren()) {
            td.put(i.getKey(), i.getValue(String.class));
        }
        // Each index below follows the key order in common.FIELDS5; if that order changes, these
        // indices must change with it.
        ArrayList<String> values = common.values(td, common.FIELDS5);
        Log.d("sssssssssssssss", values.toString());

        String date = values.get(7).toString();
        // Logs the raw date text; an empty value here means the advert has no date child, and
        // parsing will then fail.
        Log.i("qqqqqqq",date);
        Calendar calCurr = Calendar.getInstance();
        // If parsing fails, day is left at the current time.
        Calendar day = Calendar.getInstance();

        try {
            // Uses the lenient dd/MM/yyyy pattern, so an out-of-range day such as 32 rolls into
            // the next month.
            day.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // days from today until the advert date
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

        // days counts whole days across years, so a date early next year seen late this year is
        // listed.
        if (!days.equals("")) {
            // parseInt throws on text that is not a whole number, and the exception is not caught
            // here.
            Log.d("AAA",String.valueOf(Integer.parseInt(days)));

            // There is no category test, so adverts of every category with a count of 0 or more
            // are listed; a count of -3 is dropped.
            if (Integer.parseInt(days) == 0 || Integer.parseInt(days) > 0 ){

                dataAdapter.Adverts advert = new dataAdapter.Adverts(icon,venue, date, time, name, advertid, days, price, sponsor, description, number, email, website, premium,category, priority);
                advertList.add(advert);
                // Ascending order reversed leaves the highest priority at the top: 2, 1, 3 becomes
                // 3, 2, 1.
                Collections.sort(advertList, new priorityComparator());
                Collections.reverse(advertList);
                adapter = new dataAdapter(advertList);
                // A new adapter is set for every accepted advert, so the list is rebound in full
                // each time.
                recyclerView.setAdapter(adapter);
            }

        }

    }

    /**
     * Matches getlist5 but reads positions from common.FIELDS4, so the date sits at index 6
     * instead of 7.
     */
    private void getlist4(DataSnapshot dataSnapshot) {

        Map<String, String> td = new HashMap<String, String>();
        for (DataSnapshot i : dataSnapshot.getChildren()) {
            td.put(i.getKey(), i.getValue(String.class));
        }
        ArrayList<String> values = common.values(td, common.FIELDS4);
        Log.d("sssssssssssssss", values.toString());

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

            // Keeps the same adverts as getlist5: those whose count is zero or more.
            if (Integer.parseInt(days) == 0 || Integer.parseInt(days) > 0) {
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
     * Needs the fragment to be attached, since getActivity supplies the fragment manager.
     */
    public void placefragment(){
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Whatever is in fragment_main is removed, and the new instance registers its own listener
        // once its view is created.
        fragmentTransaction.replace(R.id.fragment_main, new mainFragment());
        // commit schedules the transaction instead of running it at once.
        fragmentTransaction.commit();
    }


    /**
     * Compares by ascending getPriority; the readers reverse the sorted list afterwards.
     */
    public class priorityComparator implements Comparator<dataAdapter.Adverts> {
        public int compare(dataAdapter.Adverts o1, dataAdapter.Adverts o2) {

            return o1.getPriority().compareTo(o2.getPriority());

        }
    }
}
