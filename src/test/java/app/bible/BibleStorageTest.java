/*
 * Checks BibleStorage against zip packages written on the fly. A complete package is unpacked into
 * the cache once. An incomplete or missing package gives null. A loaded promise maps to a chapter
 * file name. writePackage lays the chapters out under kjv/old_testament and kjv/new_testament at
 * the path BibleStorage itself reports.
 */
package app.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.notification.PromiseLoader;

@RunWith(RobolectricTestRunner.class)
public class BibleStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Writes the package of bible "kjv" with the given number of chapter files a testament. */
    private File writePackage(int oldChapters, int newChapters) throws IOException {
        File file = new File(BibleStorage.getBiblePackagePath(context, "kjv"));
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // Numbering runs on across testaments, so with 929 old chapters the first new one is
            // CHAPTER_929.
            for (int i = 0; i < oldChapters + newChapters; i++) {
                String folder = i < oldChapters ? "old_testament" : "new_testament";
                zip.putNextEntry(new ZipEntry("kjv/" + folder + "/CHAPTER_" + i));
                zip.write(("chapter " + i).getBytes());
                zip.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void packageIsUnpackedIntoTheCacheOnce() throws IOException {
        assertEquals(context.getApplicationInfo().dataDir + "/_package_kjv.0", BibleStorage.getBiblePackagePath(context, "kjv"));
        // 929 + 260 = 1189 chapter files make a complete package.
        File file = writePackage(929, 260);

        File bibleDir = BibleStorage.getBibleDir(context, "kjv");

        assertEquals(new File(context.getCacheDir(), "bible/kjv"), bibleDir);
        assertEquals("chapter 3", new String(java.nio.file.Files.readAllBytes(new File(bibleDir, "old_testament/CHAPTER_3").toPath())));
        // With the package file deleted, the same folder still comes back, so the second call
        // reuses the unpacked copy and never reads the package.
        assertTrue(file.delete());
        assertEquals(bibleDir, BibleStorage.getBibleDir(context, "kjv"));
    }

    @Test
    public void incompleteOrMissingPackageGivesNull() throws IOException {
        assertNull(BibleStorage.getBibleDir(context, "kjv"));
        // A single missing old-testament chapter (928 instead of 929) is enough for the package to
        // be rejected.
        writePackage(928, 260);
        assertNull(BibleStorage.getBibleDir(context, "kjv"));
    }

    @Test
    public void bookFileNameOfALoadedPromise() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_key_language", "pt").commit();
        // Expected names are in capitals with underscores and a two-digit chapter part, and
        // Portuguese book names are expected even when the language is "en".
        assertEquals("SALMOS_23", BibleStorage.buildBookFileName(PromiseLoader.loadPromise(context, 1, 0)));

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_key_language", "en").commit();
        assertEquals("I_PEDRO_05", BibleStorage.buildBookFileName(PromiseLoader.loadPromise(context, 5, 1)));
    }
}
