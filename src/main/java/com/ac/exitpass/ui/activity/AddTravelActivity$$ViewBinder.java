/*
 * Connects the add-travel screen's layout to its activity. bind looks up six views by id and
 * stores them in the activity's fields. It then attaches click listeners to six more ids, all of
 * which forward to the activity's single Click(View) handler, which tells them apart by view id.
 * unbind clears the stored fields so the activity no longer holds those views. bind must run after
 * the layout is set, because every lookup searches the inflated views in source.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ac.exitpass.R;

/**
 * Typed on T extending AddTravelActivity, so any subclass binds through these same field
 * assignments and the same Click method.
 */
public class AddTravelActivity$$ViewBinder<T extends AddTravelActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, using the description string, if the id is absent from source.
        // castView converts the view to the field's declared type, so a layout with the wrong view
        // type fails here rather than at first use.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.tv_timeZone, "field 'tvTimeZone'");
        target.tvTimeZone = finder.castView(view, R.id.tv_timeZone, "field 'tvTimeZone'");
        view = finder.findRequiredView(source, R.id.tv_remind, "field 'tvRemind'");
        target.tvRemind = finder.castView(view, R.id.tv_remind, "field 'tvRemind'");
        // Click targets are not stored; the view is fetched only to attach a listener, and
        // ll_content, ll_date, ll_timeZone, ll_remind and tv_next below follow the same pattern.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'Click'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0)
                    {
                        target.Click(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_content, "method 'Click'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0)
                    {
                        target.Click(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_date, "method 'Click'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0)
                    {
                        target.Click(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_timeZone, "method 'Click'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0)
                    {
                        target.Click(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_remind, "method 'Click'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0)
                    {
                        target.Click(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_next, "method 'Click'");
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0)
                    {
                        target.Click(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only the six view fields are cleared; the click listeners stay on their views.
        target.toolbar = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvDate = null;
        target.tvTimeZone = null;
        target.tvRemind = null;
    }
}
