/*
 * Robolectric tests that open HomeActivity through TitleScreen.open with a url and a type, tap the
 * download menu item, and inspect the results. They check the requests the ShadowDownloadManager
 * records, the Hawk list "my_downloads_temp", the services started and the toasts shown. The m3u8
 * cases serve a map of paths from a local HttpServer and drive DownloadService until it stops
 * itself. Each test sets its preferences before opening the screen, and the server field is
 * stopped after every test.
 */
package br.com.vallatro.streamplayer;

import static br.com.vallatro.streamplayer.TitleScreen.idle;
import static br.com.vallatro.streamplayer.TitleScreen.open;
import static br.com.vallatro.streamplayer.TitleScreen.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import br.com.vallatro.streamplayer.entity.DownloadItem;
import br.com.vallatro.streamplayer.services.DownloadService;
import br.com.vallatro.streamplayer.services.ToastService;
import br.com.vallatro.streamplayer.ui.activities.HomeActivity;

import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** Download: the menu item, the completion toast and the m3u8 download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Null unless a test called serve; stopServer releases the port after each test.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // stop(0) closes at once, without waiting for exchanges still in progress.
            server.stop(0);
        }
    }

    /**
     * Granting storage before the tap lets the download run at once; without it the tap asks for
     * the permission instead, as the no-storage test shows.
     */
    private HomeActivity openWithStorage(String url, String type) {
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return open(url, type);
    }

    /**
     * The shadow counts and keeps every request enqueued on the system DownloadManager.
     */
    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) application.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void mp4GoesToDownloadManagerAndIsKeptOncePerTitle() {
        // "FALSE" puts no rewarded ad in front of the download, unlike "ADMOB" further down.
        prefs().setString("ADMIN_REWARDED_DONWLOAD_TYPE", "FALSE");
        HomeActivity activity = openWithStorage("http://stream.test/v.mp4", "mp4");

        shadowOf(activity).clickMenuItem(R.id.download);
        assertEquals(1, downloads().getRequestCount());
        List<DownloadItem> pending = Hawk.get("my_downloads_temp");
        // Finding the request by the stored id proves the DownloadItem holds the id
        // DownloadManager returned.
        DownloadManager.Request request = downloads().getRequest(pending.get(0).getDownloadid());
        assertEquals("http://stream.test/v.mp4", shadowOf(request).getUri().toString());
        // The name joins the filtered title, the id 7 and four digits, then ".mp4". The "ó" is
        // dropped, so "Episódio" becomes "Episdio".
        assertTrue(shadowOf(request).getDestination().getLastPathSegment().matches("Meu_FilmeEpisdio_1_7_\\d{4}\\.mp4"));
        // Queuing an mp4 also starts ToastService to wait for the completion broadcast.
        assertEquals(ToastService.class.getName(), shadowOf(application).getNextStartedService().getComponent().getClassName());

        // A second tap queues a second request, yet the pending list still has one entry, for id
        // 7: entries are kept once per title.
        shadowOf(activity).clickMenuItem(R.id.download);
        assertEquals(2, downloads().getRequestCount());
        pending = Hawk.get("my_downloads_temp");
        assertEquals(1, pending.size());
        assertEquals(Integer.valueOf(7), pending.get(0).getId());
    }

    @Test
    public void withoutEpisodeTitleOrSubtitleTheDownloadStarts() {
        prefs().setString("ADMIN_REWARDED_DONWLOAD_TYPE", "FALSE");
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only the title, id, type and url extras are given, with no episode title or subtitle.
        Intent intent = new Intent(application, HomeActivity.class)
                .putExtra("title", "Meu Filme").putExtra("id", 7).putExtra("type", "mp4").putExtra("url", "http://stream.test/v.mp4");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();

        shadowOf(activity).clickMenuItem(R.id.download);
        assertEquals(1, downloads().getRequestCount());
        // The pending title keeps its " - " separator with nothing after it.
        assertEquals("Meu Filme - ", Hawk.<List<DownloadItem>>get("my_downloads_temp").get(0).getTitle());
    }

    @Test
    public void withoutStorageThePermissionIsAskedAndTheWatchedAdDownloadsOnceGranted() {
        // ADMOB mode with an ad id, so a download first needs a watched rewarded ad.
        prefs().setString("ADMIN_REWARDED_DONWLOAD_TYPE", "ADMOB");
        prefs().setString("ADMIN_REWARDED_ADMOB_ID", "rewarded-admob");
        HomeActivity activity = open("http://stream.test/v.mp4", "mp4");
        shadowOf(activity).clickMenuItem(R.id.download);
        ShadowDialog.getLatestDialog().findViewById(R.id.relative_layout_watch_ads).performClick();
        // idle runs the main-looper tasks queued by the ad flow, so the reward is credited before
        // the next tap.
        idle();

        // The reward is in hand but storage is not granted, so the tap asks for the permission and
        // queues nothing.
        shadowOf(activity).clickMenuItem(R.id.download);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        assertEquals(0, downloads().getRequestCount());

        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Forwarding the result with the same request code resumes the download without another
        // tap.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, downloads().getRequestCount());
    }

    @Test
    public void aWatchedAdUnlocksOneDownload() {
        prefs().setString("ADMIN_REWARDED_DONWLOAD_TYPE", "ADMOB");
        prefs().setString("ADMIN_REWARDED_ADMOB_ID", "rewarded-admob");
        HomeActivity activity = openWithStorage("http://stream.test/v.mp4", "mp4");

        shadowOf(activity).clickMenuItem(R.id.download);
        // Without a reward the tap shows the dialog and queues nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(0, downloads().getRequestCount());
        dialog.findViewById(R.id.relative_layout_watch_ads).performClick();
        idle();

        shadowOf(activity).clickMenuItem(R.id.download);
        assertEquals(1, downloads().getRequestCount());
        // The reward was spent on one download, so the next tap shows the dialog again and the
        // count stays at 1.
        shadowOf(activity).clickMenuItem(R.id.download);
        assertEquals(1, downloads().getRequestCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void completedDownloadIsToastedOnceAndLeavesThePendingList() {
        prefs().setString("ADMIN_REWARDED_DONWLOAD_TYPE", "FALSE");
        HomeActivity activity = openWithStorage("http://stream.test/v.mp4", "mp4");
        shadowOf(activity).clickMenuItem(R.id.download);
        Intent start = shadowOf(application).getNextStartedService();
        // Two starts on one created service. The receiver is registered in onCreate, so it exists
        // once and one broadcast must give one toast.
        ToastService service = Robolectric.buildService(ToastService.class, start).create().startCommand(0, 1).startCommand(0, 2).get();
        long downloadId = Hawk.<List<DownloadItem>>get("my_downloads_temp").get(0).getDownloadid();
        // Counted now so that only the toasts caused by the broadcasts below are compared.
        int toasts = ShadowToast.shownToastCount();

        // An id 100 above the pending one matches nothing: no toast, the list keeps its entry and
        // the service keeps running.
        application.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId + 100));
        idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(1, Hawk.<List<DownloadItem>>get("my_downloads_temp").size());
        assertFalse(shadowOf(service).isStoppedBySelf());

        // With the real id there is one toast naming the title, an empty list and a service that
        // stopped itself.
        application.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Download concluído: Meu Filme - Episódio 1", ShadowToast.getTextOfLatestToast());
        assertTrue(Hawk.<List<DownloadItem>>get("my_downloads_temp").isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private String serve(Map<String, String> files) throws Exception {
        // Port 0 lets the system pick a free port on the loopback address; the base URL returned
        // below carries it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A path missing from the map gets 404 with length -1, which means no body; a present
            // path gets 200 and its UTF-8 bytes.
            String body = files.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Downloads url as an m3u8 title from the menu and waits until the service stops. */
    private void downloadM3u8(String url) throws InterruptedException {
        prefs().setString("ADMIN_REWARDED_DONWLOAD_TYPE", "FALSE");
        HomeActivity activity = openWithStorage(url, "m3u8");
        shadowOf(activity).clickMenuItem(R.id.download);
        Intent start = shadowOf(application).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());

        // startCommand runs onStartCommand, which starts the worker thread. The loop polls up to
        // 500 times at 20 ms, about 10 s, idling the main looper each time so the posted toast and
        // stopSelf can run.
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void m3u8SegmentsOfTheFirstVariantAreJoinedInOrder() throws Exception {
        Map<String, String> files = new HashMap<>();
        // Two variants; only the first, low/index.m3u8, may be read.
        files.put("/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nlow/index.m3u8\n#EXT-X-STREAM-INF:BANDWIDTH=1600000\nhigh/index.m3u8\n");
        // Segment URIs relative to the playlist, relative with "..", and root-absolute. The blank
        // line and the tags are skipped.
        files.put("/low/index.m3u8", "#EXTM3U\n#EXTINF:4.0,\nseg0.ts\n\n#EXTINF:4.0,\n../low/seg1.ts\n#EXTINF:4.0,\n/other/seg2.ts\n#EXT-X-ENDLIST\n");
        files.put("/low/seg0.ts", "primeiro-");
        files.put("/low/seg1.ts", "segundo-");
        files.put("/other/seg2.ts", "terceiro");
        downloadM3u8(serve(files) + "/master.m3u8");
        // Title "Meu Filme" and id 7 give "Meu_Filme_7.ts" in the StreamPlayer folder.
        File file = new File(Environment.getExternalStorageDirectory(), "StreamPlayer/Meu_Filme_7.ts");
        // The three bodies, joined in playlist order.
        assertEquals("primeiro-segundo-terceiro", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("Download concluído: Meu Filme", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void m3u8ThatCannotBeReadToastsTheFailureAndLeavesNoFile() throws Exception {
        Map<String, String> files = new HashMap<>();
        // seg0.ts exists but missing.ts returns 404, so the download fails after the first segment
        // has been written.
        files.put("/index.m3u8", "#EXTM3U\n#EXTINF:4.0,\nseg0.ts\n#EXTINF:4.0,\nmissing.ts\n");
        files.put("/seg0.ts", "primeiro");
        String base = serve(files);

        downloadM3u8(base + "/index.m3u8");
        // The partly written file was deleted.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "StreamPlayer/Meu_Filme_7.ts").exists());
        assertEquals("Falha no download: Meu Filme", ShadowToast.getTextOfLatestToast());

        // A playlist that itself returns 404 fails the same way, with the same toast, on the same
        // server.
        downloadM3u8(base + "/nothing.m3u8");
        assertEquals("Falha no download: Meu Filme", ShadowToast.getTextOfLatestToast());
    }
}
