/*
 * Lists members from MyBlockListData with their name and profile picture, and opens a profile
 * screen for the tapped member. onBindViewHolder reads the current user from the local Database on
 * every bind. On click it compares that user's member id with the row's: a match opens
 * MyAccountActivity, and any other id opens UserDetailActivity with the member id as the userid
 * extra. RecyclerView drives the inflate-then-bind order through onCreateViewHolder and
 * onBindViewHolder.
 */
package com.calverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Database.Database;
import com.calverel.MyAccountActivity;
import com.calverel.R;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.MyBlockListData;
import com.calverel.UserDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyBlockListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Kept by reference, so the caller's list decides the row count; the caller must notify the
     * adapter after changing it.
     */
    private ArrayList<MyBlockListData> items;
    private Context mContext;
    private Fragment mFragment;

    public MyBlockListAdapter(Context mContext, ArrayList<MyBlockListData> myDataset) {
        items = myDataset;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // resolves the row's layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_block_list_view_row, parent, false);
        return new IntrestetedResultViewHolder(v);
    }

    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {
        ImageView userPic;
        TextView postLikerName;

        LinearLayout cardLL;

        public IntrestetedResultViewHolder(View v) {
            super(v);
            userPic = v.findViewById(R.id.userPic);
            postLikerName = v.findViewById(R.id.postLikerName);

            cardLL = v.findViewById(R.id.cardLL);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates this holder type.
        final IntrestetedResultViewHolder IntrestetedResultViewHolder = (IntrestetedResultViewHolder) holder;
        final MyBlockListData myblocklistData = items.get(position);
        // Opened, read and closed on every bind, so the user compared on click is the one stored
        // when this row was last bound.
        final Database dbh = new Database(mContext);
        dbh.open();
        LoginData objUser = dbh.retrieveUserRes();

        dbh.close();
        IntrestetedResultViewHolder.postLikerName.setText(myblocklistData.getFullname());

        // getProfileimage must not be null; an empty string means no picture, and any other value
        // goes to Picasso with the default picture as placeholder and error image.
        if (!myblocklistData.getProfileimage().equals("")) {
            Picasso.with(mContext).load(myblocklistData.getProfileimage())
                    .placeholder(R.drawable.profilepic)
                    .error(R.drawable.profilepic)
                    .into(IntrestetedResultViewHolder.userPic);
        } else {
            // Cancelling keeps a load still pending for the row's earlier member from finishing
            // later over the default picture.
            Picasso.with(mContext).cancelRequest(IntrestetedResultViewHolder.userPic);
            IntrestetedResultViewHolder.userPic.setImageResource(R.drawable.profilepic);
        }
        IntrestetedResultViewHolder.cardLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the ids as strings with equals, so they must match exactly; objUser and
                // its member id must not be null when the row is tapped.
                if (objUser.getMemberid().equals(myblocklistData.getMemberid())) {
                    Intent intent = new Intent(mContext, MyAccountActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, UserDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", myblocklistData.getMemberid());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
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
