/*
 * Shows a post's audio entries as icons, where an entry with id "0" is an add slot that only the
 * post's owner sees. The logged-in user is read from the local Database once in the constructor
 * and compared with the owner id on every bind. Taps on any visible icon are passed, with their
 * position and data, to the hosting PostDetailActivity, which must be the context given to the
 * constructor.
 */
package com.calverel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverel.Database.Database;
import com.calverel.PostDetailActivity;
import com.calverel.R;
import com.calverel.Retrofit.AudioListData;
import com.calverel.Retrofit.LoginData;

import java.util.ArrayList;

public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private Fragment mFragment;
    private ArrayList<AudioListData> items;
    LoginData objUser;
    private String postOwnerid = "";


    public AudioAdapter(Context context, ArrayList<AudioListData> items, String postOwnerid) {
        this.items = items;
        this.postOwnerid = postOwnerid;
        this.mContext = context;

        // The database is opened only for this single read and is closed at once. objUser is the
        // snapshot that onBindViewHolder compares against postOwnerid.
        Database database = new Database(mContext);
        database.open();
        objUser = database.retrieveUserRes();
        database.close();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_view_row, parent, false);
        return new AudioAdapter.IntrestetedResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AudioAdapter.IntrestetedResultViewHolder itemHolder = (AudioAdapter.IntrestetedResultViewHolder) holder;
        AudioListData audioListData = items.get(position);

        // An item with id "0" is the "add audio" slot, shown only to the post owner
        if (audioListData.getId().equals("0")) {
            itemHolder.addIcon.setImageResource(R.drawable.add);

            // postOwnerid must be non-null here. Example: an owner "12" with member id "12" shows
            // the add icon, while member id "7" hides it with GONE, so it takes no space in the
            // row.
            if (postOwnerid.equals(objUser.getMemberid())) {
                itemHolder.addIcon.setVisibility(View.VISIBLE);
            } else {
                itemHolder.addIcon.setVisibility(View.GONE);
            }
        } else {
            itemHolder.addIcon.setImageResource(R.drawable.audio_icon);
            // a holder that was a hidden add slot before is shown again for this item
            itemHolder.addIcon.setVisibility(View.VISIBLE);
        }

        // The listener is set for both the add slot and real audio items. addAudio receives the
        // item itself, so it gets either the id "0" entry or a real one.
        itemHolder.addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PostDetailActivity) mContext).addAudio(position, audioListData);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
    }


    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {
        ImageView addIcon;

        public IntrestetedResultViewHolder(View itemView) {
            super(itemView);
            addIcon = itemView.findViewById(R.id.addIcon);
        }
    }
}
