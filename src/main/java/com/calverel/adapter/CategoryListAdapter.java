/*
 * Lists categories, each row showing a name, an icon and a horizontal nested RecyclerView of that
 * category's similar posts through SimilarCatListAdapter. Every bind gives the row's inner list a
 * new layout manager and a new adapter over the current category's posts, so a recycled row shows
 * only its new category. Tapping the arrow passes the position and category to
 * MapActivity.goToCategoryResult, so the context must be that activity.
 */
package com.calverel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.MapActivity;
import com.calverel.R;
import com.calverel.Retrofit.CategoryData;
import com.calverel.Retrofit.SimilarCatPostData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private ArrayList<CategoryData> items;

    private Context mContext;

    public CategoryListAdapter(Context context, ArrayList<CategoryData> items) {
        this.items = items;
        this.mContext = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_view_row, parent, false);
        return new CategoryListAdapter.IntrestetedResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CategoryListAdapter.IntrestetedResultViewHolder itemHolder = (CategoryListAdapter.IntrestetedResultViewHolder) holder;

        final CategoryData category = items.get(position);
        itemHolder.catName.setText(category.getName());
        // A null or empty image skips Picasso; otherwise profilepic shows while loading and on
        // error.
        if (category.getImage() != null && !category.getImage().equals("")) {
            Picasso.with(mContext).load(category.getImage()).placeholder(R.drawable.profilepic).error(R.drawable.profilepic).into(itemHolder.catIconImage);
        }

        // The cast requires getSimilarcatpostData() to return an ArrayList or null; any other List
        // type throws ClassCastException here.
        itemHolder.similarCatPostData = (ArrayList<SimilarCatPostData>) category.getSimilarcatpostData();
        // HORIZONTAL with reverseLayout false lays the posts out from the start edge in list
        // order.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false);
        itemHolder.recyclerView.setLayoutManager(horizontalLayoutManager);

        itemHolder.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The holder keeps this list and adapter in its own fields, and both are replaced on each
        // bind.
        itemHolder.similarCatListAdapter = new SimilarCatListAdapter(mContext, itemHolder.similarCatPostData);
        itemHolder.recyclerView.setAdapter(itemHolder.similarCatListAdapter);

        itemHolder.arrowLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MapActivity) mContext).goToCategoryResult(position,category);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Holds the row's views plus the nested list's data and adapter from the latest bind.
     */
    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {
        TextView catName;
        ImageView catIconImage;
        LinearLayout viewProfileLL;
        LinearLayout arrowLL;
        LinearLayout catArr;
        RecyclerView recyclerView;
        private ArrayList<SimilarCatPostData> similarCatPostData;
        private SimilarCatListAdapter similarCatListAdapter;


        public IntrestetedResultViewHolder(View view) {
            super(view);

            catName = view.findViewById(R.id.catName);
            catIconImage = view.findViewById(R.id.catIconImage);
            viewProfileLL = view.findViewById(R.id.viewProfileLL);
            arrowLL = view.findViewById(R.id.arrowLL);
            catArr = view.findViewById(R.id.catArr);
            recyclerView = view.findViewById(R.id.recyclerView);

        }
    }
}
