/*
 * Holds shared constants and small contracts for the detail pages. They cover scaled layout sizes,
 * mode, level and state codes, and page code strings. A detail page must save and restore its
 * state through a Bundle and report a focus memory tag. The interfaces are used as plain constant
 * holders except for FocusMemory and DetailPage.
 */
package com.app.detail;

import android.os.Bundle;

import app.ui.theme.DimenUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DetailConstants {
    public static final String memoryRecommendKey = "key_memory_detail_recommend_info";
    public static final int modeNormal = 1;
    public static final int modeSpecial = 2;
    /**
     * These sizes are computed once, when the class is first loaded, from DimenUtil's scaling at
     * that moment.
     */
    public static final int posterWidth = DimenUtil.scale(132);
    public static final int itemSpacing = DimenUtil.scale(30 + 12);
    public static final int smallSpacing = DimenUtil.scale(8);
    /**
     * Film items sit right of this offset, in line with the row title that DetailTitleModuleView
     * pads by posterWidth; rows are itemSpacing apart.
     */
    public static final int moduleLeftOffset = posterWidth;
    /**
     * This is an alias of itemSpacing, so both always hold the same value.
     */
    public static final int ROW_SPACING = itemSpacing;

    public interface FocusMemory {
        String focusMemoryKey = "key_focus_memory_tag";

        String getFocusMemoryTag();
    }

    /**
     * Because it extends FocusMemory, every detail page also has to supply a focus memory tag.
     */
    public interface DetailPage extends FocusMemory {
        String baseInfoKey = "base_info";
        String toolbarInfoKey = "base_info_toolbar";
        String recommendKey = "recommend";

        void saveState(Bundle bundle);

        void restoreState(Bundle bundle);
    }

    /**
     * SOURCE retention drops this annotation at compile time, so it cannot be read at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnly {
    }

    public interface CodeTypes {
        int levelOne = 1;
        int levelTwo = 2;
        int codeTen = 10;
        int codeTwenty = 20;
        int codeTwentyOne = 21;
        int codeTwentyTwo = 22;
        int codeThirty = 30;
        int codeThirtyOne = 31;
    }

    public interface ModeTypes {
        int modeFirst = 1;
        int modeSecond = 2;
        int modeThird = 3;
        int modeFourth = 4;
    }

    public interface ItemStates {
        int stateNone = 0;
        int stateLoading = 1;
        int stateReady = 2;
        int stateError = 3;
        int stateEmpty = 4;
        int stateDone = 5;
    }

    public interface PageCodes {
        String homeCode = "008-001-1001";
        String detailCode = "008-001-1002";
        String commentCode = "008-001-1003";
        String relatedCode = "008-001-1004";
    }

    /**
     * Unlike the sizes above, these are raw numbers that are not passed through DimenUtil.scale.
     */
    public static final int maxContentHeight = 300;
    public static final int maxContentWidth = 500;
}
