/*
 * Lists saved sender and recipient address pairs from PostSenderAddressList.AddressList records in
 * a RecyclerView. Binding fills in names and phones for both sides. It then writes each side's
 * address view as a colored bracketed tag followed by the send_new or receive_new text.
 * setUpItemEvent attaches both click and long-click handlers, which report the row's current
 * position to one OnItemClickListener that must be set before rows are bound.
 */
package com.lc.suyuncustomer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostSenderAddressList;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerAdapter extends RecyclerView.Adapter<AddressManagerAdapter.ViewHolder> {
    private Context context;
    private List<PostSenderAddressList.AddressList> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public AddressManagerAdapter(Context context, List<PostSenderAddressList.AddressList> list) {
        this.context = context;
        // Keeps the caller's list reference; it must be non-null, and changes to it need a notify
        // call before the view reflects them.
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_manager, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_sender.setText(list.get(position).send_name);
        holder.tv_sender_phone.setText(list.get(position).send_phone);
        holder.tv_sender_address.setText(list.get(position).send_address);
        // The tag is five characters, '[' plus three characters plus ']', so the span from 0 to 5
        // colors exactly the tag and leaves the appended text in the default color; changing the
        // tag's length means changing that end index. If send_new is null, string concatenation
        // shows the word null after the tag.
        String sendNew = "[发件人]" + list.get(position).send_new;
        SpannableStringBuilder sendBuilder = new SpannableStringBuilder(sendNew);
        ForegroundColorSpan green = new ForegroundColorSpan(context.getResources().getColor(R.color.green));
        sendBuilder.setSpan(green, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This replaces the send_address text set a few lines above, so the view ends up showing
        // the tag followed by send_new.
        holder.tv_sender_address.setText(sendBuilder);

        holder.tv_recipients.setText(list.get(position).receive_name);
        holder.tv_recipients_phone.setText(list.get(position).receive_phone);
        holder.tv_recipients_address.setText(list.get(position).receive_address);
        // Same five-character tag layout as the sender side, colored with text_f16623 instead of
        // green.
        String receiveNew = "[收件人]" + list.get(position).receive_new;
        SpannableStringBuilder receiveBuilder = new SpannableStringBuilder(receiveNew);
        ForegroundColorSpan yellow = new ForegroundColorSpan(context.getResources().getColor(R.color.text_f16623));
        receiveBuilder.setSpan(yellow, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_recipients_address.setText(receiveBuilder);
        //监听
        setUpItemEvent(holder);
    }

    /**
     * 项绑定了监听
     */
    protected void setUpItemEvent(final ViewHolder holder) {
        // Both handlers are attached only when a listener exists at bind time; one listener
        // receives both events, so an implementation has to handle both methods.
        if (this.onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so the index stays correct after the list shifts.
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    onItemClickListener.onItemLongClick(holder.itemView, pos);
                    // Returning true marks the long press as consumed, so the view does not also
                    // deliver a normal click when the finger lifts.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int postion);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_sender;
        public TextView tv_sender_phone;
        public TextView tv_sender_address;
        public TextView tv_recipients;
        public TextView tv_recipients_phone;
        public TextView tv_recipients_address;

        public ViewHolder(View view) {
            super(view);
            tv_sender = view.findViewById(R.id.tv_sender);
            tv_sender_phone = view.findViewById(R.id.tv_sender_phone);
            tv_sender_address = view.findViewById(R.id.tv_sender_address);
            tv_recipients = view.findViewById(R.id.tv_recipients);
            tv_recipients_phone = view.findViewById(R.id.tv_recipients_phone);
            tv_recipients_address = view.findViewById(R.id.tv_recipients_address);
        }
    }


}
