/*
 * Connects AlterTravelActivity to its layout: bind finds each required view by id through the
 * Finder, casts it to the declared type and assigns it to the six view fields, then attaches click
 * listeners to six views that all forward to the target's Click. unbind clears those six fields
 * afterwards, leaving the listeners on the views.
 */
package com.ac.exitpass.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class AlterTravelActivity$$ViewBinder<T extends com.ac.exitpass.ui.activity.AlterTravelActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the inflated layout, using the quoted
    // field or method description in its message, so the layout must contain every id below.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = (View) finder.findRequiredView(source, R.id.tv_timeZone, "field 'tvTimeZone'");
    target.tvTimeZone = (TextView) finder.castView(view, R.id.tv_timeZone, "field 'tvTimeZone'");
    view = (View) finder.findRequiredView(source, R.id.tv_remind, "field 'tvRemind'");
    target.tvRemind = (TextView) finder.castView(view, R.id.tv_remind, "field 'tvRemind'");
    view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    // Each listener is a DebouncingOnClickListener, which drops a click arriving before the
    // previous debounced click has been handled; the ll_ rows, iv_back and tv_next all share
    // Click, which branches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_content, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_date, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_timeZone, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_remind, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_next, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  /**
   * After this the target's view fields are null, so nothing may read them once unbind has run.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvDate = null;
    target.tvTimeZone = null;
    target.tvRemind = null;
  }
}
