/*
 * Wires SelectGroupActivity's title, menu and group list fields to their layout views and sends
 * clicks on the menu text and the back icon to its single Click handler, which tells them apart by
 * view id. bind must run after the layout is set, since each required lookup fails with its
 * description string when the id is missing; unbind clears the three fields.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class SelectGroupActivity$$ViewBinder<T extends SelectGroupActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_menu, "field 'tvMenu' and method 'Click'");
    target.tvMenu = finder.castView(view, R.id.tv_menu, "field 'tvMenu'");
    // Both click routes use DebouncingOnClickListener, which drops a repeat click fired before the
    // previous one has been dispatched.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_group, "field 'lvGroup'");
    target.lvGroup = finder.castView(view, R.id.lv_group, "field 'lvGroup'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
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
