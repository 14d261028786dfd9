/*
 * Binds SelectContactsActivity's title, menu, contact list, index bar and index hint to fields. It
 * also sends clicks on the menu and back ids to target.Click through debounced listeners. Every id
 * is required, so binding stops with the quoted description if the layout lacks any of them.
 * unbind nulls the five fields and leaves the listeners on their views.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

// Generated code from Butter Knife. Do not modify!
public class SelectContactsActivity$$ViewBinder<T extends SelectContactsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The menu view is both stored in tvMenu and given a click listener, so this one lookup serves
    // the field and the method.
    view = finder.findRequiredView(source, R.id.tv_menu, "field 'tvMenu' and method 'Click'");
    target.tvMenu = finder.castView(view, R.id.tv_menu, "field 'tvMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_contacts_list, "field 'lvContact'");
    target.lvContact = finder.castView(view, R.id.lv_contacts_list, "field 'lvContact'");
    view = finder.findRequiredView(source, R.id.ci_lv_index, "field 'ciLvIndex'");
    target.ciLvIndex = finder.castView(view, R.id.ci_lv_index, "field 'ciLvIndex'");
    view = finder.findRequiredView(source, R.id.tv_index, "field 'tvIndex'");
    target.tvIndex = finder.castView(view, R.id.tv_index, "field 'tvIndex'");
    // Back is bound only as a click target, and no field keeps it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvMenu = null;
    target.lvContact = null;
    target.ciLvIndex = null;
    target.tvIndex = null;
  }
}
