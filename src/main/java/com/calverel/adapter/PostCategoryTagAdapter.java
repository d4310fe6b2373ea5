/*
 * Shows post categories as a RecyclerView of tags, each with a name and an icon loaded by Picasso.
 * Tapping a tag opens SearchByCategoryActivity for that category. The list is held by reference,
 * so the caller changes it and then notifies the adapter.
 */
package com.calverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.R;
import com.calverel.Retrofit.PostCategoryData;
import com.calverel.SearchByCategoryActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PostCategoryTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private Fragment mFragment;
    private ArrayList<PostCategoryData> items ;

    public PostCategoryTagAdapter(Context context, ArrayList<PostCategoryData> data) {
        this.items = data;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one row layout, so every holder is an IntrestetedResultViewHolder and the
        // cast in onBindViewHolder always holds.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_category_tag_view_row, parent, false);
        return new IntrestetedResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        /** HERE WE INITIALISE THE VIEW HOLDER**/
        IntrestetedResultViewHolder itemHolder = (IntrestetedResultViewHolder) holder;
        // items is shared with the caller, so position must still be valid in it when the bind
        // runs.
        final PostCategoryData  postcategorydata = items.get(position);


        /** HERE WE SHOW THE CATEGORY NAME AND ICON**/
        itemHolder.tagName.setText(postcategorydata.getName());

        // With no image URL, the pending load for this recycled view is cancelled and the icon is
        // cleared, so a previous category's icon cannot appear.
        if (!postcategorydata.getImage().equals("")){
            Picasso.with(mContext)
                    .load(postcategorydata.getImage())
                    .into(itemHolder.iconImage);
        } else {
            Picasso.with(mContext).cancelRequest(itemHolder.iconImage);
            itemHolder.iconImage.setImageDrawable(null);
        }


        /** HERE WE CLICK EVENT ON BAC LIN LAY**/
        itemHolder.bacLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                    Intent intent = new Intent(mContext, SearchByCategoryActivity.class);
                    Bundle bundle = new Bundle();
                    // The category id, not its name, goes under "catName", and the "typeCat" extra
                    // marks this as a category search for the receiving screen.
                    bundle.putString("catName", postcategorydata.getId());
                    bundle.putString("typeCat", "typeCat");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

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

    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {

        TextView productDesc,productPrice,tagName;
        ImageView iconImage;
        LinearLayout bacLL;

        public IntrestetedResultViewHolder(View view) {
            super(view);

            // Only iconImage, tagName and bacLL are looked up from the row layout.
            iconImage = (ImageView) view.findViewById(R.id.iconImage);
            tagName = (TextView) view.findViewById(R.id.tagName);
            bacLL = (LinearLayout) view.findViewById(R.id.bacLL);

        }
    }


}
