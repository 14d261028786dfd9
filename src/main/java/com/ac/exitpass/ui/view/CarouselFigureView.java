/*
 * A banner view that fetches adverts, shows those of one chosen type as a sliding carousel of
 * images with titles, and opens a web page when an item is tapped. Construction inflates the
 * layout, installs the Picasso image adapter and the click delegate, and at once asks the
 * presenter for adverts. The presenter calls back getAdvert, which filters by the type set through
 * setAdType and notifies the listener only when something is shown.
 */
package com.ac.exitpass.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ac.exitpass.R;
import com.ac.exitpass.model.entity.AdvertEntity;
import com.ac.exitpass.persenter.AdvertPre;
import com.ac.exitpass.ui.activity.WebActivity;
import com.ac.exitpass.ui.impl.AdvertView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CarouselFigureView extends RelativeLayout implements AdvertView {
    private BGABanner bgaBanner;
    private AdvertPre advertPre;

    private Context context;
    private int adFlag;
    private CarouselFigureViewListener carouselFigureViewListener;

    public CarouselFigureView(Context context) {
        this(context,null);
    }

    public CarouselFigureView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The other two constructors chain here, so init runs exactly once per instance.
     */
    public CarouselFigureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    private void init() {
        View.inflate(context, R.layout.carousel_figure_view, this);
        bgaBanner = (BGABanner) findViewById(R.id.bga_baner);
        bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, AdvertEntity.DataEntity>() {

            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, AdvertEntity.DataEntity advert, int position) {
                // Each banner page loads its image from the advert's picture URL into the page's
                // ImageView.
                Picasso.with(context).load(advert.getAdPictureUrl()).into(itemView);
            }
        });
        bgaBanner.setDelegate(new BGABanner.Delegate<ImageView, AdvertEntity.DataEntity>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, AdvertEntity.DataEntity advert, int position) {
                // A tap opens WebActivity with the advert's title, content and URL passed as
                // extras.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("adTitle", advert.getAdTitle());
                intent.putExtra("adContent", advert.getAdContent());
                intent.putExtra("adUrl", advert.getAdUrl());
                context.startActivity(intent);
            }
        });
        // The advert request starts inside the constructor, before setAdType or setListener can be
        // called; filtering happens only when the result arrives, so those setters take effect if
        // called before the callback.
        advertPre = new AdvertPre(context,this);
        advertPre.getAd();
    }

    public void setListener(CarouselFigureViewListener carouselFigureViewListener){
        this.carouselFigureViewListener = carouselFigureViewListener;
    }

    public void setAdType(int adType){
        // Advert type to keep; until set it is 0, so only adverts with type 0 match.
        this.adFlag = adType;
    }

    @Override
    public void getAdvert(List<AdvertEntity.DataEntity> data) {
        List<String> titles = new ArrayList<String>();
        List<AdvertEntity.DataEntity> datas = new ArrayList<>();
        for(AdvertEntity.DataEntity dataEntity : data){
            if(dataEntity.getAdType() == adFlag){
                titles.add(dataEntity.getAdTitle());
                datas.add(dataEntity);
            }
        }

        if(datas.size() != 0){
            bgaBanner.setData(datas, titles);
            if(carouselFigureViewListener!=null)
                carouselFigureViewListener.showCarouselFigureView();
        }
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void finishActivity() {

    }

    public interface CarouselFigureViewListener{
        void showCarouselFigureView();
    }
}
