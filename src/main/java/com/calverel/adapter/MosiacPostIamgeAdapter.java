/*
 * Builds the rows of an ArrayAdapter-backed list of post images, one per PostListData, each with a
 * bookmark icon. setData supplies the list that getCount and getView read, so it must be called
 * before the view asks for a count. getView inflates a new row on every call and sets the bookmark
 * icon from the post's flag. It then loads the image with Picasso and wires two clicks: the image
 * opens PostDetailActivity and the bookmark button calls postbookmark on the hosting MainActivity.
 */
package com.calverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calverel.MainActivity;
import com.calverel.PostDetailActivity;
import com.calverel.R;
import com.calverel.Retrofit.PostListData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MosiacPostIamgeAdapter extends ArrayAdapter<Object> {
    /**
     * Null until setData runs; stored by reference, so later changes to the caller's list are seen
     * at the next getCount or getView.
     */
    private List<PostListData> values = null;
    private final Context context;

    public MosiacPostIamgeAdapter(Context context) {
        super(context, R.layout.mosiac_view_row);
        this.context = context;

    }

    public void setData(List<PostListData> data1) {
        this.values = data1;
    }

    @Override
    public int getCount() {
        // Needs setData to have run first, since values is dereferenced here.
        System.out.println("test123 values" + values.size());
        return values.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not reused, so every call inflates a fresh row and none of its views
        // carry state from another item.
        View rowView = inflater.inflate(R.layout.mosiac_view_row, parent, false);
        final PostListData data1 = values.get(position);
        ImageView image = rowView.findViewById(R.id.image);
        final ImageView bookmarkImage = rowView.findViewById(R.id.bookmarimg);
        LinearLayout bookmarkBtn = rowView.findViewById(R.id.bookmarkBtn);
        System.out.println("test123 " + values.get(position).getImage());
        // "Y" shows the bookmarked icon and "N" the pin; any other value leaves the icon the
        // layout defines. getIsbookmark must not be null.
        if (data1.getIsbookmark().equals("Y")) {
            bookmarkImage.setImageResource(R.drawable.bookmarked);
        } else if (data1.getIsbookmark().equals("N")) {
            bookmarkImage.setImageResource(R.drawable.pin);

        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, PostDetailActivity.class);
                Bundle bundle = new Bundle();
                // Reads values at click time rather than data1, so if setData has since swapped
                // the list, the id comes from the new list at this position.
                bundle.putString("postId", values.get(position).getId());

                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // The click casts the adapter's context, so it must be a MainActivity; postbookmark
        // receives the position and the whole list, not a single post.
        bookmarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) context).postbookmark(position, values);
            }
        });
        // With no image URL nothing is loaded, and the fresh row keeps the layout's own image.
        if (values.get(position).getImage() != null && !values.get(position).getImage().equals("")) {
            Picasso.with(context).load(values.get(position).getImage()).placeholder(R.drawable.no_image).
                    error(R.drawable.no_image).
                    into(image);
        }
        return rowView;
    }
}
