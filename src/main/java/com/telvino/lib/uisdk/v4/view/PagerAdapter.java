/*
 * Base adapter that supplies pages to ViewPager. Subclasses must give the page count and match
 * views to page objects. They must also override instantiateItem and destroyItem, whose default
 * View versions throw. The ViewGroup overloads cast their argument and forward to the View
 * overloads, so overriding either form works.
 */
package com.telvino.lib.uisdk.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    /**
     * POSITION_UNCHANGED (-1) is the default result of getItemPosition; POSITION_NONE is the other
     * marker a subclass can return.
     */
    public static final int POSITION_NONE = -2;

    public static final int POSITION_UNCHANGED = -1;

    private DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object obj);

    public int getItemPosition(Object obj) {
        return -1;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    /**
     * Page width as a fraction of the pager's width; the default of 1.0 is one full page.
     */
    public float getPageWidth(int i) {
        return 1.0f;
    }

    public void startUpdate(ViewGroup viewGroup) {
        startUpdate((View) viewGroup);
    }

    public void notifyDataSetChanged() {
        // Notifies every observer added through registerDataSetObserver.
        this.observable.notifyChanged();
    }

    public Object instantiateItem(View view, int i) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public Parcelable saveState() {
        // Returning null saves no adapter state, and the default restoreState ignores whatever it
        // receives.
        return null;
    }

    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        this.observable.unregisterObserver(dataSetObserver);
    }

    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    public void destroyItem(View view, int i, Object obj) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void finishUpdate(ViewGroup viewGroup) {
        finishUpdate((View) viewGroup);
    }

    public void startUpdate(View view) {
    }

    public CharSequence getPageTitle(int i) {
        return null;
    }

    public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
        setPrimaryItem((View) viewGroup, i, obj);
    }

    public void setPrimaryItem(View view, int i, Object obj) {
    }

    public void finishUpdate(View view) {
    }

    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        this.observable.registerObserver(dataSetObserver);
    }
}
