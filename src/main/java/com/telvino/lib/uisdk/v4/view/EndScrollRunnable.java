/*
 * Runnable that calls ViewPager.access$4000 on its pager and then repopulates the pager's pages.
 */
package com.telvino.lib.uisdk.v4.view;

class EndScrollRunnable implements Runnable {
    final ViewPager pager;

    EndScrollRunnable(ViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override
    public void run() {
        ViewPager.access$4000(this.pager);
        this.pager.populate();
    }
}
