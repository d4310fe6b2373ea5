/*
 * Fills a grid of search results with post thumbnails, each of which opens PostDetailActivity with
 * the post's id, and shows a full-width progress row for any null entry in the list. The
 * constructor reads the GridLayoutManager from the given RecyclerView and installs a span lookup
 * that calls this adapter's getItemViewType. Because of that, the RecyclerView must already have a
 * GridLayoutManager when the adapter is built. Thumbnails load through a Picasso Target that
 * writes the bitmap into the holder's ImageView, or a fallback image if the load fails.
 */
package com.calverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.PostDetailActivity;
import com.calverel.R;
import com.calverel.Retrofit.SearchListData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class AudioPostSearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private Fragment mFragment;
    private ArrayList<SearchListData> items;

    private GridLayoutManager mManager;
    private RecyclerView mRecyclerView;

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;


    public AudioPostSearchListAdapter(Context context, ArrayList<SearchListData> items, RecyclerView recyclerView) {
        this.items = items;
        this.mContext = context;
        this.mRecyclerView = recyclerView;

        // The cast fails if the layout manager is not a GridLayoutManager, and a RecyclerView with
        // no layout manager yields null here.
        mManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
        // The loading row spans the whole grid width
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: with a span count of 3, the loading row takes all 3 columns and each
                // post takes 1, so posts fill rows of three.
                return (getItemViewType(position) == VIEW_TYPE_LOADING) ? mManager.getSpanCount() : 1;
            }
        });


    }

    @Override

    public int getItemViewType(int i) {

        // A null item marks the loading row
        return items.get(i) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only for a view type outside the two constants, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_TYPE_ITEM) {
            View view = inflater.inflate(R.layout.audio_post_search_list_view_row, parent, false);
            holder = new AudioPostSearchListAdapter.IntrestetedResultViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = inflater.inflate(R.layout.layout_loading_item, parent, false);
            holder = new AudioPostSearchListAdapter.LoadingViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof AudioPostSearchListAdapter.IntrestetedResultViewHolder) {
            final AudioPostSearchListAdapter.IntrestetedResultViewHolder itemHolder = (AudioPostSearchListAdapter.IntrestetedResultViewHolder) holder;

            final SearchListData searchlistData = items.get(position);
            // A null or empty image200 skips the load entirely and leaves postImage as it is.
            if (searchlistData.getImage200() != null && !searchlistData.getImage200().equals("")) {
                // Picasso calls onBitmapLoaded with the decoded image, or onBitmapFailed on error,
                // which shows R.drawable.no_image instead. onPrepareLoad only logs, so no
                // placeholder appears while the image loads.
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        System.out.println("onBitmapLoaded");
                        itemHolder.postImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable drawable) {
                        System.out.println("onBitmapFailed");
                        itemHolder.postImage.setImageResource(R.drawable.no_image);
                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable) {
                        System.out.println("onPrepareLoad");
                    }

                };
                Picasso.with(mContext)
                        .load(searchlistData.getImage200())
                        .into(target);
                // The scale type is set right after the request starts, before any bitmap arrives,
                // so it applies to the loaded image and to the fallback alike.
                itemHolder.postImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Keeps a strong reference so the target is not garbage collected
                itemHolder.postImage.setTag(target);
            }
            // The whole card is the tap target. Only the "postId" extra is passed, taken from the
            // item captured at bind time.
            itemHolder.postImageLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PostDetailActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("postId", searchlistData.getId());
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            });


        } else if (holder instanceof AudioPostSearchListAdapter.LoadingViewHolder) {
            AudioPostSearchListAdapter.LoadingViewHolder loadingViewHolder = (AudioPostSearchListAdapter.LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no view type or binding is ever requested for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View view) {
    }


    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {
        ImageView postImage;
        CardView postImageLL;

        public IntrestetedResultViewHolder(View itemView) {
            super(itemView);

            postImage = itemView.findViewById(R.id.postImage);
            postImageLL = itemView.findViewById(R.id.postImageLL);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }
}
