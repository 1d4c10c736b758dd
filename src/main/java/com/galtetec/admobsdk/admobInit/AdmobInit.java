/*
 * Keeps a pool of loaded AdMob rewarded ads for up to two ad ids, pairs each id with an IronSource
 * placement, and forwards IronSource setup and pause/resume calls. One shared instance holds the
 * ids, the placements, and two per-id maps: ads ready to show and loads still in flight.
 * loadRewardedAds tops an id up so that ready plus loading equals `parallel`, and takeRewardedAd
 * hands out the oldest ready ad. Setting ids or the parallel count starts loads at once, even
 * before admobInit has initialized MobileAds, and empty ids are skipped.
 */
package com.galtetec.admobsdk.admobInit;

import android.app.Activity;

import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.Utils;
import com.galtetec.ironsourcsdk.IronSourcInit;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdmobInit {
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static AdmobInit admobInit;
    /**
     * An empty string means the id or placement is not set: loadRewardedAds returns early on an
     * empty id, and placement returns "" for an id that matches neither.
     */
    private String id1 = "", id2 = "", placement1 = "", placement2 = "";
    /**
     * How many loaded ads each AdMob id keeps ready.
     */
    private int parallel = 1;
    /**
     * Ready ads per id, oldest first; takeRewardedAd removes index 0 and a finished load appends
     * at the end.
     */
    private final Map<String, List<RewardedAd>> readyAds = new HashMap<>();
    /**
     * Number of loads in flight per id. It rises before each RewardedAd.load and falls in either
     * callback, so a failed load frees its slot for the next top-up.
     */
    private final Map<String, Integer> loadingAds = new HashMap<>();

    public static AdmobInit getInstance() {
        if (admobInit == null) {
            admobInit = new AdmobInit();
        }
        return admobInit;
    }

    /**
     * Because loadRewardedAds counts ready and in-flight ads, calling it again here for ids set
     * earlier starts only the loads those ids still lack.
     */
    public void admobInit() {
        MobileAds.initialize(GameConfig.getActivity());
        loadRewardedAds(id1);
        loadRewardedAds(id2);
    }

    public void isInit(String appKey) {
        IronSourcInit.getInstance().ironSourcInit(appKey);
    }

    /**
     * Loads start as soon as the ids are set. Calling again with the same ids starts nothing once
     * each id has `parallel` ads ready or loading.
     */
    public void rewardVideoAdId(String id1, String id2) {
        this.id1 = id1;
        this.id2 = id2;
        loadRewardedAds(id1);
        loadRewardedAds(id2);
    }

    /**
     * IronSource placements: placement1 goes with AdMob id1, placement2 with id2.
     */
    public void isRewardVideoAdId(String placement1, String placement2) {
        this.placement1 = placement1;
        this.placement2 = placement2;
    }

    /**
     * Raising the count starts the difference now. For example, going from 1 to 2 with one ad
     * ready gives 2 - 1 - 0 = 1 new load. Lowering it starts nothing and keeps ads already loaded.
     */
    public void setParallel(int count) {
        parallel = count;
        loadRewardedAds(id1);
        loadRewardedAds(id2);
    }

    public void onPause(Activity activity) {
        IronSourcInit.getInstance().onPause();
    }

    public void onResume(Activity activity) {
        IronSourcInit.getInstance().onResume();
    }

    /**
     * id1 is checked first, so if both ids are equal, placement1 wins. A null adId throws
     * NullPointerException from equals.
     */
    public String placement(String adId) {
        if (adId.equals(id1)) {
            return placement1;
        }
        return adId.equals(id2) ? placement2 : "";
    }

    /**
     * For an id never seen before, ready() stores an empty list as a side effect, and the answer
     * is false.
     */
    public boolean hasRewardedAd(String adId) {
        return !ready(adId).isEmpty();
    }

    /**
     * Takes a loaded ad for adId, or null when none is ready.
     */
    public RewardedAd takeRewardedAd(String adId) {
        List<RewardedAd> ads = ready(adId);
        return ads.isEmpty() ? null : ads.remove(0);
    }

    /**
     * Starts as many loads as adId lacks: ready ads and loads under way together make `parallel`.
     */
    public void loadRewardedAds(String adId) {
        if (adId.isEmpty()) {
            return;
        }
        // For example, parallel 2 with one ready and one loading gives 0, so no load starts. After
        // parallel is lowered the value can be negative, and the loop then does not run.
        int missing = parallel - ready(adId).size() - loading(adId);
        for (int i = 0; i < missing; i++) {
            // The count rises before the load starts, so a top-up that runs before any callback
            // already sees this load and does not start another.
            loadingAds.put(adId, loading(adId) + 1);
            RewardedAd.load(GameConfig.getActivity(), adId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    // Decrementing and adding together keep ready plus loading unchanged, so a
                    // later top-up computes the same gap.
                    loadingAds.put(adId, loading(adId) - 1);
                    ready(adId).add(rewardedAd);
                    Utils.log("Admob 激励广告加载成功:" + adId);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failure only frees the slot; the id is refilled the next time
                    // loadRewardedAds runs for it, for example after a show.
                    loadingAds.put(adId, loading(adId) - 1);
                    Utils.log("Admob 激励广告加载失败:" + adId + " " + loadAdError.getMessage());
                }
            });
        }
    }

    /**
     * computeIfAbsent returns the same list object each time, so ads the callbacks add are the
     * ones hasRewardedAd and takeRewardedAd see.
     */
    private List<RewardedAd> ready(String adId) {
        return readyAds.computeIfAbsent(adId, id -> new ArrayList<>());
    }

    /**
     * Returns 0 for an id that has never started a load.
     */
    private int loading(String adId) {
        return loadingAds.getOrDefault(adId, 0);
    }
}
