/*
 * Reacts to focus on one poster cell by starting or stopping its scrolling title, then reports the
 * focused item's index to the adapter's listener.
 */
package com.app.sub.adapter;

import android.view.View;

import com.app.sub.view.SubjectContentView;

class ContentFocusListener implements View.OnFocusChangeListener{
    final SubjectAdapter adapter;
    final SubjectAdapter.ViewHolder holder;
    ContentFocusListener(SubjectAdapter subjectPostAdapter, SubjectAdapter.ViewHolder holder){
        adapter=subjectPostAdapter;
        this.holder= holder;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        View find = adapter.findContentItem(v);
        if (hasFocus) {
            holder.title.start();
        } else {
            holder.title.stop();
        }
        // No index is reported when the view has no ancestor directly under a SubjectContentView.
        if(find!=null){
            int idx=((SubjectContentView)find.getParent()).indexOfChild(find);
            adapter.listener.onItemFocused(idx);
        }
    }
}
