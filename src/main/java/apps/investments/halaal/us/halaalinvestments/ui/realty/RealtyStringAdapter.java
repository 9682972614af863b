/*
 * Adapts a list of strings for a RecyclerView. onCreateViewHolder inflates one row layout,
 * onBindViewHolder puts the string into that row's TextView and wires a click listener, and taps
 * go to the Clicks callback given at construction.
 */
package apps.investments.halaal.us.halaalinvestments.ui.realty;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apps.investments.halaal.us.halaalinvestments.R;

import java.util.Arrays;
import java.util.List;

/**
 * Lists plain strings, one row each, and passes the tapped text and its position to Clicks.
 */
public class RealtyStringAdapter extends RecyclerView.Adapter<RealtyStringAdapter.ViewHolder> {
    private Clicks clicks;
    private List<String> items;

    /**
     * The array is wrapped, not copied, so later writes to it show after a notify call.
     */
    public RealtyStringAdapter(Context context, String[] items, Clicks clicks) {
        this(context, Arrays.asList(items), clicks);
    }

    /**
     * Keeps the caller's list by reference, so changes to it need a notify call on this adapter.
     */
    public RealtyStringAdapter(Context context, List<String> items, Clicks clicks) {
        // The context argument is not kept; rows inflate from the parent ViewGroup's context
        // instead.
        this.items = items;
        this.clicks = clicks;
    }

    @Override
    public RealtyStringAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_realty_string, parent, false);
        return new RealtyStringAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RealtyStringAdapter.ViewHolder holder, int position) {
        holder.titleTextView.setText(items.get(position));
        // A fresh listener is set on every bind, replacing the one from the row's previous
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text and the position are read when the tap happens, so they match the row's
                // current slot. Some callers derive a code from the position.
                clicks.click(items.get(holder.getAdapterPosition()), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size is read live, so it reflects the caller's list at each layout pass.
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;

        public ViewHolder(View view) {
            super(view);
            titleTextView = view.findViewById(R.id.titleTextView);
        }
    }

    public interface Clicks {
        /**
         * position is the row's adapter position at tap time, counted from 0.
         */
        void click(String text, int position);
    }
}
