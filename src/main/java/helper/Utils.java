/*
 * Static helpers for activities and views: reading the Wi-Fi MAC address, hanging d-pad arrow
 * callbacks on a view, and building a dialog. The methods share no state and can be called in any
 * order.
 */
package helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import interfaces.Interfaces;

public class Utils {

    //---------MAC address of the device, it identifies the device on the server---------
    public static String getMACAddress(Activity activity) {
        // Taking the service from the application context keeps the manager from holding on to the
        // activity.
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    //---------Calls the given listener on a d-pad arrow key press; the key still moves focus---------
    public static void setPlayer1ArrowListener(View view, Interfaces.onKeyUpListener upListener,
                                               Interfaces.onKeyDownListener downListener,
                                               Interfaces.onKeyLeftListener leftListener,
                                               Interfaces.onKeyRightListener rightListener) {
        // This replaces any key listener the view already had, since a view keeps only one.
        view.setOnKeyListener((v, keyCode, event) -> {
            // Only key-down events fire callbacks, so release does not call a listener twice, but
            // holding a key repeats key-down and so repeats the call.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // A null listener ignores that direction, and keys other than the four arrows pass
                // through untouched.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && upListener != null) upListener.onKeyUpPressed();
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && downListener != null) downListener.onKeyDownPressed();
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && leftListener != null) leftListener.onKeyLeftPressed();
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && rightListener != null) rightListener.onKeyRightPressed();
            }
            return false;
        });
    }

    //---------Builds and shows a dialog; a null title or button text leaves it out---------
    public static void createAlertDialog(Context context, String title, String message, boolean cancelable,
                                         String positiveText, DialogInterface.OnClickListener positiveListener,
                                         String negativeText, DialogInterface.OnClickListener negativeListener,
                                         String neutralText, DialogInterface.OnClickListener neutralListener) {
        // Message and cancelable are always set; with cancelable false, back presses and outside
        // taps do not close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable);
        if (title != null) builder.setTitle(title);
        // A button's listener may be null, and the button then only closes the dialog.
        if (positiveText != null) builder.setPositiveButton(positiveText, positiveListener);
        if (negativeText != null) builder.setNegativeButton(negativeText, negativeListener);
        if (neutralText != null) builder.setNeutralButton(neutralText, neutralListener);
        // show creates and displays the dialog at once, so the context must have a window that can
        // host it.
        builder.show();
    }
}
