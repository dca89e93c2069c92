/*
 * Started once a DownloadManager download is queued. The receiver lives from onCreate to onDestroy
 * and, on each completion, reads and rewrites the Hawk list. When the list is empty or absent it
 * calls stopSelf, which leads to onDestroy unregistering it.
 */
package br.com.vallatro.streamplayer.services;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import br.com.vallatro.streamplayer.R;
import br.com.vallatro.streamplayer.entity.DownloadItem;

import com.orhanobut.hawk.Hawk;

import es.dmoral.toasty.Toasty;

import java.util.List;

/**
 * Runs while DownloadManager jobs are pending. When one completes, the DownloadItem kept for it in
 * "my_downloads_temp" is named in a toast and leaves the list; with none left, the service stops.
 * The receiver is registered once, in onCreate, so a repeated start adds no second toast.
 */
public class ToastService extends Service {

    private final BroadcastReceiver downloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the id extra gives -1.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            List<DownloadItem> elements = Hawk.get("my_downloads_temp");
            // No stored list means there is nothing left to wait for.
            if (elements == null) {
                stopSelf();
                return;
            }
            for (DownloadItem item : elements) {
                if (item.getDownloadid() == downloadId) {
                    Toasty.success(getApplicationContext(), getString(R.string.download_done, item.getTitle())).show();
                    // The removal inside the for-each is followed at once by break; taking another
                    // iteration step after it would throw ConcurrentModificationException.
                    elements.remove(item);
                    // The shortened list is written back so the entry stays gone for later
                    // broadcasts and for a restarted service.
                    Hawk.put("my_downloads_temp", elements);
                    break;
                }
            }
            // An id that matches no item leaves the list and the service as they were, unless the
            // list was already empty.
            if (elements.isEmpty()) {
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // DownloadManager broadcasts from another process.
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From Android 13 the registration takes an export flag; older versions only have the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(downloadComplete, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(downloadComplete, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after a kill, which runs onCreate and registers
        // the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(downloadComplete);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
