/*
 * Shows one image per row for a list of location posts, with no click handling. Each bind cancels
 * the Picasso load that was stored in the image view's tag, then starts a new load of the entry's
 * 200-size image into a Target that sets the bitmap, or no_image if the load fails. That Target is
 * stored back in the tag for the next bind. An entry with an empty image URL clears the view
 * instead.
 */
package com.calverel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.R;
import com.calverel.Retrofit.LocationPostData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class LocationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private ArrayList<LocationPostData> items;
    private Context mContext;
    private Fragment mFragment;

    public LocationListAdapter(Context context, ArrayList<LocationPostData> locationPostData){
        this.items=locationPostData;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        // A single layout serves every row, since getItemViewType is not overridden.
        view = inflater.inflate(R.layout.location_list_view_row,viewGroup,false);
        viewHolder = new IntrestetedResultViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final IntrestetedResultViewHolder itemHolder = (IntrestetedResultViewHolder) viewHolder;
        LocationPostData data = items.get(position);

        // A reused view drops the load it started for its previous item, so that item's
        // picture cannot arrive here later.
        Picasso.with(mContext).cancelRequest((Target) itemHolder.postImage.getTag());

        // getImage200 must not be null, because equals is called on it.
        if(!data.getImage200().equals("")){

            // onPrepareLoad sets nothing, so the view keeps its previous content until the bitmap
            // or the failure image arrives.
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

            Picasso.with(mContext)
                    .load(data.getImage200())
                    .into(target);

            // The tag is the handle the next bind uses to cancel this load, and it keeps a strong
            // reference to the target, since Picasso holds targets only weakly.
            itemHolder.postImage.setTag(target);
        } else {
            // The tag still holds the earlier target, but that load was cancelled above, so it
            // cannot overwrite the cleared view.
            itemHolder.postImage.setImageDrawable(null);
        }
        System.out.println("test123 postimageloc"+data.getImage());
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the constructor received a null list.
        return items.size();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Only postImage is looked up when the holder is created.
     */
    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {
        LinearLayout videoLL;
        ImageView postImage;


        public IntrestetedResultViewHolder(@NonNull View itemView) {
            super(itemView);
            postImage = itemView.findViewById(R.id.postImage);
        }
    }
}
