/*
 * Connects AbroadActivity's annotated fields and its back-button handler to the views in the
 * inflated layout. bind looks up each required id in source, casts the view to the field's
 * declared type and assigns it to target, then wires iv_back to target.Click. unbind clears the
 * same eleven fields so the activity stops holding the views. bind must run before any field is
 * read, which AbroadActivity does from onCreate through ButterKnife.bind.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class AbroadActivity$$ViewBinder<T extends com.ac.exitpass.ui.activity.AbroadActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws, using the quoted field description, if the layout lacks that id, so a
   * renamed id fails at bind time rather than showing up later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // castView converts to the field's declared type, for example Toolbar for toolbar and
    // SwitchView for svMode1 to svMode4.
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_abroad, "field 'tvAbroad'");
    target.tvAbroad = finder.castView(view, R.id.tv_abroad, "field 'tvAbroad'");
    view = finder.findRequiredView(source, R.id.tv_home, "field 'tvHome'");
    target.tvHome = finder.castView(view, R.id.tv_home, "field 'tvHome'");
    view = finder.findRequiredView(source, R.id.sv_mode_1, "field 'svMode1'");
    target.svMode1 = finder.castView(view, R.id.sv_mode_1, "field 'svMode1'");
    view = finder.findRequiredView(source, R.id.sv_mode_2, "field 'svMode2'");
    target.svMode2 = finder.castView(view, R.id.sv_mode_2, "field 'svMode2'");
    view = finder.findRequiredView(source, R.id.sv_mode_3, "field 'svMode3'");
    target.svMode3 = finder.castView(view, R.id.sv_mode_3, "field 'svMode3'");
    view = finder.findRequiredView(source, R.id.sv_mode_4, "field 'svMode4'");
    target.svMode4 = finder.castView(view, R.id.sv_mode_4, "field 'svMode4'");
    view = finder.findRequiredView(source, R.id.ll_mode_tip, "field 'llModeTip'");
    target.llModeTip = finder.castView(view, R.id.ll_mode_tip, "field 'llModeTip'");
    view = finder.findRequiredView(source, R.id.tv_mode_tip, "field 'tvModeTip'");
    target.tvModeTip = finder.castView(view, R.id.tv_mode_tip, "field 'tvModeTip'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    // iv_back gets no field; only its listener is kept, and the debouncing listener ignores rapid
    // repeat taps before it forwards the tapped view to Click.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the iv_back view.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.tvAbroad = null;
    target.tvHome = null;
    target.svMode1 = null;
    target.svMode2 = null;
    target.svMode3 = null;
    target.svMode4 = null;
    target.llModeTip = null;
    target.tvModeTip = null;
    target.tvTip = null;
  }
}
