/*
 * Binds SelectCountryActivity's toolbar, title, search box, country list, index bar and index hint
 * to fields. It routes clicks on the back id to target.Click through a debounced listener. Each
 * lookup is required, so binding stops with the quoted description if the layout lacks any id.
 * unbind nulls the six fields, while the back listener stays attached.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

// Generated code from Butter Knife. Do not modify!
public class SelectCountryActivity$$ViewBinder<T extends SelectCountryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The field names assigned here must match the activity's own field names exactly, including
    // the underscored ed_search, ci_lv_index and tv_index.
    view = finder.findRequiredView(source, R.id.ed_search, "field 'ed_search'");
    target.ed_search = finder.castView(view, R.id.ed_search, "field 'ed_search'");
    view = finder.findRequiredView(source, R.id.lv_country_list, "field 'lvCountry'");
    target.lvCountry = finder.castView(view, R.id.lv_country_list, "field 'lvCountry'");
    view = finder.findRequiredView(source, R.id.ci_lv_index, "field 'ci_lv_index'");
    target.ci_lv_index = finder.castView(view, R.id.ci_lv_index, "field 'ci_lv_index'");
    view = finder.findRequiredView(source, R.id.tv_index, "field 'tv_index'");
    target.tv_index = finder.castView(view, R.id.tv_index, "field 'tv_index'");
    // Back has only a click listener and no field.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.ed_search = null;
    target.lvCountry = null;
    target.ci_lv_index = null;
    target.tv_index = null;
  }
}
