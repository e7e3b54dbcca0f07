/*
 * Shows a list of ready-made views as RecyclerView rows, each view placed inside its row's
 * inflated container, and marks one of them with a yellow border. Callers append views with
 * addItemView and choose the marked index with highlightSelected. The adapter holds the view
 * objects themselves, so the same views move from row to row as rows are recycled.
 */
package app.collage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pridalix.camera.client.R;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    /**
     * Holds view instances, not data; the list position is the row position.
     */
    public ArrayList<View> views;

    public FrameAdapter() {
        views = new ArrayList<>();
    }

    public void addItemView(View view) {
        views.add(view);
        notifyDataSetChanged();
    }

    /**
     * Sets the border on the stored views directly, not through binding, so it shows on rows
     * already on screen; an index outside the list, such as -1, leaves every view white.
     */
    public void highlightSelected(int selected) {
        for (int i = 0; i < views.size(); i++) {
            if (i == selected)
                views.get(i).setBackgroundResource(R.drawable.border_yellow_style);
            else
                views.get(i).setBackgroundResource(R.drawable.border_white_style);
        }
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_frame, parent, false);
        FrameViewHolder holder = new FrameViewHolder(view);
        holder.setLayout(view.findViewById(R.id.layout_root));
        return holder;
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        // A view can have only one parent, so a rebound view is first taken from the row that
        // held it, and the row drops the view it held before.
        View view = views.get(position);
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        holder.getLayout().removeAllViews();
        holder.getLayout().addView(view);
    }

    @Override
    public int getItemCount() {
        return views.size();
    }

    public static class FrameViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;

        public FrameViewHolder(View itemView) {
            super(itemView);
        }

        public LinearLayout getLayout() {
            return layout;
        }

        public LinearLayout setLayout(LinearLayout layout) {
            this.layout = layout;
            return layout;
        }
    }

}
