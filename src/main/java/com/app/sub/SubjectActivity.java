/*
 * Hosts a page whose code comes from its page record and hands all view setup to a
 * SubjectPageManager. initPage copies pageId into subjectCode before super.initPage, so a manager
 * built by initPageManager after that point gets the record's code rather than the empty default.
 * It then inflates the layout, shows the loading overlay, and builds views fresh or restores them
 * from the saved bundle.
 */
package com.app.sub;

import android.os.Bundle;

import app.drawable.ResourceManager;
import app.page.PageManager;
import app.page.PageRecord;

import com.app.sub.manager.SubjectPageManager;
import com.lib.baseView.LoadingOverlay;
import com.lib.baseView.MedusaActivity;
import com.star.tv.R;

/**
 * 专题，聚合详情页
 */
public class SubjectActivity extends MedusaActivity {
	private static final String TAG = "SubjectActivity";
	private String subjectCode = "";

	@Override
	protected void initPage(Bundle bundle) {
		PageRecord pageRecord = getPageRecord();
		if (pageRecord != null) {
			subjectCode = pageRecord.pageId;
		}
		super.initPage(bundle);
		setContentView(ResourceManager.getInstance().inflateLayout(R.layout.activity_subject, null, false));
		LoadingOverlay.showLoading(getSingleActivity());
		pageManager.bindActivity(getSingleActivity());
		pageManager.addViewManager();
		if (bundle == null) {
//		初始化所有view
			pageManager.initViews();
		} else {
			pageManager.onRevertBundle(bundle);
		}
	}
	
	@Override
	public void initPageManager() {
		pageManager= new SubjectPageManager(subjectCode);
	}
	/**
	 * 仅当当前页面属于本Activity时才处理返回键
	 */
	@Override
	public void onBackPressed() {
		PageRecord currentPage = PageManager.getInstance().getCurrentPage();
		// A null current page falls through to normal back handling; only a recorded page owned by
		// another activity swallows the key.
		if (null != currentPage && currentPage.getActivity() != this) {
			return;
		}
		super.onBackPressed();
	}
}
