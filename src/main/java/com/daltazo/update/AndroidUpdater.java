/*
 * Runs an in-app update flow: on each resume a background thread fetches a short manifest
 * (version, byte length, SHA-256) and, if it names a newer versionCode not yet offered, shows a
 * dialog on the UI thread. Accepting either sends the user to the per-app install permission
 * screen or starts a download thread. That thread streams the APK into the cache, checks size and
 * hash, then compares package name, version and signatures with the installed app. It then renames
 * the file and opens the system installer through a FileProvider. The shared lastCheck and
 * offeredVersion are reset on failure so the next resume checks and offers again.
 */
package com.daltazo.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Checks the update server (BASE, or the update.base system property) for a newer build,
 * downloads it into the app cache, verifies it, then hands it to the system installer. The static
 * flags allow only one check and one download at a time per process.
 */
public final class AndroidUpdater {
    private static final String BASE = "http://203.0.113.11:48191";
    private static final String APK = "/downloads/PVTK-Custom-Android.apk";
    /**
     * CHECKING keeps a second check thread from starting; DOWNLOADING also suppresses checks while
     * an APK download is in progress.
     */
    private static final AtomicBoolean CHECKING = new AtomicBoolean();
    private static final AtomicBoolean DOWNLOADING = new AtomicBoolean();
    /**
     * Starts at -60000 so the first resume passes the 60-second throttle even just after boot,
     * e.g. now=10000 gives 10000-(-60000)=70000; writing this value again elsewhere forces an
     * immediate recheck.
     */
    private static volatile long lastCheck = -60_000L;
    /**
     * Version last shown to the user, or 0 for none; parse rejects versions at or below 0, so 0
     * never matches a real manifest.
     */
    private static volatile int offeredVersion;

    private AndroidUpdater() {
    }

    public static void onResume(final Activity activity) {
        final long now = SystemClock.elapsedRealtime();
        // compareAndSet is tested last, so the flag is only taken when the throttle and download
        // tests already pass.
        if (now - lastCheck < 60_000L || DOWNLOADING.get() || !CHECKING.compareAndSet(false, true))
            return;
        // Recorded before the network call, so failed checks are throttled too.
        lastCheck = now;
        new Thread(() -> {
            try {
                PackageInfo installed = installed(activity);
                UpdateManifest manifest = check();
                // Skipping offeredVersion stops a version the user put off from reappearing on
                // every resume.
                if (manifest.version > installed.versionCode && manifest.version != offeredVersion)
                    activity.runOnUiThread(() -> offer(activity, manifest));
            } catch (Exception ignored) {
            } finally {
                // Released in finally so a network or parse exception cannot leave checks blocked
                // for the process lifetime.
                CHECKING.set(false);
            }
        }, "pvtk-update-check").start();
    }

    private static void offer(Activity activity, UpdateManifest manifest) {
        // Rechecked on the UI thread because the activity may have finished during the check, or
        // two posted results may arrive.
        if (!isOpen(activity) || manifest.version == offeredVersion) return;
        // Marked before showing so choosing "later" keeps the dialog from returning.
        offeredVersion = manifest.version;
        new AlertDialog.Builder(activity)
            .setTitle("Có bản cập nhật PVTK Custom")
            .setMessage("Tải bản mới ngay trong game. Android sẽ hỏi bạn trước khi cài đè.")
            .setNegativeButton("Để sau", null)
            .setPositiveButton("Cập nhật", (dialog, which) -> requestDownload(activity, manifest))
            .show();
    }

