/*
 * onStartCommand builds the target file from the intent's title and id, then starts a worker
 * thread that runs download. download asks readPlaylist for the ordered segment URLs and copies
 * each response into the file. The outcome goes back to the main looper through a Handler, where
 * the toast is shown and this start is stopped. Each start gets its own thread and its own file.
 */
package br.com.vallatro.streamplayer.services;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import br.com.vallatro.streamplayer.R;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads an m3u8 title: off the main thread it reads the playlist at "url" (the first variant
 * of a master playlist), fetches the segments in order into one .ts file in the download folder
 * under external storage, toasts the outcome and stops. A failed download leaves no file.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent.getStringExtra("url");
        // For title "Meu Filme - Episódio 1" and id 7 the name becomes
        // "Meu_Filme__Episdio_1_7.ts": spaces turn into underscores and the dash and "ó" are
        // dropped. Dots are removed before the filter runs, so the filter's "\\." never finds one.
        // A missing id gives 0.
        final String title = intent.getStringExtra("title");
        // The title is filtered as HomeActivity filters it for DownloadManager's files.
        final File file = new File(new File(Environment.getExternalStorageDirectory(), getString(R.string.download_foler)),
                title.replace(" ", "_").replace(".", "").replaceAll("[^\\.A-Za-z0-9_]", "") + "_" + intent.getIntExtra("id", 0) + ".ts");
        // Bound to the main looper so the toast and stopSelf run on the main thread, not on the
        // worker.
        final Handler handler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done;
                try {
                    // A failure at any step (playlist, empty list or any segment) lands in the
                    // catch. By then the stream in download is closed, so the partly written file
                    // can be deleted.
                    download(new URL(url), file);
                    done = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                    done = false;
                }
                // Copied into a final local because the inner Runnable can only capture
                // effectively final values, and done is assigned in two branches.
                final boolean success = done;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            Toasty.success(getApplicationContext(), getString(R.string.download_done, title)).show();
                        } else {
                            Toasty.warning(getApplicationContext(), getString(R.string.download_failed, title), Toast.LENGTH_LONG).show();
                        }
                        // stopSelf(startId) stops the service only if no later start has arrived,
                        // so an earlier download finishing does not end one that is still running.
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        // If the process is killed the service is not restarted, so onStartCommand never gets a
        // null intent from a restart.
        return START_NOT_STICKY;
    }

    private static void download(URL playlist, File file) throws IOException {
        List<URL> segments = readPlaylist(playlist);
        // Checked before the folder or file is created, so a playlist with no segments leaves
        // nothing on disk.
        if (segments.isEmpty()) {
            throw new IOException("No segments in " + playlist);
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Segments are appended in list order, each stream closed before the next opens. A
            // segment that fails aborts the whole copy; an HTTP 404 makes openStream throw
            // FileNotFoundException.
            for (URL segment : segments) {
                try (InputStream in = segment.openStream()) {
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /**
     * The segments' addresses, in order, resolved against the playlist's. A master playlist is
     * followed to its first variant.
     */
    static List<URL> readPlaylist(URL playlist) throws IOException {
        List<URL> segments = new ArrayList<>();
        boolean variant = false;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(playlist.openStream(), "UTF-8"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                // A STREAM-INF tag marks the next URI line as a variant playlist. The first such
                // line is fetched recursively and its segments are returned, so later variants are
                // never read.
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    variant = true;
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    if (variant) {
                        return readPlaylist(new URL(playlist, line));
                    }
                    // Resolved against the playlist's own URL. Against .../low/index.m3u8,
                    // "seg0.ts" gives .../low/seg0.ts, "../low/seg1.ts" gives .../low/seg1.ts and
                    // "/other/seg2.ts" gives /other/seg2.ts on the same host.
                    segments.add(new URL(playlist, line));
                }
            }
        }
        return segments;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
