/*
 * Shows a caller-owned list of ChatMessage rows, inflating item_message and binding the sender's
 * avatar, name and text. Own lines are drawn by flipping the row to right-to-left, so one layout
 * mirrors for both sides. The list is held by reference, not copied, so the caller must notify
 * this adapter after changing it.
 */
package app.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvonor.R;

import app.core.rtm.model.ChatMessage;

import java.util.List;

/** The chat lines: sender's picture, name and text; the user's own lines run from the right. */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {
    private final Context context;
    private final List<ChatMessage> messages;
    private final View.OnClickListener itemClickListener;

    public MessageAdapter(Context context, List<ChatMessage> messages, View.OnClickListener itemClickListener) {
        this.context = context;
        this.messages = messages;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ChatMessage message = messages.get(position);
        // Set on every bind because rows are recycled, and a row last used for an own line would
        // otherwise stay right-to-left.
        holder.itemView.setLayoutDirection(message.isSelf() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        // Every row shares one listener, which receives the row view, not the message.
        holder.itemView.setOnClickListener(itemClickListener);
        holder.tvName.setText(message.getName());
        holder.tvMessage.setText(message.getMessage().getText());
        // A null picture shows the default avatar. Loading into the view also cancels a load still
        // running for the row's previous message.
        Glide.with(context).load(message.getHeaderPic()).placeholder(R.drawable.avatar).into(holder.ivAvatar);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Finds the three views once per row, so binding does no view lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView ivAvatar;
        final TextView tvName;
        final TextView tvMessage;

        Holder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMessage = itemView.findViewById(R.id.tv_message);
        }
    }
}
