/*
 * Builds the filter head: a vertical stack of FilterHeadLinearLayout rows, one for each filter
 * code, each filled with FocusTextView choices. It remembers the focused column of every row in
 * focusPositions and the focused row in currentRow. setFocusPosition and setFocusScrollParam must
 * come before setFilterData, which reads them while building rows. Up and down key-downs move
 * focus between rows through the ancestor FocusManagerLayout onto each row's remembered column,
 * and ChoiceFocusListener keeps that memory and the text styling up to date. A click marks a
 * choice with the search_detail_choice_selected id, then notifySelection reports each row's
 * selected index.
 */
package com.app.search.filter.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import app.drawable.ResourceManager;
import app.focus.FocusDrawable;
import app.focus.FocusParams;
import app.retrieval.model.RetrievalModels;
import app.ui.theme.DimenUtil;

import com.telvino.lib.uisdk.widget.FocusLinearLayout;
import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 检索页面的分类区域
 */
public class FilterHeadWidget extends FocusLinearLayout {
	
	/** 视频选中项的监听器 */
	public interface OnSelectionChangedListener {
		/** 选择项发生变化时调用 */
		void onSelectionChanged(List<Integer> list);
	}
	
	private OnSelectionChangedListener itemClickListener;
	
	/**
	 * Holds only the first selected choice of each row, in row order; resetScrollPositions reaches
	 * the rows through them.
	 */
	private List<FocusTextView> choiceViews = new ArrayList<FocusTextView>();
	/**
	 * Choice that last gained focus, or row 0's selected choice before any focus;
	 * getFirstFocusView returns it.
	 */
	private FocusTextView focusedChoice;
	private List<FilterHeadLinearLayout> headLayouts = new ArrayList<FilterHeadLinearLayout>();
	/**
	 * Per-row scroll offsets applied as each row is added; a row past the end of the list keeps
	 * scroll 0.
	 */
	private ArrayList<Integer> scrollXList = null;
	private ArrayList<Integer> scrollYList = null;
	/**
	 * While true, ChoiceFocusListener ignores every focus change; only setResetFocus changes it.
	 */
	private boolean resetFocus = false;
	/**
	 * Row holding focus, 0 being the top; initFocusPositions starts it at the last row.
	 */
	private int currentRow = 0;
	/** 最后一行的索引 */
	private int lastRowIndex;
	/**
	 * Allocated by the first setFilterData and reused by later ones.
	 */
	int[] focusPositions = null;
	/**
	 * When set, replaces info as the starting focus column of every row.
	 */
	int[] pendingFocusPositions = null;
	/**
	 * Cache for getFocusManager, filled by the same ancestor walk as
	 * FilterGridView.peekFocusManagerLayout.
	 */
	FocusManagerLayout focusManager;
	
	public FilterHeadWidget(Context context) {
		super(context);
		initView();
	}

	public FilterHeadWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FilterHeadWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	

	/**
	 * Collects, for each row in order, the index of the child carrying the selected id; a row
	 * without one gives -1 from indexOfChild. Nothing is collected when no listener is set.
	 */
	final void notifySelection()
	{
		if(itemClickListener != null)
		{
			List<Integer> values = new ArrayList<Integer>();
			int childCount = this.getChildCount();
			for (int i = 0; i < childCount; i++)
			{
				ViewGroup headView = (ViewGroup) this.getChildAt(i);
				FocusTextView selectedView = (FocusTextView) headView.findViewById(R.id.search_detail_choice_selected);
				int j = headView.indexOfChild(selectedView);
				values.add(j);
			}
			
			itemClickListener.onSelectionChanged(values);
		}
	}

