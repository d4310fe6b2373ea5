/*
 * Lists category tags, each with a name, an icon loaded by Picasso and a look that shows whether
 * it is selected. The selection flag is the string Y or N on each CategoryData. A tap does not
 * change the flag here; it passes the position and the opposite flag to
 * AddImageActivity.selectCat, so the context given to the constructor has to be that activity. The
 * row's look is only recomputed when the row is bound again.
 */
package com.calverel.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.AddImageActivity;
import com.calverel.R;
import com.calverel.Retrofit.CategoryData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	private ArrayList<CategoryData> items;
	private Context mContext;
	private Fragment mFragment;


	public CategoryTagAdapter(Context context, ArrayList<CategoryData> items){
		this.items = items;
		this.mContext = context;
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		View v1 = inflater.inflate(R.layout.category_tag_view_row, parent, false);
		viewHolder = new IntrestetedResultViewHolder(v1);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		final IntrestetedResultViewHolder viewHolder = (IntrestetedResultViewHolder) holder;
		final CategoryData categorydata = items.get(position);

		viewHolder.tagName.setText(categorydata.getName());

		// No load starts for an empty image string; the string must not be null, because equals is
		// called on it.
		if (!categorydata.getImage().equals("")){
			Picasso.with(mContext)
					.load(categorydata.getImage())
					.into(viewHolder.iconImage);
		}

		// Any flag other than Y gets the unselected look.
		if (categorydata.getIsSelected().equals("Y")){
			viewHolder.bacLL.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_blue));
			viewHolder.tagName.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
			// MULTIPLY scales each pixel by the filter colour: white leaves the icon's colours as
			// loaded, while black turns every visible pixel black and keeps transparency.
			viewHolder.iconImage.setColorFilter(ContextCompat.getColor(mContext, R.color.colorWhite), PorterDuff.Mode.MULTIPLY);
		}else{
			viewHolder.bacLL.setBackground(ContextCompat.getDrawable(mContext, R.drawable.tag_view_back));
			viewHolder.tagName.setTextColor(ContextCompat.getColor(mContext, R.color.colorHashTagTitle));
			viewHolder.iconImage.setColorFilter(ContextCompat.getColor(mContext, R.color.colorBlack), PorterDuff.Mode.MULTIPLY);
		}

		System.out.println("test123 catImage="+categorydata.getImage());

		// Toggle the selection state in the hosting activity
		viewHolder.bacLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Y is sent as N and N as Y, and any other flag makes the tap do nothing. The
				// position captured at bind time tells selectCat which item to change.
				if (categorydata.getIsSelected().equals("Y")){
					((AddImageActivity)mContext).selectCat(position,"N");
				}else if (categorydata.getIsSelected().equals("N")){
					((AddImageActivity)mContext).selectCat(position,"Y");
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


	public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder{
		TextView productDesc;
		TextView productPrice;
		ImageView iconImage;
		TextView tagName;
		LinearLayout bacLL;

		public IntrestetedResultViewHolder(View view) {
			super(view);

			iconImage=view.findViewById(R.id.iconImage);
			tagName=view.findViewById(R.id.tagName);
			bacLL=view.findViewById(R.id.bacLL);

		}
	}
	
}
