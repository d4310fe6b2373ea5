/*
 * getItemCount and getItemViewType together decide whether one extra cell sits at index
 * list.size(). That extra cell is the add cell, and it appears only while the list is below
 * selectMax. onBindViewHolder then binds either that cell or a picture. A picture gets a delete
 * mark, a tap handler and a long-press handler. Positions are read from the holder at click time,
 * not captured at bind time, so deletes that shift later cells do not make a handler act on the
 * wrong item.
 */
package com.calverel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calverel.R;
import com.calverel.listener.OnItemLongClickListener;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of picked images on the new-post screen. While fewer than the maximum are picked, a
 * last "add" cell opens the gallery through onAddPicClickListener. Each picked image has a delete
 * mark that takes it out of the list.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private final LayoutInflater mInflater;
    /**
     * Starts as an empty list so the counts work before setList is called. setList replaces it.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * The cap on pictures. At or above it no add cell is counted. Defaults to 9.
     */
    private int selectMax = 9;
    private final onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * The list is kept, not copied, so a delete here also removes the item from the caller's list.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    public void setItemLongClickListener(OnItemLongClickListener l) {
        this.mItemLongClickListener = l;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three pictures give four cells, the last being the add cell. Nine
        // pictures give nine cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only index list.size() is the add cell. When the grid is full, getItemCount never
        // reaches that index, so every bound position is a picture.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Both cell kinds share one layout; binding alone decides how the cell looks.
        return new ViewHolder(mInflater.inflate(R.layout.grid_image_view_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            viewHolder.mImg.setImageResource(R.drawable.ic_add);
            viewHolder.mDel.setVisibility(View.INVISIBLE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // A recycled picture holder may still carry a long-press handler, so it is cleared for
            // the add cell. The click handler is replaced just above.
            viewHolder.itemView.setOnLongClickListener(null);
            return;
        }

        // The cropped copy is what gets uploaded, so it is what the grid shows when there is one.
        LocalMedia media = list.get(position);
        String path = TextUtils.isEmpty(media.getCutPath()) ? media.getPath() : media.getCutPath();
        Glide.with(viewHolder.itemView.getContext()).load(path).centerCrop()
                .placeholder(R.drawable.no_image).into(viewHolder.mImg);

        viewHolder.mDel.setVisibility(View.VISIBLE);
        viewHolder.mDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current position is read at click time because earlier deletes shift
                // positions after binding. The bounds check ignores a holder that is no longer
                // bound and any index outside the picture list.
                int index = viewHolder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    // A full grid gets its add cell back, so the whole grid is redrawn.
                    list.remove(index);
                    notifyDataSetChanged();
                }
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is read at tap time for the same reason as delete. It can be
                    // RecyclerView.NO_POSITION if the holder was removed before the tap.
                    mItemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemLongClickListener != null) {
                    mItemLongClickListener.onItemLongClick(viewHolder, viewHolder.getAdapterPosition(), v);
                }
                // Returning true consumes the long press even when no listener is set, so no click
                // follows it.
                return true;
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView mDel;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.gridImage);
            mDel = view.findViewById(R.id.gridDelete);
        }
    }
}