	private void initView() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setClipChildren(false);
		this.setClipToPadding(false);
	}

	/**
	 * Returns false on the last row, so dispatchKeyEvent hands DOWN to super. Otherwise it focuses
	 * the next row's remembered column with FOCUS_DOWN.
	 */
	private boolean moveDownRow() {
		if(currentRow == lastRowIndex) return false;

		currentRow++;
		int j = getFocusPosition()[currentRow];
		ViewGroup choiceLayout = (ViewGroup) getChildAt(currentRow);
		FocusTextView newFocusedChoice = (FocusTextView) choiceLayout.getChildAt(j);
		getFocusManager().setFocusedView(newFocusedChoice, View.FOCUS_DOWN);
		return true;
	}

	/**
	 * A failed lookup is not cached and is tried again on the next call.
	 */
	private FocusManagerLayout getFocusManager() {
		if(focusManager != null)
			return focusManager;

		ViewParent parent = getParent();
		while (!(parent instanceof FocusManagerLayout)) {
			if (parent == null) {
				return null;
			} else {
				parent = parent.getParent();
			}
		}
		if(parent instanceof FocusManagerLayout){
			focusManager = (FocusManagerLayout) parent;
			return focusManager;
		}
		return null;
	}
	
	/**
	 * Mirror of moveDownRow: on row 0 it returns false and UP goes to super.
	 */
	private boolean moveUpRow() {
		if(currentRow == 0) return false;
		currentRow--;
		int j = getFocusPosition()[currentRow];
		ViewGroup choiceLayout = (ViewGroup) getChildAt(currentRow);
		FocusTextView newFocusedChoice = (FocusTextView) choiceLayout.getChildAt(j);
		getFocusManager().setFocusedView(newFocusedChoice, View.FOCUS_UP);
		return true;
	}
	
	/**
	 * Moves the selected marker only within the clicked choice's row: the old holder gets id -1
	 * and normal styling, the clicked view gets the selected id, pressed background and
	 * notif_color text. notifySelection and ChoiceFocusListener look for that id, so each row
	 * should carry it once.
	 */
	final void setSelectedView(View clickedView)
	{
		FocusTextView selectedView = null;
		// 将原先选中的项设置成默认样式
		ViewGroup viewGroup = (ViewGroup) clickedView.getParent();
		View originalView = viewGroup.findViewById(R.id.search_detail_choice_selected);
		if(originalView!=null){
			originalView.setId(-1);
			((FocusTextView) originalView).setTextColor(this.getResources().getColor(R.color.white_40));
			originalView.setBackgroundResource(R.drawable.filter_choices_btn_normal);
		}
		// 将被点击的项设置成选中样式
		clickedView.setBackgroundResource(R.drawable.filter_choices_btn_pressed);
		clickedView.setId(R.id.search_detail_choice_selected);
		selectedView = (FocusTextView) clickedView;
		selectedView.setTextColor(this.getResources().getColor(R.color.notif_color));
	}
	
	/**
	 * Each row is reached through its first selected choice in choiceViews, so a row whose
	 * selectedIndex matched no option is not scrolled back.
	 */
	public void resetScrollPositions() {
		if(choiceViews != null && choiceViews.size() > 0) {
			for(int i = 0; i < choiceViews.size(); i ++) {
				FilterHeadLinearLayout choiceLayout = (FilterHeadLinearLayout) choiceViews.get(i).getParent();
				choiceLayout.scrollTo(0, 0);
			}
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		// Only key-downs move rows; key-ups and other keys go straight to super.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			int keyCode = event.getKeyCode();
			if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				if(moveDownRow()) {
					return true;
				}else {
					return super.dispatchKeyEvent(event);
				}
			}else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				if(moveUpRow()) {
					return true;
				}else {
					return super.dispatchKeyEvent(event);
				}
			}
		}
		
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect)
	{
		// Standard focus requests aimed at the container are refused.
		return false;
	}

	public View getFirstFocusView() {
		return focusedChoice;
	}
	
	/**
	 * Sets currentRow to 0 and returns row 0's remembered choice styled as focused, bold in
	 * notif_color, without moving focus itself.
	 */
	public View getFirstRowFocusView() {
		currentRow = 0;
		ViewGroup choiceLayout = (ViewGroup) getChildAt(0);
		focusedChoice = (FocusTextView) choiceLayout.getChildAt(getFocusPosition()[0]);
		focusedChoice.setTextColor(getResources().getColor(R.color.notif_color));
		focusedChoice.setTypeface(null, Typeface.BOLD);
		return focusedChoice;
	}

	public int[] getFocusPosition() {
		// Returns the live array rather than a copy, so callers' writes change the remembered
		// columns.
		return focusPositions;
	}

	public List<FilterHeadLinearLayout> getHeadLayoutList() {
		return headLayouts;
	}
	
	public View getLastRowFocusView() {
		// FilterGridView.handleHeadKey uses this as the UP target: the remembered column of the
		// last row.
		ViewGroup layout = (ViewGroup) getChildAt(lastRowIndex);
		
		return layout.getChildAt(getFocusPosition()[lastRowIndex]);
	}
	
	public void setFilterData(RetrievalModels.FilterData data, List<Integer> info) {
		// Rows follow data.codes order, and info needs one selected index per code. codesSize is
		// post-incremented, so addHeadRow gets 1-based indexes: codes a and b give indexes 1 and
		// 2, which are row indexes 0 and 1.
		initFocusPositions(data.codes.size(), info);
		
		int codesSize = 0;
		for(String code : data.codes) {
			List<RetrievalModels.FilterData.FilterOption> options = data.choices.get(code);
			int selectedIndex = info.get(codesSize ++);
			addHeadRow(options, codesSize, selectedIndex);
		}
	}

	public void setFocusPosition(int[] position) {
		// Takes effect only when set before setFilterData; the array needs one entry per row.
		this.pendingFocusPositions = position;
	}

	public void setFocusScrollParam(ArrayList<Integer> listX, ArrayList<Integer> listY) {
		// Read by addHeadRow, so both lists must be set before setFilterData and indexed by row,
		// with scrollYList at least as long as scrollXList.
		this.scrollXList = listX;
		this.scrollYList = listY;
	}

	/** 为视频选择添加监听器 */
	public void setOnItemClickListener(OnSelectionChangedListener listener)
	{
		this.itemClickListener = listener;
	}
	
	public void setResetFocus(boolean resetFocus) {
		this.resetFocus = resetFocus;
	}
	
	public boolean isOnLastRow() {
		return currentRow == lastRowIndex;
	}
	
	/**
	 * Adds one choice per option in order, with i as the column. Only the option at selectedIndex
	 * gets the pressed background, the selected id and white_80 text, and only it goes into
	 * choiceViews; in row 0 it also becomes focusedChoice.
	 */
	private void addChoiceViews(int rowIndex, LinearLayout headView,
	                            List<RetrievalModels.FilterData.FilterOption> options, int selectedIndex)
	{
		int i = 0;
		for (RetrievalModels.FilterData.FilterOption option : options)
		{
			// 每个choice都是一个FocusTextView
			FocusTextView choiceView = (FocusTextView) ResourceManager
					.getInstance().inflateLayout(R.layout.filter_head_item,
							null, false);

			choiceView.setBackgroundDrawable(ResourceManager.getInstance()
					.getDrawable(R.drawable.filter_choices_btn_normal));

			FocusParams focusParams = new FocusParams(1.1F, 1.1F, 0, 1f, 0, 0, 12, 200);
			FocusDrawable applicationDrawable = new FocusDrawable(this.getContext(), R.drawable.filter_choices_btn_focused);

			focusParams.setFocusDrawable(applicationDrawable);
			choiceView.setFocusParams(focusParams);

			choiceView.setFocusable(true);
			choiceView.setFocusPadding(0, 0, 0, 0);

			choiceView.setText(option.name);

			choiceView.setDrawFocusAboveContent(false);

			// Each choice is 180 by 60dp with a 12dp right margin except on the last, so n choices
			// span 192n - 12 dp.
			int width = DimenUtil.dp(180);
			int height = DimenUtil.dp(60);
			LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(width, height);

			// 设置margin值
			int margin = DimenUtil.dp(12);
			if (i != options.size() - 1)
			{
				lps.setMargins(0, 0, margin, 0);
			}

			// 给当前选择项设置选中的id号和样式
			if (i == selectedIndex)
			{
				choiceView
						.setBackgroundResource(R.drawable.filter_choices_btn_pressed);
				choiceView.setId(R.id.search_detail_choice_selected);
				choiceView.setTextColor(this.getResources().getColor(
						R.color.white_80));

				if (rowIndex == 0)
					focusedChoice = choiceView;
				
				choiceViews.add(choiceView);
			}

			headView.addView(choiceView, lps);

			// Each listener keeps its own row and column so focus changes update
			// focusPositions[row].
			choiceView.setOnFocusChangeListener(new ChoiceFocusListener(rowIndex, i));
			
			choiceView.setOnClickListener(new HeadItemClickListener(this));
			i++;
		}
	}

	/**
	 * index is 1-based from setFilterData, so index - 1 is the row; index is at least 1 there, so
	 * every row gets the 24dp top margin.
	 */
	private void addHeadRow(List<RetrievalModels.FilterData.FilterOption> opitons, int index, int selectedIndex)
	{
		FilterHeadLinearLayout headLayout = new FilterHeadLinearLayout(getContext());
		headLayout.setClipChildren(false);

		addChoiceViews(index-1, headLayout, opitons, selectedIndex);

		LinearLayout.LayoutParams regParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		int margin = DimenUtil.dp(24);
		if (index > 0)
		{
			regParams.setMargins(0, margin, 0, 0);
		}

		headLayouts.add(headLayout);
		this.addView(headLayout, regParams);

		// Restores this row's saved scroll only when scrollXList has an entry for it.
		if(scrollXList != null && (index -1) < scrollXList.size())
			headLayout.scrollTo(scrollXList.get(index -1), scrollYList.get(index -1));
	}

	public boolean isOnFirstRow() {
		return currentRow == 0;
	}

	private void initFocusPositions(int size, List<Integer> info) {
		// Starting currentRow on the last row makes isOnLastRow true until focus moves. When
		// pendingFocusPositions is set, it replaces info for every row.
		lastRowIndex = size - 1;
		currentRow = lastRowIndex;
		
		// 分类头部需要记录每行的焦点位置
		if(focusPositions == null) focusPositions = new int[size];
		
		for(int i = 0; i < size; i++){
			if(pendingFocusPositions != null) {
				focusPositions[i] = pendingFocusPositions[i];
			}else {
				focusPositions[i] = info.get(i);				
			}
		}
	}

	/**
	 * On gaining focus it styles the choice bold in notif_color, records the column for its row
	 * and makes that row current. On losing focus it resets the text color by id, with id -1
	 * getting white_40 and the selected id getting white_80, and other ids keep their color; the
	 * typeface goes back to normal.
	 */
	class ChoiceFocusListener implements View.OnFocusChangeListener {
		int row, column;
		
		public ChoiceFocusListener(int row, int column) {
			this.row = row;
			this.column = column;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// While resetFocus is set, styles and focusPositions stay untouched.
			if(resetFocus) return;
			
			if (hasFocus) {
				focusedChoice = (FocusTextView) v;
				focusedChoice.setTextColor(FilterHeadWidget.this.getResources().getColor(R.color.notif_color)); 
				focusedChoice.setTypeface(null, Typeface.BOLD);
				// 记录焦点位置
				getFocusPosition()[row] = column;
				currentRow = row;
			}else {
				// 未选中状态变白色
				if(v.getId() == -1)
					((FocusTextView) v).setTextColor(FilterHeadWidget.this.getResources().getColor(R.color.white_40));
				else if(v.getId() == R.id.search_detail_choice_selected)
					((FocusTextView) v).setTextColor(FilterHeadWidget.this.getResources().getColor(R.color.white_80));
				((FocusTextView) v).setTypeface(null, Typeface.NORMAL);
			}
		}
	}
	
}
