/*
 * A ListView that asks for more data when the user scrolls to the bottom and stops. A footer
 * holding a loading indicator is added once and kept hidden until a load begins. onScroll records
 * the visible range, onScrollStateChanged checks it when scrolling goes idle and calls the load
 * listener, and the caller must call loadMoreComplete after adding data to hide the footer and
 * allow the next load.
 */
package com.ac.exitpass.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ac.exitpass.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Item counts from the last onScroll; the total includes the footer view.
     */
    private int totalItemCount, lastVisibieItem;
    private View footer;
    /**
     * Guards against starting another load until loadMoreComplete is called.
     */
    private boolean isLoading;
    private int width, height;
    private float lastDown;// 最后手指触摸的高度
    private float moveDown;// 移动后触摸的高度
    private LoadMoreListener loadMoreListener;
    private StartScrollListener startScrollListener;
    private float firstDown;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        footer = LayoutInflater.from(context).inflate(R.layout.footer_listview_loadmore, null);
        footer.findViewById(R.id.footer_layout).setVisibility(View.GONE);
        this.addFooterView(footer);
        setOnScrollListener(this);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // The end is reached when first visible plus visible count equals the total; for example
        // first 10, visible 5 and total 15. The check runs only when scrolling becomes idle, so
        // one fling triggers at most one load.
        if (totalItemCount == lastVisibieItem && scrollState == SCROLL_STATE_IDLE) {
            if (!isLoading) {
                isLoading = true;
                footer.findViewById(R.id.footer_layout).setVisibility(View.VISIBLE);
                if(loadMoreListener!=null){
                    loadMoreListener.onLoad();
                }
            }
        }

        // Every scroll state change is passed on, whether or not a load started.
        if(startScrollListener != null)
            startScrollListener.scrollStateChanged(scrollState);

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        lastVisibieItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener){
        this.loadMoreListener = loadMoreListener;
    }

    public void setStartScrollListener(StartScrollListener startScrollListener){
        this.startScrollListener = startScrollListener;
    }

    /**
     * 在数据加载完回调
     */
    public void loadMoreComplete(){
        // Clears the guard and hides the footer, so the next stop at the bottom can start a new
        // load.
        isLoading = false;
        footer.findViewById(R.id.footer_layout).setVisibility(View.GONE);
    }

    public interface LoadMoreListener{
        void onLoad();
    }

    public interface StartScrollListener{
        void scrollStateChanged(int scrollState);
    }
}
