/*
 * Lists account entries, each row showing a full name and profile picture. On every bind the
 * signed-in user is read from the local Database. A tap on the card opens MyAccountActivity when
 * the entry is that user, or UserDetailActivity with the entry's member id otherwise. The list is
 * kept by reference and must not be null, because getItemCount calls size on it without a check.
 */
package com.calverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Database.Database;
import com.calverel.MyAccountActivity;
import com.calverel.R;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.MyAccountData;
import com.calverel.UserDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LikeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private ArrayList<MyAccountData> items;
    private Context mContext;
    private Fragment mFragment;


    public LikeListAdapter(Context context, ArrayList<MyAccountData> items){
        this.items=items;
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        // A single layout serves every row, since getItemViewType is not overridden.
        view = inflater.inflate(R.layout.like_list_view_row,viewGroup,false);
        viewHolder = new IntrestetedResultViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        IntrestetedResultViewHolder itemHolder = (IntrestetedResultViewHolder) viewHolder;
        final MyAccountData likelistdata = items.get(position);

        // The signed-in user is opened, read and closed on each bind and kept final for the card's
        // click listener.
        Database database = new Database(mContext);
        database.open();
        final LoginData objUser = database.retrieveUserRes();
        database.close();

        itemHolder.postLikerName.setText(likelistdata.getFullname());

        // getProfileimage must not be null, since equals is called on it; an empty string skips
        // the load, and Picasso falls back to profilepic while loading or on failure.
        if(!likelistdata.getProfileimage().equals("")){
            Picasso.with(mContext)
                    .load(likelistdata.getProfileimage())
                    .placeholder(R.drawable.profilepic)
                    .error(R.drawable.profilepic)
                    .into(itemHolder.userPic);
        }

        // Compares member ids as strings. A match opens the user's own account screen; any other
        // id goes to UserDetailActivity under the key "userid".
        itemHolder.cardLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (objUser.getMemberid().equals(likelistdata.getMemberid())) {
                    Intent intent = new Intent(mContext, MyAccountActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, UserDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", likelistdata.getMemberid());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the constructor received a null list.
        return items.size();
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Looks up the picture, name and card views once per holder.
     */
    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {
        ImageView userPic;
        TextView postLikerName;
        CardView cardLL;

        public IntrestetedResultViewHolder(@NonNull View itemView) {
            super(itemView);

            userPic = itemView.findViewById(R.id.userPic);
            postLikerName = itemView.findViewById(R.id.postLikerName);
            cardLL = itemView.findViewById(R.id.cardLL);
        }
    }
}
