/*
 * Holds one nested callback contract: a no-argument void method for implementers.
 */
package interfaces;

public class Delegates {

    public interface onKeyDownListener {
        void onKeyDownPressed();
    }

}
