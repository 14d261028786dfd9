/*
 * Connects SpeechActivity's toolbar, title, menu icon and view pager to their layout views, and
 * gathers the four tab labels and four indicator views into two lists. Clicks on the menu icon,
 * the back icon and the four tab containers all go to the single Click method, which tells them
 * apart by id. Each required lookup fails with its description when the id is missing from the
 * layout; unbind nulls every bound field.
 */
package com.ac.exitpass.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;
import com.ac.exitpass.ui.view.CustomViewPager;

public class SpeechActivity$$ViewBinder<T extends SpeechActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // ivMenu is both a field and a click source, so it is cast and also given a debounced
    // listener.
    view = finder.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'Click'");
    target.ivMenu = finder.castView(view, R.id.iv_menu, "field 'ivMenu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp, "field 'vp'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Click(p0);
        }
      });
    // The four tab containers only carry listeners; their text and underline children are bound
    // separately into tabs and views below.
    view = finder.findRequiredView(source, R.id.ll_no_disturbing, "method 'Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_meetting, "method 'Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_travel, "method 'Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_record, "method 'Click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Click(p0);
        }
      });
    // This order is the tab order: index 0 no disturbing, 1 meeting, 2 travel, 3 record. It
    // matches the page indices used by selectTab and the fragment order in SpeechActivity.
    target.tabs = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.tv_no_disturbing, "field 'tabs'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_meetting, "field 'tabs'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_travel, "field 'tabs'"), 
        finder.<TextView>findRequiredView(source, R.id.tv_record, "field 'tabs'"));
    // Must list the same four ids in the same order as tabs, since resetTab and selectTab read
    // both lists with one index.
    target.views = ButterKnife.Finder.listOf(
        finder.<View>findRequiredView(source, R.id.v_no_disturbing, "field 'views'"), 
        finder.<View>findRequiredView(source, R.id.v_meetting, "field 'views'"), 
        finder.<View>findRequiredView(source, R.id.v_travel, "field 'views'"), 
        finder.<View>findRequiredView(source, R.id.v_record, "field 'views'"));
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.ivMenu = null;
    target.vp = null;
    target.tabs = null;
    target.views = null;
  }
}
