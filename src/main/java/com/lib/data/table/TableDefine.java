package com.lib.data.table;

/**
 * Constant codes only. Interface fields are implicitly static final, so callers compile these
 * values in and must be rebuilt when one changes.
 */
public class TableDefine {

	/** 中间标识 */
	public static final String IMG_TAG = "launcherImg";

	/** table layout 控件样式，卡片样式 */
	public interface LAYOUT_SHAPE_TYPE {
		/** 正方形 */
		public static final int SQUARE = 0;
		/** 圆形 */
		public static final int CIRCULAR = 1;
		/** 小正方形 */
		public static final int SMALL_SQUARE = 2;
		/** 有文本的大正方形 */
		public static final int TEXT_SQUARE = 3;
		/** 短视频 */
		public static final int SHORT_VIDEO = 4;
		/** 带底标题的大正方形 */
		public static final int BOTTOM_TITLE_SQUARE = 5;
		/** 带底标题的圆形 */
		public static final int BOTTOM_TITLE_CIRCULAR = 6;
		/** 带底标题的多行短视频 */
		public static final int SHORT_VIDEO_MULTILINE = 7;
	}

	/** 卡片无控件时平行动画的播放位置 */
	public interface ANIMATION_POSITION {
		/** 中心 */
		public static final int CENTER = 0;
		/** 左下角 */
		public static final int BOTTOM_LEFT = 1;
		/** 底部中间 */
		public static final int BOTTOM_CENTER = 2;
		/** 右下角 */
		public static final int BOTTOM_RIGHT = 3;
	}

	/** data layout 控件数据类型 */
	public interface DataType {
		/** 人工推荐 */
		int ARTIFICIAL = 0;
	}

	/** for parser card style info */
	public interface CARD_STYLE_TYPE {
		/** 入口配置相关内容：卡片样式1 配置内容class名 */
		public static final String LAUNCHER_COLLECT_LAYOUT = "launCollectLayout";
		/** 入口配置相关内容：卡片样式2 配置内容class名 */
		public static final String LAUNCHER_RECENTLY_LAYOUT = "launRecentlyLayout";
		/** 入口配置相关内容:“特色应用”配置内容class名 */
		public static final String INTEREST_BT_LAYOUT = "interestBtLayout";
		/** 入口配置相关内容:“设置”配置内容class名 */
		public static final String SETTING_LAYOUT = "settinglayout";
	}

	/**
	 * Navigation bar kinds, held as strings rather than int codes like the shape and position
	 * types.
	 */
	public interface NavigationBarType {
		// 按钮
		String BUTTON = "button";
		// 二级tab
		String TAB = "tab";
		// 详情页
		String DETAIL = "detail";
	}
}
