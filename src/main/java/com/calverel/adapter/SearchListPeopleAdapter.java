/*
 * Lists people found by a search, one MyAccountData per row, with the full name, a verified badge
 * and a profile picture loaded by Picasso. Each bind reads the logged-in user from the local
 * Database. Tapping the row compares that user's member id with the row's, then opens
 * MyAccountActivity for a match or UserDetailActivity with the row's id under "userid" otherwise.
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
import com.calverel.Retrofit.MyAccountData;
import com.calverel.UserDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchListPeopleAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private ArrayList<MyAccountData> items;
    private Fragment mFragment;
    private Context mContext;

    /**
     * The list is stored as given, not copied; getItemCount and binding read it directly, so
     * outside changes need an adapter notification.
     */
    public SearchListPeopleAdapter(Context context, ArrayList<MyAccountData> items) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_people_view_row, parent, false);

        return new IntrestetedResultViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast is valid because onCreateViewHolder creates only this holder type.
        IntrestetedResultViewHolder viewHolder = (IntrestetedResultViewHolder) holder;

        final MyAccountData myaccountData = items.get(position);

        // The database is opened and closed within each bind; only the LoginData read here is
        // kept, and the click handler below uses it later.
        Database objDB = new Database(mContext);
        objDB.open();
        final LoginData objUser = objDB.retrieveUserRes();
        objDB.close();

        viewHolder.userName.setText(myaccountData.getFullname());

        // getIsverified() must not be null, because equals is called on it. Only "Y" shows the
        // badge. Any other value hides it.
        if (myaccountData.getIsverified().equals("Y")) {
            viewHolder.isMemberVerfied.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isMemberVerfied.setVisibility(View.GONE);
        }

        // A null or empty profile image URL skips loading and shows profilepic, dropping any
        // earlier load into the view. profilepic is used both while loading and on failure.
        if (myaccountData.getProfileimage() != null && !myaccountData.getProfileimage().equals("")) {

            Picasso.with(mContext)
                    .load(myaccountData.getProfileimage())
                    .placeholder(R.drawable.profilepic)
                    .error(R.drawable.profilepic)
                    .into(viewHolder.userPic);
        } else {
            Picasso.with(mContext).cancelRequest(viewHolder.userPic);
            viewHolder.userPic.setImageResource(R.drawable.profilepic);
        }

        // Set on every bind so that a reused row opens the profile of the person it now shows.
        viewHolder.userLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, if the logged-in member id equals the row's member id, the user
                // tapped themselves and sees their own account screen; any other id opens that
                // person's details.
                if (objUser.getMemberid().equals(myaccountData.getMemberid())) {
                    Intent intent = new Intent(mContext, MyAccountActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, UserDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The person's id is sent under the "userid" key, the same key
                    // ReplyCommentAdapter uses.
                    bundle.putString("userid", myaccountData.getMemberid());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Caches the badge, picture, name and tappable container of one search_list_people_view_row.
     */
    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {

        TextView userName;
        ImageView userPic,isMemberVerfied;
        LinearLayout userLL;
        

        public IntrestetedResultViewHolder(View v) {
            super(v);

            isMemberVerfied = v.findViewById(R.id.isMemberVerfied);
            userPic = v.findViewById(R.id.userPic);
            userName = v.findViewById(R.id.userName);
            userLL = v.findViewById(R.id.userLL);
        }
    }

}
