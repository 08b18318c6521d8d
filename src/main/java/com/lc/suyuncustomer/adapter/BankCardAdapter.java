/*
 * Shows bank cards from PostBankIndex.BankList records in one of two row layouts, chosen for the
 * whole adapter by the flag passed to the constructor. "select" gives item_bank_card rows with a
 * check mark; any other value gives item_bank_card_edit rows with a checkbox image. In both modes
 * a tap flips the record's isSelect field and updates the row directly, so the record carries the
 * selection and later rebinds show the same state. Select-mode taps are reported to
 * OnItemClickListener.onSelect, and edit-mode taps to the static BankCardActivity.refreshListener.
 */
package com.lc.suyuncustomer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.activity.BankCardActivity;
import com.lc.suyuncustomer.conn.PostBankIndex;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class BankCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PostBankIndex.BankList> list = new ArrayList<>();
    public OnItemClickListener onItemClickListener;
    public OnDeleteListener onDeleteListener;
    /**
     * Fixed at construction. It must be non-null, because equals is called on it both when
     * creating holders and when picking view types.
     */
    private String flag = "";
    /**
     * getItemViewType returns one of these for every row based only on flag, so one adapter never
     * mixes holder types.
     */
    private static final int TYPE_SELECT = 1;    //界面类型 选择
    private static final int TYPE_EDIT = 2;    //编辑

    public BankCardAdapter(Context context, List<PostBankIndex.BankList> list, String flag) {
        this.context = context;
        this.list = list;
        this.flag = flag;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * An overload with the same name that stores a delete listener instead of the item listener;
     * Java picks it by the argument's interface type.
     */
    public void setOnItemClickListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Compared with the same literal as getItemViewType, so the holder class created here
        // matches what onBindViewHolder checks with instanceof.
        if (flag.equals("select")) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_card, parent, false);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
            holder = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_card_edit, parent, false);
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
            holder = new ViewHolderEdit(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The record is captured together with the bind-time position, and the tap handlers below
        // use both, so a click reports the position the row had when it was last bound.
        final PostBankIndex.BankList bankList = list.get(position);
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tv_card_name.setText(bankList.bank_number);
            // Visibility is set from isSelect on every bind, so a recycled holder does not keep
            // the previous record's mark.
            if (bankList.isSelect) {
                viewHolder.iv_select.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_select.setVisibility(View.GONE);
            }
            viewHolder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this record is toggled and other records keep their isSelect values, so
                    // several cards can be marked at once unless the onSelect listener clears
                    // them.
                    if (bankList.isSelect) {
                        viewHolder.iv_select.setVisibility(View.GONE);
                        bankList.isSelect = false;
                    } else {
                        viewHolder.iv_select.setVisibility(View.VISIBLE);
                        bankList.isSelect = true;
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onSelect(position);
                    }
                }
            });
        }
        if (holder instanceof ViewHolderEdit) {
            final ViewHolderEdit viewHolderEdit = (ViewHolderEdit) holder;
            viewHolderEdit.tv_card_name.setText(bankList.bank_number);
            // gouxuan is shown for a selected record and weixuan for an unselected one, matching
            // the toggle below; setting it on each bind keeps recycled rows correct.
            if (bankList.isSelect) {
                viewHolderEdit.iv_delete.setImageResource(R.mipmap.gouxuan);
            } else {
                viewHolderEdit.iv_delete.setImageResource(R.mipmap.weixuan);
            }
            viewHolderEdit.ll_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bankList.isSelect) {
                        viewHolderEdit.iv_delete.setImageResource(R.mipmap.weixuan);
                        bankList.isSelect = false;
                    } else if (!bankList.isSelect) {
                        viewHolderEdit.iv_delete.setImageResource(R.mipmap.gouxuan);
                        bankList.isSelect = true;
                    }
                    // Notifies through a static field on the activity rather than the adapter's
                    // own listeners, and calls nothing when that field is null.
                    if (BankCardActivity.refreshListener != null) {
                        BankCardActivity.refreshListener.delete();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (flag.equals("select")) {
            return TYPE_SELECT;
        } else {
            return TYPE_EDIT;
        }
    }

    public interface OnItemClickListener {
        void onSelect(int postion);
    }

    public interface OnDeleteListener {
        void onDelete(int postion);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll;
        public TextView tv_card_name;
        public ImageView iv_select;

        public ViewHolder(View view) {
            super(view);
            ll = view.findViewById(R.id.ll);
            tv_card_name = view.findViewById(R.id.tv_card_name);
            iv_select = view.findViewById(R.id.iv_select);
        }
    }

    public static class ViewHolderEdit extends RecyclerView.ViewHolder {
        public LinearLayout ll_edit;
        public TextView tv_card_name;
        public ImageView iv_delete;

        public ViewHolderEdit(View view) {
            super(view);
            ll_edit = view.findViewById(R.id.ll_edit);
            tv_card_name = view.findViewById(R.id.tv_card_name);
            iv_delete = view.findViewById(R.id.iv_delete);
        }
    }

}
