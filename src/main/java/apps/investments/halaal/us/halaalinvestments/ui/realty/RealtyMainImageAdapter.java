/*
 * Shows ImageModel entries as image rows loaded with Glide. Tapping any image opens
 * ImagesRealtyDetailsActivity with the whole list and the tapped index, so the detail screen can
 * start on that image. Only the first row gets extra left padding.
 */
package apps.investments.halaal.us.halaalinvestments.ui.realty;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.models.common.ImageModel;
import apps.investments.halaal.us.halaalinvestments.ui.main.ImagesRealtyDetailsActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RealtyMainImageAdapter extends RecyclerView.Adapter<RealtyMainImageAdapter.ViewHolder> {
    private ArrayList<ImageModel> businessImages;
    private Context context;

    public RealtyMainImageAdapter(Context context, ArrayList<ImageModel> businessImages) {
        this.businessImages = businessImages;
        this.context = context;
    }

    @Override
    public RealtyMainImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_inst_new, parent, false);
        return new RealtyMainImageAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RealtyMainImageAdapter.ViewHolder holder, int position) {
        // Items with a null image skip the Glide load and clear the picture a reused row still
        // shows.
        if (businessImages.get(holder.getAdapterPosition()).getImage() != null) {
            Glide.with(context).load(businessImages.get(holder.getAdapterPosition()).getImage()).crossFade().into(holder.insImageView);
        } else {
            Glide.clear(holder.insImageView);
        }
        holder.insImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is read when the tap happens, so it matches the row's position at that
                // moment.
                ImagesRealtyDetailsActivity.start(context, businessImages, holder.getAdapterPosition());
            }
        });
        // Position 0 gets 25 converted to pixels as left padding. Every other position is reset to
        // zero, because a recycled row that once held position 0 would otherwise keep that
        // padding.
        if (holder.getAdapterPosition() == 0) {
            holder.mainLinearLayout.setPadding(Util.convertToPx(25), 0, 0, 0);
        } else {
            holder.mainLinearLayout.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return businessImages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView insImageView;
        public LinearLayout mainLinearLayout;

        public ViewHolder(View view) {
            super(view);
            insImageView = (ImageView) view.findViewById(R.id.insImageView);
            mainLinearLayout = (LinearLayout) view.findViewById(R.id.mainLinearLayout);
        }
    }
}
