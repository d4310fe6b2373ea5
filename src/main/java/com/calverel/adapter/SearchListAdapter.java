/*
 * Shows search results as rows of tag names; tapping a row opens SearchResultActivity to search
 * again by that tag, passing the name as searchKeyWord and "T" as searchType. Rows hold no state
 * beyond the SearchListData they were bound to.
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
import com.calverel.Retrofit.SearchListData;
import com.calverel.SearchResultActivity;

import java.util.ArrayList;

public class SearchListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private ArrayList<SearchListData> items;
    private Fragment mFragment;
    private Context mContext;

    /**
     * The list is kept by reference, so changes made to it elsewhere appear only after the adapter
     * is notified.
     */
    public SearchListAdapter(Context context, ArrayList<SearchListData> items) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_view_row, parent, false);

        return new IntrestetedResultViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates this holder type.
        IntrestetedResultViewHolder viewHolder = (IntrestetedResultViewHolder) holder;

        final SearchListData searchlistData = items.get(position);

        viewHolder.tagName.setText(searchlistData.getName());

        // The listener is replaced on every bind, so a recycled row always opens the search for
        // its current tag.
        viewHolder.tagLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SearchResultActivity.class);
                Bundle bundle = new Bundle();

                bundle.putString("searchKeyWord", searchlistData.getName());
                // "T" is the same search type TagAdapter sends for a tag tap, so both taps start
                // the same kind of search.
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

        TextView tagName;
        LinearLayout tagLL;
        

        public IntrestetedResultViewHolder(View v) {
            super(v);

            tagName = v.findViewById(R.id.tagName);
            tagLL = v.findViewById(R.id.tagLL);
        }
    }

}
