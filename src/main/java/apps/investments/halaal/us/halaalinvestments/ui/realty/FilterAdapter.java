/*
 * Shows a list of RealtyMainModel items as tappable cards, each with a name and an image, and
 * hands the tapped model to a Clicks callback. The adapter keeps the caller's list by reference,
 * so changes to that list appear once the caller notifies the adapter.
 */
package apps.investments.halaal.us.halaalinvestments.ui.realty;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.models.user.RealtyMainModel;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    private Context context;
    private Clicks clicks;
    private ArrayList<RealtyMainModel> models;

    public FilterAdapter(Context context, ArrayList<RealtyMainModel> models, Clicks clicks) {
        this.models = models;
        this.context = context;
        this.clicks = clicks;
    }

    @Override
    public FilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_realty_main_filter, parent, false);
        FilterAdapter.ViewHolder vh = new FilterAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(FilterAdapter.ViewHolder holder,
                                 final int position) {
        // Both values come from the entry at the holder's adapter position rather than from the
        // position argument. getImage is passed to setImageResource, so it must be a drawable
        // resource id.
        holder.titleTextView.setText(models.get(holder.getAdapterPosition()).getName());
        holder.imageImageView.setImageResource(models.get(holder.getAdapterPosition()).getImage());
        // The listener is replaced on every bind, so a recycled card always reports the item it
        // currently shows. The model is looked up when the card is tapped, not when it is bound.
        holder.mainRootCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicks.click(models.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        CardView mainRootCardView;
        ImageView imageImageView;

        public ViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.titleTextView);
            mainRootCardView = view.findViewById(R.id.mainRootCardView);
            imageImageView = view.findViewById(R.id.imageImageView);
        }
    }

    /**
     * Receives the model of the tapped card.
     */
    public interface Clicks {
        void click(RealtyMainModel realtyMainModel);
    }
}
