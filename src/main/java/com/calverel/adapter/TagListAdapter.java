/*
 * Shows selectable tags as rows with a name and a checkbox whose mark comes from each
 * TagListData's isSelected value ("Y" checked, anything else unchecked). Ticking or unticking a
 * box reports the row position and "Y" or "N" to SuggestedTagActivity.setTagSelected when that
 * activity is the Context. The adapter itself never changes the data.
 */
package com.calverel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.R;
import com.calverel.Retrofit.TagListData;
import com.calverel.SuggestedTagActivity;

import java.util.ArrayList;

public class TagListAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private ArrayList<TagListData> items;
    private Fragment mFragment;
    private Context mContext;

    public TagListAdapter(Context context, ArrayList<TagListData> items) {
        this.items = items;
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_list_view_row, parent, false);

        return new IntrestetedResultViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        IntrestetedResultViewHolder viewHolder = (IntrestetedResultViewHolder) holder;

        final TagListData data = items.get(position);

        viewHolder.workShopName.setText(data.getName());
        // A recycled row shows this tag's own mark; the old listener is detached first so that
        // setting the box does not write into the previous tag's position.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // "Y".equals also copes with a null isSelected, which shows as unchecked.
        viewHolder.checkBox.setChecked("Y".equals(data.getIsSelected()));

        // The position captured at this bind is what gets reported when the box is toggled.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With any other Context the toggle only changes the box on screen, and nothing is
                // recorded.
                if (mContext instanceof SuggestedTagActivity) {
                    // For example, ticking the box in row 2 calls setTagSelected(2, "Y");
                    // unticking it calls setTagSelected(2, "N").
                    if (isChecked) {
                        ((SuggestedTagActivity) mContext).setTagSelected(position, "Y");
                    } else {
                        ((SuggestedTagActivity) mContext).setTagSelected(position, "N");
                    }

                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {

        TextView workShopName;
        CheckBox checkBox;
        

        /**
         * Looks up the name text and the checkbox once per inflated row.
         */
        public IntrestetedResultViewHolder(View v) {
            super(v);

            workShopName = v.findViewById(R.id.workShopName);
            checkBox = v.findViewById(R.id.checkBox);
        }
    }

}
