/*
 * Adapts mosaic items for a MosiacView, implementing its appendItems and setItems on top of
 * ArrayAdapter's own storage. getView reuses or inflates a row, loads the item's 500-size post
 * image through a Picasso Target kept in the image view's tag, and opens PostDetailActivity for
 * that post on tap. Two view types alternate by position, while both use the same row layout.
 */
package com.calverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.calverel.MosiacView.MosiacViewAdapter;
import com.calverel.MosiacView.MosiacViewItem;
import com.calverel.PostDetailActivity;
import com.calverel.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class PostListAdapter extends ArrayAdapter<MosiacViewItem> implements MosiacViewAdapter{

    private final LayoutInflater layoutInflater;


    public PostListAdapter(Context context, List<MosiacViewItem> items) {
        // Resource id 0 is passed because getView inflates its own layout instead of relying on
        // ArrayAdapter's.
        super(context, 0, items);
        layoutInflater = LayoutInflater.from(context);
    }

    public PostListAdapter(Context context) {
        super(context, 0);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View recycledView, @NonNull ViewGroup parent) {
        final MosiacViewItem item = getItem(position);
        final int itemViewType = getItemViewType(position);

        // Inflates a new row only when the list has no view to recycle.
        if (recycledView == null) {
            recycledView = layoutInflater.inflate(R.layout.mosiac_view_row, parent, false);
        }

        final ImageView image = (ImageView) recycledView.findViewById(R.id.image);

        // A reused view drops the load it started for its previous item, so that item's
        // picture cannot arrive here later.
        Picasso.with(getContext()).cancelRequest((Target) image.getTag());

        // TextUtils.isEmpty treats null and "" alike, so either one means no image and the view is
        // cleared.
        if (!TextUtils.isEmpty(item.getPostImage().getImage500())) {
            // the target is kept as the view's tag so Picasso does not lose it to garbage collection
            Target target = new Target() {


                @Override
                public void onBitmapLoaded (final Bitmap bitmap, Picasso.LoadedFrom from){

                    System.out.println("onBitmapLoaded");
                    image.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapFailed (Drawable errorDrawable){
                    System.out.println("onBitmapFailed");
                }

                @Override
                public void onPrepareLoad (Drawable placeHolderDrawable){
                    System.out.println("onPrepareLoad");
                }
            };

            Picasso.with(getContext())
                    .load(item.getPostImage().getImage500())
                    .into(target);

            // The scale type is set only when an image is requested; a cleared view keeps its
            // earlier scale type.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setTag(target);

        } else {
            image.setImageDrawable(null);
        }

        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), PostDetailActivity.class);
                Bundle bundle = new Bundle();
                // The id comes from the item's post image, not from the item itself.
                bundle.putString("postId", item.getPostImage().getId());
                intent.putExtras(bundle);
                getContext().startActivity(intent);

            }
        });

        return recycledView;
    }

        @Override
    public int getItemViewType(int position) {
        // Even positions get type 1 and odd positions get type 0, e.g. 0→1, 1→0, 4→1; both values
        // must stay below getViewTypeCount.
        return position % 2 == 0 ? 1 : 0;
    }

    @Override
    public void appendItems(final List<MosiacViewItem> newItems) {
        // addAll appends after ArrayAdapter's existing items in the given order, and
        // notifyDataSetChanged then redraws.
        addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public void setItems(final List<MosiacViewItem> moItems) {

        // Replaces the contents by clearing and then appending, so the final order matches
        // moItems.
        clear();
        appendItems(moItems);

    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values that getItemViewType returns.
        return 2;
    }


}
