/*
 * Connects PersonInfoActivity's layout to its fields and its click handler. bind looks up each
 * required view by id in source, casts it into the matching field on target, and sends clicks on
 * seven views to target.Click through debouncing listeners. unbind clears the eight view fields
 * but leaves the click listeners on the views. The layout must already be set on source when bind
 * runs, because every lookup here is required.
 */
package com.ac.exitpass.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class PersonInfoActivity$$ViewBinder<T extends PersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each assignment replaces the view from the step
    // before.
    View view;
    // The description string is only used to name the field in the error raised when the id is not
    // found in source.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    // The view with id tv_insidePhone is bound to tvInsidePhone, which the activity fills from the
    // stored "account" value, not from "phone".
    view = (View) finder.findRequiredView(source, R.id.tv_insidePhone, "field 'tvInsidePhone'");
    target.tvInsidePhone = finder.castView(view, R.id.tv_insidePhone, "field 'tvInsidePhone'");
    view = (View) finder.findRequiredView(source, R.id.tv_mail, "field 'tvMail'");
    target.tvMail = finder.castView(view, R.id.tv_mail, "field 'tvMail'");
    view = (View) finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = (View) finder.findRequiredView(source, R.id.tv_inviteCode, "field 'tvInviteCode'");
    target.tvInviteCode = finder.castView(view, R.id.tv_inviteCode, "field 'tvInviteCode'");
    // Click-only views are looked up as required but never stored on the target, so unbind has
    // nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    // The debouncing listener lets one click through and ignores rapid repeats, so a double tap
    // reaches Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.Click(view);
      }
    });
    // The six layout rows below all use the same Click method, which tells them apart by view id.
    view = (View) finder.findRequiredView(source, R.id.ll_avatar, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.Click(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_name, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.Click(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_phone, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.Click(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_mail, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.Click(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_pwd, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.Click(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ll_inviteCode, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.Click(view);
      }
    });
  }

  /**
   * Only the fields are set to null; the listeners still reference target until the views
   * themselves are released.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvInsidePhone = null;
    target.tvMail = null;
    target.ivAvatar = null;
    target.tvInviteCode = null;
  }
}
