/*
 * Supplies poster cells for a list of router entries. Each cell is a FocusLongVideoView at the
 * configured poster width, filled with title, image and score, and given a ContentFocusListener.
 * That listener uses findContentItem to turn the focused view into a position and passes it to
 * OnItemFocusListener. Recycled cells reuse their ViewHolder from the view tag.
 */
package com.app.sub.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import app.model.AppModels;
import app.ui.theme.DimenUtil;

import com.app.sub.util.SubjectLayoutConfig;
import com.app.sub.view.SubjectContentView;
import com.telvino.lib.uisdk.widget.AbsListView;
import com.telvino.lib.uisdk.widget.ScrollingTextView;
import com.lib.baseView.focus.PosterImageLoader;
import com.lib.baseView.score.ScoreTextView;
import com.lib.baseView.widget.FocusDrawRelativeLayout;
import com.lib.baseView.widget.FocusLongVideoView;
import com.lib.view.widget.NetFocusImageView;
import com.star.tv.R;

import java.util.ArrayList;

public class SubjectAdapter extends BaseAdapter {
	private final static String TAG = "SubjectPostAdapter";

	private ArrayList<AppModels.RouterEntry> items;
	OnItemFocusListener listener;

	public SubjectAdapter(ArrayList<AppModels.RouterEntry> entries, OnItemFocusListener lt) {
		items = entries;
		listener = lt;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// An index at or past the size gives null instead of throwing, and createItemView then
		// draws a blank cell.
		return items != null && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return  	createItemView(position,convertView,parent);

	}

	/**
	 * Returns val or the ancestor whose direct parent is a SubjectContentView, so its child index
	 * there is the item position; a null val returns null.
	 */
	final View findContentItem(View val) {
		View  find = val;
		while (find != null && !(find.getParent() instanceof SubjectContentView)) {
			find = (View) find.getParent();
		}
		return find;
	}

	private View createItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New cells get a container fixed at a scaled 246 by 370 and are made non-clickable. The
		// holder is stored as the tag, so recycled cells skip the findViewById lookups.
		if (convertView == null) {
			convertView = new FocusLongVideoView(parent.getContext());
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(SubjectLayoutConfig.POSTER_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(param);
			convertView.setClickable(false);
			holder = new ViewHolder();
			holder.poster = (NetFocusImageView) convertView.findViewById(R.id.focus_long_video_view_poster);
			holder.title = (ScrollingTextView) convertView.findViewById(R.id.focus_long_video_view_title);
			holder.score = (ScoreTextView) convertView.findViewById(R.id.focus_long_video_view_score_text);
			holder.container = (FocusDrawRelativeLayout) convertView.findViewById(R.id.focus_long_video_view);
			holder.container.setLayoutParams(new RelativeLayout.LayoutParams(DimenUtil.scale(246), DimenUtil.scale(370)));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AppModels.RouterEntry entry = (AppModels.RouterEntry) getItem(position);
		final int roundSize = DimenUtil.scale(6);
		// One placeholder with a scaled 6-unit radius on all four corners fills all three drawable
		// slots.
		Drawable defaultDrawable = PosterImageLoader.createPlaceholder(new int[]{roundSize, roundSize, roundSize, roundSize});
		if (entry != null) {
			holder.title.setText(entry.title);

			holder.poster.loadImageWithDrawables(entry.imgUrl, roundSize, defaultDrawable, defaultDrawable, defaultDrawable);

			// Scores show only when non-empty and not starting with "0", so "0" and "0.0" are
			// hidden while "8.5" is shown.
			if (!TextUtils.isEmpty(entry.score) && !entry.score.startsWith("0")) {
				holder.score.setText(entry.score);
				holder.score.setVisibility(View.VISIBLE);
			} else {
				holder.score.setVisibility(View.GONE);
			}

		} else {
			holder.title.setText("");
			holder.poster.loadImageWithDrawables(null, roundSize, defaultDrawable, defaultDrawable, defaultDrawable);
			// A missing entry hides the score with INVISIBLE rather than GONE, so it keeps its
			// space.
			holder.score.setVisibility(View.INVISIBLE);
		}

		holder.container.setOnFocusChangeListener(new ContentFocusListener(this, holder));
		return convertView;
	}

	public interface OnItemFocusListener {
		void onItemFocused(int position);
	}

	class ViewHolder {
		NetFocusImageView poster;
		ScrollingTextView title;
		ScoreTextView score;

		FocusDrawRelativeLayout container;
	}
}
