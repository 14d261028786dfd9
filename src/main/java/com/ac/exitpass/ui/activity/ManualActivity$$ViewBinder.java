/*
 * Connects ManualActivity to its layout. bind finds the toolbar, title and method views by id,
 * casts each into the matching field of the target, and sends clicks on the back icon to Click.
 * unbind clears those three fields again. Every lookup is required, so bind must run after the
 * layout has been set.
 */
package com.ac.exitpass.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class ManualActivity$$ViewBinder<T extends ManualActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_method, "field 'tvMethod'");
    target.tvMethod = finder.castView(view, R.id.tv_method, "field 'tvMethod'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    // Back-icon taps go through ButterKnife's debouncing listener, so rapid repeated taps reach
    // Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.tvMethod = null;
  }
}
