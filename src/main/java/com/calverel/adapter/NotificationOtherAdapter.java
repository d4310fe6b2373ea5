/*
 * Feeds a RecyclerView of notifications, where a null entry in the list becomes a spinner row and
 * every other entry becomes a row with the sender name, message, relative time and avatar.
 * onCreateViewHolder picks a layout from getItemViewType, and onBindViewHolder fills whichever
 * holder it is given. Each item bind reads the signed-in user from the local Database, so avatar
 * and row taps can open either the user's own account screen or another member's profile. A row
 * tap opens a post instead for "post_recreate" notifications. The list is held by reference, so
 * the caller changes it and then notifies the adapter.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Database.Database;
import com.calverel.MyAccountActivity;
import com.calverel.PostDetailActivity;
import com.calverel.R;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.NotificationData;
import com.calverel.UserDetailActivity;
import com.calverel.Utils.TimeAgo;
import com.calverel.Utils.UtilityMethods;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NotificationOtherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * The two view types; the values returned by getItemViewType must match the branches in
     * onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Context mContext;
    private Fragment mFragment;
    /**
     * Shared with the caller, not copied; null entries stand for loading rows.
     */
    private ArrayList<NotificationData> items ;

    public NotificationOtherAdapter(Context context, ArrayList<NotificationData> data) {
        this.items = data;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // For a list [a, b, null], position 2 yields VIEW_TYPE_LOADING and positions 0 and 1 yield
        // VIEW_TYPE_ITEM.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_TYPE_ITEM) {
            View view = inflater.inflate(R.layout.notification_other_list_view_row, parent, false);
            holder = new IntrestetedResultViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = inflater.inflate(R.layout.layout_loading_item, parent, false);
            holder = new LoadingViewHolder(view);
        }
        // Stays null only for a viewType other than the two constants, which getItemViewType never
        // returns.
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder's class, so each branch casts only to the kind of holder that
        // was created for it.
        if (holder instanceof IntrestetedResultViewHolder) {
            IntrestetedResultViewHolder itemHolder = (IntrestetedResultViewHolder) holder;
            final NotificationData  notificationData = items.get(position);
            itemHolder.notificationTitle.setText(notificationData.getMembername());
            itemHolder.txtmmesage.setText(notificationData.getMessage());

            try {
                // getLocalDate returns a local date string that must match "yyyy-MM-dd HH:mm:ss"
                // for the parse to succeed; TimeAgo turns the parsed epoch milliseconds into
                // relative text.
                String date = UtilityMethods.getLocalDate(notificationData.getCreated());
                System.out.println("test123 "+date);
                String timeAgo=TimeAgo.getTimeAgo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime());
                itemHolder.txtdate.setText(""+timeAgo);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // An empty image URL skips Picasso, cancels any load still aimed at this recycled view
            // and shows the default profile picture, so an earlier row's avatar cannot land here.
            if (!notificationData.getProfileimage().equals("")){
                Picasso.with(mContext)
                    .load(notificationData.getProfileimage())

                    .placeholder(R.drawable.profilepic)
                    .error(R.drawable.profilepic)
                    .into(itemHolder.postPic);
            } else {
                Picasso.with(mContext).cancelRequest(itemHolder.postPic);
                itemHolder.postPic.setImageResource(R.drawable.profilepic);
            }

            // Read once per bind; both click listeners compare against this captured objUser.
            final Database db = new Database(mContext);
            db.open();
            final LoginData objUser = db.retrieveUserRes();
            db.close();

            itemHolder.postPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping your own avatar opens MyAccountActivity with no extras; any other
                    // member opens UserDetailActivity with that member's id under "userid".
                    if (objUser.getMemberid().equals(notificationData.getMemberid())) {
                        Intent intentAccount = new Intent(mContext, MyAccountActivity.class);
                        mContext.startActivity(intentAccount);
                    } else {

                        Intent intentAccount = new Intent(mContext, UserDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", notificationData.getMemberid());
                        intentAccount.putExtras(bundle);
                        mContext.startActivity(intentAccount);
                    }
                }
            });

            itemHolder.notificationLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only two notification types react to a row tap: "user_follow" uses the same
                    // own-or-other rule as the avatar, and "post_recreate" opens
                    // PostDetailActivity with the post id under "postId"; any other type does
                    // nothing.
                    if (notificationData.getNotification_type().equals("user_follow")){
                        if (objUser.getMemberid().equals(notificationData.getMemberid())) {
                            Intent intentAccount = new Intent(mContext, MyAccountActivity.class);
                            mContext.startActivity(intentAccount);
                        } else {

                            Intent intentAccount = new Intent(mContext, UserDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("userid", notificationData.getMemberid());
                            intentAccount.putExtras(bundle);
                            mContext.startActivity(intentAccount);
                        }
                    }else if (notificationData.getNotification_type().equals("post_recreate")){
                        Intent intent = new Intent(mContext, PostDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("postId", notificationData.getPostid());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The loading row only needs its indeterminate spinner turned on.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Holds the row's avatar, title, message, date and clickable container, each looked up once
     * per inflated view.
     */
    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {

        ImageView postPic;
        TextView notificationTitle, txtmmesage,txtdate;
        LinearLayout notificationLL;


        public IntrestetedResultViewHolder(View view) {
            super(view);

            postPic = (ImageView) view.findViewById(R.id.postPic);
            notificationTitle = (TextView) view.findViewById(R.id.notificationTitle);
            txtmmesage = (TextView) view.findViewById(R.id.txtmmesage);
            notificationLL = (LinearLayout) view.findViewById(R.id.notificationLL);
            txtdate = (TextView) view.findViewById(R.id.txtdate);

        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }

}
