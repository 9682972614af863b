/*
 * Shows a list of addresses in a RecyclerView, one row per entry, setting each row's title text
 * from the model's address. A tap on a row hands that model and its current adapter position to
 * the caller's Clicks callback. The adapter holds the caller's list itself, not a copy, so the row
 * count and the bound text follow whatever that list holds when RecyclerView asks.
 */
package apps.investments.halaal.us.halaalinvestments.ui.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.AddressModel;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

    private Context context;
    private ArrayList<AddressModel> addresses;
    private Clicks clicks;

    public AddressAdapter(Context context,
                          ArrayList<AddressModel> addresses,
                          Clicks clicks) {
        this.addresses = addresses;
        this.context = context;
        this.clicks = clicks;
    }

    /**
     * Lets the hosting screen learn which address was tapped. The position passed is the row's
     * adapter position at the moment of the tap.
     */
    public interface Clicks {
        void click(AddressModel addressModel, int position);
    }

    @Override
    public AddressAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_city_realty_name, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder( final AddressAdapter.ViewHolder holder, int position) {
        // The model is looked up by the holder's adapter position, the same index the click
        // handler uses below.
        holder.titleTextView.setText(addresses.get(holder.getAdapterPosition()).getAddress());

        holder.cityLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read when tapped, not when bound, so the reported item matches the
                // row's current place in the list. A row being removed has no position and reports
                // nothing.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    clicks.click(addresses.get(holder.getAdapterPosition()), holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read from the shared list on each call, so items added to it or removed
        // from it must be reported to the adapter before RecyclerView sees them.
        return addresses.size();
    }

    /**
     * Holds a row's views, found by id once when the row is inflated so later binds do not search
     * the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        TextView stateNameTextView;
        LinearLayout cityLinearLayout;

        public ViewHolder(View view) {
            super(view);
            titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            stateNameTextView = (TextView) view.findViewById(R.id.stateNameTextView);
            cityLinearLayout = (LinearLayout) view.findViewById(R.id.cityLinearLayout);
        }
    }

}
