package cm.lib.core.in;

/** Stand-in for the CM library's manager marker. */
public interface ICMMgr {
}
