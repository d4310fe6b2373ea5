/*
 * Shows a list of help topics, one title per row, using a single row layout and view type. Tapping
 * a row opens HelpDetailActivity with that topic's id under "id". The list passed to the
 * constructor is kept by reference and must not be null, because getItemCount calls size on it
 * directly.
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

import com.calverel.HelpDetailActivity;
import com.calverel.R;
import com.calverel.Retrofit.HelpData;

import java.util.ArrayList;

public class HelpListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private ArrayList<HelpData> items;
    private Context mContext;
    private Fragment mFragment;


    public HelpListAdapter(Context context, ArrayList<HelpData> items){
        this.items=items;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        // Every viewType gets the same layout, since this adapter does not override
        // getItemViewType.
        view = inflater.inflate(R.layout.help_list_view_row,viewGroup,false);
        viewHolder = new IntrestetedResultViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        IntrestetedResultViewHolder itemHolder = (IntrestetedResultViewHolder) viewHolder;
        final HelpData helpData = items.get(position);

        itemHolder.txttitle.setText(helpData.getTitle());

        // The listener is replaced on every bind and captures the final helpData, so a recycled
        // row opens the topic it currently shows.
        itemHolder.mainLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HelpDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", helpData.getId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the constructor received a null list.
        return items.size();
    }

    /**
     * Present only to satisfy View.OnClickListener; its body is empty.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Looks up the title view and the clickable container once per holder.
     */
    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {
        TextView txttitle;
        LinearLayout mainLL;

        public IntrestetedResultViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLL = itemView.findViewById(R.id.mainLL);
            txttitle = itemView.findViewById(R.id.txttitle);
        }
    }
}
