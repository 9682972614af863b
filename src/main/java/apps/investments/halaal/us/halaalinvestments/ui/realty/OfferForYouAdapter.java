/*
 * Renders selectable text chips from CheckBoxModel entries and toggles a chip's selection when it
 * is tapped. Selection lives in each model's selectedState. Bind reads that flag to choose either
 * the blue selected background with white text or the outlined background with gray text. A tap
 * flips the flag on the shared model, reports the change through add or remove, and then rebinds
 * every row.
 */
package apps.investments.halaal.us.halaalinvestments.ui.realty;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.models.common.CheckBoxModel;

import java.util.ArrayList;

public class OfferForYouAdapter extends RecyclerView.Adapter<OfferForYouAdapter.ViewHolder> {
    private Context context;
    private Clicks clicks;
    private ArrayList<CheckBoxModel> checkBoxModelArrayList;

    public OfferForYouAdapter(Context context, ArrayList<CheckBoxModel> checkBoxModelArrayList, Clicks clicks) {
        this.checkBoxModelArrayList = checkBoxModelArrayList;
        this.context = context;
        this.clicks = clicks;
    }

    @Override
    public OfferForYouAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_offer_for_you, parent, false);
        OfferForYouAdapter.ViewHolder vh = new OfferForYouAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(OfferForYouAdapter.ViewHolder holder,
                                 final int position) {
        // Any exception while binding is caught and binding for that row stops where it failed.
        // The rest of the list still draws.
        try {
            final CheckBoxModel checkBoxModel = checkBoxModelArrayList.get(holder.getAdapterPosition());
            if (checkBoxModel.isSelectedState()) {
                holder.titleTextView.setBackground(context.getResources().getDrawable(R.
                        drawable.shape_blue_selected));
                holder.titleTextView.setTextColor(context.getResources().getColor(R.color.White));
            } else {
                holder.titleTextView.setBackground(context.getResources().getDrawable(R.
                        drawable.shape_radius_strok));
                holder.titleTextView.setTextColor(context.getResources().getColor(R.color.gray_shadow));
            }
            holder.titleTextView.setText(checkBoxModel.getSelectedText());
            holder.titleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is changed before the callback, so add and remove see the model in
                    // its new state. They also receive the row's position at tap time.
                    if (checkBoxModel.isSelectedState()) {
                        checkBoxModel.setSelectedState(false);
                        clicks.remove(checkBoxModel, holder.getAdapterPosition());
                    } else {
                        checkBoxModel.setSelectedState(true);
                        clicks.add(checkBoxModel, holder.getAdapterPosition());
                    }
                    // A full refresh rebinds every chip, so its background and text color follow
                    // the flipped flag. This includes any flags the callback changed on other
                    // models.
                    notifyDataSetChanged();
                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public int getItemCount() {
        return checkBoxModelArrayList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;

        public ViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.titleTextView);
        }
    }

    /**
     * Told of each toggle: add is called after a chip becomes selected, and remove after it is
     * cleared.
     */
    public interface Clicks {
        void add(CheckBoxModel checkBoxModel, int position);

        void remove(CheckBoxModel checkBoxModel, int position);
    }
}
