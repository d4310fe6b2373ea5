/*
 * Lists comment, reply and message notifications, each showing the sender's name, the message
 * text, a profile picture and a relative age. A null entry in the list marks a loading row with a
 * spinner. getItemViewType picks the row kind by null check, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills the item rows. Tapping the picture opens the current
 * user's own account screen when the sender is that user, as read from the local database during
 * the bind, and the sender's profile otherwise. Tapping the row chooses a screen from the
 * notification type.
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

import com.calverel.AllCommentActivity;
import com.calverel.ChatActivity;
import com.calverel.Database.Database;
import com.calverel.MyAccountActivity;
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

public class NotificationCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private Context mContext;
    private ArrayList<NotificationData> items;
    private Fragment mFragment;
    /**
     * A position's type depends only on whether its list entry is null.
     */
    private final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;


    @Override
    public void onClick(View v) {
    }

    /**
     * The adapter keeps the list by reference, so the caller must notify the adapter after adding
     * or removing entries, including null loading entries.
     */
    public NotificationCommentAdapter(Context mContext, ArrayList<NotificationData> items) {
        this.items = items;
        this.mContext = mContext;
    }


    @Override
    public int getItemViewType(int position) {
        // For example, a list of [n1, n2, null] gives two notification rows followed by one
        // spinner row.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // getItemViewType returns only these two codes, so viewHolder is always assigned.
        if(viewType == VIEW_TYPE_ITEM) {
            View v = inflater.inflate(R.layout.notification_comment_list_view_row, parent, false);
            viewHolder = new IntrestetedResultViewHolder(v);
        } else if(viewType == VIEW_TYPE_LOADING) {
            View v = inflater.inflate(R.layout.layout_loading_item, parent, false);
            viewHolder = new LoadingViewHolder(v);
        }

        return viewHolder;
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IntrestetedResultViewHolder) {

            final IntrestetedResultViewHolder itemHolder = (IntrestetedResultViewHolder) holder;
            final NotificationData notdata = items.get(position);

            itemHolder.notificationTitle.setText(notdata.getMembername());
            itemHolder.txtmmesage.setText(notdata.getMessage());


            // getProfileimage must not be null, because equals is called on it. A non-empty URL
            // shows profilepic while loading and also on error. An empty one cancels any load
            // still pending on this recycled view, which stops an earlier item's picture from
            // replacing the default drawable later.
            if (!notdata.getProfileimage().equals("")) {
                Picasso.with(mContext).load(notdata.getProfileimage()).placeholder(R.drawable.profilepic).error(R.drawable.profilepic).into(itemHolder.postPic);
            } else {
                Picasso.with(mContext).cancelRequest(itemHolder.postPic);
                itemHolder.postPic.setImageResource(R.drawable.profilepic);
            }

            try {

                String localDate = UtilityMethods.getLocalDate(notdata.getCreated());
                System.out.println("test123 "+localDate);

                // SimpleDateFormat uses the device's default time zone, so localDate must already
                // be in local time for the age to be right. A string in any other format raises
                // ParseException, which is only logged, so txtdate is not set on this bind.
                String ago = TimeAgo.getTimeAgo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(localDate).getTime());

                // If parsing fails this line is skipped, so a recycled row keeps the age text from
                // its previous item.
                itemHolder.txtdate.setText("" + ago);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The user record is read again on every bind and captured by the picture listener. It
            // must be non-null when the picture is tapped, because getMemberid is called on it
            // then.
            Database db = new Database(mContext);
            db.open();
            LoginData objUser = db.retrieveUserRes();
            db.close();

            itemHolder.postPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Member ids are compared as strings. On a match, the own account screen opens
                // with no extras. Otherwise the sender's profile opens with their id under
                // "userid".
                if (objUser.getMemberid().equals(notdata.getMemberid())) {
                    Intent in = new Intent(mContext, MyAccountActivity.class);
                    mContext.startActivity(in);
                } else {
                    Intent in = new Intent(mContext, UserDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", notdata.getMemberid());
                    in.putExtras(bundle);
                    mContext.startActivity(in);
                }

            }
        });

            itemHolder.notificationLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "post_comment" and "comment_reply" both open the comment list for the post id.
                // "user_message" opens a chat with the sender's id and name. Any other type does
                // nothing on tap. getNotification_type must not be null, because equals is called
                // on it.
                if (notdata.getNotification_type().equals("post_comment")) {
                    Intent in = new Intent(mContext, AllCommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("postId", notdata.getPostid());
                    in.putExtras(bundle);
                    mContext.startActivity(in);
                } else if (notdata.getNotification_type().equals("comment_reply")) {
                    Intent in = new Intent(mContext, AllCommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("postId", notdata.getPostid());
                    in.putExtras(bundle);
                    mContext.startActivity(in);
                } else if (notdata.getNotification_type().equals("user_message")) {
                    Intent in = new Intent(mContext, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", notdata.getMemberid());
                    bundle.putString("userName", notdata.getMembername());
                    in.putExtras(bundle);
                    mContext.startActivity(in);
                }

            } });
        } else if(holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder)holder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no position is ever looked up in it.
        return (items == null)  ? 0 : items.size() ;
    }



    /**
     * Holds the picture, title, message, age text and the row container that receives taps; all
     * are looked up once per holder.
     */
    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {
        ImageView postPic;
        TextView notificationTitle;
        TextView txtmmesage;
        TextView txtdate;
        LinearLayout notificationLL;
        public IntrestetedResultViewHolder(View itemView) {
            super(itemView);

            postPic = (ImageView)itemView.findViewById(R.id.postPic);
            notificationTitle = (TextView) itemView.findViewById(R.id.notificationTitle);
            txtmmesage = (TextView) itemView.findViewById(R.id.txtmmesage);
            txtdate = (TextView) itemView.findViewById(R.id.txtdate);
            notificationLL = (LinearLayout) itemView.findViewById(R.id.notificationLL);

        }
    }

    /**
     * Holds the loading row's spinner, which is set to indeterminate on bind because no progress
     * amount is known.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar)view.findViewById(R.id.progressBar);
        }
    }


}
