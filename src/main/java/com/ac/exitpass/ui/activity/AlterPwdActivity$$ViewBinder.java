/*
 * Connects AlterPwdActivity to its layout: bind looks up each required view by id through the
 * Finder, casts it to the field's type and stores it in the target, then routes clicks on six
 * views to the target's single Click method. unbind clears the five view fields so the activity
 * stops holding those views, while the click listeners stay attached to the views themselves.
 */
package com.ac.exitpass.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class AlterPwdActivity$$ViewBinder<T extends com.ac.exitpass.ui.activity.AlterPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the quoted field when the layout lacks the
    // id, so every id bound here must exist in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.ed_pwd, "field 'edPwd'");
    target.edPwd = (EditText) finder.castView(view, R.id.ed_pwd, "field 'edPwd'");
    view = (View) finder.findRequiredView(source, R.id.ed_new_pwd, "field 'edNewPwd'");
    target.edNewPwd = (EditText) finder.castView(view, R.id.ed_new_pwd, "field 'edNewPwd'");
    view = (View) finder.findRequiredView(source, R.id.ed_new_pwd_again, "field 'edNewPwdAgain'");
    target.edNewPwdAgain = (EditText) finder.castView(view, R.id.ed_new_pwd_again, "field 'edNewPwdAgain'");
    view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    // DebouncingOnClickListener ignores a click that arrives before the previous debounced click
    // has been handled, so rapid double taps reach Click once; Click tells the six sources apart
    // by view id.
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
    view = (View) finder.findRequiredView(source, R.id.tv_forget, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_clean, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_clean_new_pwd, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_clean_new_pwd_again, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  /**
   * Must only run after bind; any later read of these fields in the target sees null.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.edPwd = null;
    target.edNewPwd = null;
    target.edNewPwdAgain = null;
  }
}
