/*
 * Wires SystemMsgActivity's views for ButterKnife: bind looks up each required view by id in
 * source, casts it into the matching target field, and attaches a click handler to the back
 * button. unbind clears those fields again. bind must run before the activity touches any of these
 * fields, because they stay null until then.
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

public class SystemMsgActivity$$ViewBinder<T extends SystemMsgActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_system, "field 'lvSystem'");
    target.lvSystem = finder.castView(view, R.id.lv_system, "field 'lvSystem'");
    view = finder.findRequiredView(source, R.id.ll_progress, "field 'llProgress'");
    target.llProgress = finder.castView(view, R.id.ll_progress, "field 'llProgress'");
    // The back button is fetched only so its listener can be set; it gets no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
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
