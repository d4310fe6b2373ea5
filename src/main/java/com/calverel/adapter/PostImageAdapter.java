/*
 * Shows post thumbnails in a RecyclerView, loading each post's 200-size image through a Picasso
 * Target rather than straight into the view. Each bind first cancels the Target stored in the
 * view's tag, then starts a new one and stores it there, so the tag and the pending load move
 * together. Tapping a card opens PostDetailActivity for that post.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.PostDetailActivity;
import com.calverel.R;
import com.calverel.Retrofit.PostData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class PostImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private Fragment mFragment;
    private ArrayList<PostData> items ;

    public PostImageAdapter(Context context, ArrayList<PostData> data) {
        this.items = data;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_image_view_row, parent, false);
        return new IntrestetedResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        /** HERE WE INITIALISE THE VIEW HOLDER**/
        final IntrestetedResultViewHolder viewHolder = (IntrestetedResultViewHolder) holder;
        // items is shared with the caller, so position must still be valid in it when the bind
        // runs.
        final PostData  postData = items.get(position);

        System.out.println("test123 ArrImage"+postData.getImage());

        /** HERE WE LOAD THE POST IMAGE**/

        // A reused view drops the load it started for its previous item, so that item's
        // picture cannot arrive here later.
        Picasso.with(mContext).cancelRequest((Target) viewHolder.postImage.getTag());

        if (!postData.getImage200().equals("")){

           // the target is kept as the view's tag so Picasso does not lose it to garbage collection
           Target target = new Target() {


               @Override
               public void onBitmapLoaded (final Bitmap bitmap, Picasso.LoadedFrom from){

                   System.out.println("onBitmapLoaded");

                   // Writes to the holder captured for this bind; cancelling the tagged Target on
                   // rebind is what keeps a stale bitmap out of a reused view.
                   viewHolder.postImage.setImageBitmap(bitmap);
               }

               @Override
               public void onBitmapFailed (Drawable errorDrawable){
                   System.out.println("onBitmapFailed");
                   // A failed download shows the no_image drawable.
                   viewHolder.postImage.setImageResource(R.drawable.no_image); }

               @Override
               public void onPrepareLoad (Drawable placeHolderDrawable){
                   System.out.println("onPrepareLoad");
               }
           };
           Picasso.with(mContext)
                   .load(postData.getImage200())
                   .into(target);
           // The scale type is set only on this path; with no image URL the view keeps whatever
           // scale type it already had.
           viewHolder.postImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
           viewHolder.postImage.setTag(target);
        } else {
            // With no image URL the view is emptied; the previous load was already cancelled
            // above.
            viewHolder.postImage.setImageDrawable(null);
        }

        viewHolder.postImageLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, PostDetailActivity.class);
                Bundle bundle = new Bundle();
                // Passes the post id under "postId", the same key NotificationOtherAdapter uses
                // when it opens this screen.
                bundle.putString("postId", postData.getId());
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

        ImageView postImage;
        CardView postImageLL;

        public IntrestetedResultViewHolder(View view) {
            super(view);

            postImage = (ImageView) view.findViewById(R.id.postImage);
            postImageLL = (CardView) view.findViewById(R.id.postImageLL);

        }
    }


}
