/*
 * Shows location entries as cards, each displaying its three-word address, and opens a location
 * search for an entry when its card is tapped. onCreateViewHolder inflates a single row layout.
 * onBindViewHolder writes the address and attaches a click listener that packs the entry's
 * address, city, state and country into an Intent. getItemCount reports the size of the list given
 * to the constructor. The adapter keeps that list by reference, so the caller must call a notify
 * method after changing it.
 */
package com.calverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Database.Database;
import com.calverel.R;
import com.calverel.Retrofit.MyLocationListData;
import com.calverel.SearchResultActivity;

import java.util.ArrayList;

public class MyLocationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener  {
    private Context mContext;
    private ArrayList<MyLocationListData> items;
    private Fragment mFragment;

    /**
     * items must be non-null, because getItemCount calls size() on it without a check.
     */
    public MyLocationListAdapter(Context mContext, ArrayList<MyLocationListData> items) {
        this.items = items;
        this.mContext = mContext;
    }

    @Override
    public void onClick(View v) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.my_location_list_view_row, parent, false);
        // Every position gets this holder type, because getItemViewType is not overridden and so
        // all rows report the default view type.
        viewHolder = new IntrestetedResultViewHolder(v);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final IntrestetedResultViewHolder itemHolder = (IntrestetedResultViewHolder)holder;
        // Declared final so the anonymous listener below can capture the entry bound at this
        // position.
        final MyLocationListData mylocatiolistdata = items.get(position);

        Database db = new Database(mContext);
        db.open();
        db.retrieveUserRes();
        db.close();

        itemHolder.locationName.setText(mylocatiolistdata.getThreewordaddress());

        // Each bind replaces the previous listener, so a recycled card always opens the entry it
        // currently shows.
        itemHolder.cardLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in =  new Intent(mContext, SearchResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("searchKeyWord", mylocatiolistdata.getThreewordaddress());
                bundle.putString("city", mylocatiolistdata.getCity());
                bundle.putString("state", mylocatiolistdata.getState());
                bundle.putString("country", mylocatiolistdata.getCountry());
                // The Intent carries the keyword, the three place fields and the search type "L"
                // as string extras, so these keys must match the ones SearchResultActivity reads.
                bundle.putString("searchType", "L");
                in.putExtras(bundle);
                // mContext should be an Activity context, because the Intent has no
                // FLAG_ACTIVITY_NEW_TASK.
                mContext.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    /**
     * Looks up the address text and the tappable card once, when the holder is created, so binding
     * needs no further findViewById calls.
     */
    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {
        TextView locationName;
        CardView cardLL;
        public IntrestetedResultViewHolder(View itemView) {
            super(itemView);
            locationName = (TextView) itemView.findViewById(R.id.locationName);
            cardLL = (CardView) itemView.findViewById(R.id.cardLL);
        }
    }


}
