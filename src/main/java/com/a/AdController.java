/*
 * Holds the single set of ad objects behind AdManager. init stores the app config and an
 * application-wide context in static fields and starts the AdMob SDK. getInstance then builds one
 * banner loader and one Facebook native ad provider from those fields. The dialog presenter is
 * made on first request and shares that same banner loader. init has to run before the first
 * getInstance, because the constructor reads the static config and context.
 */
package com.a;

import android.content.Context;

import com.a.a.FacebookNativeAd;
import com.a.a.NativeAdProvider;
import com.a.b.BannerAdLoader;
import com.a.b.BannerAdProvider;
import com.a.c.DialogAdPresenter;
import com.a.c.DialogPresenter;
import com.a.AdManager.AdConfig;
import com.google.android.gms.ads.MobileAds;

/**
 * 广告控制器 对弹窗，Banner, native 广告进行管理
 */
final class AdController {

    private static AdController instance;

    private DialogAdPresenter dialogPresenter;

    private BannerAdLoader bannerLoader;

    private NativeAdProvider nativeProvider;

    private AdController() {
        bannerLoader = new BannerAdLoader(config, context);
        nativeProvider = new FacebookNativeAd();
    }

    private static AdConfig config;

    private static Context context;


    public static AdConfig getConfig() {
        return config;
    }

    public static AdController getInstance() {
        if (instance == null) {
            // Locks on AdManager.class, the same lock that AdManager.getInstance and the static
            // synchronized AdManager.init use.
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdController();
                }
            }
        }
        return instance;
    }

    public static void init(AdManager.AdConfig adConfig) {
        context = new ApplicationContext(adConfig.getApplication());
        config = adConfig;
        AdUtils.context = context;
        MobileAds.initialize(context);//admob 初始化
    }

    public DialogPresenter getDialogPresenter() {
        if (dialogPresenter == null) {
            dialogPresenter = new DialogAdPresenter(bannerLoader);
        }
        return dialogPresenter;
    }

    public BannerAdProvider getBannerProvider() {
        return bannerLoader;
    }

    public NativeAdProvider getNativeProvider() {
        return this.nativeProvider;
    }
}
