/*
 * Binds PostDriverMineRanking.RankingList records into item_paihangbang rows with no click
 * handling. Each bind writes the rank from the position, loads the avatar through GlideLoader with
 * a circle crop, and builds the count and reward texts by string concatenation. The list comes
 * from the constructor and is shown as it stands.
 */
package com.lc.suyuncustomer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.conn.PostDriverMineRanking;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.glide.transformations.CropCircleTransformation;
import com.zcx.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Referral ranking rows in server order: rank, avatar, name, number of people referred and the
 * reward earned.
 */
public class PaiHangBangAdapter extends RecyclerView.Adapter<PaiHangBangAdapter.ViewHolder> {
    private Context context;
    private List<PostDriverMineRanking.RankingList> list = new ArrayList<>();

    public PaiHangBangAdapter(Context context, List<PostDriverMineRanking.RankingList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paihangbang, parent, false);
        ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) v);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PostDriverMineRanking.RankingList ranking = list.get(position);
        // The server sends the rows best first, so the rank is the row number.
        holder.tv_rank.setText(String.valueOf(position + 1));
        // Prefixing "" turns a null head_img into the text "null" before it reaches the loader.
        GlideLoader.getInstance().get(context, "" + ranking.head_img, holder.iv_face, R.mipmap.wode_moren, new CropCircleTransformation(context));
        holder.tv_name.setText(ranking.name);
        // With tuijian_sum "5" this reads 推荐5人; a null field would appear as "null" inside the
        // text.
        holder.tv_count.setText("推荐" + ranking.tuijian_sum + "人");
        // price is shown exactly as sent with 元 appended, so "12.50" becomes 12.50元.
        holder.tv_price.setText(ranking.price + "元");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_rank;
        public ImageView iv_face;
        public TextView tv_name;
        public TextView tv_count;
        public TextView tv_price;

        public ViewHolder(View view) {
            super(view);
            tv_rank = view.findViewById(R.id.tv_rank);
            iv_face = view.findViewById(R.id.iv_face);
            tv_name = view.findViewById(R.id.tv_name);
            tv_count = view.findViewById(R.id.tv_count);
            tv_price = view.findViewById(R.id.tv_price);
        }
    }
}
