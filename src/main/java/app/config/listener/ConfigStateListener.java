/*
 * Receives two events: a reset, and a toggle with its boolean value.
 */
package app.config.listener;

public interface ConfigStateListener {
    void onReset();
    void onToggled(boolean value);
}
