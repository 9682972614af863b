/*
 * Lists places from GoogleMapModel entries, showing each place's name and a text label for how far
 * it is from a fixed origin. The origin arrives as latitude and longitude strings and is parsed on
 * every bind, together with the place's coordinates. distance turns each pair of points into
 * miles, and locationWalk maps the miles to one of several string resources. The list is held by
 * reference and is only read.
 */
package apps.investments.halaal.us.halaalinvestments.ui.realty;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.models.common.GoogleMapModel;

import java.util.ArrayList;

public class NearestCafesAdapter extends RecyclerView.Adapter<NearestCafesAdapter.ViewHolder> {
    private Context context;
    private ArrayList<GoogleMapModel> googleMapModel;
    private String latitude, longitude;

    public NearestCafesAdapter(Context context, ArrayList<GoogleMapModel> googleMapModel, String latitude, String longitude) {
        this.googleMapModel = googleMapModel;
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public NearestCafesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_nearst_cafes, parent, false);
        NearestCafesAdapter.ViewHolder vh = new NearestCafesAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(NearestCafesAdapter.ViewHolder holder,
                                 int position) {
        GoogleMapModel g = googleMapModel.get(holder.getAdapterPosition());
        // A null entry leaves the row's text views as they were, so a recycled row keeps the
        // previous item's name and label.
        if (g != null) {
            holder.nameTextView.setText(g.getName());

            // Coordinates are parsed from strings here, so the origin and each place must hold
            // text that Double.valueOf accepts as degrees.
            double rs = distance(Double.valueOf(latitude),
                    Double.valueOf(longitude), Double.valueOf(g.getLat()),
                    Double.valueOf(g.getLng()));

            holder.nearestTextView.setText(locationWalk(rs));
        }
    }

    /**
     * The distance is in miles. Each range starts where the one before ends, and from .226 on is
     * the longest walk. Only NaN falls through to close_by.
     */
    private String locationWalk(double loc) {
        String locationText;
        if (loc < .07) {
            locationText = context.getString(R.string.close_by);
        } else if (loc < .18) {
            locationText = context.getString(R.string.mores);
        } else if (loc < .19) {
            locationText = context.getString(R.string.mom);
        } else if (loc < .213) {
            locationText = context.getString(R.string.nm);
        } else if (loc < .226) {
            locationText = context.getString(R.string.sw);
        } else if (loc >= .226) {
            locationText = context.getString(R.string.dsa);
        } else {
            locationText = context.getString(R.string.close_by);
        }
        return locationText;
    }

    /**
     * Gives the great-circle distance using the spherical law of cosines. The cosine of the
     * central angle is built from both latitudes and the longitude difference, and acos returns
     * the angle in radians.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        // For two identical points, rounding can push the sum slightly above 1. acos then returns
        // NaN, and locationWalk falls back to close_by.
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        // Each degree of arc is 60 nautical miles, and 1.1515 converts nautical miles to statute
        // miles. So 1 degree gives 69.09 miles, and 0.001 degrees gives about 0.069 miles, just
        // under the first threshold.
        dist = dist * 60 * 1.1515;
        return (dist);
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180 / Math.PI);
    }

    @Override
    public int getItemCount() {
        return googleMapModel.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView, nearestTextView;

        public ViewHolder(View view) {
            super(view);
            nameTextView = view.findViewById(R.id.nameTextView);
            nearestTextView = view.findViewById(R.id.nearestTextView);
        }
    }
}
