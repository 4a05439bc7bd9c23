/*
 * Carries whether an operation, such as the RTM sign-in, succeeded.
 */
package app.viewmodel;

public class ResultState {
    public boolean success;

    public ResultState(boolean success, String msg) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
