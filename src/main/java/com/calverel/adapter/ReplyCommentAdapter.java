/*
 * Fills each row of a nested reply list with one CommentListData: the author name, a date text,
 * the comment, the author picture and a relative "time ago" label built from the created
 * timestamp. Every bind reads the logged-in user from the local Database and keeps it for the
 * row's tap handlers. Those handlers open MyAccountActivity when the author is that user, and
 * UserDetailActivity with a "userid" extra otherwise. The reply icon hands the parent comment's
 * position and the tapped reply back to the hosting AllCommentActivity, so the Context must be
 * that activity.
 */
package com.calverel.adapter;

import android.app.Activity;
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

import com.calverel.AllCommentActivity;
import com.calverel.Database.Database;
import com.calverel.MyAccountActivity;
import com.calverel.R;
import com.calverel.Retrofit.CommentListData;
import com.calverel.Retrofit.LoginData;
import com.calverel.UserDetailActivity;
import com.calverel.Utils.TimeAgo;
import com.calverel.Utils.UtilityMethods;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReplyCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private ArrayList<CommentListData> items;
    private Context mContext;
    /**
     * Index of the parent comment that owns these replies; it is not read here except to pass it
     * unchanged to replying, so the host can tell which thread the reply belongs to.
     */
    private int mParentposition;

    /**
     * The list is kept as given, so items added to or removed from it elsewhere show up only after
     * the adapter is notified.
     */
    public ReplyCommentAdapter(Context context, ArrayList<CommentListData> items, int parentposition) {
        this.items = items;
        this.mContext = context;
        this.mParentposition = parentposition;
    }

    @Override
    public void onClick(View v) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.reply_comment_list_view_row, parent, false);

        return new IntrestetedResultViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates this holder type.
        IntrestetedResultViewHolder viewHolder = (IntrestetedResultViewHolder) holder;

        final CommentListData commentlistdata = items.get(position);

        viewHolder.userName.setText(commentlistdata.getAuthor_fullname());
        // The Context is cast to Activity here, so building this adapter with a non-Activity
        // Context fails at the first bind.
        viewHolder.txtDate.setText(UtilityMethods.getLocalDate2((Activity) mContext, commentlistdata.getCreated()));
        viewHolder.txtComment.setText(commentlistdata.getComment());

        // The user record is read and the database closed before any listener runs; the listeners
        // below use the objUser captured here, not the database.
        Database objDB = new Database(mContext);
        objDB.open();
        LoginData objUser = objDB.retrieveUserRes();
        objDB.close();

        // A null or empty image URL skips loading and shows profilepic instead of the image the
        // reused view showed before.
        if (commentlistdata.getAuthor_image() != null && !commentlistdata.getAuthor_image().equals("")) {

            Picasso.with(mContext)
                    .load(commentlistdata.getAuthor_image())
                    .placeholder(R.drawable.profilepic)
                    .error(R.drawable.profilepic)
                    .into(viewHolder.userImage);
        } else {
            Picasso.with(mContext).cancelRequest(viewHolder.userImage);
            viewHolder.userImage.setImageResource(R.drawable.profilepic);
        }

        try {
            // The created value is first turned into a local date-time string, which must match
            // the yyyy-MM-dd HH:mm:ss pattern below; the parsed Date's epoch milliseconds are what
            // TimeAgo turns into the label.
            String localDateTime = UtilityMethods.getLocalDateTime(commentlistdata.getCreated());
            System.out.println("test123  "+localDateTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date date = sdf.parse(localDateTime);

            long millis = date.getTime();

            String	timeAgo = TimeAgo.getTimeAgo(millis);

            System.out.println("test123 timeAgo" +timeAgo);

            viewHolder.txtTime.setText(""+timeAgo);
        } catch (ParseException e) {
            // If the string does not match the pattern, the trace is printed, txtTime is not set
            // and the rest of the row is still bound.
            e.printStackTrace();
        }

        // Tapping the profile area and tapping the name lead to the same place; both handlers are
        // set again on each bind, so a reused row acts on its current comment.
        viewHolder.viewProfileLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matching member ids mean the author is the logged-in user, who goes to their own
                // account screen instead of a profile page.
                if (objUser.getMemberid().equals(commentlistdata.getAuthorid())) {
                    Intent intent = new Intent(mContext, MyAccountActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, UserDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // UserDetailActivity receives the author's id under the "userid" key.
                    bundle.putString("userid", commentlistdata.getAuthorid());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });

        viewHolder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (objUser.getMemberid().equals(commentlistdata.getAuthorid())) {
                    Intent intent = new Intent(mContext, MyAccountActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, UserDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", commentlistdata.getAuthorid());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });

        // The reply tap passes mParentposition, not this row's position, together with the tapped
        // reply into AllCommentActivity.replying.
        viewHolder.replyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("test12333");
                ((AllCommentActivity) mContext).replying(mParentposition,commentlistdata);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Looks up the row's child views once, when the row is inflated, so binding only sets their
     * content.
     */
    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {

        TextView txtTime,txtComment,userName,txtDate;
        LinearLayout viewProfileLL;
        RecyclerView recyclerView;
        ImageView userImage, replyIcon;


        public IntrestetedResultViewHolder(View v) {
            super(v);

            txtTime = v.findViewById(R.id.txtTime);
            txtComment = v.findViewById(R.id.txtComment);
            userName = v.findViewById(R.id.userName);
            txtDate = v.findViewById(R.id.txtDate);
            userImage = v.findViewById(R.id.userImage);
            replyIcon = v.findViewById(R.id.replyIcon);
            viewProfileLL =  v.findViewById(R.id.viewProfileLL);
            recyclerView = v.findViewById(R.id.recyclerView);

        }
    }

}
