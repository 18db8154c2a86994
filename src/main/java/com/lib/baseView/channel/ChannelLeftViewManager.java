/*
 * Drives the left column of a channel page. Subclasses supply the list adapter, optional head
 * items and a title pair, and this class pushes them into a ChannelLeftView. The constructor
 * builds the click and selection listeners, and bindView attaches them to the view. setData then
 * fills the title, the head block and the adapter, so bindView must run before setData or
 * getHeadView. Row selections reach subclasses through onItemSelectedListener.
 */
package com.lib.baseView.channel;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.AdapterView;
import com.telvino.lib.uisdk.widget.FocusLinearLayout;
import com.lib.baseView.BasicTokenViewManager;
import com.lib.baseView.channel.view.ChannelLeftView;

import java.util.List;

public abstract class ChannelLeftViewManager extends BasicTokenViewManager {
    /**
     * Height in pixels of the stacked head items and the gaps between them, set by getHeadView; it
     * stays 0 until that method runs with a non-null list.
     */
    protected int headHeight;
    protected ChannelLeftView leftView;
    /**
     * Both listeners are built once per manager and attached again on each bindView.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemSelectedListener itemSelectedListener;

    public ChannelLeftViewManager() {
        this.itemClickListener = new LeftItemClickListener(this);
        this.itemSelectedListener = new LeftItemSelectedListener(this);
    }

    public abstract BaseAdapter getAdapter();

    public abstract List<? extends View> getHeadItemViews();

    public abstract String[] getTitleAndSubTitle();

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // The bound view must be a ChannelLeftView, or this cast fails.
        this.leftView = (ChannelLeftView) view;
        this.leftView.setOnItemClickListener(this.itemClickListener);
        this.leftView.setOnItemSelectedListener(this.itemSelectedListener);
    }

    private String[] fetchTitles() {
        return getTitleAndSubTitle();
    }

    /**
     * Builds a vertical block with 10dp top padding. Each item is 190x60dp and centered, with a
     * 36dp blank spacer between items and a 20dp spacer after the last. With three items
     * headHeight becomes 3*60 + 2*36 = 252dp, and the padding and bottom spacer are not counted. A
     * null list leaves headHeight untouched, and an empty list sets it to -36dp.
     */
    public ViewGroup getHeadView() {
        FocusLinearLayout linearLayout = new FocusLinearLayout(this.leftView.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setClipChildren(false);
        linearLayout.setClipToPadding(false);
        linearLayout.setPadding(0, DimenUtil.dp(10), 0, 0);
        List<? extends View> views = getHeadItemViews();
        if (views != null) {
            int width = DimenUtil.dp(190);
            this.headHeight = DimenUtil.dp(60);
            int size = views.size();
            int margin = DimenUtil.dp(36);
            int bom = DimenUtil.dp(20);
            for (int i = 0; i < size; i += 1) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, this.headHeight);
                lp.gravity = Gravity.CENTER;
                linearLayout.addView(views.get(i), lp);
                if (i < size - 1) {
                    View item = new View(this.leftView.getContext());
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width, margin);
                    linearLayout.addView(item, lp2);
                }
                if (i == size - 1) {
                    View item = new View(this.leftView.getContext());
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width, bom);
                    linearLayout.addView(item, lp2);
                }
            }
            this.headHeight = (this.headHeight * size) + ((size - 1) * margin);
        }
        return linearLayout;
    }

    @Override
    public <T> void setData(T t) {
        // getTitleAndSubTitle must return at least two entries: index 0 is the title and index 1
        // the subtitle.
        this.leftView.setTitle(fetchTitles()[0], fetchTitles()[1]);

        ViewGroup head = getHeadView();
        // A null or empty head list gives a block with no children, so no header is added and list
        // positions start at the adapter's first row.
        if (head != null && head.getChildCount() > 0) {
            this.leftView.addHeadView(head);
        }
        BaseAdapter adapter = getAdapter();

        this.leftView.setAdapter(adapter);
    }

    public abstract void onItemSelectedListener(AdapterView<?> parent, View view, int position, long id);

    public void setTitleSize(int size) {
        this.leftView.setTitleSize(size);
    }
}
