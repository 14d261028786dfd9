/*
 * Connects ModeSwitchActivity's views to its fields and click handler for ButterKnife. bind fills
 * six fields from required views in source. Clicks on ll_abroad, ll_home and iv_back go through a
 * DebouncingOnClickListener to target.Click, which tells them apart by view id; unbind clears the
 * six fields.
 */
package com.ac.exitpass.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class ModeSwitchActivity$$ViewBinder<T extends ModeSwitchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // One lookup serves both the llAbroad field and its click listener, and the description names
    // both uses for a missing-view error.
    view = finder.findRequiredView(source, R.id.ll_abroad, "field 'llAbroad' and method 'Click'");
    target.llAbroad = finder.castView(view, R.id.ll_abroad, "field 'llAbroad'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_home, "field 'llHome' and method 'Click'");
    target.llHome = finder.castView(view, R.id.ll_home, "field 'llHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_abroad, "field 'tvAbroad'");
    target.tvAbroad = finder.castView(view, R.id.tv_abroad, "field 'tvAbroad'");
    view = finder.findRequiredView(source, R.id.tv_home, "field 'tvHome'");
    target.tvHome = finder.castView(view, R.id.tv_home, "field 'tvHome'");
    // iv_back is looked up only for its click and is kept in no field.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  /**
   * Click listeners stay attached to their views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.llAbroad = null;
    target.llHome = null;
    target.tvAbroad = null;
    target.tvHome = null;
  }
}
