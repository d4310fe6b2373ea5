package com.calverel.MosiacView;

import android.os.Parcel;
import android.os.Parcelable;

import com.calverel.Retrofit.PostListData;
import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

/**
 * One tile of the mosaic grid: its column and row span, its position, and the post it shows.
 * Only the spans and the position travel in a Parcel; the post stays with the live item.
 */
public class MosiacViewItem implements AsymmetricItem {

    private int columnSpan;
    private int rowSpan;
    private int position;
    private PostListData postImage;

    public MosiacViewItem(int columnSpan, int rowSpan, int position) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.position = position;
    }

    public MosiacViewItem(int columnSpan, int rowSpan, int position, PostListData postImage) {
        this(columnSpan, rowSpan, position);
        this.postImage = postImage;
    }

    private MosiacViewItem(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt());
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    public PostListData getPostImage() {
        return postImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeInt(position);
    }

    public static final Parcelable.Creator<MosiacViewItem> CREATOR = new Parcelable.Creator<MosiacViewItem>() {
        @Override
        public MosiacViewItem createFromParcel(Parcel in) {
            return new MosiacViewItem(in);
        }

        @Override
        public MosiacViewItem[] newArray(int size) {
            return new MosiacViewItem[size];
        }
    };
}
