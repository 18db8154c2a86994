/*
 * Shows a two-button confirmation menu whose buttons report clicks through MenuClickListener.
 * ButtonClickListener and FocusChangeListener each hold this view and read its package-visible
 * listener and shadow fields. Key dispatch keeps D-pad focus between the two buttons, and
 * requestDefaultFocus puts focus on the left button. setData with two texts labels both buttons,
 * while setData with one text switches to a single centered button.
 */
package com.app.ucenter.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import app.drawable.ResourceManager;
import app.focus.FocusParams;

import com.telvino.lib.uisdk.widget.FocusManagerLayout;
import com.telvino.lib.uisdk.widget.FocusRelativeLayout;
import com.telvino.lib.uisdk.widget.FocusTextView;
import com.star.tv.R;

public class UCenterDeleteMenuView extends FocusRelativeLayout
{
	
	private FocusTextView leftButton;
	private FocusTextView rightButton;
	
	/**
	 * These are the background layouts behind each button; FocusChangeListener swaps their
	 * drawables between the focused and normal backgrounds.
	 */
	FocusRelativeLayout leftShadow;
	FocusRelativeLayout rightShadow;
	
	
	 public interface MenuClickListener {
	        void onLeftClick();
	        
	        void onRightClick();
	 }
	
	
	/**
	 * Every constructor calls this. It relies on clickListener and focusListener being set
	 * already, which holds because field initializers run before the constructor body.
	 */
	private void init()
	{
		 ResourceManager.getInstance().inflateLayout(R.layout.view_user_center_delete_menu,this, true);
		 
		 FocusRelativeLayout parentLayout = (FocusRelativeLayout)findViewById(R.id.ucenter_delete_parent_layout_view);
		 parentLayout.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.bg_vod_list_edit));
		 
		 FocusParams leftButtonParams = new FocusParams(
			        1.00f, 1.00f, 1.00f, 1.00f, 0.0f, 0.0f,
			        12, 200);
		 
		 leftButton = (FocusTextView)findViewById(R.id.ucenter_delete_left_btn_view);
		 leftButton.setOnClickListener(clickListener);
		 leftButton.setOnFocusChangeListener(focusListener);
		 leftButton.setFocusParams(leftButtonParams);
		 
		 rightButton = (FocusTextView)findViewById(R.id.ucenter_delete_right_btn_view);
		 rightButton.setOnClickListener(clickListener);
		 rightButton.setOnFocusChangeListener(focusListener);
		 rightButton.setFocusParams(leftButtonParams);
		 
		 leftShadow = (FocusRelativeLayout)findViewById(R.id.ucenter_delete_left_shadow_view);
		 leftShadow.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.def_btn_normal_bg));
		 
		 rightShadow = (FocusRelativeLayout)findViewById(R.id.ucenter_delete_right_shadow_view);
		 rightShadow.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.def_btn_normal_bg));
		 
		 // These calls override the normal backgrounds just set, so the menu starts with the left
		 // shadow drawn as focused.
		 leftShadow.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.def_btn_focused_bg));
		 rightShadow.setBackgroundDrawable(ResourceManager.getInstance().getDrawable(R.drawable.def_btn_normal_bg));
		 
		 this.setFocusable(true);
	}
	
	
	public UCenterDeleteMenuView(Context context) 
	{
		super(context);
		init();
	}
	
	/**
	 * Walks up the parent chain until it finds a FocusManagerLayout. It returns null if the root
	 * is reached first, for example when the view is not attached.
	 */
	private FocusManagerLayout findFocusManagerLayout() {
        ViewParent parent = getParent();
        while (!(parent instanceof FocusManagerLayout) && parent != null) {
            parent = parent.getParent();
        }

        if (parent instanceof FocusManagerLayout) {
            return (FocusManagerLayout) parent;
        } else {
            return null;
        }
    }
	
	/**
	 * Up and down are always consumed, so focus cannot leave the menu vertically. Left or right is
	 * consumed at the outer button and otherwise moves focus to the other button. Only the key
	 * code is tested, so the press and the release are both handled this way.
	 */
	@Override
	 public boolean dispatchKeyEvent(KeyEvent event) {
	        int keyCode = event.getKeyCode();

	        switch (keyCode) {
	            case KeyEvent.KEYCODE_DPAD_UP:
	            case KeyEvent.KEYCODE_DPAD_DOWN:
	                return true;
	            case KeyEvent.KEYCODE_DPAD_LEFT:
	                if (leftButton.hasFocus()) {
	                    return true;
	                }

	                if (rightButton.hasFocus()) {
	                	leftButton.requestFocus();
	                    return true;
	                }

	                // Reached when neither button has focus, so the event falls through to the
	                // default dispatch.
	                break;

	            case KeyEvent.KEYCODE_DPAD_RIGHT:
	                if (rightButton.hasFocus()) {
	                    return true;
	                }

	                if (leftButton.hasFocus()) {
	                	rightButton.requestFocus();
	                    return true;
	                }

	                break;

	            default:
	                break;
	        }

	        return super.dispatchKeyEvent(event);
	 }
	
	 
	 // Moves focus to the left button and tells the enclosing focus manager about it.
	 public void requestDefaultFocus()
	 {
		 leftButton.requestFocus(View.FOCUS_DOWN);
		 FocusManagerLayout focusManagerLayout = findFocusManagerLayout();
		 
	        // The manager is null when no FocusManagerLayout encloses the menu; then only the
	        // plain focus request happens.
	        if (focusManagerLayout != null) {
	        	focusManagerLayout.setFocusedView(leftButton, View.FOCUS_DOWN);
	        }
	 }
	 
	 
	  public void setData(String leftText, String rightText) {
		  
		  leftButton.setText(leftText);
		  rightButton.setText(rightText);
     }

       /**
        * Both listeners are created per instance and hold this view, so they can reach its fields.
        */
       private OnClickListener clickListener = new ButtonClickListener(this);

       private OnFocusChangeListener focusListener = new FocusChangeListener(this);

       /**
        * This stays null until setMenuClickListener is called; ButtonClickListener checks for null
        * before using it.
        */
       MenuClickListener menuClickListener;
       
       public void setMenuClickListener(MenuClickListener listener) {
           this.menuClickListener = listener;
       }
       
       /**
        * Switches to single-button mode: it centers the left shadow and hides the right button and
        * shadow with GONE. The cast assumes leftShadow's layout params are
        * RelativeLayout.LayoutParams.
        */
       public void setData(String text) {
    	      leftButton.setText(text);
    	      RelativeLayout.LayoutParams param=(RelativeLayout.LayoutParams)leftShadow.getLayoutParams();
    	      param.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	      leftShadow.setLayoutParams(param);
    	      rightButton.setVisibility(View.GONE);
    	      rightShadow.setVisibility(View.GONE);
       }
	 
	public UCenterDeleteMenuView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init();
	}
	
	public UCenterDeleteMenuView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		init();
	}

}
