/*
 * Shows one row per MessageListData entry: the sender's name, the message text, a profile picture
 * and how long ago the message was sent. Tapping a row opens ChatActivity for that entry.
 * onCreateViewHolder inflates a row and caches its views. onBindViewHolder fills them for a
 * position from items, loads the picture with Picasso, and turns the sent date into a relative
 * time through UtilityMethods and TimeAgo. Each bind also opens and closes the local Database.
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
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.ChatActivity;
import com.calverel.Database.Database;
import com.calverel.R;
import com.calverel.Retrofit.MessageListData;
import com.calverel.Utils.TimeAgo;
import com.calverel.Utils.UtilityMethods;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Kept by reference, so the caller's list decides the row count; the caller must notify the
     * adapter after changing it.
     */
    private ArrayList<MessageListData> items;
    private Context mContext;

    public MessageListAdapter(Context mContext, ArrayList<MessageListData> myDataset) {
        items = myDataset;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_view_row, parent, false);
        return new IntrestetedResultViewHolder(v);
    }

    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {
        TextView userName;
        TextView txtMsg;
        TextView txtTime;
        ImageView userPic;
        LinearLayout messageLL;

        public IntrestetedResultViewHolder(View v) {
            super(v);
            userName = v.findViewById(R.id.userName);
            txtMsg = v.findViewById(R.id.txtMsg);
            txtTime = v.findViewById(R.id.txtTime);
            userPic = v.findViewById(R.id.userPic);
            messageLL = v.findViewById(R.id.messageLL);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates this holder type.
        final IntrestetedResultViewHolder IntrestetedResultViewHolder = (IntrestetedResultViewHolder) holder;
        final MessageListData messagelistData = items.get(position);
        IntrestetedResultViewHolder.userName.setText(messagelistData.getFullname());
        IntrestetedResultViewHolder.txtMsg.setText(messagelistData.getMessage());

        // Opened and closed on every bind, on the thread that binds rows.
        final Database dbh = new Database(mContext);
        dbh.open();
        dbh.retrieveUserRes();

        dbh.close();
        // Only a non-null, non-empty URL goes to Picasso; the placeholder shows while it loads and
        // the error drawable if the load fails.
        if (messagelistData.getUserimage() != null && !messagelistData.getUserimage().equals("")) {
            Picasso.with(mContext).load(messagelistData.getUserimage())
                    .placeholder(R.drawable.profilepic)
                    .error(R.drawable.profilepic)
                    .into(IntrestetedResultViewHolder.userPic);
        } else {
            // Cancelling matters for recycled rows: a load still pending from the row's earlier
            // item could otherwise finish later and replace the default picture set next.
            Picasso.with(mContext).cancelRequest(IntrestetedResultViewHolder.userPic);
            IntrestetedResultViewHolder.userPic.setImageResource(R.drawable.profilepic);
        }
        try {
            // The sent date is converted to local time first, and the result must match yyyy-MM-dd
            // HH:mm:ss for the parse below to succeed.
            String localTime = UtilityMethods.getLocalDateTime(messagelistData.getSentdate());
            System.out.println("test123  " + localTime);
            Date date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(localTime);
            // getTime gives epoch milliseconds, the form passed to TimeAgo here.
            String timeAgo = TimeAgo.getTimeAgo(date1.getTime());
            System.out.println("test123 timeAgo" + timeAgo);
            IntrestetedResultViewHolder.txtTime.setText("" + timeAgo);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A new listener per bind ties the click to the item now shown; only the user id and full
        // name are passed on to the chat screen.
        IntrestetedResultViewHolder.messageLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userid", messagelistData.getUserid());
                bundle.putString("userName", messagelistData.getFullname());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        // Must stay after the message text is set. For File rows it overwrites that text with
        // "Image", while other rows keep their message because it is set again on every bind.
        // getType must not be null here.
        if (messagelistData.getType().equals("File")) {
            IntrestetedResultViewHolder.txtMsg.setText("Image");
        }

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
