/*
 * Turns the system's close-system-dialogs broadcast into home-key and recent-apps callbacks. The
 * owner calls setListener(), then register(), and later unregister(). SystemDialogReceiver reads
 * the broadcast's reason extra and calls whichever listener is current at that moment, so swapping
 * listeners needs no re-registration.
 */
package best.live_wallpapers.My_photo_live_wallpaper_2014;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

class HomeKeyWatcher {
    private Context context;
    private IntentFilter filter;
    private HomeKeyListener listener;
    private SystemDialogReceiver receiver;

    HomeKeyWatcher(Context context) {
        this.context = context;
        // The filter admits only this one action, which onReceive checks again.
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /**
     * The receiver exists only after the first call, so register() does nothing until a listener
     * is set. Later calls only swap the listener the receiver calls.
     */
    void setListener(HomeKeyListener listener) {
        this.listener = listener;
        if(receiver == null)
            receiver = new SystemDialogReceiver();
    }

    void register() {
        if(receiver != null)
            context.registerReceiver(receiver, filter);
    }

    /** Must follow register(), which the owner calls once. */
    void unregister() {
        if(receiver != null)
            context.unregisterReceiver(receiver);
    }

    /**
     * Subclasses must override both methods, since the defaults run throw null, which raises a
     * NullPointerException.
     */
    public static class HomeKeyListener {
        public void onHomeKey() {
            throw null;
        }
        public void onRecentApps() {
            throw null;
        }
    }

    class SystemDialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts with no reason, or with a reason other than homekey or recentapps,
                // are ignored.
                if(reason != null) {
                    Log.e("hg", "action:" + action + ",reason:" + reason);
                    if(listener != null) {
                        if(reason.equals("homekey"))
                            listener.onHomeKey();
                        else if(reason.equals("recentapps"))
                            listener.onRecentApps();
                    }
                }
            }
        }
    }
}
