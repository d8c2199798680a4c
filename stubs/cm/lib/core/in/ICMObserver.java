package cm.lib.core.in;

/** Stand-in for the CM library's observer: registers and unregisters listeners. */
public interface ICMObserver<T> {
    void addListener(T listener);
    void removeListener(T listener);
}
