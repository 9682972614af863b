/*
 * Shows a list of reviews with an average rating. A caller uses start to put the review list and
 * the average into an Intent and open this screen. onCreate reads those extras back and puts an
 * empty ReviewModel at the front of the list. It then passes the list and the average to an
 * InnerReviewCommentsAdapter on a vertical RecyclerView.
 */
package apps.investments.halaal.us.halaalinvestments.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.BaseActivity;
import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.models.review.ReviewModel;

import java.util.ArrayList;

public class ReviewsActivity extends BaseActivity {
    /**
     * Extra key for the serialized review list, which start writes and getSerializableIntent
     * reads.
     */
    public static final String REVIEWS = "reviewiosArrayListId";
    private TextView averageTextView;

    private RatingBar ratingBar;
    private RecyclerView reviewsRecyclerView;
    private LinearLayoutManager layoutManagerReview;
    private InnerReviewCommentsAdapter innerReviewCommentsAdapter;
    /**
     * Average rating passed to the adapter; it becomes 0 when the extra is absent.
     */
    private float numberAvarge;
    private String businessName;

    private ArrayList<ReviewModel> reviews;

    public static  void start(Context context, ArrayList<ReviewModel> reviews, float numberAvarge){
        Intent intent = new Intent(context,ReviewsActivity.class);
        intent.putExtra(REVIEWS, reviews);
        intent.putExtra("numberAvarge", numberAvarge);
        transitionTo((Activity)context,intent);
    }

    private void getSerializableIntent() {
        Intent intent = getIntent();
        Bundle data = getIntent().getExtras();
        if (data != null) {
            numberAvarge = intent.getFloatExtra("numberAvarge", 0);
            reviews = (ArrayList<ReviewModel>) intent.getSerializableExtra(REVIEWS);
            // The list must hold at least one review here, because the first entry's user name is
            // read before the placeholder goes in. After the insert, each real review sits one
            // index later; for example, the review sent at index 0 is then at 1.
            businessName = reviews.get(0).getUserName();
            // placeholder entry at the top of the list
            reviews.add(0, new ReviewModel());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);
        // Extras must be read before initReviewsAdapter, which builds the adapter from reviews and
        // numberAvarge.
        getSerializableIntent();
        initToolbarBlackX("");
        setUpViews();
        // setUpViews must run first so that reviewsRecyclerView is set when the adapter is
        // attached.
        initReviewsAdapter();
    }


    private void setUpViews(){
        reviewsRecyclerView = (RecyclerView) findViewById(R.id.reviewsRecyclerView);
        layoutManagerReview = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        reviewsRecyclerView.setLayoutManager(layoutManagerReview);
    }

    private void initReviewsAdapter(){
        innerReviewCommentsAdapter = new InnerReviewCommentsAdapter(ReviewsActivity.this,reviews, numberAvarge);
        reviewsRecyclerView.setAdapter(innerReviewCommentsAdapter);
        innerReviewCommentsAdapter.notifyDataSetChanged();
    }


}
