package com.wanglu.photoviewerlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Full-screen picture viewer: pages through the given image URLs, starting at the current page.
 * Loading each picture is left to the caller's ShowImageViewInterface; a tap closes the viewer.
 */
public class PhotoViewer {

    public interface ShowImageViewInterface {
        void show(ImageView iv, String url);
    }

    private static final PhotoViewer INSTANCE = new PhotoViewer();

    private ArrayList<String> data = new ArrayList<>();
    private View imgContainer;
    private int currentPage;
    private ShowImageViewInterface showImageView;

    public static PhotoViewer setData(ArrayList<String> data) {
        INSTANCE.data = data;
        INSTANCE.currentPage = 0;
        return INSTANCE;
    }

    /** The view holding the thumbnails the pictures were opened from. */
    public PhotoViewer setImgContainer(View container) {
        this.imgContainer = container;
        return this;
    }

    public PhotoViewer setCurrentPage(int page) {
        this.currentPage = page;
        return this;
    }

    public PhotoViewer setShowImageViewInterface(ShowImageViewInterface showImageView) {
        this.showImageView = showImageView;
        return this;
    }

    public Dialog start(Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.AppTransparentTheme);
        View root = LayoutInflater.from(activity).inflate(R.layout.activity_photoviewer, null);
        ViewPager pager = root.findViewById(R.id.mLookPicVP);
        final ArrayList<String> urls = new ArrayList<>(data);
        final ShowImageViewInterface loader = showImageView;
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
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_picture, container, false);
                ImageView iv = page.findViewById(R.id.mIv);
                page.findViewById(R.id.loading).setVisibility(View.GONE);
                if (loader != null) {
                    loader.show(iv, urls.get(position));
                }
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(Math.max(0, Math.min(currentPage, urls.size() - 1)));
        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }
}
