/*
 * Maps a recommended element to a style key string and builds the poster view for that key.
 * resolveStyleName asks the optional custom factory first, falls back to the data-driven choice in
 * getStyleName, and then applyShapeRules encodes the row's shapeType into the key.
 * createViewForStyle parses the same key format: it strips an "R_" rounding prefix, splits an
 * optional "wrapper,inner" pair and picks a view class. For titleUnder it recursively builds the
 * inner poster. The static custom factory is shared by every caller and is consulted only when it
 * is non-null.
 */
package com.lib.baseView.factory;

import android.text.TextUtils;
import android.view.ViewGroup;

import app.theme2.CollectionUtil;

import com.lib.baseView.factory.listener.CustomViewFactory;
import com.lib.baseView.rowview.templete.poster.CarouselPosterView;
import com.lib.baseView.rowview.templete.poster.GifPosterView;
import com.lib.baseView.rowview.templete.poster.InterestRecommendPosterView;
import com.lib.baseView.rowview.templete.poster.LayerPosterView;
import com.lib.baseView.rowview.templete.poster.RecentPosterView;
import com.lib.baseView.rowview.templete.poster.TagPosterView;
import com.lib.baseView.rowview.templete.poster.TitleCenterPosterView;
import com.lib.baseView.rowview.templete.poster.TitlePosterView;
import com.lib.baseView.rowview.templete.poster.base.PosterView;
import com.lib.baseView.rowview.templete.poster.base.TitleUnderProxyView;
import com.lib.data.table.CardInfo;
import com.lib.data.table.ElementInfo;
import com.lib.data.table.RecommendContentInfo;
import com.star.daldadex.base.IRowItemView;

public class PosterViewFactory {
	/**
	 * Style keys are produced by getStyleName and applyShapeRules and parsed by
	 * createViewForStyle. A full key may carry an "R_" prefix for rounded corners and a
	 * "wrapper,inner" pair, so any value changed here must still match on both sides.
	 */
	public static final String STYLE_TITLE = "title";
	public static final String STYLE_TITLE_UNDER = "titleUnder";
	public static final String STYLE_TITLE_CENTER = "titleCenter";
	public static final String STYLE_TAG = "tag";
	public static final String STYLE_GIF = "gif";
	public static final String STYLE_CAROUSEL = "carousel";
	public static final String STYLE_LAYER = "layer";
	public static final String STYLE_INTEREST_RECOMMEND = "interestRecommend";// 兴趣推荐
	public static final String STYLE_RECENTLY_WATCHED = "recentlyWatched";// 最近观看
	public static final String STYLE_DEFAULT = "default";

	
	/**
	 * 自定义界面样式
	 */
	private static CustomViewFactory customFactory;



	/**
	 * 根据结构判断
	 */
	public static String getStyleName(RecommendContentInfo contentInfo, ElementInfo elementInfo) {
		// Checks run in a fixed priority. The two layout styleTypes return at once; after that a
		// non-empty gifUrl beats children, children beat posterImgs, and a shown title beats an
		// update mark. For example, data with both gifUrl and childrenInfos yields "gif". Null
		// data gives "default".
		String style = STYLE_DEFAULT;
		CardInfo oneInfo = elementInfo.data;
		// 根据sytleType判断
		if (oneInfo != null) {
			if ("interestBtLayout".equals(oneInfo.styleType)) {
				return STYLE_INTEREST_RECOMMEND;
			} else if ("launRecentlyLayout".equals(elementInfo.data.styleType)) {
				return STYLE_RECENTLY_WATCHED;
			}

			if (!TextUtils.isEmpty(oneInfo.gifUrl)) {// gif
				style = STYLE_GIF;
			} else if (!CollectionUtil.isListEmpty(oneInfo.childrenInfos)) {// 轮播
				style = STYLE_CAROUSEL;
			} else if (!CollectionUtil.isListEmpty(oneInfo.posterImgs)) {// 层
				style = STYLE_LAYER;
			} else if (elementInfo.needShowTitle()) {
				style = STYLE_TITLE;
			} else if (elementInfo.needShowUpdateMark()) {
				style = STYLE_TAG;
			} else {
				style = STYLE_DEFAULT;
			}

			if (TextUtils.isEmpty(style)) {
				style = STYLE_DEFAULT;
			}
		}

		return style;
	}

	/**
	 * A custom result wins only when it is non-empty; an empty string is treated like no answer,
	 * so the built-in rules run. Either way the key passes through applyShapeRules, so custom
	 * names also get the shape prefixes.
	 */
	public static String resolveStyleName(RecommendContentInfo contentInfo, ElementInfo elementInfo) {
		String style = null;

		if (customFactory != null) {
			style = customFactory.getCustomStyleName(contentInfo, elementInfo);
			if (TextUtils.isEmpty(style)) {
				style = null;
			}
		}

		if (style == null) {
			style = getStyleName(contentInfo, elementInfo);
		}
		// 应用规则
		return applyShapeRules(contentInfo, style);
	}

