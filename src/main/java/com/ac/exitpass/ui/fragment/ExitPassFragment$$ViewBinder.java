/*
 * Wires ExitPassFragment's views when it is bound: it looks up three TextViews by id and stores
 * them in the fragment's fields, then puts a debouncing click listener on five row layouts. All
 * five listeners forward to the fragment's one Click method, which tells the rows apart by view
 * id. unbind clears only the three TextView fields and leaves the listeners on the views.
 */
package com.ac.exitpass.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;

public class ExitPassFragment$$ViewBinder<T extends ExitPassFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the inflated
    // layout, so the layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_foreign_mode, "field 'tvForeignMode'");
    target.tvForeignMode = finder.castView(view, R.id.tv_foreign_mode, "field 'tvForeignMode'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.ll_foreign_mode, "method 'Click'");
    // The debouncing listener ignores a second tap that arrives before the first one is handled,
    // so a quick double tap does not open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_phone, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_rate, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_trip, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_guide, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  /**
   * The fragment must not touch these labels after unbind, because each field is null from here
   * on.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvForeignMode = null;
    target.tvPhone = null;
  }
}
