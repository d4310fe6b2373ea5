/*
 * Shows selectable chips, each with a name and an icon loaded by Picasso, whose look depends on
 * the item's isselected value. "Y" gives a blue background and white text; anything else gives the
 * plain tag background, the hash-tag title color and an icon darkened by black. Tapping a chip
 * passes its position and data to AddImageActivity.selectPostTimeTypeTag, so the Context must be
 * that activity. A chip's look changes only when it is bound again.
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

import com.calverel.AddImageActivity;
import com.calverel.R;
import com.calverel.Retrofit.PostTimeTypeData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TagPostTimeTypeAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private ArrayList<PostTimeTypeData> items;
    private Fragment mFragment;
    private Context mContext;

    /**
     * The list is kept by reference, so the selection a row shows comes from whatever the item
     * holds at its latest bind.
     */
    public TagPostTimeTypeAdapter(Context context, ArrayList<PostTimeTypeData> items) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_post__time_type_view_row, parent, false);

        return new IntrestetedResultViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        IntrestetedResultViewHolder viewHolder = (IntrestetedResultViewHolder) holder;

        final PostTimeTypeData posttimetypeData = items.get(position);

        viewHolder.tagName.setText(posttimetypeData.getName());

        // getImage() must not be null, since equals is called on it; an empty URL skips the load.
        if (!posttimetypeData.getImage().equals("")) {

            Picasso.with(mContext)
                    .load(posttimetypeData.getImage())
                    .into(viewHolder.iconImage);
        }

        // getIsselected() must not be null for the same reason; only the exact string "Y" counts
        // as selected.
        if (posttimetypeData.getIsselected().equals("Y")) {

            viewHolder.bacLL.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_blue));
            viewHolder.tagName.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            // MULTIPLY with white keeps the icon's own colors and alpha, while MULTIPLY with black
            // below turns every opaque pixel black.
            viewHolder.iconImage.setColorFilter(ContextCompat.getColor(mContext, R.color.colorWhite), PorterDuff.Mode.MULTIPLY);

        } else {

            viewHolder.bacLL.setBackground(ContextCompat.getDrawable(mContext, R.drawable.tag_view_back));
            viewHolder.tagName.setTextColor(ContextCompat.getColor(mContext, R.color.colorHashTagTitle));
            viewHolder.iconImage.setColorFilter(ContextCompat.getColor(mContext, R.color.colorBlack), PorterDuff.Mode.MULTIPLY);
        }


        // The whole chip background takes the tap; the cast fails if the adapter was built with
        // any other Context.
        viewHolder.bacLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AddImageActivity) mContext).selectPostTimeTypeTag(position,posttimetypeData);
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {

        TextView productPrice, productDesc;
        ImageView iconImage;
        TextView tagName;
        LinearLayout bacLL;
        

        /**
         * Looks up the icon, name and chip container of the row.
         */
        public IntrestetedResultViewHolder(View v) {
            super(v);

            iconImage = v.findViewById(R.id.iconImage);
            tagName = v.findViewById(R.id.tagName);
            bacLL = v.findViewById(R.id.bacLL);
        }
    }

}
