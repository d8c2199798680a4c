package cm.logic;

import cm.lib.CMLibFactory;
import cm.lib.core.im.CMObserverIntelligence;
import cm.lib.core.in.ICMThreadPool;
import cm.lib.core.in.ICMThreadPoolListener;
import cm.logic.core.config.in.IConfigMgr;
import cm.logic.core.config.in.IConfigMgrListener;

/** Stand-in for the logic library's factory and the remote config service: a request loads on a worker thread. */
public class CMLogicFactory extends CMLibFactory {
    public static CMLogicFactory instance;

    public static synchronized CMLogicFactory getInstance() {
        if (instance == null) {
            instance = new CMLogicFactory();
            instance.add(IConfigMgr.class, new ConfigMgr());
        }
        return instance;
    }

    private static class ConfigMgr extends CMObserverIntelligence<IConfigMgrListener> implements IConfigMgr, ICMThreadPoolListener {
        private volatile boolean loaded;

        @Override
        public boolean isConfigLoaded() {
            return loaded;
        }

        @Override
        public void requestConfigAsync(boolean force) {
            CMLibFactory.getInstance().createInstance(ICMThreadPool.class).run(this);
        }

        @Override
        public void onRun() {
            loaded = true;
        }

        @Override
        public void onComplete() {
            notifyListener(listener -> listener.onRequestConfigAsyncComplete(true));
        }
    }
}
