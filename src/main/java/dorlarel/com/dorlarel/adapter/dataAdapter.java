/*
 * Adapts a list of Adverts to a RecyclerView. onCreateViewHolder inflates one advert_row and
 * caches its six TextViews in a MyViewHolder, onBindViewHolder copies the advert at a position
 * into them, and getItemCount bounds the positions.
 */
package dorlarel.com.dorlarel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import dorlarel.com.dorlarel.R;

/**
 * Binds each advert of the list to one advert_row: its name, venue, date, time, price and days.
 */
public class dataAdapter extends RecyclerView.Adapter<dataAdapter.MyViewHolder> {
    /**
     * Held as given, not copied, so the caller's later changes to the list show up once the
     * RecyclerView rebinds.
     */
    private List<Adverts> advertsList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row, so rebinding a recycled row does no findViewById.
         */
        TextView name, venue, date, time, price, days;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            venue = view.findViewById(R.id.venue);
            date = view.findViewById(R.id.date);
            time = view.findViewById(R.id.time);
            price = view.findViewById(R.id.price);
            days = view.findViewById(R.id.days);
        }
    }

    public dataAdapter(List<Adverts> advertsList) {
        this.advertsList = advertsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // false leaves attaching the row to RecyclerView, while parent still supplies the layout
        // params that advert_row asks for.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.advert_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1; the private fields of Adverts are readable
        // here because it is nested in this class.
        Adverts advert = advertsList.get(position);
        holder.name.setText(advert.name);
        holder.venue.setText(advert.venue);
        holder.date.setText(advert.date);
        holder.time.setText(advert.time);
        holder.price.setText(advert.price);
        holder.days.setText(advert.days);
    }

    @Override
    public int getItemCount() {
        return advertsList.size();
    }

    /**
     * One advert as the fragments read it. Only the fields that a row shows and the priority that
     * the lists are sorted by are kept.
     */
    public static class Adverts {
        /**
         * Seven of the sixteen constructor arguments are kept; the other nine are dropped.
         */
        private String venue, date, time, name, days, price, priority;

        /**
         * All parameters are Strings taken by position, so passing two in the wrong order compiles
         * and shows the wrong text.
         */
        public Adverts(String icon, String venue, String date, String time, String name, String advertid,
                       String days, String price, String sponsor, String description, String number,
                       String email, String website, String premium, String category, String priority) {
            this.venue = venue;
            this.date = date;
            this.time = time;
            this.name = name;
            this.days = days;
            this.price = price;
            this.priority = priority;
        }

        public String getPriority() {
            return priority;
        }
    }
}
