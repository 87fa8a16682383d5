/*
 * Shows a swipeable gallery of images whose URLs arrive in the "imgs" string-list extra, opening
 * at the index in the "position" extra (0 if absent). onCreate reads both extras before attaching
 * the adapter, because getCount and getView both read the list. Each page reuses a LargeImageView
 * where possible, tags it with its page index, and fills it through an asynchronous Glide bitmap
 * load.
 */
package com.hyphenate.chatuidemo.ui.groupdetails;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hyphenate.chatuidemo.R;
import com.shizhefei.view.largeimage.LargeImageView;
import com.shizhefei.view.viewpager.RecyclingPagerAdapter;

import java.util.ArrayList;

public class ViewPagerDemoActivity extends FragmentActivity {

    /**
     * Image URLs in page order; the page count is its size.
     */
    ArrayList<String>arrayList;
    int position;

    private ViewPager viewPager;
    private RecyclingPagerAdapter adapter = new RecyclingPagerAdapter() {

        @Override
        public View getView(final int position, View view, ViewGroup container) {
            final LargeImageView largeImageView;
            // A null view means no recycled page is available, so a new LargeImageView is inflated
            // into the pager without being attached.
            if (view == null) {
                largeImageView= (LargeImageView) getLayoutInflater().inflate(R.layout.ttt, container, false);

            }else {
                largeImageView= (LargeImageView) view;
            }
            // The tag records which page the view now shows, so a Glide result that arrives after
            // the view was recycled can be recognised.
            largeImageView.setTag(position);

            try {

                Glide.with(ViewPagerDemoActivity.this).load(arrayList.get(position)).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // A bitmap is applied only if the view still shows the page that requested
                        // it. For example, if a view tagged 3 is reused for page 5 before page 3's
                        // image arrives, the tag is 5 and the late bitmap is dropped.
                        if (largeImageView.getTag().equals(position)) {
                            largeImageView.setImage(resource);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return largeImageView;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpagerdemo);

        arrayList = getIntent().getStringArrayListExtra("imgs");
        position=getIntent().getIntExtra("position",0);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // This runs after setAdapter so the index is applied against the adapter's count.
        viewPager.setCurrentItem(position);

    }
}
