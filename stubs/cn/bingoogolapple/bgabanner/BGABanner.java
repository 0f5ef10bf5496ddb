/*
 * Stand-in for BGABanner 2.x (cn.bingoogolapple.bgabanner, not served by any registry): a paged
 * banner / guide. setData shows one ImageView per drawable (decoded no larger than the
 * BGALocalImageSize), paged with a ViewPager; a tap on a page goes to the Delegate. With
 * setEnterSkipViewIdAndDelegate the "skip" view shows until the last page, the "enter" view only
 * on it, and a tap on either goes to the GuideDelegate.
 */
package cn.bingoogolapple.bgabanner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub has no indicator points and no timed paging; BGABanner draws page indicator points and
 * can turn pages automatically.
 */
public class BGABanner extends RelativeLayout {

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    private final ViewPager viewPager;
    private final List<View> views = new ArrayList<>();
    private final List<Object> models = new ArrayList<>();
    private Delegate delegate;
    private View enterView;
    private View skipView;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateGuideViews();
            }
        });
    }

    public void setData(BGALocalImageSize localImageSize, ImageView.ScaleType scaleType, int... resIds) {
        views.clear();
        models.clear();
        for (int i = 0; i < resIds.length; i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(scaleType);
            Bitmap bitmap = localImageSize == null ? null : decode(resIds[i], localImageSize);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(resIds[i]);
            }
            imageView.setOnClickListener(v -> onItemClick(v, position));
            views.add(imageView);
            models.add(resIds[i]);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        updateGuideViews();
    }

    private Bitmap decode(int resId, BGALocalImageSize size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= size.getMaxWidth()
                || options.outHeight / (sample * 2) >= size.getMaxHeight()) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeResource(getResources(), resId, options);
    }

    @SuppressWarnings("unchecked")
    private void onItemClick(View view, int position) {
        if (delegate != null) {
            delegate.onBannerItemClick(this, view, models.get(position), position);
        }
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setCurrentItem(int item) {
        if (item < 0 || item >= views.size()) {
            return;
        }
        viewPager.setCurrentItem(item);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public int getItemCount() {
        return views.size();
    }

    /** The ids are looked up in the activity holding the banner. */
    public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, final GuideDelegate guideDelegate) {
        if (guideDelegate == null) {
            return;
        }
        if (enterResId != 0) {
            enterView = findInWindow(enterResId);
        }
        if (skipResId != 0) {
            skipView = findInWindow(skipResId);
        }
        View.OnClickListener listener = v -> guideDelegate.onClickEnterOrSkip();
        if (enterView != null) {
            enterView.setOnClickListener(listener);
        }
        if (skipView != null) {
            skipView.setOnClickListener(listener);
        }
        updateGuideViews();
    }

    private View findInWindow(int id) {
        if (getContext() instanceof Activity) {
            View view = ((Activity) getContext()).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return getRootView().findViewById(id);
    }

    private void updateGuideViews() {
        boolean last = views.isEmpty() || viewPager.getCurrentItem() == views.size() - 1;
        if (enterView != null) {
            enterView.setVisibility(last ? View.VISIBLE : View.GONE);
        }
        if (skipView != null) {
            skipView.setVisibility(last ? View.GONE : View.VISIBLE);
        }
    }
}
