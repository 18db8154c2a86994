/*
 * Builds a vertical stack of poster rows from one subject, one SubjectVerticalView per group,
 * capped at MAX_POSTER_ROWS. setData walks the groups and calls addPosterRow, which reads the
 * shared currentRowIndex to choose each row's top margin and whether its title shows. Each row
 * reports item focus back through onItemFocused, which forwards it to the ContentScrollListener
 * along with the last vertical D-pad direction that dispatchKeyEvent recorded. The listener must
 * be set before any row item takes focus.
 */
package com.app.sub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import app.model.AppModels;
import app.ui.theme.DimenUtil;

import com.app.sub.adapter.SubjectAdapter;
import com.app.sub.util.SubjectCallbacks;
import com.app.sub.util.SubjectLayoutConfig;
import com.telvino.lib.uisdk.widget.FocusScrollLinearLayout;

/**
 * 专题内容：每组数据一行海报，纵向排列
 */
public class SubjectContentView extends FocusScrollLinearLayout implements SubjectAdapter.OnItemFocusListener {
    private static final String TAG = "SubjectContentView";
    /**
     * Stays 0 until the first up or down key press, so a focus report made before any such key
     * carries 0.
     */
    private int lastKeyDirection = 0;
    public static final int DIRECTION_DOWN = 1;
    public static final int DIRECTION_UP = 2;
    private int currentRowIndex = 0;
    private SubjectCallbacks.ContentScrollListener contentScrollListener;
    public static final int MAX_POSTER_ROWS = 8;//允许几行数据行

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    public SubjectContentView(Context context) {
        super(context);
        initView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Recorded on key-down before the event is passed on, so the focus change caused by the
        // super call already sees the new direction.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
            lastKeyDirection = DIRECTION_DOWN;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
            lastKeyDirection = DIRECTION_UP;

        return super.dispatchKeyEvent(event);
    }

    public void setContentScrollListener(SubjectCallbacks.ContentScrollListener l) {
        this.contentScrollListener = l;
    }

    public void setData(AppModels.ListInfo subject) {
        if (subject == null || subject.groups == null || subject.groups.size() <= 0)
            return;
        AppModels.Group group = null;
        String title = null;
        int length = subject.groups.size();
        // currentRowIndex is set before the cap check, so with 10 groups rows 0 to 7 are added and
        // the index is left at 8. With 5 groups all rows are added and it ends at 4. A null or
        // empty group list adds nothing.
        for (int i = 0; i < length; i++)
        {
            currentRowIndex = i;
            group = subject.groups.get(i);
            title = group.groupName;
            if (i == MAX_POSTER_ROWS)//只允许固定行数
                break;
            else
                addPosterRow(subject, group, title);
        }
    }

    public SubjectContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SubjectContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // The container itself never takes focus, so D-pad focus lands on the posters inside the
        // rows.
        this.setFocusable(false);
        this.setClipChildren(false);
        setScrollIngoreEdge(true);
        this.setOrientation(LinearLayout.VERTICAL);
        setPreviewBottomLength(SubjectLayoutConfig.TITLE_HEIGHT);
        setScrollMode(2);//设置滚动模式
        setScrollDuration(400);//设置滚动时间
    }

    private void addPosterRow(AppModels.ListInfo subject, AppModels.Group group, String title) {
        if (group == null)
            return;
        SubjectVerticalView verticalView = new SubjectVerticalView(getContext());
        LinearLayout.LayoutParams listLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dp(550));
        verticalView.setVerticalPosterListData(subject, group, this);
        // Example: three groups give top margins of 10, 48 and 48 dp with titles shown. A single
        // group gets 198 dp and its title hidden.
        if (currentRowIndex == 0) {
            if (subject.groups.size() > 1) {
                //如果第一个subject上面有Title
                listLayoutParams.topMargin = DimenUtil.dp(10);
            } else {
                listLayoutParams.topMargin = DimenUtil.dp(198);
            }
        } else
            listLayoutParams.topMargin = DimenUtil.dp(48);

        if (subject.groups.size() > 1)//多组时显示每组标题
            verticalView.setTitle(true, title);
        else
            verticalView.setTitle(false, "");

        listLayoutParams.setMargins(listLayoutParams.leftMargin, listLayoutParams.topMargin, listLayoutParams.rightMargin, listLayoutParams.bottomMargin);
        // Replaces the 550 dp height passed to the constructor, so each row ends up 472 dp tall.
        listLayoutParams.height = DimenUtil.dp(472);
        verticalView.setClipChildren(false);
        addView(verticalView, listLayoutParams);
    }

    @Override
    public void onItemFocused(int position) {
        // The position is the focused item's index within its own row, and the 200 is handed to
        // the listener as is.
        contentScrollListener.onContentScroll(lastKeyDirection, position, 200);
    }
}
