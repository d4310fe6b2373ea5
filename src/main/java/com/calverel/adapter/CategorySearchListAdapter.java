/*
 * Shows search results as a grid of post pictures that open the post's detail screen, with a null
 * list entry standing for a full-width loading row. The constructor installs a span lookup on the
 * RecyclerView's GridLayoutManager that calls getItemViewType, so the null marker decides both the
 * holder built in onCreateViewHolder and how wide the row is. onBindViewHolder loads each picture
 * through a Picasso Target kept in the image view's tag, so the next bind of that view can cancel
 * the earlier load.
 */
package com.calverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.PostDetailActivity;
import com.calverel.R;
import com.calverel.Retrofit.SearchListData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class CategorySearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

	/**
	 * Null entries are loading markers rather than results; getItemViewType and the span lookup
	 * both read this list.
	 */
	private ArrayList<SearchListData> items;
	private Context mContext;
	private Fragment mFragment;
	private final int VIEW_TYPE_ITEM = 0;
	private final int VIEW_TYPE_LOADING = 1;
	private GridLayoutManager mManager;
	private RecyclerView mRecyclerView;


	public CategorySearchListAdapter(Context context, ArrayList<SearchListData> items, RecyclerView recyclerView){
		this.items = items;
		this.mContext = context;
		this.mRecyclerView=recyclerView;
		// The cast needs the RecyclerView to hold a GridLayoutManager before the adapter is built,
		// since the span lookup is installed on it here.
		this.mManager = (GridLayoutManager) recyclerView.getLayoutManager();
		// The loading row spans the full width of the grid
		mManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// With a span count of 3, a post tile takes 1 of the 3 columns while the loading
				// row takes all 3 and sits alone on its line.
				return (getItemViewType(position) == VIEW_TYPE_LOADING) ? mManager.getSpanCount() : 1;
			}

		});
	}

	@Override
	public int getItemViewType(int position) {
		// Putting a null entry in the list shows a spinner at that position, and removing it takes
		// the spinner away.
		return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		RecyclerView.ViewHolder viewHolder = null;
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// The type chosen in getItemViewType picks the layout: a post tile or the loading row.
		if (viewType == VIEW_TYPE_ITEM) {
			View v1 = inflater.inflate(R.layout.category_search_list_view_row, parent, false);
			viewHolder = new IntrestetedResultViewHolder(v1);
		} else if (viewType == VIEW_TYPE_LOADING) {
			View v2 = inflater.inflate(R.layout.layout_loading_item, parent, false);
			viewHolder = new LoadingViewHolder(v2);
		}
		return viewHolder;
		
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

		if (holder instanceof IntrestetedResultViewHolder) {
			final IntrestetedResultViewHolder viewHolder = (IntrestetedResultViewHolder) holder;
			final SearchListData searchlistData = items.get(position);


			// A reused view drops the load it started for its previous item, so that item's
			// picture cannot arrive here later.
			Picasso.with(mContext).cancelRequest((Target) viewHolder.postImage.getTag());

			// Both a null and an empty URL skip the load.
			if (searchlistData.getImage200() != null && !searchlistData.getImage200().equals("")) {

				Target target = new Target() {
					@Override
					public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
						System.out.println("onBitmapLoaded");
						viewHolder.postImage.setImageBitmap(bitmap);
					}

					@Override
					public void onBitmapFailed(Drawable errorDrawable) {
						System.out.println("onBitmapFailed");
						// A failed download shows the no_image drawable instead of leaving the
						// tile blank.
						viewHolder.postImage.setImageResource(R.drawable.no_image);
					}

					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable) {
						System.out.println("onPrepareLoad");

					}
				};
				Picasso.with(mContext)
						.load(searchlistData.getImage200())
						.into(target);
				viewHolder.postImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Keep a strong reference so the target is not garbage collected
				viewHolder.postImage.setTag(target);
			} else {
				// Clearing the drawable keeps a recycled tile from showing the picture of the post
				// it held before.
				viewHolder.postImage.setImageDrawable(null);
			}

			// The listener is replaced on each bind and reads the searchlistData captured here, so
			// a tap opens the post currently bound to this tile.
			viewHolder.postImageLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, PostDetailActivity.class);
					Bundle bundle = new Bundle();
					// PostDetailActivity receives the post's id under the key postId.
					bundle.putString("postId", searchlistData.getId());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});


		} else if (holder instanceof LoadingViewHolder) {
			final LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
			// The loading row has no data to bind; it only sets its bar to indeterminate.
			loadingViewHolder.progressBar.setIndeterminate(true);
		}
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public void onClick(View v) {


	}

	public class LoadingViewHolder extends RecyclerView.ViewHolder {
		ProgressBar progressBar;

		public LoadingViewHolder(View view) {
			super(view);
			progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		}
	}

	public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder{
		CardView postImageLL;

		ImageView postImage;

		public IntrestetedResultViewHolder(View view) {
			super(view);

			postImage=view.findViewById(R.id.postImage);
			postImageLL=view.findViewById(R.id.postImageLL);
		}
	}
	
}
