/*
 * Lists CityModel entries as rows showing a city name and its state name. A tapped row is reported
 * to a Clicks callback with the model and its position. The list is held by reference, so after
 * changing it the caller must notify the adapter before the rows reflect the change.
 */
package apps.investments.halaal.us.halaalinvestments.ui.realty;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.models.common.CityModel;

import java.util.ArrayList;

public class RealtyCityAdapter extends RecyclerView.Adapter<RealtyCityAdapter.ViewHolder> {
    private Context context;
    private Clicks clicks;
    private ArrayList<CityModel> cityModelArrayList;

    public RealtyCityAdapter(Context context, ArrayList<CityModel> cityModelArrayList, Clicks clicks) {
        this.cityModelArrayList = cityModelArrayList;
        this.context = context;
        this.clicks = clicks;
    }

    @Override
    public RealtyCityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_city_realty_name, parent, false);
        RealtyCityAdapter.ViewHolder vh = new RealtyCityAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RealtyCityAdapter.ViewHolder holder,
                                 final int position) {
        // Text comes from the entry at the holder's adapter position. The whole row layout, not
        // just the text, is the tap target.
        holder.titleTextView.setText(cityModelArrayList.get(holder.getAdapterPosition()).getCityName());
        holder.stateNameTextView.setText(cityModelArrayList.get(holder.getAdapterPosition()).getStateName());
        holder.cityLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is read at tap time. After rows are inserted or removed, it therefore
                // matches the row's current slot rather than the slot it was bound at.
                clicks.click(cityModelArrayList.get(holder.getAdapterPosition()), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return cityModelArrayList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView, stateNameTextView;
        LinearLayout cityLinearLayout;

        public ViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.titleTextView);
            stateNameTextView = view.findViewById(R.id.stateNameTextView);
            cityLinearLayout = view.findViewById(R.id.cityLinearLayout);
        }
    }

    /**
     * Receives the tapped city and its position in the list at tap time.
     */
    public interface Clicks {
        void click(CityModel cityModel, int position);
    }
}
