/*
 * Public entry point to the ads: a singleton whose methods pass straight through to AdController.
 * Call init with an AdConfig first. After that, getDialogPresenter, getBannerProvider and
 * getNativeProvider reach the shared AdController instance, which is built from that config on
 * first use.
 */
package com.a;

import android.app.Application;

import com.a.a.NativeAdProvider;
import com.a.b.BannerAdProvider;
import com.a.c.DialogPresenter;

public class AdManager {


    private static AdManager instance;

    private AdManager() {

    }


    public static AdConfig getConfig() {
        return AdController.getConfig();
    }

    /**
     * 单例模式
     *
     * @return 单例
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }


    /**
     * init
     *
     * @param adConfig 广告配置
     */
    public synchronized static void init(AdConfig adConfig) {
        // Nothing stops a second call; it replaces the stored config and context, while objects
        // AdController has already built keep the values they were made with.
        AdController.init(adConfig);

    }

    /**
     * 获取弹窗广告展示器
     */
    public DialogPresenter getDialogPresenter() {
        return AdController.getInstance().getDialogPresenter();
    }


    /**
     * 获取Banner广告展示器 提供方
     */
    public BannerAdProvider getBannerProvider() {
        return AdController.getInstance().getBannerProvider();
    }

    /**
     * 获取原生广告提供者
     */
    public NativeAdProvider getNativeProvider() {
        return AdController.getInstance().getNativeProvider();
    }

    /**
     * Ad 的配置接口
     */
    public interface AdConfig {

        String getInterstitialAdId();

        String getBannerAdId();

        String getNativeAdId();

        Application getApplication();

        /**
         * 是否启用广告，或免除广告
         */
        boolean isEnabled();
    }
}
