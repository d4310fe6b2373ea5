/*
 * Binds a list of PostTypeData items into RecyclerView rows that show a tag name and an optional
 * icon loaded with Picasso. Each row is styled as selected or unselected from its isselected
 * value. Tapping a row passes its position to selectPostTypeTag on the context. That means the
 * adapter must be built with an AddImageActivity as its context.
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
import com.calverel.Retrofit.PostTypeData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TagPostTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Stored by reference, not copied, so this is the caller's own list; getItemCount and binding
     * read it directly.
     */
    private ArrayList<PostTypeData> items;
    /**
     * Used for Picasso, colour and drawable lookups, and cast to AddImageActivity when a row is
     * tapped.
     */
    private Context mContext;
    private Fragment mFragment;

    public TagPostTypeAdapter(Context context, ArrayList<PostTypeData> list) {
        this.items = list;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tag_post_type_view_row, parent, false);

        // Every row uses this one layout and holder type; viewType is not consulted.
        return new IntrestetedResultViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // This cast holds because onCreateViewHolder only ever creates this holder type.
        final IntrestetedResultViewHolder dataObjectHolder = (IntrestetedResultViewHolder) holder;

        final PostTypeData data = items.get(position);

        dataObjectHolder.tagName.setText(data.getName());
        // getImage must not be null, since equals is called on it. For an empty string, cancelling
        // stops a pending load from the view's previous row, and the null drawable clears its old
        // icon.
        if (!data.getImage().equals("")){
            Picasso.with(mContext).load(data.getImage()).into(dataObjectHolder.iconImage);
        } else {
            Picasso.with(mContext).cancelRequest(dataObjectHolder.iconImage);
            dataObjectHolder.iconImage.setImageDrawable(null);
        }

        // Only the exact value "Y" counts as selected. Both branches set background, text colour
        // and tint, so a recycled view never keeps another row's style.
        if (data.getIsselected().equals("Y")){
            dataObjectHolder.bacLL.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_blue));
            dataObjectHolder.tagName.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
            dataObjectHolder.iconImage.setColorFilter(ContextCompat.getColor(mContext, R.color.colorWhite),
                    PorterDuff.Mode.MULTIPLY);
        }else {
            dataObjectHolder.bacLL.setBackground(ContextCompat.getDrawable(mContext, R.drawable.tag_view_back));
            dataObjectHolder.tagName.setTextColor(ContextCompat.getColor(mContext, R.color.colorHashTagTitle));
            dataObjectHolder.iconImage.setColorFilter(ContextCompat.getColor(mContext, R.color.colorBlack),
                    PorterDuff.Mode.MULTIPLY);
        }

        // The position is captured at bind time, and a new listener replaces the old one on each
        // bind.
        dataObjectHolder.bacLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AddImageActivity)mContext).selectPostTypeTag(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Looks up the row's views once so that binding does not repeat findViewById.
     */
    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {

        TextView productPrice, productDesc, tagName;
        ImageView iconImage;
        LinearLayout bacLL;

        public IntrestetedResultViewHolder(View itemView) {
            super(itemView);

            iconImage = (ImageView) itemView.findViewById(R.id.iconImage);
            tagName = (TextView) itemView.findViewById(R.id.tagName);
            bacLL = (LinearLayout) itemView.findViewById(R.id.bacLL);

        }
    }
}
