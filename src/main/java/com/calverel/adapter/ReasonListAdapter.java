/*
 * Lists report reasons as rows of text, each with a radio button that is checked when the item's
 * isSelected is "Y". A tap on the radio button hands the row's position and data to the hosting
 * PostDetailActivity or UserDetailActivity, which owns the selection.
 */
package com.calverel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.PostDetailActivity;
import com.calverel.R;
import com.calverel.Retrofit.ReasonListData;
import com.calverel.UserDetailActivity;

import java.util.ArrayList;

public class ReasonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private ArrayList<ReasonListData> items ;

    public ReasonListAdapter(Context context, ArrayList<ReasonListData> data) {
        this.items = data;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reason_list_view_row, parent, false);
        return new IntrestetedResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        /** HERE WE INITIALISE THE VIEW HOLDER**/
        IntrestetedResultViewHolder itemHolder = (IntrestetedResultViewHolder) holder;
        final ReasonListData  reasonListData = items.get(position);


        /** HERE WE SHOW THE REASON AND ITS SELECTION STATE**/
        itemHolder.txtreason.setText(reasonListData.getReason());
        // Any value other than "Y" shows as unchecked; both branches set the state, so a recycled
        // row never keeps the previous row's check.
        if (reasonListData.getIsSelected().equals("Y")){
            itemHolder.radiobtn.setChecked(true);
        }else {
            itemHolder.radiobtn.setChecked(false);
        }

        itemHolder.radiobtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The adapter never writes isSelected; the host's setReason decides, and rows
                // reflect that only on their next bind. With a host of any other type, the tap
                // does nothing beyond the button's own toggle.
                if (mContext instanceof PostDetailActivity)
                ((PostDetailActivity) mContext).setReason(position,reasonListData);

                if (mContext instanceof UserDetailActivity)
                    ((UserDetailActivity) mContext).setReason(position,reasonListData);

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

        TextView txtreason;
        RadioButton radiobtn;

        public IntrestetedResultViewHolder(View view) {
            super(view);

            txtreason = (TextView) view.findViewById(R.id.txtreason);
            radiobtn = (RadioButton) view.findViewById(R.id.radiobtn);

        }
    }


}
