/*
 * Connects LoginActivity's four view fields and three click targets to views found by id through
 * ButterKnife's Finder, which runs when the activity calls ButterKnife.bind(this). All three click
 * listeners forward to the single Click method. They are DebouncingOnClickListener instances, so a
 * repeat click that follows too closely is dropped. unbind clears only the view fields.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class LoginActivity$$ViewBinder<T extends com.ac.exitpass.ui.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout; the quoted text names the member
    // in that error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'");
    target.edPhone = finder.castView(view, R.id.ed_phone, "field 'edPhone'");
    view = finder.findRequiredView(source, R.id.cb_confirm, "field 'cbConfirm'");
    target.cbConfirm = finder.castView(view, R.id.cb_confirm, "field 'cbConfirm'");
    // tv_next, tv_service and iv_clean all call the same Click method, which tells them apart by
    // view id.
    view = finder.findRequiredView(source, R.id.tv_next, "method 'Click'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_service, "method 'Click'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clean, "method 'Click'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  /**
   * The click listeners stay attached to their views; only the field references are released here.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivAvatar = null;
    target.edPhone = null;
    target.cbConfirm = null;
  }
}
