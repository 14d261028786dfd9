package com.ac.exitpass.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ac.exitpass.R;

public class MeetingRecordFragment$$ViewBinder<T extends com.ac.exitpass.ui.fragment.MeetingRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'rv'");
    target.rv = finder.castView(view, R.id.recycler_view, "field 'rv'");
  }

  @Override public void unbind(T target) {
    target.rv = null;
  }
}
