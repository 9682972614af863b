/*
 * Binds a list of MiniRealtyModel items to rows inflated from adapter_vertical_mine, each with one
 * image, a title and a description. The constructor stores the list and the Clicks callback as
 * given. onBindViewHolder fills a row from the model at its position and wires taps on the image
 * area to Clicks.click with that model.
 */
package apps.investments.halaal.us.halaalinvestments.ui.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.MiniRealtyModel;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class VerticalMineAdapter extends RecyclerView.Adapter<VerticalMineAdapter.ViewHolder> {

    private ArrayList<MiniRealtyModel> models;
    private Context context;
    /**
     * Receives the model of a row whose image area is tapped, called from the listener set in
     * onBindViewHolder.
     */
    private Clicks clicks;

    public interface Clicks{
        void click(MiniRealtyModel model);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        TextView descriptionTextView;
        ImageView imageOneImageView;
        RelativeLayout imagesRelativeLayout;
        public ViewHolder(View view)
        {
            super(view);
            titleTextView= (TextView) view.findViewById(R.id.titleTextView);
            descriptionTextView= (TextView) view.findViewById(R.id.descriptionTextView);
            imageOneImageView = (ImageView) view.findViewById(R.id.imageOneImageView);
            imagesRelativeLayout = (RelativeLayout) view.findViewById(R.id.imagesRelativeLayout);
        }
    }

    public VerticalMineAdapter( Context context,ArrayList<MiniRealtyModel> models, Clicks clicks) {
        this.models = models;
        this.context = context;
        this.clicks = clicks;
    }

    @Override
    public VerticalMineAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_vertical_mine, parent, false);
        VerticalMineAdapter.ViewHolder vh = new VerticalMineAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(VerticalMineAdapter.ViewHolder holder,  int position) {
        final MiniRealtyModel realtyModel = models.get(position);
        // A null entry still counts as a row in getItemCount, but it is not bound, so its views
        // keep what they showed before.
        if (realtyModel != null) {
            try {
                if(realtyModel.getImageModel() != null && realtyModel.getImageModel().getImage() != null){
                    Glide.with(context).load(realtyModel.getImageModel().getImage()).into(holder.imageOneImageView);
                } else {
                    // Clearing cancels any pending load on this recycled holder, so an image from
                    // an earlier row does not show in a row without one.
                    Glide.clear(holder.imageOneImageView);
                }

                if(realtyModel.getTitle() != null){
                    holder.titleTextView.setText(realtyModel.getTitle());
                }

                if(realtyModel.getDescription() != null){
                    holder.descriptionTextView.setText(realtyModel.getDescription());
                }

                // Each bind replaces the old listener, so a recycled holder reports the model now
                // bound to it. realtyModel is final so the anonymous class can capture it.
                holder.imagesRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks.click(realtyModel);
                    }
                });


            } catch (Exception e) {
                // A failure while binding is printed and not rethrown, and the row stays partly
                // filled.
                e.printStackTrace();
            }

        }
    }

    @Override
    public int getItemCount() {
        // Reads the stored list directly, so models must not be null, and changes to it show only
        // after a notify call.
        return models.size();
    }
}
