/*
 * Turns each broadcast it receives into one availability check, then calls every registered
 * listener with that single result.
 */
package ixdenor.selfiecamera.makeup.photoeditor.scrapbook.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import ixdenor.selfiecamera.makeup.photoeditor.util.NetworkCheck;

/**
 * Tells its listeners, on each connectivity change, whether the network is there.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    public interface NetworkStateReceiverListener {
        void onNetworkAvailable();

        void onNetworkUnavailable();
    }

    /**
     * Static, so listeners registered through any receiver instance are shared by all of them; it
     * keeps registration order and holds each listener until it is removed.
     */
    private static final List<NetworkStateReceiverListener> listeners = new ArrayList<>();

    public static void addListener(NetworkStateReceiverListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(NetworkStateReceiverListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean available = NetworkCheck.isNetworkAvailable(context);
        // Walks a copy so a listener may add or remove itself during its callback without
        // disturbing the loop.
        for (NetworkStateReceiverListener listener : new ArrayList<>(listeners)) {
            if (available) {
                listener.onNetworkAvailable();
            } else {
                listener.onNetworkUnavailable();
            }
        }
    }
}
