/*
 * Tests UpdateApk.DownLoadApk against a local HTTP server. It shows a progress dialog and saves
 * the whole file to ArcadeRaidenDownload/game.apk on mounted external storage, or to the app's
 * files directory otherwise, replacing any older file. It then dismisses the dialog and starts an
 * install intent for the saved file.
 */
package com.fensarel.gzyp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UpdateApkTest
{
    private static Intent download(ArcadeRaiden game, String url) throws Exception
    {
        UpdateApk.DownLoadApk(url);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Intent started = null;
        // Polls up to 100 times 50 ms, about 5 s, idling the main looper each time so posted UI
        // work runs, and stops once the install intent has been seen and the dialog is dismissed.
        for (int i = 0; i < 100 && (started == null || !shadowOf(progress).hasBeenDismissed()); i++)
        {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity consumes the intent, so only the first one is kept.
            if (started == null)
                started = shadowOf(game).getNextStartedActivity();
        }
        assertTrue(shadowOf(progress).hasBeenDismissed());
        return started;
    }

    @Test
    public void downloadsTheApkWholeAndStartsItsInstall() throws Exception
    {
        ArcadeRaiden game = ArcadeRaidenTest.startGame("46000");
        byte[] apk = new byte[5000];
        // A varying pattern, so a reordered or partial copy fails the byte comparison.
        for (int i = 0; i < apk.length; i++)
            apk[i] = (byte) (i * 7);
        // Port 0 lets the system choose a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", ex -> {
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        try
        {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            File saved = new File(Environment.getExternalStorageDirectory(), "ArcadeRaidenDownload/game.apk");
            saved.getParentFile().mkdirs();
            // This stale 3-byte file must be replaced, not appended to or kept.
            Files.write(saved.toPath(), new byte[] {1, 2, 3});
            Intent install = download(game, url);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(Uri.fromFile(saved), install.getData());
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));

            // With storage removed, the download goes to the app's files directory.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
            saved = new File(game.getFilesDir(), "game.apk");
            assertEquals(Uri.fromFile(saved), download(game, url).getData());
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        }
        finally
        {
            server.stop(0);
        }
    }
}
