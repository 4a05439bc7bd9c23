/*
 * Loads a caller-owned list of picture strings with Glide into whichever item layout the caller
 * passes, which must contain an iv_resource image view. A row tap reports the row's current
 * position to the listener.
 */
package app.core.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvonor.R;

import java.util.List;

/** A patient's pictures in the given item layout (thumbnail or large); a tap reports its position. */
public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.Holder> {
    public interface OnResourceClickListener {
        void onResourceClicked(int position);
    }

    private final int layoutId;
    private final List<String> resources;
    private final OnResourceClickListener listener;

    public ResourceAdapter(int layoutId, List<String> resources, OnResourceClickListener listener) {
        this.layoutId = layoutId;
        this.resources = resources;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is ignored.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Glide tied to the image view cancels the row's earlier load when the row is reused.
        Glide.with(holder.ivResource).load(resources.get(position)).into(holder.ivResource);
        // The position is read at tap time, so it matches the list after moves, and it is
        // NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onResourceClicked(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivResource;

        Holder(View itemView) {
            super(itemView);
            ivResource = itemView.findViewById(R.id.iv_resource);
        }
    }
}
