package dorlarel.com.dorlarel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The host's part: starts MainActivity, chooses its menu items and reads the rows it shows. */
public class Screen {

    /** Starts MainActivity as Android does and lets the main looper run. */
    public static MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Chooses the options menu item with the given id name, as a tap on it does. */
    public static void open(MainActivity activity, String item) {
        Menu menu = shadowOf(activity).getOptionsMenu();
        int id = activity.getResources().getIdentifier(item, "id", activity.getPackageName());
        activity.onOptionsItemSelected(menu.findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row of the shown list, its texts joined by " | ". */
    public static List<String> rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.advert_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            ViewGroup row = (ViewGroup) holder.itemView;
            List<String> texts = new ArrayList<>();
            for (int c = 0; c < row.getChildCount(); c++) {
                texts.add(((TextView) row.getChildAt(c)).getText().toString());
            }
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    /** Today plus the given days, as dd/MM/yyyy. */
    public static String date(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("dd/MM/yyyy").format(date.getTime());
    }

    /** Pushes an advert with the fifteen fields of fashionFragment.send(); returns its reference. */
    public static DatabaseReference advert(String name, String venue, String price, String category, String date, String priority) {
        Map<String, String> advert = new HashMap<>();
        advert.put("advertid", name.toLowerCase());
        advert.put("icon", "");
        advert.put("category", category);
        advert.put("date", date);
        advert.put("email", "user@mail.example");
        advert.put("number", "+10000000000");
        advert.put("description", "About " + name);
        advert.put("premium", "false");
        advert.put("name", name);
        advert.put("venue", venue);
        advert.put("website", "www.site.example");
        advert.put("price", price);
        advert.put("time", "10 AM - 05 PM");
        advert.put("sponsor", "Sponsor of " + name);
        advert.put("priority", priority);
        DatabaseReference pushed = FirebaseDatabase.getInstance().getReference().child("advert").push();
        pushed.setValue(advert);
        return pushed;
    }
}
