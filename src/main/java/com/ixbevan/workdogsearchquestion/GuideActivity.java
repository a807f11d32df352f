/*
 * Shows a three-page swipeable introduction. The third page's button records in shared preferences
 * that the guide has been seen, opens MainActivity and closes this screen. The three page views
 * are inflated once in onCreate and kept in pageViews. GuidePageAdapter adds and removes these
 * same views as the pager needs them, and the page-change listener does nothing.
 */
package com.ixbevan.workdogsearchquestion;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;

public class GuideActivity extends Activity {
    /**
     * setGuided writes the string "false" under KEY_GUIDE_ACTIVITY in this preferences file.
     */
    public static final String SHAREDPREFERENCES_NAME = "homework_pref";
    private static final String KEY_GUIDE_ACTIVITY = "guide_activity";

    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    private ViewGroup viewPics;
    private ViewGroup viewPoints;
    private ImageView imageView;

    /**
     * Handler for the button on the last page, attached in instantiateItem.
     */
    private View.OnClickListener mExperienceClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            setGuided();
            Intent intent = new Intent();
            intent.setClass(GuideActivity.this, MainActivity.class);
            GuideActivity.this.startActivity(intent);
            GuideActivity.this.finish();
        }
    };

    private void setGuided() {
        SharedPreferences sPreferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putString(KEY_GUIDE_ACTIVITY, "false");
        // commit writes synchronously, so the flag is stored before MainActivity starts.
        editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // The views are kept for the whole activity, so a page removed by destroyItem is the same
        // object re-added later.
        pageViews = new ArrayList<View>();
        pageViews.add(inflater.inflate(R.layout.viewpager_page1, null));
        pageViews.add(inflater.inflate(R.layout.viewpager_page2, null));
        pageViews.add(inflater.inflate(R.layout.viewpager_page3, null));

        // The root is inflated by hand so the pager and indicator group can be looked up before it
        // becomes the content view.
        viewPics = (ViewGroup) inflater.inflate(R.layout.activity_guide, null);
        viewPoints = (ViewGroup) viewPics.findViewById(R.id.viewGroup);
        viewPager = (ViewPager) viewPics.findViewById(R.id.guidePages);

        setContentView(viewPics);

        viewPager.setAdapter(new GuidePageAdapter());
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    /**
     * The page views themselves serve as the pager's item keys, so isViewFromObject compares by
     * identity.
     */
    class GuidePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(pageViews.get(position));
            // Position 2 is the third and last page. The button is looked up after addView and
            // gets its listener each time that page is instantiated.
            if (2 == position) {
                Button experienceButton = (Button)container.findViewById(R.id.btn_experience_id);
                experienceButton.setOnClickListener(mExperienceClick);
            }
            return pageViews.get(position);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }
    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }
}
