/*
 * Shows saved pins as a grid of image cards. A null entry in the list stands for a loading row
 * that spans the full grid width. getItemViewType maps null to the loading type,
 * onCreateViewHolder inflates the matching layout, and the span-size lookup set in the constructor
 * reads the same type to give loading rows every column. Item rows load their picture through
 * Picasso into a Target, which is kept in the image view's tag so a later bind can cancel it.
 * Tapping a card opens the post detail screen with the pin's id.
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
import com.calverel.Retrofit.MySavedPinsListData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class MySavedPinsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private Context mContext;
    private ArrayList<MySavedPinsListData> items;
    private RecyclerView mRecyclerView;
    private Fragment mFragment;
    private GridLayoutManager mManager;
    /**
     * A position's type depends only on whether its list entry is null.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;

    /**
     * A GridLayoutManager must already be set on recyclerView. Any other manager type fails the
     * cast with ClassCastException, and a null manager makes setSpanSizeLookup throw
     * NullPointerException.
     */
    public MySavedPinsAdapter(Context mContext, ArrayList<MySavedPinsListData> items, RecyclerView recyclerView) {
        this.items = items;
        this.mContext = mContext;
        mRecyclerView = recyclerView;

        mManager = (GridLayoutManager)mRecyclerView.getLayoutManager();
        // The loading row spans the full grid width
        mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 3, for example, a null entry returns 3 and takes a whole
                // row, while each pin returns 1, so three pins share a row.
                return (getItemViewType(position) == VIEW_TYPE_LOADING) ? mManager.getSpanCount() : 1;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // items is dereferenced here without a null check. This is only reached when getItemCount
        // is above zero, and for a null list getItemCount returns 0.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }


    @Override
    public void onClick(View v) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType returns only these two codes, so one of the two branches always runs and
        // viewHolder is not returned as null.
        if(viewType == VIEW_TYPE_ITEM) {
            View v = inflater.inflate(R.layout.my_saved_pins_view_row, parent, false);
            viewHolder = new IntrestetedResultViewHolder(v);
        } else if(viewType == VIEW_TYPE_LOADING) {
            View v = inflater.inflate(R.layout.layout_loading_item, parent, false);
            viewHolder = new LoadingViewHolder(v);
        }

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Loading rows skip all of this and only get the spinner setup in the last branch.
        if (holder instanceof IntrestetedResultViewHolder){
            final IntrestetedResultViewHolder itemHolder = (IntrestetedResultViewHolder) holder;
            final MySavedPinsListData mysavedpinslistdata = items.get(position);

            // A reused view drops the load it started for its previous item, so that item's
            // picture cannot arrive here later.
            Picasso.with(mContext).cancelRequest((Target) itemHolder.postImage.getTag());

            // getImage200 must not return null, because equals is called on it. An empty string
            // means the pin has no picture, and the else branch clears the view so a recycled cell
            // does not keep the previous pin's image.
            if(!mysavedpinslistdata.getImage200().equals("")) {
                // On failure the no_image drawable is shown. onPrepareLoad only logs, so the view
                // keeps its current content until the bitmap arrives.
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        System.out.println("onBitmapLoaded");
                        itemHolder.postImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        System.out.println("onBitmapFailed");
                        itemHolder.postImage.setImageResource(R.drawable.no_image);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        System.out.println("onPrepareLoad");
                    }
                };
                Picasso.with(mContext).load(mysavedpinslistdata.getImage200()).into(target);
                // Keeps a strong reference so the target is not garbage collected
                itemHolder.postImage.setTag(target);
            } else {
                itemHolder.postImage.setImageDrawable(null);
            }
            // The listener is replaced on every bind, so a tap opens the post whose id belongs to
            // the pin currently shown in this cell.
            itemHolder.postImageLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PostDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("postId", mysavedpinslistdata.getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });
        } else if(holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder)holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never calls getItemViewType or
        // onBindViewHolder for it.
        return (items == null) ? 0  : items.size() ;
    }

    /**
     * Holds the pin image and the card that receives taps; both are looked up once per holder.
     */
    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {
        ImageView postImage;
        CardView postImageLL;
        public IntrestetedResultViewHolder(View itemView) {
            super(itemView);
            postImage = (ImageView)itemView.findViewById(R.id.postImage);
            postImageLL = (CardView)itemView.findViewById(R.id.postImageLL);
        }
    }

    /**
     * Holds the loading row's spinner. onBindViewHolder sets it to indeterminate because no
     * progress amount is known.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        }
    }

}
