/*
 * Full-screen screen that lists the favorite web sites in a swipe-menu list backed by
 * FavoriteSiteAdapter. The activity supplies each row's swipe menu, a single red delete item, and
 * the adapter handles taps on that menu item.
 */
package com.brinedor.videoDownloadSimple;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brinedor.commonlibrary.swipemenulistview.SwipeMenuListView;

import unnamed.FavoriteSiteAdapter;
import unnamed.ScreenUtils;
import unnamed.SlideMenu;
import unnamed.SlideMenuCreator;
import unnamed.SlideMenuItem;

/**
 * 推荐网站SiteActivity
 *
 */

public class FavoriteWebSiteActivity extends AppCompatActivity
	implements SlideMenuCreator{
	private FavoriteSiteAdapter adapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The title feature must be requested before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.favorite_website_layout);
		
		SwipeMenuListView listView = findViewById(R.id.listview);
		
		adapter = new FavoriteSiteAdapter(this, this);
		
		// The list is wired up only if the layout contains the view; otherwise the screen shows
		// with no data.
		if (listView != null) {
			listView.setAdapter(adapter);
			
			listView.setMenuCreator(this);
			
			listView.setOnMenuItemClickListener(adapter);
		}
	}
	
	/**
	 * The public single-View signature fits a layout onClick handler; it closes the screen.
	 */
	public void onBack(View view) {
		finish();
	}
	
	@Override
    public void create(SlideMenu menu) {
        // 删除项
        SlideMenuItem deleteItem = new SlideMenuItem(this);
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));
        // The width is converted from 50dp for the current screen density.
        deleteItem.setWidth(ScreenUtils.dp2px(this, 50.0f));
        deleteItem.setIcon(R.drawable.ic_delete);
        menu.addMenuItem(deleteItem);
    }
}
