/*
 * Lazily creates one shared ConfigLoader that runs a callback once IConfigMgr reports config as
 * available. If config is already loaded, the callback runs immediately; otherwise a listener is
 * registered and an asynchronous request is started.
 */
package app.config;

import cm.logic.CMLogicFactory;
import cm.logic.core.config.in.IConfigMgr;
import cm.logic.core.config.in.IConfigMgrListener;

public class ConfigLoader {
    public static ConfigLoader instance;

    public static ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }

        return instance;
    }

    public void loadConfig(ConfigReadyCallback callback) {
        IConfigMgr configMgr = CMLogicFactory.getInstance().createInstance(IConfigMgr.class);
        if (!configMgr.isConfigLoaded()) {
            /* 如果config已经configMgr里面已经拉取成功并且已调用过loadConfig加载过，那么直接使用
             * 如果config还没有拉取成功或者没有调用loadConfig加载到，那么就要设置回调
             */
            configMgr.addListener(new IConfigMgrListener() {
                @Override
                public void onRequestConfigAsyncComplete(boolean b) {
                    // Removing the listener first makes it fire only once for each loadConfig. The
                    // callback runs whatever the value of b.
                    configMgr.removeListener(this);
                    if (callback != null) {
                        callback.onConfigReady();
                    }
                }

                @Override
                public void onLoadConfigAsyncComplete(boolean b) {

                }
            });
            // The listener is added before the request starts, so an early completion still
            // reaches it.
            configMgr.requestConfigAsync(true);
        } else if (callback != null) {
            callback.onConfigReady();
        }
    }

    /**
     * config准备完毕的回调
     */
    public interface ConfigReadyCallback {
        /**
         * Config已准备完毕，实现后可以使用config
         */
        void onConfigReady();
    }

}
