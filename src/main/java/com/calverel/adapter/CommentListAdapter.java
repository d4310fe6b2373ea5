/*
 * Binds a list of comments to a RecyclerView in which a null entry becomes a loading-spinner row
 * and every other entry becomes a comment row. For each comment row, onBindViewHolder fills in the
 * author's name, date, text, avatar and relative time. It reads the signed-in user from the local
 * Database to decide which screen a tap on the author opens. Reply-icon taps go to the hosting
 * AllCommentActivity along with the row position. Each row also gets a nested ReplyCommentAdapter
 * over that comment's replies. The constructor's context is cast to both Activity and
 * AllCommentActivity, so it must be that activity.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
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

public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private ArrayList<CommentListData> items;
    private Context mContext;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; RecyclerView
     * only hands a holder back for an item of the same type.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Shared across rows and overwritten on every bind, so it holds only the replies of the row
     * bound most recently.
     */
    private ArrayList<CommentListData> replyDataArrayList;

    /**
     * The list is kept by reference, so later changes by the caller show up after the caller
     * notifies this adapter.
     */
    public CommentListAdapter(Context context, ArrayList<CommentListData> items){
        this.items = items;
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in items marks a loading row rather than a comment.
        if(items.get(position)==null){
            return VIEW_TYPE_LOADING;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        // A type other than these two returns null despite @NonNull.
        if(viewType==VIEW_TYPE_ITEM){
            view = inflater.inflate(R.layout.comment_list_view_row,viewGroup,false);
            viewHolder = new IntrestetedResultViewHolder(view);
        } else if(viewType==VIEW_TYPE_LOADING){
            view = inflater.inflate(R.layout.layout_loading_item,viewGroup,false);
            viewHolder = new LoadingViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof IntrestetedResultViewHolder){
            final IntrestetedResultViewHolder itemHolder = (IntrestetedResultViewHolder) viewHolder;
            // Never null here, because null entries get the loading type and therefore a
            // LoadingViewHolder.
            final CommentListData commentlistdata = items.get(position);

            itemHolder.userName.setText(commentlistdata.getAuthor_fullname());

            // The cast throws ClassCastException unless the context given to the constructor is an
            // Activity.
            itemHolder.txtDate.setText(UtilityMethods.getLocalDate2((Activity)mContext,commentlistdata.getCreated()));
            itemHolder.txtComment.setText(commentlistdata.getComment());


            // The signed-in user is read on every bind and captured as final so that the click
            // listeners below can compare it with the comment's author.
            Database database = new Database(mContext);
            database.open();
            final LoginData objUser = database.retrieveUserRes();
            database.close();

            // The avatar load is skipped when the URL is null or empty; otherwise Picasso shows
            // profilepic while loading and also if the load fails.
            if(commentlistdata.getAuthor_image()!=null && !commentlistdata.getAuthor_image().equals("")){
                Picasso.with(mContext)
                        .load(commentlistdata.getAuthor_image())
                        .placeholder(R.drawable.profilepic)
                        .error(R.drawable.profilepic)
                        .into(itemHolder.userImage);
            }
            // The created value is converted to a local date-time string, parsed with the pattern
            // yyyy-MM-dd HH:mm:ss into epoch milliseconds and passed to TimeAgo. A string that
            // does not match throws ParseException, which is printed and leaves txtTime unchanged.
            try {
                String localDateTime = UtilityMethods.getLocalDateTime(commentlistdata.getCreated());
                System.out.println("test123  "+localDateTime);
                String timeAgo = TimeAgo.getTimeAgo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(localDateTime).getTime());
                System.out.println("test123 timeAgo"+timeAgo);
                itemHolder.txtTime.setText(""+timeAgo);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // If the signed-in member id equals the comment's author id, this opens
            // MyAccountActivity; otherwise it opens UserDetailActivity with the author id under
            // "userid". The listener is set on every bind, so a recycled row follows its current
            // comment.
            itemHolder.viewProfileLL.setOnClickListener(new View.OnClickListener() {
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

            // The same navigation as the profile area, so tapping the name behaves the same way.
            itemHolder.userName.setOnClickListener(new View.OnClickListener() {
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

            // Sends the position captured at bind time together with the comment; the cast
            // requires the context to be AllCommentActivity.
            itemHolder.replyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("test12333");
                    ((AllCommentActivity)mContext).replying(position,commentlistdata);
                }
            });

            // A raw, unchecked cast of the reply data to ArrayList.
            replyDataArrayList = (ArrayList) commentlistdata.getReplydata();
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            itemHolder.recyclerView.setLayoutManager(layoutManager);
            itemHolder.recyclerView.setItemAnimator(new DefaultItemAnimator());
            // A fresh nested adapter is built on every bind and given the parent row's position.
            itemHolder.replyCommentAdapter = new ReplyCommentAdapter(mContext, replyDataArrayList,position);
            itemHolder.recyclerView.setAdapter(itemHolder.replyCommentAdapter);
            itemHolder.replyCommentAdapter.notifyDataSetChanged();

        } else if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).progressBar.setIndeterminate(true);

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    /**
     * Present only to satisfy View.OnClickListener; its body is empty.
     */
    @Override
    public void onClick(View view) {

    }


    /**
     * Looks up the row's views once when the holder is created; replyCommentAdapter is replaced on
     * each bind.
     */
    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {
        TextView txtTime,txtComment,userName,txtDate;
        RecyclerView recyclerView;
        ImageView userImage,replyIcon;
        private ReplyCommentAdapter replyCommentAdapter;
        LinearLayout viewProfileLL;

        public IntrestetedResultViewHolder(@NonNull View itemView) {
            super(itemView);

            txtTime = itemView.findViewById(R.id.txtTime);
            txtComment = itemView.findViewById(R.id.txtComment);
            userName = itemView.findViewById(R.id.userName);
            txtDate = itemView.findViewById(R.id.txtDate);
            userImage = itemView.findViewById(R.id.userImage);
            replyIcon = itemView.findViewById(R.id.replyIcon);
            viewProfileLL = itemView.findViewById(R.id.viewProfileLL);

            recyclerView = itemView.findViewById(R.id.recyclerView);

        }
    }

    /**
     * Holder for the loading row; binding only sets its progress bar to indeterminate.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

}
