/*
 * Connects MissCalTipActivity to its layout. bind looks up the toolbar, title, list and progress
 * views by id, casts each into the target's fields, and routes back-icon clicks to Click. unbind
 * nulls the four fields so the activity no longer holds the views.
 */
package com.ac.exitpass.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class MissCalTipActivity$$ViewBinder<T extends MissCalTipActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // lv_system and ll_progress must exist in the layout the activity sets, or the required lookup
    // fails when bind runs.
    view = finder.findRequiredView(source, R.id.lv_system, "field 'lvSystem'");
    target.lvSystem = finder.castView(view, R.id.lv_system, "field 'lvSystem'");
    view = finder.findRequiredView(source, R.id.ll_progress, "field 'llProgress'");
    target.llProgress = finder.castView(view, R.id.ll_progress, "field 'llProgress'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    // The debouncing listener lets a burst of taps on back reach Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.lvSystem = null;
    target.llProgress = null;
  }
}
