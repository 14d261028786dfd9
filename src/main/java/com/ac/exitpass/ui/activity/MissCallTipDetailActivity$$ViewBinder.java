/*
 * Connects MissCallTipDetailActivity's views to its fields and click handler for ButterKnife. bind
 * looks up each required view by id in source and casts it into the matching target field. It
 * gives iv_back and tv_call a DebouncingOnClickListener that forwards to target.Click, which tells
 * them apart by view id; unbind clears the five fields.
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

public class MissCallTipDetailActivity$$ViewBinder<T extends MissCallTipDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so each id
    // here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.lv_system, "field 'lvSystem'");
    target.lvSystem = finder.castView(view, R.id.lv_system, "field 'lvSystem'");
    view = finder.findRequiredView(source, R.id.ll_progress, "field 'llProgress'");
    target.llProgress = finder.castView(view, R.id.ll_progress, "field 'llProgress'");
    // iv_back and tv_call are looked up only to attach click listeners and are kept in no field.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_call, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  /**
   * Listeners set in bind stay on their views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.tvNumber = null;
    target.lvSystem = null;
    target.llProgress = null;
  }
}
