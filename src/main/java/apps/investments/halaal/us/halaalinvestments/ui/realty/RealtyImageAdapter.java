/*
 * Shows a strip of images loaded with Glide from ImageModel file paths, each card with a separate
 * close icon. Tapping the card reports click, and tapping the icon reports delete, both with the
 * model and its current position. The adapter never changes the list itself. Removing the image
 * and notifying the adapter is left to the Clicks implementation, which shares the same list
 * object.
 */
package apps.investments.halaal.us.halaalinvestments.ui.realty;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.models.common.ImageModel;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RealtyImageAdapter extends RecyclerView.Adapter<RealtyImageAdapter.ViewHolder> {
    private Context context;
    private Clicks clicks;
    private ArrayList<ImageModel> models;

    public RealtyImageAdapter(Context context, ArrayList<ImageModel> models, Clicks clicks) {
        this.models = models;
        this.context = context;
        this.clicks = clicks;
    }

    @Override
    public RealtyImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_image_realty, parent, false);
        RealtyImageAdapter.ViewHolder vh = new RealtyImageAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RealtyImageAdapter.ViewHolder holder,
                                 final int position) {
        ImageModel imageModel = models.get(holder.getAdapterPosition());
        // A failure while starting the Glide load is printed and skipped. The tap listeners below
        // are still attached, so the row still works without its picture.
        try {
            // Glide is tied to the adapter's context and loads the file path asynchronously into
            // the image view, replacing whatever a recycled row showed.
            Glide.with(context)
                    .load(imageModel.getFilePath())
                    .into(holder.imageImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.mainRootCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so it matches the row's current slot after
                // earlier deletions shift the list. A row already removed has no position and
                // ignores the tap.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    clicks.click(models.get(position), position);
                }
            }
        });
        // The close icon has its own listener, so a delete tap is not also reported as a card
        // click. It uses the same guard against rows that are already gone as the card listener.
        holder.xImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    clicks.delete(models.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView mainRootCardView;
        ImageView imageImageView, xImageView;

        public ViewHolder(View view) {
            super(view);
            mainRootCardView = view.findViewById(R.id.mainRootCardView);
            imageImageView = view.findViewById(R.id.imageImageView);
            xImageView = view.findViewById(R.id.xImageView);
        }
    }

    /**
     * delete only signals the request; the list stays unchanged until the implementation edits it.
     */
    public interface Clicks {
        void click(ImageModel imageModel, int position);

        void delete(ImageModel imageModel, int position);
    }
}
