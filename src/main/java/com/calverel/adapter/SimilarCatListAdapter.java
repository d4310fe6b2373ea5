/*
 * Shows one picture per SimilarCatPostData row, loading its getImage200 URL through a Picasso
 * Target rather than straight into the ImageView. The Target sets the bitmap on success or
 * no_image on failure. It is stored as the view's tag so that the next bind of the same row can
 * cancel it. Rows take no clicks here.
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
import com.calverel.Retrofit.SimilarCatPostData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class SimilarCatListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private ArrayList<SimilarCatPostData> items;
    private Fragment mFragment;
    private Context mContext;

    /**
     * The list is kept by reference; outside changes need an adapter notification to show.
     */
    public SimilarCatListAdapter(Context context, ArrayList<SimilarCatPostData> items) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.similar_cat_list_view_row, parent, false);

        return new IntrestetedResultViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Declared final because the Target below refers to the holder after this method has
        // returned.
        final IntrestetedResultViewHolder viewHolder = (IntrestetedResultViewHolder) holder;

        final SimilarCatPostData data = items.get(position);

        // A reused view drops the load it started for its previous item, so that item's
        // picture cannot arrive here later.
        Picasso.with(mContext).cancelRequest((Target) viewHolder.postImage.getTag());

        // getImage200() must not be null, because equals is called on it. An empty URL skips
        // loading, and postImage is cleared.
        if (!data.getImage200().equals("")) {

            // Its callbacks write straight into the holder's postImage whenever Picasso finishes,
            // even long after this bind.
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    System.out.println("onBitmapLoaded");
                    viewHolder.postImage.setImageBitmap(bitmap);
                }
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    System.out.println("onBitmapFailed");
                    // A failed load shows the no_image drawable in place of the picture.
                    viewHolder.postImage.setImageResource(R.drawable.no_image);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    // Nothing is shown while loading; postImage keeps whatever it held until a
                    // callback runs.
                    System.out.println("onPrepareLoad");
                }
            };

            // No placeholder or error drawable is set on the request; the Target callbacks above
            // decide what is shown.
            Picasso.with(mContext).load(data.getImage200()).into(target);
            // Holds a strong reference to the target so it is not garbage-collected before loading finishes
            viewHolder.postImage.setTag(target);
        } else {
            viewHolder.postImage.setImageDrawable(null);
        }
        // Logs getImage, a separate field from the getImage200 URL loaded above.
        System.out.println("test123 postimageloc"+data.getImage());
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Only postImage is looked up from the inflated row.
     */
    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {

        ImageView postImage;
        LinearLayout videoLL;
        

        public IntrestetedResultViewHolder(View v) {
            super(v);

            postImage = v.findViewById(R.id.postImage);
        }
    }

}
