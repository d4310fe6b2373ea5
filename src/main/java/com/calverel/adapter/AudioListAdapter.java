/*
 * Lists recorded audio files with their name, creation date and mm:ss duration, and shows a
 * progress row for any null entry in the list. Tapping a card opens a PlaybackFragment dialog with
 * the file's name, source and length. Tapping the delete icon asks for confirmation in a
 * SweetAlertDialog and then hands the position and item to AudioListActivity.deletefile. Both
 * handlers cast the constructor's context to AudioListActivity. getItemViewType,
 * onCreateViewHolder and onBindViewHolder agree on the two view types through the null check, so a
 * null entry never reaches the item-binding branch.
 */
package com.calverel.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.calverel.AudioListActivity;
import com.calverel.Fragment.PlaybackFragment;
import com.calverel.R;
import com.calverel.Retrofit.AudioListData;
import com.calverel.Utils.UtilityMethods;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private Fragment mFragment;
    private ArrayList<AudioListData> items;
    /**
     * The two values returned by getItemViewType and matched in onCreateViewHolder; any other
     * value would leave the holder null.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;


    public AudioListAdapter(Context context, ArrayList<AudioListData> items) {
        this.items = items;
        this.mContext = context;
    }


    @Override

    public int getItemViewType(int i) {

        // A null item marks the loading row
        return items.get(i) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_TYPE_ITEM) {
            View view = inflater.inflate(R.layout.audio_list_view_row, parent, false);
            holder = new AudioListAdapter.IntrestetedResultViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = inflater.inflate(R.layout.layout_loading_item, parent, false);
            holder = new AudioListAdapter.LoadingViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof AudioListAdapter.IntrestetedResultViewHolder) {
            final AudioListAdapter.IntrestetedResultViewHolder itemHolder = (AudioListAdapter.IntrestetedResultViewHolder) holder;

            final AudioListData audioListData = items.get(position);


            itemHolder.txtfileName.setText(audioListData.getFilename());
            itemHolder.txtDate.setText(UtilityMethods.getCreatedDate(audioListData.getCreated()));

            // getLength() is read as a millisecond count in a decimal string, and a non-numeric
            // value makes parseLong throw. Example: "125000" gives 2 minutes and 125 - 120 = 5
            // seconds, shown as "02:05". Hours are folded into minutes, so "6000000" shows
            // "100:00".
            if (audioListData.getLength() != null) {
                long millis = Long.parseLong(audioListData.getLength());
                long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(minutes);

                String hms = String.format("%02d:%02d",
                        minutes,
                        seconds);

                itemHolder.txtfileDuration.setText(hms);
            }

            itemHolder.cardLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.out.println("test123 filename=" + audioListData.getFilename());

                    // If getLength() is null or does not fit an int, parseInt throws and the catch
                    // only logs, so no dialog opens. The duration is passed as an int, while the
                    // row display above parses it as a long.
                    try {
                        PlaybackFragment playbackFragment = new PlaybackFragment();
                        Bundle arg = new Bundle();
                        arg.putString("filename", audioListData.getFilename());
                        arg.putString("audioSource", audioListData.getAudio());
                        arg.putInt("audioDuration", Integer.parseInt(audioListData.getLength()));
                        playbackFragment.setArguments(arg);
                        // DialogFragment.show with a transaction adds the dialog under the tag
                        // "dialog_playback" and commits that transaction.
                        playbackFragment.show(((AudioListActivity) mContext).getSupportFragmentManager().beginTransaction(), "dialog_playback");
                    } catch (Exception e) {
                        System.out.println("test123 exception" + e);
                    }
                }
            });

            itemHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the confirm button deletes. Cancel just dismisses, while confirm first
                    // calls deletefile with the bound position and item and then dismisses.
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);

                    sweetAlertDialog.setTitleText("Gypsy")
                            .setContentText("Are you sure you want to delete?")
                            .setCancelText("Cancel")
                            .setConfirmText("OK")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    ((AudioListActivity) mContext).deletefile(position, audioListData);
                                    sDialog.dismiss();
                                }
                            })
                            .show();
                    // These lookups run after show(), which builds the dialog's content, so the
                    // views exist by now. The button and text ids come from the SweetAlert
                    // library's layout, and each restyle relies on them being present.
                    Button btn = (Button) sweetAlertDialog.findViewById(R.id.confirm_button);
                    btn.setBackgroundResource(R.drawable.btn_blue);

                    Button btnCancel = (Button) sweetAlertDialog.findViewById(R.id.cancel_button);
                    btnCancel.setBackgroundResource(R.drawable.btn_back);

                    TextView textView = (TextView) sweetAlertDialog.findViewById(R.id.content_text);
                    textView.setPadding(0, 0, 0, 0);
                    textView.setTextSize(14);


                }
            });


        } else if (holder instanceof AudioListAdapter.LoadingViewHolder) {
            AudioListAdapter.LoadingViewHolder loadingViewHolder = (AudioListAdapter.LoadingViewHolder) holder;
            // Indeterminate mode runs the bar's animation with no progress value to update.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View view) {
    }


    /**
     * Views of one audio row: cardLL takes the play tap and deleteIcon takes the delete tap.
     */
    public class IntrestetedResultViewHolder extends RecyclerView.ViewHolder {
        TextView txtfileName;
        TextView txtfileDuration;
        TextView txtDate;
        CardView cardLL;
        ImageView deleteIcon;

        public IntrestetedResultViewHolder(View itemView) {
            super(itemView);

            txtfileName = itemView.findViewById(R.id.txtfileName);
            txtfileDuration = itemView.findViewById(R.id.txtfileDuration);
            txtDate = itemView.findViewById(R.id.txtDate);
            cardLL = itemView.findViewById(R.id.cardLL);
            deleteIcon = itemView.findViewById(R.id.deleteIcon);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }
}
