/*
 * Home screen shown after login. It binds MainBoard as its data source under step "home", sets up
 * the process-wide image loader, and lists the menu strings that MainBoard.fetchList("home")
 * prepared. If MainBoard reports a version mismatch, a dialog offers to open the update page.
 * Picking the "车辆录入" row opens EnterHomeActivity, and the back view finishes the screen.
 */
package com.selsaza.vehiclex.sence.mainboard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.entering.EnterHomeActivity;
import com.nostra13.universalimageloader.cache.disc.impl.FileCountLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class MBHomeActivity extends StepActivity implements AdapterView.OnItemClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added leaves the options menu empty.
		return true;
	}
	
	@Override
	public void createContent() {
		setTitle(getString(R.string.app_name));
		
		// MainBoard is the manager whose fetchList("home") stored the menu array that initData
		// reads.
		this.dataSource = MainBoard.getInstance();
		this.stepName = "home";

        // 初始化图片缓存
        File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext());
        // The same placeholder drawable is shown while loading, for an empty URI and on failure.
        // The view is reset before each load, so a reused view does not briefly show its previous
        // image.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_menu_no_photo)          // 缺省图
                .showImageForEmptyUri(R.drawable.ic_menu_no_photo)  // url空时图
                .showImageOnFail(R.drawable.ic_menu_no_photo)       // 失败时图
                .resetViewBeforeLoading()
                .cacheInMemory()            // 设置下载的图片是否缓存在内存中
                .cacheOnDisc()              // 设置下载的图片是否缓存在SD卡中
                .build();
        // Decoded images are at most 480x640 in memory and on disc, with disc copies saved as JPEG
        // at quality 100. Five loader threads run one below normal priority, taking requests first
        // in, first out. The memory cache is 10 * 1024 * 1024 = 10485760 bytes. The disc cache in
        // the app's cache directory is capped at 100 files and 50 MB, with file names hashed from
        // the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCacheExtraOptions(480, 640)
                .discCacheExtraOptions(480, 640, Bitmap.CompressFormat.JPEG, 100)
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(10 * 1024 * 1024)) // You
                                                                                // can
                                                                                // pass
                                                                                // your
                                                                                // own
                                                                                // memory
                                                                                // cache
                                                                                // implementation
                .memoryCacheSize(10 * 1024 * 1024)
                .discCache(new FileCountLimitedDiscCache(cacheDir, 100))
                .discCacheSize(50 * 1024 * 1024)
                .discCacheFileCount(100)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(getApplicationContext()))
                .defaultDisplayImageOptions(defaultOptions)
                .enableLogging()
                .build();
        // The loader is a process-wide singleton, so this configuration applies to every screen
        // that displays images through it.
        ImageLoader.getInstance().init(config);
        
		setContentView(R.layout.activity_mb_mainlist);
		
    	// 版本检查
		if(MainBoard.getInstance().checkUpdate()){
	        // checkUpdate is true only when a logged-in user's record carries a version different
	        // from the installed version name, so this dialog can appear only after a completed
	        // login.
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	        builder.setTitle("新版本");  
	        builder.setMessage("车如意已有新的版本发布，建议更新");  
	        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {  
                public void onClick(DialogInterface dialog, int which) {  
                    dialog.dismiss();  
                    // ACTION_VIEW lets the system choose an app to open the update page; the
                    // dialog is dismissed first.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://android.app-update.example")));  
                }   
            });  
            builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {  
                public void onClick(DialogInterface dialog, int which) {  
                    dialog.dismiss();  
                }  
            });  
	        builder.create().show();
		}
	}
	
	@Override
	protected void findViews() {
		// setListener and initData both dereference menuListView, so they rely on it being
		// assigned here first.
		this.menuListView = (ListView) findViewById(R.id.list_main);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
            	finish();
            }
        });
		
		this.menuListView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		// The adapter shows the "menu" string array from this screen's static list.
		// MainBoard.fetchList("home") stores a nine-entry array under that key.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
                android.R.layout.simple_list_item_1, 
                this.staticList().getStringArray("menu"));
		this.menuListView.setAdapter(adapter);
	}

	@Override
	protected void free() {
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are matched by their text, so only the "车辆录入" entry reacts. Renaming that entry in
		// MainBoard's menu array would break this match.
		if ("车辆录入".equals(parent.getItemAtPosition(position))) {
			startActivity(new Intent(this, EnterHomeActivity.class));
		}
	}
}
