/*
 * Groups four nested single-method callback interfaces, each a no-argument void hook.
 */
package interfaces;

public class Interfaces {

    public interface onKeyUpListener {
        void onKeyUpPressed();
    }

    /**
     * Same signature as Delegates.onKeyDownListener, yet a separate type; neither substitutes for
     * the other.
     */
    public interface onKeyDownListener {
        void onKeyDownPressed();
    }

    public interface onKeyLeftListener {
        void onKeyLeftPressed();
    }

    public interface onKeyRightListener {
        void onKeyRightPressed();
    }

}
