/*
 * Shows a three-page swipe guide on first launch and otherwise goes straight to InitialActivity. A
 * "first" flag in LoginSenceManager's preferences decides which path runs, and it defaults to
 * true. The enter button on the last page writes the flag as false before starting
 * InitialActivity, so later launches skip the guide. Each page is a splashpager layout whose
 * animated view plays the drawable at the same index in draws.
 */
package com.selsaza.vehiclex.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.view.GifMovieView;

public class InitAnimationActivity extends Activity {
    private ViewPager viewPager; // android-support-v4中的滑动组件
    /**
     * Read by page position together with views, so it needs at least as many entries as views
     * has.
     */
    private int[] draws = {R.drawable.img01, R.drawable.img02, R.drawable.img03};
    private View[] views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }
    private void initData() {
        // Below API level 12 the guide never shows, whatever the stored flag says.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            Intent intent = new Intent(InitAnimationActivity.this, InitialActivity.class);
            startActivity(intent);
            finish();
        } else {
            SharedPreferences preference = LoginSenceManager.getInstance().getPreferences(getApplicationContext());
            Boolean isFirst = preference.getBoolean("first", true);
            if (!isFirst) {
                Intent intent = new Intent(InitAnimationActivity.this, InitialActivity.class);
                startActivity(intent);
                finish();
            } else {
                setContentView(R.layout.anima_main);
                // The three pages are inflated once; the adapter adds and removes these same
                // instances instead of building new ones.
                views = new View[3];
                views[0] = View.inflate(this, R.layout.splashpager, null);
                views[1] = View.inflate(this, R.layout.splashpager, null);
                views[2] = View.inflate(this, R.layout.splashpager, null);
                viewPager = (ViewPager) findViewById(R.id.view_pager);
                viewPager.setAdapter(new MPagerAdapter());
            }
        }
    }
    /**
     * 引导页适配器
     */
    class MPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key object, so an identity check
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(views[position]);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(views[position]);
            ((GifMovieView) views[position].findViewById(R.id.gifcont)).setMovieResource(draws[position]);
            // All pages share one layout that contains the button, so it is hidden first and shown
            // again only for position 2, the last page.
            views[position].findViewById(R.id.into).setVisibility(View.GONE);
            if (position == 2) {
                views[position].findViewById(R.id.into).setVisibility(View.VISIBLE);
                views[position].findViewById(R.id.into).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                SharedPreferences preference = LoginSenceManager.getInstance().getPreferences(getApplicationContext());
                                Editor editor = preference.edit();
                                editor.putBoolean("first", false);
                                // commit writes synchronously, so the flag is stored before
                                // InitialActivity starts.
                                editor.commit();
                                Intent intent = new Intent(
                                        InitAnimationActivity.this,
                                        InitialActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
            }
            return views[position];
        }
    }
}
