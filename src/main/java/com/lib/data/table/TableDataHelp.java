/*
 * Process-wide singleton that validates a parsed TableInfo in place and maps layout strings to
 * codes. recommendDataFaultTolerance prunes, in order: tables without a usable name, tables with
 * no modules, modules whose cards fail checkRecommendContentInfo, and tables those removals left
 * empty. It returns false once nothing usable remains, and it marks a fully checked TableInfo so
 * later calls return at once. RecommendContentInfo calls the conversion methods while parsing.
 */
package com.lib.data.table;

import android.text.TextUtils;

import app.log.LogRegistry;
import app.theme2.CommonUtil;

import java.util.ArrayList;

public class TableDataHelp {
    public static TableDataHelp mInstance;
    private static final String TAG = "TableDataHelp";

    private TableDataHelp() {

    }

    /**
     * 容错入口
     *
     * @param tableInfo 待校验的页面数据
     * @param parentWidth 卡片允许的最大右边界
     * @param needCheckTable 是否检查页面名称
     */
    public synchronized boolean recommendDataFaultTolerance(TableInfo tableInfo, int parentWidth, boolean needCheckTable) {
        // This check sits outside the try, so the RuntimeException reaches the caller. Because the
        // method is synchronized, calls from different threads also run one at a time.
        if (CommonUtil.isMainThread()) {
            // 防止执行耗时操作
            throw new RuntimeException("can not run in main Thread");
        }
        boolean checkRet = true;
        try {
            // A TableInfo already marked as checked returns true without being checked again.
            if (tableInfo.isFaultToleranceEd) {
                LogRegistry.getLogger().log(TAG, "checkData: has faulttolerance");
                return checkRet;
            }
            if (tableInfo.tables.size() == 0) {
                checkRet = false;
                LogRegistry.getLogger().log(TAG, "checkData: tables is zero");
                return checkRet;
            }
            ArrayList<TableItemInfo> removeTabList = new ArrayList<TableItemInfo>();
            if (needCheckTable) {
                // A button table survives if it has a name, or if it is unnamed but has both text
                // images; an unnamed button with a default image but no focus image is removed.
                // Any other table needs a name.
                for (TableItemInfo table : tableInfo.tables) {
                    if (table.actionType != null && table.actionType.equals("button")) {
                        if (TextUtils.isEmpty(table.tableName) && (TextUtils.isEmpty(table.textDefaultUrl) || TextUtils.isEmpty(table.textFocusUrl))) {
                            removeTabList.add(table);
                            LogRegistry.getLogger().log(TAG, "001-004-0005-Launcher checkData table name is null");
                        }
                    } else {
                        if (TextUtils.isEmpty(table.tableName)) {
                            LogRegistry.getLogger().log(TAG, "001-004-0005-Launcher checkData table name is null");
                            removeTabList.add(table);
                        }
                    }
                }
            }
            // Comparing sizes before removal detects that every table failed the name check. With
            // needCheckTable false the list stays empty, and the earlier empty-tables return means
            // this cannot match.
            if (removeTabList.size() == tableInfo.tables.size()) {// 删除所有的table
                checkRet = false;
                LogRegistry.getLogger().log(TAG, "checkData: all table name is null");
                return checkRet;
            }
            // 去除掉没有名字的Table后，将已经检查不合格的RecommendContent从tableInfo中移除去上面：包含了所有tableItemInfo;下面：包含了tableItemInfo中的所有recommendContentinfo;移除了已经无内容的tableItemInfo
            tableInfo.removeTables(removeTabList);

            ArrayList<TableItemInfo> removeTabList1 = new ArrayList<TableItemInfo>();
            // A table whose module vector is already empty is dropped before any module is
            // checked.
            for (TableItemInfo tableItemInfo1 : tableInfo.tables) {// 删除recommendContentInfo数目为0的tableItemInfo
                if (tableItemInfo1.recommendContentInfoVector.size() == 0) {
                    removeTabList1.add(tableItemInfo1);
                }
            }
            if (removeTabList1.size() > 0) {
                tableInfo.removeTables(removeTabList1);
            }
            if (tableInfo.tables.size() == 0) {
                checkRet = false;
                LogRegistry.getLogger().log(TAG, "checkData: all page has not module");
                return checkRet;
            }

            // 移除内容不满足要求的模块
            ArrayList<TableItemInfo> removeTabList2 = new ArrayList<TableItemInfo>();
            for (TableItemInfo tableItemInfo : tableInfo.tables) {
                // Button tables skip module validation, so their modules are neither counted nor
                // removed.
                if ("button".equals(tableItemInfo.actionType)) {
                    continue;
                }
                ArrayList<RecommendContentInfo> removeRecomList = new ArrayList<RecommendContentInfo>();

                for (RecommendContentInfo recommendContentInfo : tableItemInfo.recommendContentInfoVector) {
                    // Counts every module examined in non-button tables, including the ones
                    // rejected below.
                    tableInfo.recommendContentInfoSize++;
                    if (!checkRecommendContentInfo(recommendContentInfo, parentWidth)) {
                        LogRegistry.getLogger().log(TAG, "checkData problem module name:" + (recommendContentInfo == null ? null : recommendContentInfo.elementName));
                        removeRecomList.add(recommendContentInfo);
                    }
                }

                if (removeRecomList.size() > 0) {

                    tableInfo.removeRecommendContentInfoList(tableItemInfo.recommendContentInfoVector, removeRecomList);
                }

                if (tableItemInfo.recommendContentInfoVector.size() == 0) {// 防止因为删除不正常的模块导致模块项目为空
                    removeTabList2.add(tableItemInfo);
                }
            }
            if (removeTabList2.size() > 0) {
                tableInfo.removeTables(removeTabList2);
                if (tableInfo.tables.size() == 0) {
                    checkRet = false;
                    LogRegistry.getLogger().log(TAG, "all page has problem");
                    return checkRet;
                }
            }
            // The flag is set only on this success path. An early false return or an exception
            // leaves it clear, so a later call runs the checks again.
            tableInfo.isFaultToleranceEd = true;
            LogRegistry.getLogger().log(TAG, "recommendContentInfoSize:" + tableInfo.recommendContentInfoSize);
        } catch (Exception e) {
            // After an exception the method returns true, because checkRet is set to false only
            // right before each early return.
            e.printStackTrace();
        }
        return checkRet;
    }

