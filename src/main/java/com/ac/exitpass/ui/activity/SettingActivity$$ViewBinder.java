/*
 * Attaches SettingActivity's toolbar, title and the three SwitchView fields for voice, vibration
 * and push to their layout views, and routes clicks on the back icon and the logout text to the
 * activity's Click method. Each lookup fails with its description string when the id is missing,
 * so every one of these ids must exist in the activity layout. unbind nulls the five fields but
 * leaves the click-only views untouched.
 */
package com.ac.exitpass.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;
import com.ac.exitpass.ui.view.SwitchView;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.sv_voice, "field 'svVoice'");
    target.svVoice = finder.castView(view, R.id.sv_voice, "field 'svVoice'");
    view = finder.findRequiredView(source, R.id.sv_vibrate, "field 'svVibrate'");
    target.svVibrate = finder.castView(view, R.id.sv_vibrate, "field 'svVibrate'");
    view = finder.findRequiredView(source, R.id.sv_push, "field 'svPush'");
    target.svPush = finder.castView(view, R.id.sv_push, "field 'svPush'");
    // iv_back and tv_next have no field; they are looked up only to attach the debounced listener
    // that forwards to Click.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Click(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.svVoice = null;
    target.svVibrate = null;
    target.svPush = null;
  }
}
