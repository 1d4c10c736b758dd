/*
 * Shared singleton that forwards activity pause and resume to IronSource, starts the SDK with an
 * app key and runs its integration check, all against the activity held by GameConfig.
 */
package com.galtetec.ironsourcsdk;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.galtetec.interactivesdk.config.GameConfig;

public class IronSourcInit {
    private static IronSourcInit ironSourcInit;
    public static IronSourcInit getInstance(){
        if (ironSourcInit==null){
            ironSourcInit=new IronSourcInit();
        }
        return ironSourcInit;
    }
    public void onResume(){
        IronSource.onResume(GameConfig.getActivity());
    }
    public void onPause(){
        IronSource.onPause(GameConfig.getActivity());
    }
    /**
     * The SDK is initialized first, then IronSourcCash.Init posts listener installation to the
     * main looper; touching IronSourcCash here also creates its handler, so GameConfig needs an
     * activity before this call.
     */
    public void ironSourcInit(String appKey){
        IronSource.init(GameConfig.getActivity(), appKey);
        IronSourcCash.Init();
    }
    public void testSdk(){
        IntegrationHelper.validateIntegration(GameConfig.getActivity());
    }
}