    /**
     * 校验推荐位的合法性
     *
     * @param module 推荐位信息
     * @param parentWidth 卡片允许的最大右边界
     * @return 全部合法时返回 true
     */
    private static boolean checkRecommendContentInfo(RecommendContentInfo module, int parentWidth) {
        LogRegistry.getLogger().log(TAG, "checkData: module name:" + (module == null ? null : module.elementName));
        if (module == null || module.elementInfos == null || module.elementInfos.size() == 0) {
            LogRegistry.getLogger().log("LauncherTableItemInfo", "001-004-0007-elementInfos is null");
            return false;
        }
        // 检查elementInfo元素合法性
        for (int i = 0; i < module.elementInfos.size(); i++) {
            ElementInfo elementInfo = module.elementInfos.get(i);
            // A single null element rejects the whole module.
            if (elementInfo == null) {
                LogRegistry.getLogger().log("checkData", "the card elementInfo is null");
                return false;
            }
            CardLayoutInfo layoutInfo = elementInfo.mCardLayoutInfo;
            // A card without a layout passes. A card with a layout needs positive width and height
            // and a right edge within parentWidth: with parentWidth 1920, x=1700 and w=300 reach
            // 2000, and that one card rejects the module.
            if (layoutInfo != null) {
                // 检查卡片位置的合法性
                if (layoutInfo.w <= 0 || layoutInfo.h <= 0 || (layoutInfo.x + layoutInfo.w) > parentWidth) {
                    LogRegistry.getLogger().log(TAG, "checkData: the card layout error");
                    return false;
                }
            }
        }
        return true;
    }

    public static TableDataHelp getInstance() {
        // Double-checked locking: the unlocked test skips the lock once the instance exists, and
        // the second test inside the lock keeps two threads from creating two instances.
        if (null == mInstance) {
            synchronized (TableDataHelp.class) {
                if (null == mInstance) {
                    mInstance = new TableDataHelp();
                }
            }
        }
        return mInstance;
    }

    public int conversionShapeType(String string) {

        // Empty strings, "square" and unknown names all map to 0. The codes are not in branch
        // order, since "circular" is 1 and "smallSquare" is 2.
        if (TextUtils.isEmpty(string)) {
            return 0;
        } else if ("square".equals(string)) {
            return 0;
        } else if ("smallSquare".equals(string)) {
            return 2;
        } else if ("circular".equals(string)) {
            return 1;
        } else if ("textsquare".equals(string)) {
            return 3;
        } else if ("shortVideo".equals(string)) {
            return 4;
        } else if ("squareTitleEnd".equals(string)) {
            return 5;
        } else if ("circularTitleEnd".equals(string)) {
            return 6;
        } else if ("shortVideoMulti".equals(string)) {
            return 7;
        } else {
            return 0;
        }

    }

    public int conversionDataType(String string) {
        // Ignores its argument and returns 0 for every input.
        return 0;
    }

}
