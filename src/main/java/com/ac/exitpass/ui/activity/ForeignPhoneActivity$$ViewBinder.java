/*
 * Binds the foreign-phone screen's views by id into its fields and routes their clicks to its
 * single Click method. Each lookup uses findRequiredView, so a layout without one of these ids
 * fails at bind time, and the string names the field or method in that error. Clicks go through
 * DebouncingOnClickListener, which drops a second tap that arrives in quick succession. Four of
 * the views (back, delete, next, clean) only get a listener and are not kept in fields, which is
 * why unbind clears just five fields.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class ForeignPhoneActivity$$ViewBinder<T extends ForeignPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ed_foreign_phone, "field 'edForeignPhone'");
    target.edForeignPhone = finder.castView(view, R.id.ed_foreign_phone, "field 'edForeignPhone'");
    // The area label is both stored in a field and made clickable, so it needs the cast and the
    // listener from one lookup.
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'Click'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    // No field is assigned for this view; the lookup exists only to attach the click forwarder.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_del, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clean, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  /**
   * Only the stored view fields are nulled; the listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.edForeignPhone = null;
    target.tvArea = null;
    target.tvTip = null;
  }
}
