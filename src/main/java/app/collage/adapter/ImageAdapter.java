/*
 * Feeds a RecyclerView a looping strip of drawable images added by resource id. The row count is
 * reported as Integer.MAX_VALUE so scrolling can keep going, and each position maps back to an
 * item by remainder.
 */
package app.collage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridalix.camera.client.R;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    public ArrayList<ImageItem> items;

    public ImageAdapter() {
        items = new ArrayList<>();
    }

    /**
     * Appends a drawable resource id; the order of adding sets the order in which the strip
     * repeats.
     */
    public void addImage(int resId) {
        items.add(new ImageItem(resId));
        notifyDataSetChanged();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_item_image, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        holder.setImageView(view.findViewById(R.id.iv_image));
        return holder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // For example, with 3 images, position 7 shows item 7 % 3 = 1, the second image.
        ImageItem item = items.get(position % items.size());
        holder.getImageView().setImageResource(item.resId);
    }

    // Effectively endless list; positions wrap around the items
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
        }

        public ImageView getImageView() {
            return imageView;
        }

        public ImageView setImageView(ImageView imageView) {
            this.imageView = imageView;
            return imageView;
        }
    }

    /**
     * An inner, non-static class, so each item holds a reference to its adapter.
     */
    public class ImageItem {

        public int resId;

        public ImageItem(int resId) {
            this.resId = resId;
        }
    }
}
