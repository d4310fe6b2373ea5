/*
 * Pages through one post's images in a ViewPager, each page showing an image, an optional line
 * naming the parent post's user, and several tap targets. Tapping the image area opens the full
 * image, and tapping the parent user's name opens either the viewer's own account or that user's
 * profile. A double tap on the picture likes the post through the hosting PostDetailActivity.
 * instantiateItem builds and adds each page and destroyItem removes it; both, together with
 * isViewFromObject, treat the page root as a LinearLayout. Fields such as objUser and the
 * double-tap flag are shared by every page.
 */
package com.calverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calverel.Database.Database;
import com.calverel.ImageActivity;
import com.calverel.MyAccountActivity;
import com.calverel.PostDetailActivity;
import com.calverel.R;
import com.calverel.Retrofit.LoginData;
import com.calverel.Retrofit.PostImageData;
import com.calverel.UserDetailActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PostImageBannerAdapter extends PagerAdapter {
    /**
     * Held by reference; each page reads its entry by position both when it is built and again
     * when it is tapped.
     */
    private ArrayList<PostImageData> modelItems;
    Context context;
    LayoutInflater inflater;
    /**
     * Shared by every page; a first tap sets it, and either the reset runnable or a second tap
     * clears it.
     */
    boolean isDoubleCliked = false;
    LoginData objUser;
    /**
     * An empty string means the post has no parent; in that case the parent row keeps the
     * visibility set in the layout.
     */
    String postParerntName;
    String postParerntId;
    private Fragment mFragment;

    public PostImageBannerAdapter(Context context, ArrayList<PostImageData> modelItems, String postParerntName, String postParerntId) {
        try {
            this.context = context;
            this.modelItems = modelItems;
            this.postParerntName = postParerntName;
            this.postParerntId = postParerntId;
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // A null list throws here, is caught, and is reported as zero pages.
        try {
            return modelItems.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the inflated root itself, which must be a
        // LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = null;
        try {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.post_image_banner_view_row, container, false);

            final Handler handler = new Handler();
            final Database db = new Database(context);
            db.open();
            // Reloaded for every page and stored in the shared field, which the name listener
            // reads at click time.
            objUser = db.retrieveUserRes();
            db.close();

            ImageView recreateIcon = (ImageView) itemView.findViewById(R.id.recreatePostIcon);
            final ImageView postImage = (ImageView) itemView
                    .findViewById(R.id.postImage);
            final TextView parentUserName = (TextView) itemView
                    .findViewById(R.id.parentPostUserName);
            final LinearLayout imageLayout = (LinearLayout) itemView
                    .findViewById(R.id.imageInlarge);
            LinearLayout recreateLayout = (LinearLayout) itemView
                    .findViewById(R.id.recreate_postLL);

            // The parent-name row is only ever made visible here, never hidden, so its default
            // comes from the layout.
            if (!postParerntName.equals("")){
                parentUserName.setText(postParerntName);
                recreateLayout.setVisibility(View.VISIBLE);
            }

            // An empty URL leaves postImage showing whatever the layout gives it.
            if (!modelItems.get(position).getImage().equals("")) {
                Picasso
                    .with(context)
                    .load(modelItems.get(position).getImage())
                    .into(postImage);
            }

            System.out.println("test1234 " + modelItems.get(position).getImage());

            imageLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageActivity.class);
                    Bundle bundle = new Bundle();
                    // Reads the list again at click time, so the image it sends follows whatever
                    // the list holds at that position then.
                    bundle.putString("postImage", modelItems.get(position).getImage());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            parentUserName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Your own id opens MyAccountActivity; any other id opens UserDetailActivity
                    // with "userid" and "fullname".
                    if (objUser.getMemberid().equals(postParerntId)) {
                        Intent intentAccount = new Intent(context, MyAccountActivity.class);
                        context.startActivity(intentAccount);
                    } else {
                        Intent intentAccount = new Intent(context, UserDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", postParerntId);
                        bundle.putString("fullname", postParerntName);
                        intentAccount.putExtras(bundle);
                        context.startActivity(intentAccount);
                    }
                }
            });

            // a second tap within 500 ms counts as a double tap and likes the post
            Runnable hideRunnable = new Runnable() {
                @Override
                public void run() {
                    isDoubleCliked = false;
                }
            };
            postImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Example: taps at 0 ms and 300 ms like the post, because the reset scheduled
                    // for 500 ms is removed; taps at 0 ms and 700 ms do not, since the flag was
                    // cleared at 500 ms and the second tap starts a new window. The like goes
                    // through the host, so the context must be a PostDetailActivity.
                    if (isDoubleCliked) {
                        ((PostDetailActivity) context).postlike();
                        isDoubleCliked = false;
                        handler.removeCallbacks(hideRunnable);
                    } else {
                        isDoubleCliked = true;
                        handler.postDelayed(hideRunnable, 500);
                    }
                }
            });
            ((ViewPager) container).addView(itemView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If inflation or setup throws, the error is printed and the value returned may be null or
        // a page that was never added to the pager.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }

}
