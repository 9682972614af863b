/*
 * Supplies ViewPager pages, one inflated layout per ImageModel, each showing its image cropped to
 * fill with Glide. A page's root view also serves as its key, so isViewFromObject is an identity
 * check and destroyItem removes the same view.
 */
package apps.investments.halaal.us.halaalinvestments.ui.realty;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.models.common.ImageModel;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RentRealtyImagesFullViewAdapter extends PagerAdapter {

    public interface Click {
        void clickOn(int id);
    }

    private Context context;
    private ArrayList<ImageModel> imagePaths;
    private LayoutInflater inflater;
    private ImageView image;
    private Click click;

    public RentRealtyImagesFullViewAdapter(Context mContext, ArrayList<ImageModel> imagePaths, Click click) {
        this.context = mContext;
        this.imagePaths = imagePaths;
        this.click = click;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so only identity needs to
        // match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.full_image_rent_adapter, container,
                false);

        // The field holds only the ImageView of the most recently inflated page.
        image = (ImageView) viewLayout.findViewById(R.id.go_out_offer_item_image);
        // The image loads only when the list is non-empty and both the entry and its image are
        // non-null. Otherwise the page keeps whatever the layout shows by default.
        if (imagePaths != null && imagePaths.size() > 0 && imagePaths.get(position) != null && imagePaths.get(position).getImage() != null) {
            Glide.with(context).load(imagePaths.get(position).getImage()).crossFade().into(image);
        }
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of full_image_rent_adapter to be a LinearLayout; any other
        // root type would throw ClassCastException.
        container.removeView((LinearLayout) object);
    }
}
