/*
 * Unpacks every entry of a zip archive beneath a destination folder and rebuilds the archive's
 * folder structure there. Entries are handled in archive order. A folder entry only creates its
 * directory. A file entry first creates its parent folders, then its bytes are streamed into a new
 * file, which replaces any file of the same name.
 */
package app.bible;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {

    /**
     * Unpacks the archive at zipPath into destDir, keeping its folders. A package that can't be
     * read is logged and left as far as it got.
     */
    public static void extract(String zipPath, String destDir) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // The entry name is resolved against destDir, so an entry
                // "kjv/old_testament/CHAPTER_3" lands at destDir/kjv/old_testament/CHAPTER_3.
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Archives need not contain folder entries (the test packages hold file entries
                // only), so each file creates its own parent folders.
                target.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    in.transferTo(out);
                }
            }
        } catch (IOException e) {
            Log.d("ZipExtractor", "Error extracting " + zipPath + ": " + e.getMessage());
        }
    }
}
