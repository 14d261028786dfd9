/*
 * Connects the name screen's layout to the activity: it fills the toolbar, title, length counter
 * and name input fields and routes the back, clear and next buttons to the shared Click method.
 * All lookups are required, so a layout missing any of these ids fails at bind time rather than
 * later with a null field. unbind clears the four fields but does not detach the click listeners.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class AlterNameActivity$$ViewBinder<T extends AlterNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The counter is bound alongside the input because initView and the text watcher write to it
    // whenever the name changes.
    view = finder.findRequiredView(source, R.id.tv_index, "field 'tvIndex'");
    target.tvIndex = finder.castView(view, R.id.tv_index, "field 'tvIndex'");
    view = finder.findRequiredView(source, R.id.ed_name, "field 'edName'");
    target.edName = finder.castView(view, R.id.ed_name, "field 'edName'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_clean, "method 'Click'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'Click'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Click(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.tvIndex = null;
    target.edName = null;
  }
}
