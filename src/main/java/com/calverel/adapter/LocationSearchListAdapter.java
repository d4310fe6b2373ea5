/*
 * Displays location search results, one row per SearchListData with its three-word address above
 * its plain address, and opens SearchResultActivity for the tapped row. RecyclerView calls
 * onCreateViewHolder to inflate a row and cache its views, then onBindViewHolder to fill that row
 * for a position from items. The tapped result reaches the next screen only as Bundle string
 * extras built at click time.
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

public class LocationSearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Kept by reference, not copied, so the caller's list at bind time decides the row count and
     * what each row shows; the caller must notify the adapter after changing it.
     */
    private ArrayList<SearchListData> items;
    private Context mContext;
    private Fragment mFragment;

    public LocationSearchListAdapter(Context mContext, ArrayList<SearchListData> myDataset) {
        items = myDataset;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the row's layout params be resolved against it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_search_list_view_row, parent, false);
        return new IntrestetedResultViewHolder(v);
    }

    /**
     * Looks each child view up once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {
        TextView locationName;
        TextView txtaddress;
        LinearLayout locationLL;

        public IntrestetedResultViewHolder(View v) {
            super(v);
            locationName = v.findViewById(R.id.locationName);
            txtaddress = v.findViewById(R.id.txtaddress);
            locationLL = v.findViewById(R.id.locationLL);


        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates this holder type.
        final IntrestetedResultViewHolder IntrestetedResultViewHolder = (IntrestetedResultViewHolder) holder;
        final SearchListData searchlistData = items.get(position);
        IntrestetedResultViewHolder.locationName.setText(searchlistData.getThreewordaddress());
        IntrestetedResultViewHolder.txtaddress.setText(searchlistData.getAddress());
        // A fresh listener replaces the one from the row's earlier item on every bind, so a
        // recycled row always opens the item it now shows.
        IntrestetedResultViewHolder.locationLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("searchKeyWord", searchlistData.getThreewordaddress());
                bundle.putString("city", searchlistData.getCity());
                bundle.putString("state", searchlistData.getState());
                bundle.putString("country", searchlistData.getCountry());
                // Every extra is a string, and searchType is the same fixed "L" for each row of
                // this list.
                bundle.putString("searchType", "L");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {

    }
}
