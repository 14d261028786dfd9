/*
 * Attaches CallMsgActivity's toolbar, title, recycler view and status panel views to its fields,
 * and sends back-button clicks to its Click method. bind must run after the content view is set,
 * and unbind clears the same six fields.
 */
package com.ac.exitpass.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class CallMsgActivity$$ViewBinder<T extends CallMsgActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if the layout lacks the ID, naming the field in the error. A missing view
   * therefore fails at bind time instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ll_statusPad, "field 'llStatusPad'");
    target.llStatusPad = finder.castView(view, R.id.ll_statusPad, "field 'llStatusPad'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_status, "field 'ivStatus'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    // The debouncing listener drops a repeat tap that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the back button keeps its listener.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.llStatusPad = null;
    target.ivStatus = null;
    target.tvStatus = null;
  }
}
