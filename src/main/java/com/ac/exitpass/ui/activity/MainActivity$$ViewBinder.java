/*
 * Connects MainActivity to its layout: bind finds each required view by id and stores it in the
 * activity's fields, then routes taps on eight containers to the activity's single Click method.
 * The two five-element lists keep one fixed tab order, so index i of imageViews and index i of
 * textViews describe the same bottom tab. unbind only nulls the stored fields. bind must run after
 * the activity's content view is set, because every lookup is required.
 */
package com.ac.exitpass.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ac.exitpass.R;
import com.ac.exitpass.ui.view.CustomViewPager;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails with the quoted description if the id is absent from
     * source, so one missing id in the layout stops the whole bind rather than leaving a null
     * field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source,R.id.ll_network_error,"field 'll_network_error'");
        target.ll_network_error = finder.castView(view,R.id.ll_network_error,"field 'll_network_error'");
        view = finder.findRequiredView(source,R.id.vp_main,"field 'vpMain'");
        target.vpMain=finder.castView(view,R.id.vp_main,"field 'vpMain'");
        view = finder.findRequiredView(source,R.id.ll_call_tab,"field 'llCallTab'");
        target.llCallTab = finder.castView(view,R.id.ll_call_tab,"field 'llCallTab'");
        view = finder.findRequiredView(source,R.id.tv_little_red_point,"field 'tvLittleRedPoint'");
        target.tvLittleRedPoint = finder.castView(view,R.id.tv_little_red_point,"field 'tvLittleRedPoint'");
        // All eight click registrations forward to the same target.Click(view), which switches on
        // view.getId(), so adding a clickable id here also needs a matching case there.
        view = finder.findRequiredView(source,R.id.ll_miss_call,"method 'Click'");
        // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the
        // first has been handled, so a fast double tap calls Click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.Click(view);
            }
        });
        view = finder.findRequiredView(source,R.id.ll_exit_pass,"method 'Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.Click(view);
            }
        });
        view = finder.findRequiredView(source,R.id.ll_call,"method 'Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.Click(view);
            }
        });
        view = finder.findRequiredView(source,R.id.ll_contacts,"method 'Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.Click(view);
            }
        });
        view = finder.findRequiredView(source,R.id.ll_me,"method 'Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.Click(view);
            }
        });
        view = finder.findRequiredView(source,R.id.ll_hide,"method 'Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.Click(view);
            }
        });
        view = finder.findRequiredView(source,R.id.ll_call_p,"method 'Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.Click(view);
            }
        });
        view = finder.findRequiredView(source,R.id.ll_clean,"method 'Click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.Click(view);
            }
        });
        // List order is the tab order: 0 missed calls, 1 exit pass, 2 call, 3 contacts, 4 me. It
        // matches the activity's icon arrays and pager positions.
        target.imageViews = ButterKnife.Finder.listOf(
                (ImageView)finder.findRequiredView(source,R.id.iv_miss_call,"field 'imageViews'"),
                (ImageView)finder.findRequiredView(source,R.id.iv_exit_pass,"field 'imageViews'"),
                (ImageView)finder.findRequiredView(source,R.id.iv_call,"field 'imageViews'"),
                (ImageView)finder.findRequiredView(source,R.id.iv_contacts,"field 'imageViews'"),
                (ImageView)finder.findRequiredView(source,R.id.iv_me,"field 'imageViews'")
                );
        // Same order as imageViews, so selectTab and resetTab can use one index for both the icon
        // and the label.
        target.textViews = ButterKnife.Finder.listOf(
                (TextView) finder.findRequiredView(source,R.id.tv_miss_call,"field 'textViews'"),
                (TextView) finder.findRequiredView(source,R.id.tv_exit_pass,"field 'textViews'"),
                (TextView) finder.findRequiredView(source,R.id.tv_call,"field 'textViews'"),
                (TextView) finder.findRequiredView(source,R.id.tv_contacts,"field 'textViews'"),
                (TextView) finder.findRequiredView(source,R.id.tv_me,"field 'textViews'")
                );
    }

    /**
     * Only the fields are nulled; the click listeners set in bind stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.ll_network_error = null;
        target.vpMain = null;
        target.llCallTab = null;
        target.tvLittleRedPoint = null;
        target.imageViews = null;
        target.textViews = null;
    }

}
