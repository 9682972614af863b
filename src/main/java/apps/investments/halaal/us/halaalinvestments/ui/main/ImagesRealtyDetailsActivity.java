/*
 * Full-screen image gallery. The caller's image list and starting index travel as intent extras,
 * are read in onCreate and feed a ViewPager whose adapter renders each image. A row of dot
 * buttons, one per image and tagged with its index, marks the current page, and the page-change
 * listener moves that mark and records the new index. onCreate has to run getArray, then
 * initViews, then the pager setup, because the adapter needs the list and the dots need both the
 * adapter's count and the view references.
 */
package apps.investments.halaal.us.halaalinvestments.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import apps.investments.halaal.us.halaalinvestments.BaseActivity;
import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.models.common.ImageModel;
import apps.investments.halaal.us.halaalinvestments.ui.realty.RentRealtyImagesFullViewAdapter;

import java.util.ArrayList;

public class ImagesRealtyDetailsActivity extends BaseActivity {

    private ViewPager mViewPager;
    private RentRealtyImagesFullViewAdapter mAdapter;
    private LinearLayout llDots;

    private ArrayList<ImageModel> images;
    private int imageArrayPosition;

    /**
     * Keys shared by start and getArray. The list goes in as a Serializable extra, so its elements
     * must be serializable for the intent to be written.
     */
    public static String IMAGES_ARRAY = "images_array", IMAGES_ARRAY_POSITION = "images_array_position";

    /**
     * The context is cast to Activity, so callers must pass an Activity or the cast throws.
     */
    public static void start(Context context, ArrayList<ImageModel> model, int imageArrayPosition) {
        Intent intent = new Intent(context, ImagesRealtyDetailsActivity.class);
        intent.putExtra(IMAGES_ARRAY, model);
        intent.putExtra(IMAGES_ARRAY_POSITION, imageArrayPosition);
        transitionTo((Activity) context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inherited context field is assigned first, because the pager adapter and every dot
        // button are built with it.
        context = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_go_out_offer_details);
        getArray();
        initViews();
        initImagesPager();
        setPageIndicator();
    }

    @SuppressWarnings("unchecked")
    private void getArray() {
        try {
            Intent intent = getIntent();
            images = (ArrayList<ImageModel>) intent.getSerializableExtra(IMAGES_ARRAY);
            // A missing position extra defaults to 0, the first image.
            imageArrayPosition = intent.getIntExtra(IMAGES_ARRAY_POSITION, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mViewPager = (ViewPager) findViewById(R.id.offer_details_view_pager);
        llDots = (LinearLayout) findViewById(R.id.llDots);
    }

    private void initImagesPager() {
        try {
            mAdapter = new RentRealtyImagesFullViewAdapter(context, images, new RentRealtyImagesFullViewAdapter.Click() {
                @Override
                public void clickOn(int position) {

                }
            });
            mViewPager.setAdapter(mAdapter);
            // Jumps straight to the requested image without animating through the pages before it.
            mViewPager.setCurrentItem(imageArrayPosition, false);
            //Set pager indicator layout
            setPageIndicator();

            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the shown page in the same field that setPageIndicator uses to pick
                    // the selected dot.
                    imageArrayPosition = position;
                    Log.e("", "Page Selected is ===> " + position);
                    // Deselects every other dot by its Integer tag and then selects the current
                    // one, so one dot stays lit. For example, swiping from page 2 to page 3 clears
                    // dot 2 and sets dot 3.
                    for (int i = 0; i < mAdapter.getCount(); i++) {
                        if (i != position) {
                            llDots.findViewWithTag(i).setSelected(false);
                        }
                    }
                    llDots.findViewWithTag(position).setSelected(true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Set pager indicator layout
    private void setPageIndicator() {
        // Clearing first keeps repeated calls from stacking dots. onCreate reaches this twice,
        // once through initImagesPager.
        llDots.removeAllViews();
        // Builds one 30 by 30 pixel dot per image. Background resource 0 removes the button's
        // default background, so only the selector drawable shows. Only the dot whose index equals
        // imageArrayPosition starts selected.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            ImageButton imgDot = new ImageButton(context);
            imgDot.setTag(i);
            imgDot.setImageResource(R.drawable.page_indecator_dot_selector);
            imgDot.setBackgroundResource(0);
            imgDot.setPadding(5, 5, 5, 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
            imgDot.setLayoutParams(params);
            if (i == imageArrayPosition) {
                imgDot.setSelected(true);
            }
            llDots.addView(imgDot);
        }
    }
}
