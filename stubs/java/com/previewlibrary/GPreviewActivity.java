// Stand-in for ZoomPreviewPicture's GPreviewActivity: full-screen pages of pictures (a ViewPager of SmoothImageViews)
// loaded through the IZoomMediaLoader given to ZoomMediaLoader.
package com.previewlibrary;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.loader.MySimpleTarget;
import com.previewlibrary.wight.SmoothImageView;

import java.util.ArrayList;

public class GPreviewActivity extends FragmentActivity {

    static final String EXTRA_URLS = "urls";
    static final String EXTRA_POSITION = "position";
    static final String EXTRA_SINGLE_FLING = "singleFling";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PagesFragment()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZoomMediaLoader.getInstance().getLoader().clearMemory(this);
    }

    /** The pages; the loader ties its loads to this fragment. */
    public static class PagesFragment extends Fragment {

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Bundle extras = requireActivity().getIntent().getExtras();
            ArrayList<String> urls = extras.getStringArrayList(EXTRA_URLS);
            boolean singleFling = extras.getBoolean(EXTRA_SINGLE_FLING);
            ViewPager pager = new ViewPager(requireContext());
            pager.setBackgroundColor(Color.BLACK);
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return urls.size();
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup pages, int position) {
                    SmoothImageView image = new SmoothImageView(pages.getContext());
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    if (singleFling) {
                        image.setOnClickListener(v -> requireActivity().finish());
                    }
                    pages.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ZoomMediaLoader.getInstance().getLoader().displayImage(PagesFragment.this, urls.get(position),
                            new MySimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource) {
                                    image.setImageBitmap(resource);
                                }

                                @Override
                                public void onLoadStarted() {
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    image.setImageDrawable(errorDrawable);
                                }
                            });
                    return image;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup pages, int position, @NonNull Object object) {
                    pages.removeView((View) object);
                }
            });
            pager.setCurrentItem(extras.getInt(EXTRA_POSITION), false);
            return pager;
        }

        @Override
        public void onStop() {
            super.onStop();
            ZoomMediaLoader.getInstance().getLoader().onStop(this);
        }
    }
}
