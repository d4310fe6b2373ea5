/*
 * Binds category tags in a RecyclerView as rows with a name, an optional icon fetched by Picasso,
 * and a selected or unselected style, and reports taps back to the hosting
 * SearchByCategoryActivity. Selection state lives in each AllCategoryData item as the string "Y".
 * The adapter only reads that state, so a change to it shows only when the affected rows are bound
 * again. The context passed to the constructor must be that activity, since both Picasso and the
 * click handler use it.
 */
package com.calverel.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.R;
import com.calverel.Retrofit.AllCategoryData;
import com.calverel.SearchByCategoryActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AllCategoryTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private Fragment mFragment;
    /**
     * Held by reference, not copied, so the caller's edits to this list are what the adapter shows
     * once it is notified.
     */
    private ArrayList<AllCategoryData> items;


    public AllCategoryTagAdapter(Context context, ArrayList<AllCategoryData> items) {
        this.items = items;
        this.mContext = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_category_tag_view_row, parent, false);
        return new AllCategoryTagAdapter.IntrestetedResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AllCategoryTagAdapter.IntrestetedResultViewHolder itemHolder = (AllCategoryTagAdapter.IntrestetedResultViewHolder) holder;
        final AllCategoryData categorydata = items.get(position);

        itemHolder.tagName.setText(categorydata.getName());

        // getImage() must not be null, since equals is called on it; an empty string skips the
        // Picasso load.
        if (!categorydata.getImage().equals("")) {
            Picasso.with(mContext).load(categorydata.getImage())
                    .into(itemHolder.iconImage);
        }

        // Any value other than "Y" takes the unselected style, and getIsSelected() must not be
        // null. Both branches set the background, the text colour and the icon tint, so a recycled
        // row never keeps the other state's look. With MULTIPLY, the white tint leaves the icon's
        // colours as loaded, while the black tint turns every opaque pixel black.
        if (categorydata.getIsSelected().equals("Y")) {
            itemHolder.bacLL.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_blue));
            itemHolder.tagName.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            itemHolder.iconImage.setColorFilter(ContextCompat.getColor(mContext, R.color.colorWhite), PorterDuff.Mode.MULTIPLY);

        } else {
            itemHolder.bacLL.setBackground(ContextCompat.getDrawable(mContext, R.drawable.tag_view_back));
            itemHolder.tagName.setTextColor(ContextCompat.getColor(mContext, R.color.colorHashTagTitle));
            itemHolder.iconImage.setColorFilter(ContextCompat.getColor(mContext, R.color.colorBlack), PorterDuff.Mode.MULTIPLY);
        }

        System.out.println("test123 catImage=" + categorydata.getImage());

        // position is the adapter position at bind time and goes to selectCat together with the
        // category id. The cast requires mContext to be a SearchByCategoryActivity.
        itemHolder.bacLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((SearchByCategoryActivity) mContext).selectCat(position, categorydata.getId());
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
     * Holds the icon, the tag name and bacLL, the layout that carries both the background and the
     * click.
     */
    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {
        TextView productDesc;
        TextView productPrice;
        ImageView iconImage;
        TextView tagName;
        LinearLayout bacLL;

        public IntrestetedResultViewHolder(View itemView) {
            super(itemView);

            iconImage = itemView.findViewById(R.id.iconImage);
            tagName = itemView.findViewById(R.id.tagName);
            bacLL = itemView.findViewById(R.id.bacLL);
        }
    }
}
