/*
 * Builds the search screen from one inflated layout. Four view managers (keyboard, hot words,
 * associated words and results) are each bound to a child view and handed to a SearchPageManager.
 * initPage then attaches that manager to the activity, restores it from a saved bundle when one
 * exists, and initializes its views. onPageSaveState writes the manager's state into the outgoing
 * bundle, which is what the restore in initPage reads back.
 */
package com.app.search.search;

import android.os.Bundle;
import android.view.View;

import app.drawable.ResourceManager;
import app.theme2.FocusStyles;

import com.app.search.search.manager.SearchAllHotViewManager;
import com.app.search.search.manager.SearchAssociateWordViewManager;
import com.app.search.search.manager.SearchKeyBoardViewManager;
import com.app.search.search.manager.SearchPageManager;
import com.app.search.search.manager.SearchResultViewManager;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.lib.baseView.MedusaActivity;
import com.star.tv.R;

public class SearchActivity extends MedusaActivity {

	@Override
	protected void initPage(Bundle savedInstanceState) {
		super.initPage(savedInstanceState);
		View root = ResourceManager.getInstance().inflateLayout(R.layout.activity_search, null, false);
		setContentView(root);
		root.setBackgroundDrawable(FocusStyles.getStartBackground());
		SearchKeyBoardViewManager keyBoardViewManager = new SearchKeyBoardViewManager();
		keyBoardViewManager.bindView(findViewById(R.id.search_keyboard));
		SearchAllHotViewManager hotViewManager = new SearchAllHotViewManager();
		// The root view is cast to FocusManagerLayout, so the root of activity_search must be that
		// type or this line throws ClassCastException.
		hotViewManager.setFocusManagerLayout((FocusManagerLayout) root);
		hotViewManager.bindView(findViewById(R.id.search_all_hot));
		SearchAssociateWordViewManager associateWordViewManager = new SearchAssociateWordViewManager();
		associateWordViewManager.bindView(findViewById(R.id.search_associate_word_view));
		SearchResultViewManager searchResultViewManager = new SearchResultViewManager();
		searchResultViewManager.bindView(findViewById(R.id.search_result));
		pageManager.addViewManager(keyBoardViewManager, hotViewManager, associateWordViewManager, searchResultViewManager);
        pageManager.bindActivity(getSingleActivity());
        // Restoring before initViews lets the views start from the saved state rather than from
        // defaults.
        if(savedInstanceState != null) {
            pageManager.onRevertBundle(savedInstanceState);
        }
        pageManager.initViews();
	}

	@Override
	protected void onPageSaveState(Bundle outState) {
		super.onPageSaveState(outState);
		pageManager.onSaveBundle(outState);
	}

	@Override
	public void initPageManager() {
		pageManager = new SearchPageManager();
	}

}
