package app.daldadex.data;

import java.util.List;

/**
 * One row's data: its int view type selects the row holder, and its items fill the row.
 */
public interface RowDataGroup {
    int getRowViewType();

    void setRowViewType(int rowViewType);

    List<? extends RowDataItem> getRowDataList();
}
