/*
 * Lists members from MyFollowingListData, showing each one's name and profile picture, and opens a
 * profile screen when a row is tapped. Every bind reads the current user from the local Database
 * and captures it in the row's click listener. On a tap, equal member ids open MyAccountActivity.
 * Different ids open UserDetailActivity with the tapped member's id as userid. RecyclerView calls
 * onCreateViewHolder to inflate and cache views, then onBindViewHolder for each position.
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
import com.calverel.Retrofit.MyFollowingListData;
import com.calverel.UserDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyFollowingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Held by reference, so row count and content follow the caller's list; changes need an
     * adapter notification to appear.
     */
    private ArrayList<MyFollowingListData> items;
    private Context mContext;
    private Fragment mFragment;

    public MyFollowingListAdapter(Context mContext, ArrayList<MyFollowingListData> myDataset) {
        items = myDataset;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is not attached here because RecyclerView does that itself; the parent is passed
        // for layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_following_list_view_row, parent, false);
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
        // The cast is valid since only this holder type is ever created.
        final IntrestetedResultViewHolder IntrestetedResultViewHolder = (IntrestetedResultViewHolder) holder;
        final MyFollowingListData myfollowingListData = items.get(position);
        // The name is set before the database read, so it shows even though the read happens on
        // each bind.
        IntrestetedResultViewHolder.postLikerName.setText(myfollowingListData.getFullname());

        // Open, read and close happen per bind; the click compares against the user as stored at
        // this bind, not at tap time.
        final Database dbh = new Database(mContext);
        dbh.open();
        LoginData objUser = dbh.retrieveUserRes();

        dbh.close();
        // getProfileimage must not be null; "" falls to the default picture and anything else is
        // loaded by Picasso with that picture as placeholder and error image.
        if (!myfollowingListData.getProfileimage().equals("")) {
            Picasso.with(mContext).load(myfollowingListData.getProfileimage())
                    .placeholder(R.drawable.profilepic)
                    .error(R.drawable.profilepic)
                    .into(IntrestetedResultViewHolder.userPic);
        } else {
            // Stops any load still pending from the row's previous member so it cannot overwrite
            // the default picture later.
            Picasso.with(mContext).cancelRequest(IntrestetedResultViewHolder.userPic);
            IntrestetedResultViewHolder.userPic.setImageResource(R.drawable.profilepic);
        }
        IntrestetedResultViewHolder.cardLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String equals on the two member ids picks the screen; the current user and its
                // id must not be null when the row is tapped.
                if (objUser.getMemberid().equals( myfollowingListData.getMemberid())) {
                    Intent intent = new Intent(mContext, MyAccountActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, UserDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", myfollowingListData.getMemberid());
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
