/*
 * Shows one post image per row in a RecyclerView, from a list of PostListData. onCreateViewHolder
 * inflates the mosaic row and caches its views. onBindViewHolder loads the post's image with
 * Picasso or, when there is none, shows a default drawable.
 */
package com.calverel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.R;
import com.calverel.Retrofit.PostListData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MosiacViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Kept by reference, so the caller's list decides the row count; the caller must notify the
     * adapter after changing it.
     */
    private ArrayList<PostListData> items;
    private Context mContext;
    private Fragment mFragment;

    public MosiacViewAdapter(Context mContext, ArrayList<PostListData> myDataset) {
        items = myDataset;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mosiac_view_row, parent, false);
        return new IntrestetedResultViewHolder(v);
    }

    /**
     * Besides the image, the holder finds the bookmark icon and button, which onBindViewHolder
     * leaves as the layout defines them.
     */
    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {
        ImageView image, bookmarimg;
        LinearLayout bookmarkBtn;

        public IntrestetedResultViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            bookmarimg = v.findViewById(R.id.bookmarimg);
            bookmarkBtn = v.findViewById(R.id.bookmarkBtn);


        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates this holder type.
        final IntrestetedResultViewHolder IntrestetedResultViewHolder = (IntrestetedResultViewHolder) holder;
        final PostListData postData = items.get(position);

        // Null and empty URLs both take the default-picture branch; otherwise the placeholder
        // shows during the load and stays if the load fails.
        if (postData.getImage() != null && !postData.getImage().equals("")) {
            Picasso.with(mContext).load(postData.getImage())
                    .placeholder(R.drawable.profilepic)
                    .error(R.drawable.profilepic)
                    .into(IntrestetedResultViewHolder.image);
        } else {
            // Cancel first so a load still pending for the row's earlier post cannot finish later
            // and overwrite the default picture.
            Picasso.with(mContext).cancelRequest(IntrestetedResultViewHolder.image);
            IntrestetedResultViewHolder.image.setImageResource(R.drawable.profilepic);
        }


    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {

    }
}
