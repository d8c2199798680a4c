package cm.logic.core.config.in;

/** Stand-in for the config service's listener. */
public interface IConfigMgrListener {
    void onRequestConfigAsyncComplete(boolean success);
    void onLoadConfigAsyncComplete(boolean success);
}
