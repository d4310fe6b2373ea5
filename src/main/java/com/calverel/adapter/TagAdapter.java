/*
 * Shows tags as rows of text; tapping a tag's text opens SearchResultActivity with the tag name as
 * searchKeyWord and "T" as searchType, the same pair SearchListAdapter sends.
 */
package com.calverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.R;
import com.calverel.Retrofit.TagData;
import com.calverel.SearchResultActivity;

import java.util.ArrayList;

public class TagAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private ArrayList<TagData> items;
    private Fragment mFragment;
    private Context mContext;

    /**
     * The list is stored as given and read directly by binding and getItemCount, so outside
     * changes need an adapter notification.
     */
    public TagAdapter(Context context, ArrayList<TagData> items) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_view_row, parent, false);

        return new IntrestetedResultViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates this holder type.
        IntrestetedResultViewHolder viewHolder = (IntrestetedResultViewHolder) holder;

        final TagData tagdata = items.get(position);

        viewHolder.txttag.setText(tagdata.getName());

        // Only the text view takes taps, not the whole row; the listener is replaced on every
        // bind, so a recycled row searches for its current tag.
        viewHolder.txttag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SearchResultActivity.class);
                Bundle bundle = new Bundle();

                bundle.putString("searchKeyWord", tagdata.getName());
                // The type code "T" goes along with the keyword unchanged.
                bundle.putString("searchType", "T");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {

        TextView txttag;
        LinearLayout bacLL;
        

        /**
         * Only txttag is looked up; tag_view_row's other views are not touched by this adapter.
         */
        public IntrestetedResultViewHolder(View v) {
            super(v);

            txttag = v.findViewById(R.id.txttag);
        }
    }

}
