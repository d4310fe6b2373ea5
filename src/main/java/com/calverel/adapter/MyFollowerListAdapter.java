/*
 * Lists members from MyFollowerListData with their name and profile picture, and opens a profile
 * screen for the tapped member. Each bind loads the current user from the local Database, and the
 * row's click listener keeps that user. A tap whose member id equals the current user's opens
 * MyAccountActivity. Every other member opens UserDetailActivity, which gets the member id under
 * the userid key. onCreateViewHolder inflates and caches the row views before onBindViewHolder
 * fills them.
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
import com.calverel.Retrofit.MyFollowerListData;
import com.calverel.UserDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyFollowerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Read directly rather than copied, so the caller must notify the adapter after changing the
     * list.
     */
    private ArrayList<MyFollowerListData> items;
    private Context mContext;
    private Fragment mFragment;

    public MyFollowerListAdapter(Context mContext, ArrayList<MyFollowerListData> myDataset) {
        items = myDataset;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row; the parent only supplies
        // layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_followerlist_list_view_row, parent, false);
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
        // Safe to cast because onCreateViewHolder returns nothing else.
        final IntrestetedResultViewHolder IntrestetedResultViewHolder = (IntrestetedResultViewHolder) holder;
        final MyFollowerListData myfollowerlistData = items.get(position);
        // The database is opened and closed within each bind; the user read here stays captured in
        // the click listener until the row is bound again.
        final Database dbh = new Database(mContext);
        dbh.open();
        LoginData objUser = dbh.retrieveUserRes();

        dbh.close();
        IntrestetedResultViewHolder.postLikerName.setText(myfollowerlistData.getFullname());

        // An empty profile image string selects the default picture; null is not handled and must
        // not reach this check.
        if (!myfollowerlistData.getProfileimage().equals("")) {
            Picasso.with(mContext).load(myfollowerlistData.getProfileimage())
                    .placeholder(R.drawable.profilepic)
                    .error(R.drawable.profilepic)
                    .into(IntrestetedResultViewHolder.userPic);
        } else {
            // A recycled row may still have a Picasso load running for its previous member;
            // cancelling stops it from replacing the default picture afterwards.
            Picasso.with(mContext).cancelRequest(IntrestetedResultViewHolder.userPic);
            IntrestetedResultViewHolder.userPic.setImageResource(R.drawable.profilepic);
        }
        IntrestetedResultViewHolder.cardLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact string equality decides which screen opens, so both member ids need the
                // same format; a null current user or id would fail here on tap.
                if (objUser.getMemberid().equals( myfollowerlistData.getMemberid())) {
                    Intent intent = new Intent(mContext, MyAccountActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, UserDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", myfollowerlistData.getMemberid());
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
