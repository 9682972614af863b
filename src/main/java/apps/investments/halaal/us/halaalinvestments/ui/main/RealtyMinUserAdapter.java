/*
 * Lists a user's properties as cards. Each card shows the property name, a share count derived
 * from the user's payment record and an image loaded with Glide, and tapping a card passes its
 * model to the Clicks callback. Binding resets the share text and clears the image before filling
 * them, so a recycled card carries nothing over from the property it showed before.
 */
package apps.investments.halaal.us.halaalinvestments.ui.main;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.MiniRealtyModel;
import apps.investments.halaal.us.halaalinvestments.core.models.user.UserPaymentModel;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

public class RealtyMinUserAdapter extends RecyclerView.Adapter<RealtyMinUserAdapter.ViewHolder> {

    private Context context;
    private ArrayList<MiniRealtyModel> models;
    private Clicks clicks;

    /**
     * Holds the caller's list; getItemCount and every bind read it directly.
     */
    public RealtyMinUserAdapter(Context context, ArrayList<MiniRealtyModel> models, Clicks clicks) {
        this.models = models;
        this.context = context;
        this.clicks = clicks;
    }

    public interface Clicks {
        /**
         * Receives the model at the card's adapter position at the moment of the tap.
         */
        void click(MiniRealtyModel models);
    }

    @Override
    public RealtyMinUserAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_realty_user_min, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Any other exception ends binding for this row at that point. The image and the click
        // listener are then skipped.
        try {
            // Throughout the bind, items are read by the holder's adapter position, not by the
            // position argument.
            UserPaymentModel userPaymentModel = models.get(holder.getAdapterPosition()).getUserPaymentModel();
            // String.format prints a null title as the text "null".
            holder.titleTextView.setText(String.format(Locale.getDefault(), "Property name: %s", models.get(holder.getAdapterPosition()).getTitle()));

            // Blank unless this row's property has a share count, so a recycled row shows none.
            holder.numberOfSharesTextView.setText("");
            if (userPaymentModel != null) {
                if (userPaymentModel.getNumberOfShares() != null) {
                    // Integer division by 500, for example "1250" gives 2 and "499" gives 0. A
                    // non-numeric value throws NumberFormatException and leaves the count blank.
                    try {
                        int num = Integer.valueOf(userPaymentModel.getNumberOfShares()) / 500;
                        // The count text is set only when parsing succeeds.
                        holder.numberOfSharesTextView.setText(String.format(Locale.getDefault(), "Number of shares: %s", num));
                    } catch (NumberFormatException ex) {
                        ex.getMessage();
                    }
                }
            }

            // A row without an image shows none, not the image of the property it showed before.
            Glide.clear(holder.imageImageView);
            if (models.get(holder.getAdapterPosition()).getImageModel() != null) {
                if (models.get(holder.getAdapterPosition()).getImageModel().getImage() != null) {
                    Glide.with(context).load(models.get(holder.getAdapterPosition()).getImageModel().getImage()).into(holder.imageImageView);
                }
            }

            holder.mainRootCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is looked up when the card is tapped, not when it is bound, so it
                    // follows moves made after binding.
                    clicks.click(models.get(holder.getAdapterPosition()));
                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public int getItemCount() {
        // The count tracks the shared list's size at each call.
        return models.size();
    }

    /**
     * Views found by id once when the card is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        TextView numberOfSharesTextView;
        CardView mainRootCardView;
        ImageView imageImageView;

        public ViewHolder(View view) {
            super(view);
            titleTextView = (TextView) view.findViewById(R.id.titleTextView);
            numberOfSharesTextView = (TextView) view.findViewById(R.id.numberOfSharesTextView);
            mainRootCardView = (CardView) view.findViewById(R.id.mainRootCardView);
            imageImageView = (ImageView) view.findViewById(R.id.imageImageView);

        }
    }

}
