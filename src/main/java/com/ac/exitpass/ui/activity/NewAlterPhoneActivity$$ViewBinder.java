/*
 * Binds NewAlterPhoneActivity's toolbar, title, phone and code inputs and its send-code label.
 * Four clickable views (send code, back, clear and next) are hooked through debounced listeners to
 * the single Click method. unbind nulls the five fields but leaves the listeners in place. The
 * activity's Click and countdown code read these fields, so bind must complete before any of them
 * runs.
 */
package com.ac.exitpass.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class NewAlterPhoneActivity$$ViewBinder<T extends com.ac.exitpass.ui.activity.NewAlterPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'");
    target.edPhone = finder.castView(view, R.id.ed_phone, "field 'edPhone'");
    view = finder.findRequiredView(source, R.id.ed_code, "field 'edCode'");
    target.edCode = finder.castView(view, R.id.ed_code, "field 'edCode'");
    // The send-code label is both a field and a click target, so one lookup serves both; the
    // countdown later disables and restyles this same view.
    view = finder.findRequiredView(source, R.id.tv_send_msg, "field 'tvSendMsg' and method 'Click'");
    target.tvSendMsg = finder.castView(view, R.id.tv_send_msg, "field 'tvSendMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // iv_clean and tv_next are click-only, so no field is kept for them.
    view = finder.findRequiredView(source, R.id.iv_clean, "method 'Click'");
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
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.edPhone = null;
    target.edCode = null;
    target.tvSendMsg = null;
  }
}
