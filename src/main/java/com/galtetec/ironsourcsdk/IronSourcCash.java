/*
 * Routes IronSource rewarded and interstitial ad requests onto the main thread through a static
 * handler and relays SDK events to the game's callbacks. Callers store a callback in a static
 * field and post a message; the INIT message, sent by Init, installs listeners that read those
 * fields when events arrive, so Init must run before ads are shown or loaded. A shared
 * callBackMoney flag limits impression reporting to the first impression after each show call, and
 * each reported impression goes to AppsFlyer with its revenue, rewarded ones also to AdCashUtils.
 */
package com.galtetec.ironsourcsdk;

import android.os.Handler;
import android.os.Message;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.galtetec.admobsdk.admobUtils.AdCashUtils;
import com.galtetec.admobsdk.callBack.AdInterstitialCallBack;
import com.galtetec.admobsdk.callBack.AdIsCallBack;
import com.galtetec.admobsdk.callBack.AdRewardedCallBack;
import com.galtetec.appsflyersdk.init.AppsflyerInit;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class IronSourcCash {
    private static AdRewardedCallBack adRewardedCallBacks;
    private static AdInterstitialCallBack adInterstitialCallBacks;
    private static boolean callBackMoney;
    private static AdIsCallBack adIsCallBack;
    /**
     * Message codes dispatched by the handler below; they only need to differ from one another.
     */
    private final static int INIT=16,SHOWREWD=17,SHOWINTERSTITIAL=19,LOADINTERSTITIAL=20;
    public static void Init(){
        // Listeners are installed only when this message is handled on the main looper, so events
        // that fire before then reach no callback here.
        handler.sendEmptyMessage(INIT);
    }
    public static void showRewdAd(String placement,AdRewardedCallBack adRewardedCallBack){
        Utils.log("展示IS 激励广告:"+placement);
        // Clearing the flag lets the next impression be reported to AppsFlyer; the callback is
        // stored before the message is sent, so the listener installed by Init forwards this
        // show's events to it.
        callBackMoney = false;
        adRewardedCallBacks= adRewardedCallBack;
        Message message=new Message();
        message.obj=placement;
        message.what=SHOWREWD;
        handler.sendMessage(message);
    }
    public static void loadInterstitial(String placement, AdIsCallBack adIsCallBacks){
        Utils.log("加载IS 插页广告:"+placement);
        // Replaces any earlier load callback; the placement travels in the message but the load
        // case does not use it, because the SDK load call takes no placement.
        adIsCallBack=adIsCallBacks;
        Message message=new Message();
        message.what=LOADINTERSTITIAL;
        message.obj=placement;
        handler.sendMessage(message);
    }
    public static void showInterstitial(String placement,AdInterstitialCallBack adInterstitialCallBack){
        Utils.log("展示IS 插页广告:"+placement);
        callBackMoney = false;
        adInterstitialCallBacks= adInterstitialCallBack;
        Message message=new Message();
        message.obj=placement;
        message.what=SHOWINTERSTITIAL;
        handler.sendMessage(message);
    }
    /**
     * Static and created when the class is first loaded, so GameConfig must already hold an
     * activity at that moment; every SDK call below then runs on that activity's main thread in
     * the order the messages were sent.
     */
    private static Handler handler=new Handler(GameConfig.getActivity().getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case INIT:
                    // The listeners read the static callback fields when each event fires, so an
                    // event goes to the callback stored by the most recent show or load call, not
                    // the one current at Init.
                    IronSource.setRewardedVideoListener(new RewardedVideoListener() {
                        @Override
                        public void onRewardedVideoAdOpened() {
                            adRewardedCallBacks.onShow();
                        }

                        @Override
                        public void onRewardedVideoAdClosed() {
                            adRewardedCallBacks.onClose();
                        }

                        @Override
                        public void onRewardedVideoAvailabilityChanged(boolean b) {

                        }

                        @Override
                        public void onRewardedVideoAdStarted() {

                        }

                        @Override
                        public void onRewardedVideoAdEnded() {

                        }

                        @Override
                        public void onRewardedVideoAdRewarded(Placement placement) {
                            adRewardedCallBacks.onReward();
                        }

                        @Override
                        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                            adRewardedCallBacks.onShowError(ironSourceError.getErrorMessage());
                        }

                        @Override
                        public void onRewardedVideoAdClicked(Placement placement) {

                        }
                    });
                    IronSource.setInterstitialListener(new InterstitialListener() {
                        @Override
                        public void onInterstitialAdReady() {
                            // Ready and load-failed go to the callback from the last
                            // loadInterstitial call, while open, close and show-failure go to the
                            // one from the last showInterstitial call.
                            adIsCallBack.onLoad();
                        }

                        @Override
                        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                            adIsCallBack.onLoadError(ironSourceError);
                        }

                        @Override
                        public void onInterstitialAdOpened() {
                            adInterstitialCallBacks.onShow();
                        }

                        @Override
                        public void onInterstitialAdClosed() {
                            adInterstitialCallBacks.onClose();
                        }

                        @Override
                        public void onInterstitialAdShowSucceeded() {

                        }

                        @Override
                        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                            adInterstitialCallBacks.onShowAdError(ironSourceError.getErrorMessage());
                            // Requests a fresh interstitial after a failed show, with an empty
                            // placement and a no-op callback; this overwrites adIsCallBack, so a
                            // caller's earlier load callback does not hear this reload's result.
                            loadInterstitial("", new AdIsCallBack() {
                                @Override
                                public void onLoad() {

                                }

                                @Override
                                public void onLoadError(IronSourceError ironSourceError) {

                                }
                            });
                        }

                        @Override
                        public void onInterstitialAdClicked() {

                        }
                    });

                    //获取并监听ad impressions数据
                    IronSource.addImpressionDataListener(new ImpressionDataListener() {
                        @Override
                        public void onImpressionSuccess(ImpressionData impressionData) {
                            // Only the first impression after a show call is reported:
                            // appsflyerAdValue sets the flag and only the two show methods clear
                            // it, so loadInterstitial leaves it as it is.
                            if (!callBackMoney){
                                appsflyerAdValue(impressionData);
                            }
                        }
                    });
                    break;
                case SHOWREWD:
                    IronSource.showRewardedVideo((String) msg.obj);
                    break;
                case LOADINTERSTITIAL:
                    IronSource.loadInterstitial();
                    break;
                case SHOWINTERSTITIAL:
                    IronSource.showInterstitial((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Both availability checks query the SDK directly on the calling thread, not through the
     * handler.
     */
    public static boolean queryCashRewardVideoAd() {
        return IronSource.isRewardedVideoAvailable();
    }
    public static boolean queryCashInterstitialAd() {
        return IronSource.isInterstitialReady();
    }
    /**
     * Appsflyer广告价值回传
     */
    private static void appsflyerAdValue(ImpressionData impressionData){
        callBackMoney=true;
        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("auctionId", impressionData.getAuctionId());//auctionId
        eventValues.put("adUnit", impressionData.getAdUnit());//adUnit
        eventValues.put("Network",networkAdapterName(impressionData.getAdNetwork()));//Network
        eventValues.put("instanceName", impressionData.getInstanceName());//instanceName
        eventValues.put("instanceId", impressionData.getInstanceId());//instanceId
        eventValues.put("country", impressionData.getCountry());//country
        eventValues.put("placement", impressionData.getPlacement());//placement
        // Revenue in whole currency units times one million, kept as a double; for example,
        // revenue 0.25 gives 250000.0.
        eventValues.put("valueMicros", impressionData.getRevenue()*1000000);//valueMicros
        eventValues.put("precision",impressionData.getPrecision());
        eventValues.put("ab",impressionData.getAb());
        eventValues.put("segmentName",impressionData.getSegmentName());
        eventValues.put("lifetimeRevenue",impressionData.getLifetimeRevenue());
        eventValues.put("encryptedCPM",impressionData.getEncryptedCPM());
        eventValues.put("ad_type","IS");
        Utils.log("IS 当前广告价值"+impressionData.getCountry());
        Utils.log(impressionData.getAdUnit()+"::::==");
        //打印发送的值
        for (Map.Entry<String, Object> entry : eventValues.entrySet()) {
            Utils.log("IS ARM 数据 key = " + entry.getKey() + ", value = " + entry.getValue());
        }
        // Rewarded impressions also go to AdCashUtils as a long, which drops any fractional
        // micros, so a product of 1234.7 becomes 1234; every other ad unit is sent only as the
        // interstitial event.
        if (impressionData.getAdUnit().equals("rewarded_video")){
            AppsflyerInit.getInstance().event(GameConfig.getActivity(),eventValues,"admob_rwd_pingback");
            AdCashUtils.adMoney((long) (impressionData.getRevenue()*1000000));
        }else {
            AppsflyerInit.getInstance().event(GameConfig.getActivity(),eventValues,"admob_intl_pingback");
        }


    }
    /**
     * 将网络商名称标准化
     * @return 标准化网络商名称
     */
    private static String networkAdapterName(String adapterName){
        // Case-sensitive substring checks in fixed order, where the first match wins; an adapter
        // name containing "ironsource" maps to "IronSource", and a name matching none of them is
        // returned unchanged.
        if (adapterName.contains("unity")) {
            return "Unity";
        } else if (adapterName.contains("facebook")) {
            return "Facebook";
        } else if (adapterName.contains("applovin")) {
            return "Applovin";
        }else if(adapterName.contains("ironsource")){
            return "IronSource";
        }else if(adapterName.contains("pangle")){
            return "Pangle";
        }else if(adapterName.contains("vungle")){
            return "Vungle";
        }else if(adapterName.contains("admob")){
            return "Admob";
        }else if(adapterName.contains("tapjoy")){
            return "Tapjoy";
        }else if(adapterName.contains("adcolony")){
            return "AdColony";
        }
        return adapterName;
    }
}
