/*
 * clear() has an empty body, so calling it at any time has no effect.
 */
package app.core.session;

/**
 * The state of one RTM sign-in. Nothing in the app keeps any beyond the RTM client itself, so
 * clearing after a logout has nothing to drop.
 */
public class SessionManager {
    public static void clear() {
    }
}
