/*
 * Connects a GroupDetailActivity to its layout. bind looks up five views by id, casts each to its
 * field's type and stores it. It then attaches debouncing listeners to tv_menu, iv_back and
 * ll_add_members, all of which call the activity's single Click method. unbind nulls the five
 * fields but leaves those listeners in place.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;

import com.ac.exitpass.R;

public class GroupDetailActivity$$ViewBinder<T extends com.ac.exitpass.ui.activity.GroupDetailActivity>
    implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The description string names both uses of tv_menu, so a missing or mistyped view is reported
    // against the field and the click handler together.
    view = finder.findRequiredView(source, R.id.tv_menu, "field 'tvMenu' and method 'Click'");
    target.tvMenu = finder.castView(view, R.id.tv_menu, "field 'tvMenu'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_group_name, "field 'etGroupName'");
    target.etGroupName = finder.castView(view, R.id.et_group_name, "field 'etGroupName'");
    view = finder.findRequiredView(source, R.id.tv_group_members_size, "field 'tvGroupMembersSize'");
    target.tvGroupMembersSize = finder.castView(view, R.id.tv_group_members_size, "field 'tvGroupMembersSize'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.Click(p0);
        }
      });
    // ll_add_members is looked up only to receive clicks; no field keeps it, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.ll_add_members, "method 'Click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.Click(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvMenu = null;
    target.etGroupName = null;
    target.tvGroupMembersSize = null;
    target.recyclerView = null;
  }
}
