/*
 * Started service that refreshes the dynamic entry config, then fetches the splash advertisement
 * and caches its image. When the server gives no URL the stored ad URL is cleared; when the URL
 * differs, ignoring case, from the stored one, the image is downloaded with the shared
 * ImageLoader, saved to its disk cache, and the URL and current hospital id are stored. Each
 * outcome of the request and of the image load ends in stopSelf, so the service stops once its
 * work is done.
 */
package com.wellebex.main.v1.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.view.View;

import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.main.v1.config.DynamicConfig;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.request.MainRequestManager;
import com.wellebex.netbus.v1.response.main.AdvertiseInfoRes;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.List;

/**
 * 启动页广告图片加载
 */
public class SplashService extends Service {
    private static final String TAG = "SplashService";

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface; all work starts from onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        loadSplashAdInfo();
        // If the process is killed, the system does not recreate the service unless new start
        // intents are pending.
        return START_NOT_STICKY; // 事件消费完毕后即销毁
    }

    private void loadSplashAdInfo() {
        //更新动态主入口配置文件
        DynamicConfig dynamicConfig = new DynamicConfig(getApplicationContext());
        // Runs before the ad request is sent.
        dynamicConfig.updateDynamicConfig();

        MainRequestManager.getAdvertiseRes(getApplicationContext(), null, true, new IHttpRequestListener<AdvertiseInfoRes>() {
            @Override
            public void onSuccess(AdvertiseInfoRes event, List<AdvertiseInfoRes> list, String json) {
                // A null response is handled the same as a blank URL.
                String advertiseUrl = null;
                if (event != null) {
                    advertiseUrl = event.getUrl();
                }
                if (Handler_String.isBlank(advertiseUrl)) { // 为空 则将原有的存储广告路径清空
                    SharedPreferencesUtil.clearXmlDataByKey("wellebexAdvertiseUrl");
                    SplashService.this.stopSelf();
                } else {
                    // With nothing stored, equalsIgnoreCase(null) is false, so the first run
                    // always downloads.
                    if (!advertiseUrl.equalsIgnoreCase(SharedPreferencesUtil.getXmlStringData("wellebexAdvertiseUrl"))) { // 存储的广告路径与最新返回的广告路径不一致
                        final String finalAdvertiseUrl = advertiseUrl;
                        ImageLoader.getInstance().loadImage(advertiseUrl, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                Ioc.getIoc().getLogger().d(TAG + imageUri + "加载开始");
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                Ioc.getIoc().getLogger().d(TAG + imageUri + "加载失败");
                                SplashService.this.stopSelf();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                try {
                                    // The URL and hospital are stored only after the disk save
                                    // succeeds, so an IOException leaves the old values and the
                                    // next start tries again.
                                    ImageLoader.getInstance().getDiskCache().save(imageUri, loadedImage);
                                    SharedPreferencesUtil.setData("wellebexAdvertiseUrl", finalAdvertiseUrl);
                                    // Records which hospital was active when this ad image was
                                    // cached.
                                    SharedPreferencesUtil.setData("wellebexAdvertiseHos", WellebexServerManager.getWellebexHosId());
                                    Ioc.getIoc().getLogger().d(TAG + " " + imageUri + "加载成功");
                                } catch (IOException e) {
                                    Ioc.getIoc().getLogger().d(TAG + " " + imageUri + "加载失败");
                                } finally {
                                    // Stops the service on both success and a failed save.
                                    SplashService.this.stopSelf();
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                Ioc.getIoc().getLogger().d(TAG + imageUri + "加载取消");
                                SplashService.this.stopSelf();
                            }
                        });
                    } else { // 广告路径相同
                        SplashService.this.stopSelf();
                    }
                }
            }

            @Override
            public void onFail(String kind, String msg) {
                Ioc.getIoc().getLogger().d(msg);
                SplashService.this.stopSelf();
            }
        });
    }
}
