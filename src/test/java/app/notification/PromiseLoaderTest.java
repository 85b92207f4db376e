/*
 * Checks PromiseLoader against the promise assets. Random draws follow the language and testament
 * settings. Ids 391 (old) and 706 (new) are the last that load. parsePromise reads back the
 * "id|testament" form that Book.toString writes. asset() reads a promise file as UTF-8 with
 * surrounding whitespace trimmed, which is the form the loader's text must match.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import model.Book;

@RunWith(RobolectricTestRunner.class)
public class PromiseLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String asset(String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }

    @Test
    public void randomPromiseFollowsLanguageAndTestamentSettings() throws IOException {
        // The default locale decides what the "auto" language setting resolves to.
        Locale.setDefault(new Locale("es"));
        // {language setting, folder read, testament allowed}
        String[][] cases = {{"pt", "pt", "0"}, {"es", "es", "1"}, {"fr", "en", "0"}, {"auto", "es", "1"}};
        for (String[] c : cases) {
            boolean oldOnly = c[2].equals("0");
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("pref_key_language", c[0])
                    .putBoolean("pref_key_allow_old_testament", oldOnly)
                    .putBoolean("pref_key_allow_new_testament", !oldOnly).commit();

            Book book = PromiseLoader.loadRandomPromise(context);

            // The id is cut out of the toString form and then used to find the asset file that the
            // text must equal.
            String id = book.toString().substring(0, book.toString().indexOf('|'));
            assertEquals(c[2], book.toString().substring(id.length() + 1));
            String folder = oldOnly ? "old_testament" : "new_testament";
            assertEquals(asset("promessas/" + folder + "/" + c[1] + "/" + id), book.getText());
        }
    }

    @Test
    public void theLastPromiseOfEachTestamentLoadsAndIsDrawn() {
        assertNotNull(PromiseLoader.loadPromise(context, 391, 0).getText());
        assertNotNull(PromiseLoader.loadPromise(context, 706, 1).getText());
        assertNull(PromiseLoader.loadPromise(context, 707, 1));

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_key_allow_new_testament", false).commit();
        int draws = 0;
        // Only the old testament is allowed, so drawing goes on until id 391 comes up; the cap of
        // 20000 draws turns a range that never reaches 391 into a failure instead of an endless
        // loop.
        while (!PromiseLoader.loadRandomPromise(context).toString().equals("391|0")) {
            assertTrue("391 is never drawn", ++draws < 20000);
        }
    }

    @Test
    public void parsePromiseReadsIdAndTestament() {
        Book book = PromiseLoader.parsePromise(context, "12|1");
        assertEquals("12|1", book.toString());
        assertEquals(PromiseLoader.loadPromise(context, 12, 1).getText(), book.getText());

        // A null extra, a missing separator, an empty id and a non-numeric id all give null rather
        // than an exception.
        assertNull(PromiseLoader.parsePromise(context, null));
        assertNull(PromiseLoader.parsePromise(context, "12"));
        assertNull(PromiseLoader.parsePromise(context, "|1"));
        assertNull(PromiseLoader.parsePromise(context, "a|1"));
    }
}
