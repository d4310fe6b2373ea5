/*
 * Shows a chat thread in which each row holds views for both sides of the conversation and for
 * both text and image messages, and binding decides which of them are visible. For each row it
 * opens the local Database to read the logged-in user, then compares the message's sender id with
 * that user's member id to pick the own-message or other-user layout. A message of type File
 * carries an image URL in its message text and is shown in place of the text bubble. Sent times go
 * through UtilityMethods.getLocalDateTime, are parsed back to milliseconds and turned into
 * relative text by TimeAgo. Taps open the full image or the sender's profile.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Database.Database;
import com.calverel.ImageActivity;
import com.calverel.MyAccountActivity;
import com.calverel.R;
import com.calverel.Retrofit.ChatListData;
import com.calverel.Retrofit.LoginData;
import com.calverel.UserDetailActivity;
import com.calverel.Utils.TimeAgo;
import com.calverel.Utils.UtilityMethods;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	private ArrayList<ChatListData> items;
	private Context mContext;
	/**
	 * These are fields, not locals: each bind overwrites them, and the avatar click listener reads
	 * objUser later, when it is tapped.
	 */
	String isUserExists="";
	/**
	 * Set only when checkUserExists returns Y; otherwise it keeps the value from an earlier bind,
	 * or null.
	 */
	LoginData objUser;

	public ChatListAdapter(Context context, ArrayList<ChatListData> items){
		this.items = items;
		this.mContext = context;
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());


		View v1 = inflater.inflate(R.layout.chat_list_view_row, parent, false);
		viewHolder = new IntrestetedResultViewHolder(v1);


		return viewHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
			IntrestetedResultViewHolder viewHolder = (IntrestetedResultViewHolder) holder;
			final ChatListData chatdata=items.get(position);
			// The database is opened and closed on every bind, so the user lookup runs once for
			// each row shown.
			Database database = new Database(mContext);
			database.open();
			isUserExists = database.checkUserExists();
			if (isUserExists.equals("Y")) {
				objUser = database.retrieveUserRes();
			}
			database.close();

			// Messages sent by the logged-in user
			if (items.get(position).getUserid().toString().matches(objUser.getMemberid())) {

				// Both text layouts are set on each bind because a recycled holder may still show
				// the other side's layout.
				viewHolder.layout_left.setVisibility(View.GONE);
				viewHolder.fl_right_user.setVisibility(View.VISIBLE);
				viewHolder.txtMsgFrom_RightUser.setText(chatdata.getMessage());
				try {
					// The sent date becomes a local date-time string, which is parsed with the
					// yyyy-MM-dd HH:mm:ss pattern in the device's default time zone, and the
					// milliseconds go to TimeAgo; if parsing fails, the stack trace is printed and
					// the time view keeps its old text.
					String kmConvertDate = UtilityMethods.getLocalDateTime(chatdata.getSentdate());

					System.out.println("test123  " + kmConvertDate);
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					long millis = sdf1.parse(kmConvertDate).getTime();
					String timeAgo = TimeAgo.getTimeAgo(millis);

					System.out.println("test123 timeAgo" + timeAgo);

					viewHolder.txtTimeFrom_LeftUser.setText("" + timeAgo);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// For an image message the text bubble is hidden again and the own-side image
				// layout is shown, with the message string used as the image URL.
				if (chatdata.getType().equals("File")) {
					viewHolder.leftImgeLL.setVisibility(View.GONE);
					viewHolder.rightImageLL.setVisibility(View.VISIBLE);
					viewHolder.layout_left.setVisibility(View.GONE);
					viewHolder.fl_right_user.setVisibility(View.GONE);
					if (chatdata.getMessage() != null && !chatdata.getMessage().equals("")) {
						// no_image appears while the picture loads and if the download fails; a
						// null or empty URL skips the load.
						Picasso.with(mContext).load(chatdata.getMessage())
								.placeholder(R.drawable.no_image).error(R.drawable.no_image).into(viewHolder.txtImageFromRightUser);
					}
					try {
						String kmConvertDate = UtilityMethods.getLocalDateTime(chatdata.getSentdate());

						System.out.println("test123  " + kmConvertDate);
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						long millis = sdf1.parse(kmConvertDate).getTime();
						String timeAgo = TimeAgo.getTimeAgo(millis);

						System.out.println("test123 timeAgo" + timeAgo);

						viewHolder.txtTimeFrom_LeftUser3.setText("" + timeAgo);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					// Text messages hide both image layouts, so a recycled row does not keep an
					// image from an earlier file message.
					viewHolder.leftImgeLL.setVisibility(View.GONE);
					viewHolder.rightImageLL.setVisibility(View.GONE);
				}

			} else {

				// Other users' messages use the left layout, with the same time conversion written
				// into a different time view.
				viewHolder.fl_right_user.setVisibility(View.GONE);
				viewHolder.layout_left.setVisibility(View.VISIBLE);
				viewHolder.txtMsgFromLeftUser.setText(chatdata.getMessage());
				try {
					String kmConvertDate = UtilityMethods.getLocalDateTime(chatdata.getSentdate());

					System.out.println("test123  " + kmConvertDate);
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					long millis = sdf1.parse(kmConvertDate).getTime();
					String timeAgo = TimeAgo.getTimeAgo(millis);

					System.out.println("test123 timeAgo" + timeAgo);

					viewHolder.txtTimeFrom_RightUser.setText("" + timeAgo);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				if (chatdata.getUserimage() != null && !chatdata.getUserimage().equals("")) {

					// The sender's picture is loaded into both avatar views, with profilepic as
					// placeholder and fallback; a null or empty URL skips both loads.
					Picasso.with(mContext).load(chatdata.getUserimage())
							.placeholder(R.drawable.profilepic).error(R.drawable.profilepic).into(viewHolder.rightUserImage);
				}
				if (chatdata.getUserimage() != null && !chatdata.getUserimage().equals("")) {
					Picasso.with(mContext).load(chatdata.getUserimage())
							.placeholder(R.drawable.profilepic).error(R.drawable.profilepic).into(viewHolder.rightUserImage2);
				}

				// Same handling as for the user's own image messages, but with the other-user
				// image layout.
				if (chatdata.getType().equals("File")) {
					viewHolder.leftImgeLL.setVisibility(View.VISIBLE);
					viewHolder.rightImageLL.setVisibility(View.GONE);
					viewHolder.fl_right_user.setVisibility(View.GONE);
					viewHolder.layout_left.setVisibility(View.GONE);
					if (chatdata.getMessage() != null && !chatdata.getMessage().equals("")) {
						Picasso.with(mContext).load(chatdata.getMessage())
								.placeholder(R.drawable.no_image).error(R.drawable.no_image).into(viewHolder.txtImageFromLeftUser);
					}

					System.out.println("test123 imageleft" + chatdata.getMessage());

					try {
						String kmConvertDate = UtilityMethods.getLocalDateTime(chatdata.getSentdate());

						System.out.println("test123  " + kmConvertDate);
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						long millis = sdf1.parse(kmConvertDate).getTime();
						String timeAgo = TimeAgo.getTimeAgo(millis);

						System.out.println("test123 timeAgo" + timeAgo);

						viewHolder.txtTimeFrom_RightUser2.setText("" + timeAgo);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					viewHolder.leftImgeLL.setVisibility(View.GONE);
					viewHolder.rightImageLL.setVisibility(View.GONE);
				}

			}


		// Both image click listeners are set on every row, whatever its type, and pass the message
		// string to ImageActivity as postImage; for File messages that string is the image URL.
		viewHolder.txtImageFromLeftUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, ImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("postImage", chatdata.getMessage());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});




		viewHolder.txtImageFromRightUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, ImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("postImage", chatdata.getMessage());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});



		// Unlike the side check above, this uses equals: a match opens the user's own account
		// screen, and any other sender opens UserDetailActivity with the sender's id under userid.
		// Only rightUserImage gets this listener.
		viewHolder.rightUserImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (objUser.getMemberid().equals(chatdata.getUserid())){

					Intent intent = new Intent(mContext, MyAccountActivity.class);
					mContext.startActivity(intent);

				}else {

					Intent intent = new Intent(mContext, UserDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("userid", chatdata.getUserid());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		// The list must not be null here.
		return items.size();
	}

	@Override
	public void onClick(View v) {


	}


	/**
	 * Holds every view for both sides and both message kinds; onBindViewHolder switches the
	 * visibility of fl_right_user, layout_left, rightImageLL and leftImgeLL.
	 */
	public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {
		TextView txtMsgFrom_RightUser;
		TextView txtTimeFrom_RightUser;
		TextView txtTimeFrom_LeftUser;

		ImageView rightUserImage,rightUserImage2,txtImageFromRightUser,txtImageFromLeftUser;
		TextView txtMsgFromLeftUser,txtTimeFrom_RightUser2,txtTimeFrom_LeftUser3;
		LinearLayout layout_left,leftImgeLL;
		RelativeLayout fl_right_user,rightImageLL;
		public IntrestetedResultViewHolder(View view) {
			super(view);

			txtMsgFromLeftUser=view.findViewById(R.id.txtMsgFromLeftUser);
			txtTimeFrom_RightUser=view.findViewById(R.id.txtTimeFrom_RightUser);
			txtMsgFrom_RightUser=view.findViewById(R.id.txtMsgFrom_RightUser);
			txtTimeFrom_LeftUser=view.findViewById(R.id.txtTimeFrom_LeftUser);
			txtTimeFrom_RightUser2=view.findViewById(R.id.txtTimeFrom_RightUser2);
			txtTimeFrom_LeftUser3=view.findViewById(R.id.txtTimeFrom_LeftUser3);
			rightUserImage=view.findViewById(R.id.rightUserImage);
			rightUserImage2=view.findViewById(R.id.rightUserImage2);
			txtImageFromLeftUser=view.findViewById(R.id.txtImageFromLeftUser);
			txtImageFromRightUser=view.findViewById(R.id.txtImageFromRightUser);
			layout_left=view.findViewById(R.id.layout_left);
			leftImgeLL=view.findViewById(R.id.leftImgeLL);
			rightImageLL=view.findViewById(R.id.rightImageLL);
			fl_right_user=view.findViewById(R.id.fl_right_user);
		}
	}
	
}