	/**
	 * The rounding prefix is added before the wrapper, so it stays on the inner style. Example:
	 * shapeType 6 with "title" becomes "R_title", then "titleUnder,R_tag". shapeType 3 with "gif"
	 * becomes "titleCenter,gif", and shapeType 1 with "layer" becomes "R_layer".
	 */
	private static String applyShapeRules(RecommendContentInfo contentInfo, String style) {
		if (style == null) {
			style = STYLE_DEFAULT;
		}
		int shapeType = contentInfo.shapeType;
		// 先处理圆角
		if (shapeType == 1 || shapeType == 6) {
			style = "R_" + style;
		}

		// 再处理标题在下面或居中
		if (shapeType == 5 || shapeType == 6) {
			style = STYLE_TITLE_UNDER + "," + toTagStyle(style);
		} else if (shapeType == 3) {
			style = STYLE_TITLE_CENTER + "," + style;
		}
		return style;
	}

	/**
	 * Under a titleUnder wrapper, a plain or rounded title poster is swapped for the tag poster;
	 * every other style passes through unchanged.
	 */
	private static String toTagStyle(String style) {
		if (STYLE_TITLE.equals(style)) {
			style = STYLE_TAG;
		} else if ("R_title".equals(style)) {
			style = "R_tag";
		}
		return style;
	}

	/**
	 * 创建界面
	 */
	public static IRowItemView<ElementInfo> createView(ViewGroup root, ElementInfo ElementInfo) {
		// A non-null custom view takes precedence. Otherwise the element's stored view type is
		// used, which ContentUpdater fills from resolveStyleName before views are built.
		IRowItemView<ElementInfo> view = null;
		if (customFactory != null) {
			view = customFactory.createCustomView(root, ElementInfo);
			if (view != null) {
				return view;
			}
		}
		return createViewForStyle(root, ElementInfo.getViewType());
	}

	public static IRowItemView<ElementInfo> createViewForStyle(ViewGroup root, String style) {
		String rule2 = STYLE_DEFAULT;

		if (style == null) {
			style = STYLE_DEFAULT;
		}

		boolean isCircle = false;
		// The prefix is checked before splitting, so in "titleUnder,R_tag" the inner "R_" survives
		// and is stripped by the recursive call instead.
		if (style.startsWith("R_")) {// 圆角
			isCircle = true;
			style = style.substring(2);
		}

		// Only the first two comma parts are read, and the second is consumed only by the
		// titleUnder branch.
		if (style.contains(",")) {// 带有规则
			String[] parts = style.split(",");
			style = parts[0];
			rule2 = parts[1];
		}

		IRowItemView<ElementInfo> view;
		// 单张海报
		if (STYLE_TITLE.equals(style)) {
			view = new TitlePosterView(root.getContext());
		} else if (STYLE_TAG.equals(style)) {
			view = new TagPosterView(root.getContext());
		} else if (STYLE_DEFAULT.equals(style)) {
			view = new PosterView(root.getContext());
		} else if (STYLE_GIF.equals(style)) {
			view = new GifPosterView(root.getContext());
		} else if (STYLE_CAROUSEL.equals(style)) {
			view = new CarouselPosterView(root.getContext());
		} else if (STYLE_LAYER.equals(style)) {
			view = new LayerPosterView(root.getContext());
		} else if (STYLE_INTEREST_RECOMMEND.equals(style)) {
			view = new InterestRecommendPosterView(root.getContext());
		} else if (STYLE_RECENTLY_WATCHED.equals(style)) {
			view = new RecentPosterView(root.getContext());
		} else if (STYLE_TITLE_UNDER.equals(style)) {
			// Example "titleUnder,R_tag": the proxy wraps a TagPosterView that the recursive call
			// builds with rounding on.
			TitleUnderProxyView view2 = new TitleUnderProxyView(root.getContext());
			IRowItemView<ElementInfo> view3 = createViewForStyle(root, rule2);
			view2.attachPosterView(view3);
			view = view2;
		} else if (STYLE_TITLE_CENTER.equals(style)) {
			view = new TitleCenterPosterView(root.getContext());
		} else {
			view = new PosterView(root.getContext());
		}

		// Rounding is applied only when the built view is a PosterView instance.
		if (view instanceof PosterView) {
			((PosterView) view).setCircle(isCircle);
		}

		return view;
	}
}
