/*
 * Binds AboutActivity's toolbar and title views into its fields and routes clicks on the back icon
 * and the URL text to its Click method. ButterKnife's finder looks views up in the given source.
 * unbind clears only the two view fields and leaves the click listeners on the views.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class AboutActivity$$ViewBinder<T extends com.ac.exitpass.ui.activity.AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description string if the id is missing, so the layout must
    // contain every bound id.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    // DebouncingOnClickListener drops rapid repeat clicks; both listeners call the same
    // target.Click, which tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_url, "method 'Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.Click(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
  }
}
