/*
 * Binds PostMyDriverList.MyDriverList records into item_my_driver rows for a RecyclerView.
 * onCreateViewHolder inflates a row and hands it to the screen-scaling helper, the ViewHolder
 * looks up its child views once, and onBindViewHolder fills them from the record at the bound
 * position, loading the avatar and level pictures through GlideLoader. The constructor's list is
 * kept by reference, so the owner changes that list and then notifies the adapter. Click and
 * long-click go to the listener from setOnItemClickListener.
 */
package com.lc.suyuncustomer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostMyDriverList;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.glide.transformations.CropCircleTransformation;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's collected drivers: avatar, name, level, vehicle type and phone, with click and
 * long-click callbacks.
 */
public class MyDriverAdapter extends RecyclerView.Adapter<MyDriverAdapter.ViewHolder> {
    private Context context;
    /**
     * Overwritten by the constructor's list; getItemCount and onBindViewHolder read whatever list
     * this field holds at the time.
     */
    private List<PostMyDriverList.MyDriverList> list = new ArrayList<>();
    /**
     * Null until setOnItemClickListener is called; while it is null, setUpItemEvent attaches no
     * handlers.
     */
    private OnItemClickListener onItemClickListener;

    public MyDriverAdapter(Context context, List<PostMyDriverList.MyDriverList> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_driver, parent, false);
        // The row goes through the ScaleScreenHelperFactory singleton's loadViewGroup before the
        // ViewHolder is built, as it does in every adapter here.
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PostMyDriverList.MyDriverList driver = list.get(position);
        // Prefixing "" turns a null head_img into the text "null" instead of passing null to the
        // loader.
        GlideLoader.getInstance().get(context, "" + driver.head_img, holder.iv_avatar, R.mipmap.wode_moren, new CropCircleTransformation(context));
        holder.tv_name.setText(driver.user_name);
        holder.tv_car_type.setText(driver.car_type);
        holder.tv_mobile.setText(driver.mobile);
        // The level picture comes from the server; without one the view is hidden.
        if (TextUtils.isEmpty(driver.level_img)) {
            holder.iv_level.setVisibility(View.GONE);
        } else {
            // VISIBLE must be set here because a recycled holder may still be GONE from an earlier
            // row that had no level picture.
            holder.iv_level.setVisibility(View.VISIBLE);
            GlideLoader.getInstance().get(context, driver.level_img, holder.iv_level);
        }
        // Runs on every bind, so each holder's handlers capture that holder; the position is read
        // when the click happens, not when the row is bound.
        setUpItemEvent(holder);
    }

    /**
     * Positions passed on are layout positions, which count the XRecyclerView header row.
     */
    protected void setUpItemEvent(final ViewHolder holder) {
        if (this.onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Implemented by the hosting screen; both methods get the row's root view and its layout
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Child views are found once per inflated row and reused for every record later bound into it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_avatar;
        public TextView tv_name;
        public ImageView iv_level;
        public TextView tv_car_type;
        public TextView tv_mobile;

        public ViewHolder(View view) {
            super(view);
            iv_avatar = view.findViewById(R.id.iv_avatar);
            tv_name = view.findViewById(R.id.tv_name);
            iv_level = view.findViewById(R.id.iv_level);
            tv_car_type = view.findViewById(R.id.tv_car_type);
            tv_mobile = view.findViewById(R.id.tv_mobile);
        }
    }
}
