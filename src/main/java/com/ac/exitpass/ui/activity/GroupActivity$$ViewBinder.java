/*
 * Connects a GroupActivity to its layout. bind looks up tvTitle, tvMenu and lvGroup by id, casts
 * each one and stores it. Clicks on both tv_menu and iv_back go to the single Click method, which
 * tells them apart by view id. unbind nulls the three fields but leaves the listeners on the
 * views.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;

import com.ac.exitpass.R;

public class GroupActivity$$ViewBinder<T extends com.ac.exitpass.ui.activity.GroupActivity>
    implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // tv_menu is both a field and a click source, so this one lookup serves the assignment and the
    // listener.
    view = finder.findRequiredView(source, R.id.tv_menu, "field 'tvMenu' and method 'Click'");
    target.tvMenu = finder.castView(view, R.id.tv_menu, "field 'tvMenu'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_group, "field 'lvGroup'");
    target.lvGroup = finder.castView(view, R.id.lv_group, "field 'lvGroup'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.Click(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvMenu = null;
    target.lvGroup = null;
  }
}
