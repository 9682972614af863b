/*
 * Pages through property summaries in a ViewPager. Each model gets one inflated page holding its
 * image loaded by Glide, its title and its description, and a tap on a page reports its position
 * through OnItemClickListener. Each page view is itself the key object returned from
 * instantiateItem, which is why isViewFromObject compares the view with that object and
 * destroyItem removes it directly. Pager state is not saved or restored.
 */
package apps.investments.halaal.us.halaalinvestments.ui.main;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.models.realty.MiniRealtyModel;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PagerLocationInfoListAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<MiniRealtyModel> models;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;


    public PagerLocationInfoListAdapter(Context context, ArrayList<MiniRealtyModel> models, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.models = models;
        inflater = LayoutInflater.from(context);
        this.itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void OnItemClick(int position);
        public void OnItemSize(int size);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Null entries still count as pages. instantiateItem returns null for them and adds
        // nothing to the container.
        return models.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        final MiniRealtyModel model = models.get(position);
        final View viewLayout;
        if (model != null) {
            viewLayout = inflater.inflate(R.layout.adapter_info_location_pager, view, false);
            ImageView imageOneImageView = (ImageView) viewLayout.findViewById(R.id.imageOneImageView);

            TextView titleTextView = (TextView) viewLayout.findViewById(R.id.titleTextView);
            TextView descriptionTextView = (TextView) viewLayout.findViewById(R.id.descriptionTextView);

            // A missing image, title or description leaves that view at its layout default. An
            // exception while filling the views is printed, and the page is still added.
            try {
                if (model.getImageModel() != null) {
                    if (model.getImageModel().getImage() != null) {

                        Glide.with(context).load(model.getImageModel().getImage()).into(imageOneImageView);
                    }
                }
                if (model.getTitle() != null) {
                    titleTextView.setText(model.getTitle());
                }
                if (model.getDescription() != null) {
                    descriptionTextView.setText(model.getDescription());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            viewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this page was built.
                    itemClickListener.OnItemClick(position);
                }
            });

        } else {
            viewLayout = null;
        }

        if (viewLayout != null) {
            // The page must be added to the container before it is returned as the key object.
            view.addView(viewLayout, 0);
        }
        return viewLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager gets no adapter state to keep across recreation.
        return null;
    }
}
