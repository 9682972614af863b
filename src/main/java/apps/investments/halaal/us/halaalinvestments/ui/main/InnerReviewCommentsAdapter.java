/*
 * Lists reviews in a RecyclerView where position 0 is a header row and every later position is a
 * review row. A review row shows the author's picture cropped to a circle, the name, the text, the
 * rating and a local date built from the creation timestamp. getItemViewType returns the position
 * itself, so onCreateViewHolder picks the header layout only for type 0 and the review layout for
 * every other type. The item count equals the list size, and the list's entry at index 0 is not
 * read when position 0 binds, since that slot holds the header.
 */
package apps.investments.halaal.us.halaalinvestments.ui.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.R;
import apps.investments.halaal.us.halaalinvestments.core.helpers.Util;
import apps.investments.halaal.us.halaalinvestments.core.models.review.ReviewModel;
import apps.investments.halaal.us.halaalinvestments.custom.CropCircleTransformation;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class InnerReviewCommentsAdapter extends RecyclerView.Adapter<InnerReviewCommentsAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ReviewModel> models;
    /**
     * Set only by the first constructor. It stays 0 when the Context-only constructor is used.
     */
    private float numberAvarge;

    public InnerReviewCommentsAdapter(Context context, ArrayList<ReviewModel> models, float numberAvarge) {
        this.models = models;
        this.context = context;
        this.numberAvarge = numberAvarge;
    }

    public interface OnLodeMore {
        void lodeMore();
    }

    /**
     * Starts with an empty list, so the count is 0 and not even the header row appears.
     */
    public InnerReviewCommentsAdapter(Context context) {
        this.context = context;
        this.models = new ArrayList<>();
    }

    @Override
    public InnerReviewCommentsAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        ViewHolder holder;
        // Type 0 can only come from position 0, because the view type equals the position.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_inner_header_review, parent, false);
            holder = new HeaderViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_inner_review_comments, parent, false);
            holder = new ItemViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final InnerReviewCommentsAdapter.ViewHolder viewHolder, int position) {
        if (position == 0) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
        } else {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // A failed image load, including a null image model throwing here, is printed, and the
            // rest of the row still binds.
            try {
                if (models.get(position).getImageModel().getImage() != null) {
                    Glide.with(context).load(models.get(position).getImageModel().getImage())
                            .transform(new CropCircleTransformation(context))
                            .into(holder.userImageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.nameTextView.setText(models.get(viewHolder.getAdapterPosition()).getUserName());
            holder.commentTextView.setText(models.get(position).getReview());
            holder.ratingBar.setRating(models.get(position).getRating());

            holder.dateTextView.setText(Util.timeStampToLocalDate(models.get(position).getCreatedDate()));

        }
    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView keeps a separate pool for each
        // one and does not reuse a row at another position. For example, the row at position 1
        // (type 1) is not rebound to position 2 (type 2). onCreateViewHolder still only tells 0
        // apart from the rest.
        return position;
    }

    /**
     * Common base type, so onCreateViewHolder can return either kind of row. onBindViewHolder
     * casts back to the right kind by position.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    public static class ItemViewHolder extends ViewHolder {
        private ImageView userImageView;
        private TextView nameTextView;
        private TextView commentTextView;
        private TextView dateTextView;
        private RatingBar ratingBar;

        public ItemViewHolder(View view) {
            super(view);

            userImageView = (ImageView) view.findViewById(R.id.userImageView);
            nameTextView = (TextView) view.findViewById(R.id.nameTextView);
            commentTextView = (TextView) view.findViewById(R.id.commentTextView);
            dateTextView = (TextView) view.findViewById(R.id.dateTextView);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        }
    }

    /**
     * Views of the header row, found by id in the header layout.
     */
    public static class HeaderViewHolder extends ViewHolder {

        private RatingBar ratingBar;
        private TextView rateTextView;

        public HeaderViewHolder(View view) {
            super(view);
            ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            rateTextView = (TextView) view.findViewById(R.id.rateTextView);
        }
    }

}
