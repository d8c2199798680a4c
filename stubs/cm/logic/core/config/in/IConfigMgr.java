package cm.logic.core.config.in;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

/** Stand-in for the remote config service's manager. */
public interface IConfigMgr extends ICMMgr, ICMObserver<IConfigMgrListener> {
    boolean isConfigLoaded();
    void requestConfigAsync(boolean force);
}
