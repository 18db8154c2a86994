/*
 * Walks up the view hierarchy to find the nearest ancestor matching a class or marker interface,
 * checking the starting view itself first and then each parent. Every search returns null on a
 * null start and at the root, where the parent is no longer a View.
 */
package com.app.detail.util;

import android.view.View;
import android.view.ViewParent;

import com.app.detail.DetailConstants;
import com.star.daldadex.baseview.RowView;

public class ViewFinder {

    /**
     * Matching is by exact class name, so a subclass of clazz does not match, unlike the
     * instanceof checks in the other searches.
     */
    public static View findParentByClass(View view, Class clazz) {
        if (view == null) {
            return null;
        } else if (view.getClass().getName().equals(clazz.getName())) {
            return view;
        }
        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof View) {

            View parentView = (View) parent;
            return findParentByClass(parentView, clazz);
        }

        return null;
    }

    public static View findFocusMemoryView(View view) {
        if (view == null) {
            return null;
        }
        if (view instanceof DetailConstants.FocusMemory) {   //定义特定的接口标识
            return view;
        }

        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof View) {

            View parentView = (View) parent;
            return findFocusMemoryView(parentView);
        }

        return null;
    }

    public static View findRowView(View view){
        if(view == null){
            return null;
        }

        if(view instanceof RowView){
            return view;
        }else {
            ViewParent parent = view.getParent();

            if (parent != null && parent instanceof View) {

                View parentView = (View) parent;
                return findRowView(parentView);
            }
        }

        return null;
    }


    public static View findDetailPageView(View view){

        if(view == null){
            return null;
        }
        if(view instanceof DetailConstants.DetailPage){
            return view;
        }

        ViewParent parent = view.getParent();
        if(parent != null && parent instanceof View){
            View parentView = (View) parent;
            return findDetailPageView(parentView);
        }

        return null;
    }
}
