/*
 * Loads promise texts from app assets as Book objects. loadRandomPromise picks a testament from
 * the user's permissions, draws a random id within that testament's range, and reads the asset at
 * a path built from testament, language and id. parsePromise rebuilds a Book the same way from an
 * "id|testament" string. Read and parse failures end in null rather than an exception.
 */
package app.notification;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Random;

import model.Book;

public class PromiseLoader {
	private static int randomPromiseNumber(Context context, int testament) {
		int promisesQtd = 391;
		// Any testament other than 1 uses the smaller bound.
		if (testament == 1) {
			promisesQtd = 706;
		}
		Random rand = new Random();
		// Yields 1 to promisesQtd, e.g. 1 to 391 for testament 0.
		return rand.nextInt(promisesQtd) + 1;
	}
	
	private static String getLanguage2(Context context) {
		// "auto" defers to the device locale's language code; any other stored value is used as
		// is.
		if (SettingsPrefs.getLanguagePref(context).equals("auto")) {
			return Locale.getDefault().getLanguage();
		} else {
			return SettingsPrefs.getLanguagePref(context);
		}
	}
	
	private static String assetPath(String language2, int testament, int promiseId) {
		String folder = "promessas/old_testament/";
		// Testament 0 maps to the old-testament folder and any other value to the new one, and
		// languages other than pt and es fall back to en. For example, "pt", testament 1 and id 42
		// give promessas/new_testament/pt/42.
		if (testament == 0) {
			folder = "promessas/old_testament/";
		} else {
			folder = "promessas/new_testament/";
		}
		
		if (language2.equals("pt")) {
			folder += "pt/";
		} else if (language2.equals("es")) {
			folder += "es/";
		} else {
			folder += "en/";
		}
		
		folder += promiseId;
		return folder;
	}
	
	public static Book loadRandomPromise(Context context) {
		int testament = pickTestament(context);
		int promiseId = randomPromiseNumber(context, testament);
		return loadPromise(context, promiseId, testament);
	}

	public static Book loadPromise(Context context, int promiseId, int testament) {
		try {
			String language2 = getLanguage2(context);
			String promiseText = readAsset(context, assetPath(language2, testament, promiseId));
			return new Book(promiseId, testament, language2, promiseText);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	 private static String readAsset(Context context, String fileName) throws IOException {
        String promise = "";
        
    	InputStream input = context.getAssets().open(fileName);
        if (input != null) {
            try {

                InputStreamReader inputReader = new InputStreamReader(input, "UTF-8");
                BufferedReader buffReader = new BufferedReader(inputReader);
                String line = "";

                while ((line = buffReader.readLine()) != null) {
                	// Lines are joined with no separator, so a file with the lines "a" and "b"
                	// yields "ab".
                	promise += line;
                }

                input.close();
                return promise;

            } catch (Exception e) {
                Toast.makeText(context, e.toString()+e.getMessage(), Toast.LENGTH_SHORT).show();
                return null;
            }
        }
        return null;
    }

	 public static Book parsePromise(Context context, String promise) {
		 if (promise == null) {
			 return null;
		 }
		 int pipe = promise.indexOf("|");
		 // pipe < 1 rejects both a missing separator (-1) and an empty id at position 0. "42|1"
		 // loads promise 42 of testament 1, and non-numeric parts end in null.
		 if (pipe < 1) {
			 return null;
		 }
		 
		 try {
			Integer promiseId = Integer.valueOf(promise.substring(0, pipe));
			Integer testament = Integer.valueOf(promise.substring(pipe + 1));
			return loadPromise(context, promiseId, testament);
		} catch (Exception e) {
			return null;
		}
	 }
	 
		private static int pickTestament(Context context) {
			// Se ambos (ou nenhum) testamentos forem permitidos, a escolha é aleatória
			boolean oldFlag = SettingsPrefs.isOldTestamentAllowed(context);
			boolean newFlag = SettingsPrefs.isNewTestamentAllowed(context);
			
			if (oldFlag && !newFlag) {
				return 0;
			} else if (!oldFlag && newFlag) {
				return 1;
			}
			
			Random random = new Random();
			// nextInt(9) yields 0 to 8: the five even values pick 0 and the four odd values pick
			// 1, so testament 0 is chosen with probability 5/9.
			int value = random.nextInt(9);
			if (value % 2 == 0) {
				return 0;
			} else {
				return 1;
			}
		}
}
