package cm.lib.core.in;

/** Stand-in for the CM library's thread pool job. */
public interface ICMThreadPoolListener {
    void onRun();
    void onComplete();
}
