/*
 * Groups a row's content cards; isDefault marks the default group.
 */
package com.lib.data.table;

import java.util.List;

public class EXSignGroupsInfo {
    public boolean isDefault; // 是否为默认分组
    public List<EXCardInfo> contents; // List<Content>
}
