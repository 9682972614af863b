/*
 * Binds each RealtyMainModel to a card showing its name and image, and reports taps on the card to
 * the Clicks callback the caller supplies.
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

public class RealtyMainAdapter extends RecyclerView.Adapter<RealtyMainAdapter.ViewHolder> {
    private ArrayList<RealtyMainModel> models;
    private Context context;
    private Clicks clicks;

    /**
     * Receives the model of the tapped card. In RealtyMainActivity it opens the category screen.
     */
    public interface Clicks {
        void click(RealtyMainModel realtyMainModel);
    }

    public RealtyMainAdapter(Context context, ArrayList<RealtyMainModel> models, Clicks clicks) {
        this.models = models;
        this.context = context;
        this.clicks = clicks;
    }

    @Override
    public RealtyMainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_realty_main, parent, false);
        return new RealtyMainAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RealtyMainAdapter.ViewHolder holder, int position) {
        // The position is read from the holder rather than from the position parameter, the same
        // source the click listener uses.
        holder.titleTextView.setText(models.get(holder.getAdapterPosition()).getName());
        holder.imageImageView.setImageResource(models.get(holder.getAdapterPosition()).getImage());
        holder.mainRootCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is looked up when the tap happens, not when the row is bound, so the
                // click follows the row's current adapter position.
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
            titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            mainRootCardView = (CardView) view.findViewById(R.id.mainRootCardView);
            imageImageView = (ImageView) view.findViewById(R.id.imageImageView);
        }
    }
}