    private static void requestDownload(Activity activity, UpdateManifest manifest) {
        // From API 26 installing needs the per-app install permission, so without it the user is
        // routed to settings first.
        if (Build.VERSION.SDK_INT >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
            // Cleared so the same version can be offered after returning from settings; the
            // negative button restores it.
            offeredVersion = 0;
            new AlertDialog.Builder(activity)
                .setTitle("Cho phép PVTK cài bản cập nhật")
                .setMessage("Mở cài đặt Android, bật quyền cài ứng dụng cho PVTK Custom rồi quay lại game.")
                .setNegativeButton("Để sau", (dialog, which) -> offeredVersion = manifest.version)
                .setPositiveButton("Mở cài đặt", (dialog, which) -> {
                    // Lets the next onResume, on return from settings, check immediately instead
                    // of waiting 60 seconds.
                    lastCheck = -60_000L;
                    try {
                        activity.startActivity(new Intent(
                            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + activity.getPackageName())));
                    } catch (RuntimeException ignored) {
                        notifyFailure(activity);
                    }
                })
                .show();
            return;
        }
        // Silently ignores a second request while a download thread is already running.
        if (!DOWNLOADING.compareAndSet(false, true)) return;
        final AtomicBoolean cancelled = new AtomicBoolean();
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle("Đang tải bản cập nhật");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(true);
        // Cancelling only sets the flag; the download loop polls it after each read.
        dialog.setOnCancelListener(d -> cancelled.set(true));
        dialog.show();
        new Thread(() -> {
            File directory = new File(activity.getCacheDir(), "pvtk-updates");
            File partial = new File(directory, "update.partial.apk");
            File verified = new File(directory, "PVTK-Custom-Android.apk");
            boolean success = false;
            try {
                if (!directory.isDirectory() && !directory.mkdirs())
                    throw new IOException("No private update cache");
                download(manifest, partial, cancelled, activity, dialog);
                verifyApk(activity, partial, manifest);
                // A cancel after verification skips staging; finally still resets the shared
                // state.
                if (cancelled.get()) return;
                // && binds tighter than ||, so this fails when an old staged file cannot be
                // deleted or the rename fails.
                if (verified.exists() && !verified.delete() || !partial.renameTo(verified))
                    throw new IOException("Could not stage APK");
                success = true;
            } catch (Exception ignored) {
                // Cancellation surfaces here as an exception, so the failure toast is shown only
                // when the user did not cancel.
                if (!cancelled.get())
                    activity.runOnUiThread(() -> notifyFailure(activity));
            } finally {
                // Removes leftovers after any failure; after a successful rename the partial file
                // no longer exists.
                if (partial.isFile()) partial.delete();
                DOWNLOADING.set(false);
                // On failure or cancel, let the update be offered and checked again
                if (!success) {
                    offeredVersion = 0;
                    lastCheck = -60_000L;
                }
                // Copied into an effectively final local for the UI lambda.
                final boolean install = success;
                activity.runOnUiThread(() -> {
                    if (!isOpen(activity)) return;
                    dialog.dismiss();
                    // The installer is not opened if a cancel arrived after staging.
                    if (install && !cancelled.get()) openInstaller(activity, verified);
                });
            }
        }, "pvtk-update-download").start();
    }

    /**
     * Signatures are requested because verifyApk compares them; the check path only reads
     * versionCode.
     */
    private static PackageInfo installed(Activity activity)
        throws PackageManager.NameNotFoundException {
        return activity.getPackageManager().getPackageInfo(
            activity.getPackageName(), PackageManager.GET_SIGNATURES);
    }

    private static UpdateManifest check() throws Exception {
        HttpURLConnection connection = connect("/api/android-update");
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[128];
            for (;;) {
                int read = in.read(buffer);
                if (read == -1) break;
                // Tested before writing, so the metadata buffer never holds more than 256 bytes.
                if (out.size() + read > 256) throw new IOException("Update metadata is too large");
                out.write(buffer, 0, read);
            }
            return UpdateManifest.parse(out.toString("US-ASCII"));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The base comes from the update.base system property when set, otherwise BASE.
     */
    private static HttpURLConnection connect(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)
            new URL(System.getProperty("update.base", BASE) + path).openConnection();
        connection.setConnectTimeout(5_000);
        connection.setReadTimeout(15_000);
        // With redirects off, a 3xx reply is not 200 and is rejected below; getResponseCode sends
        // the request here.
        connection.setInstanceFollowRedirects(false);
        connection.setUseCaches(false);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("Update server did not return the expected file");
        }
        return connection;
    }

    private static void download(UpdateManifest manifest, File partial, AtomicBoolean cancelled,
        Activity activity, ProgressDialog dialog) throws Exception {
        HttpURLConnection connection = connect(APK);
        try (InputStream in = connection.getInputStream();
             FileOutputStream out = new FileOutputStream(partial)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[32 * 1024];
            long total = 0;
            int lastPercent = -1;
            for (;;) {
                int read = in.read(buffer);
                if (read == -1) break;
                // Cancellation is noticed only after a read returns, so a stalled read still waits
                // for the 15-second timeout.
                if (cancelled.get()) throw new IOException("Update cancelled");
                total += read;
                // Stops writing past the manifest length, which parse caps at MAX_APK.
                if (total > manifest.length) throw new IOException("APK is larger than expected");
                digest.update(buffer, 0, read);
                out.write(buffer, 0, read);
                // E.g. length 1000 and total 250 gives 25; progress is posted only when the whole
                // percent changes, at most about 101 times.
                int percent = (int) ((100L * total) / manifest.length);
                if (lastPercent != percent) {
                    lastPercent = percent;
                    activity.runOnUiThread(() -> {
                        if (isOpen(activity)) dialog.setProgress(percent);
                    });
                }
            }
            // Both sides are lowercase hex, so a plain equals compares them.
            if (total != manifest.length || !manifest.sha256.equals(UpdateManifest.hex(digest.digest())))
                throw new IOException("APK hash or size does not match");
        } finally {
            connection.disconnect();
        }
    }

    private static void verifyApk(Activity activity, File apk, UpdateManifest manifest)
        throws Exception {
        PackageInfo installed = installed(activity);
        PackageInfo update = activity.getPackageManager().getPackageArchiveInfo(
            apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Rejects an unreadable archive, another package, a version differing from the manifest or
        // not above the installed one, an installed app without signatures, or signature arrays
        // that differ element by element.
        if (update == null
            || !activity.getPackageName().equals(update.packageName)
            || update.versionCode != manifest.version
            || update.versionCode <= installed.versionCode
            || installed.signatures == null || installed.signatures.length == 0
            || !Arrays.equals(installed.signatures, update.signatures))
            throw new IOException("Unexpected APK name, version or signer");
    }

    private static void openInstaller(Activity activity, File apk) {
        try {
            // The authority is the package name plus ".fileprovider"; getUriForFile throws when no
            // matching provider covers the file, which the catch turns into a toast.
            Uri uri = FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", apk);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // Without this grant the installer could not read the content URI.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(install);
        } catch (RuntimeException ignored) {
            notifyFailure(activity);
        }
    }

    private static boolean isOpen(Activity activity) {
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        return !activity.isFinishing()
            && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed());
    }

    private static void notifyFailure(Activity activity) {
        if (isOpen(activity))
            Toast.makeText(activity,
                "Chưa cài được bản mới. Kiểm tra Tailscale hoặc thử lại khi mở game.",
                Toast.LENGTH_LONG).show();
    }
}
