/*
 * Attaches the phone screen's toolbar, title and phone input to the activity's fields and sends
 * taps on back, clear and next to the activity's single Click handler. Each view is looked up as
 * required, so the layout must contain every id used here. Only the three fields are cleared in
 * unbind; the button listeners stay attached to their views.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class AlterPhoneActivity$$ViewBinder<T extends AlterPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'");
    target.edPhone = finder.castView(view, R.id.ed_phone, "field 'edPhone'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Click(p0);
        }
      });
    // The clear button has no field of its own; its listener is the only reference kept, and it
    // forwards to Click, which empties the input.
    view = finder.findRequiredView(source, R.id.iv_clean, "method 'Click'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_next, "method 'Click'");
    ((View) view).setOnClickListener(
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
    target.edPhone = null;
  }
}
