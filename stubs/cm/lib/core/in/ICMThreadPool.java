package cm.lib.core.in;

/** Stand-in for the CM library's thread pool: onRun on a worker, then onComplete on the main looper. */
public interface ICMThreadPool extends ICMMgr {
    void run(ICMThreadPoolListener listener);
}
