/*
 * Finds the bible text directory in the app cache, unpacking a bible package from the app data
 * directory when the cached copy is missing or incomplete, and builds chapter file names from a
 * Book. getBibleDir checks the cache with getValidBibleDir first. If that check fails, it looks
 * for the package at the path from getBiblePackagePath and buildPackageFileName, passes it to
 * ZipExtractor into getBibleCacheDir, and then checks the cache again. buildBookFileName works
 * apart from the file system and maps localized book names to one shared set of uppercase keys.
 * The class has no fields, so the only state these methods share is what sits on disk.
 */
package app.bible;

import android.content.Context;

import model.Book;

import java.io.File;

/**
 * Stateless static helpers; nothing needs creating, and any call order works because each method
 * reads the disk fresh.
 */
public class BibleStorage {

    /**
     * Returns the cached directory for bibleCode, or null when neither the cache nor a package
     * yields a complete one. A valid cache returns at once with no disk writes. Otherwise, if the
     * package file exists, it is extracted and the cache is validated a second time. With no
     * package, or an incomplete extraction, the result is null.
     */
    public static File getBibleDir(Context ctx, String bibleCode) {
        // Checking the cache first avoids extracting the package again on every call once a full
        // copy is in place.
        File bibleDir = getValidBibleDir(ctx, bibleCode);
        if (bibleDir != null) {
            return bibleDir;
        }
        // The package is looked up only after the cache check fails, so a complete cache works
        // even when the package file has been deleted.
        File file = findBiblePackageFile(ctx, bibleCode);
        if (file != null) {
            // Extraction targets the cache root, not a folder named after bibleCode, so the
            // re-check below succeeds only if the package's entries land under a top-level folder
            // with that code as its name.
            ZipExtractor.extract(file.getAbsolutePath(), getBibleCacheDir(ctx).getAbsolutePath());
        }
        // The validation runs again rather than trusting the extraction, so a partial or wrongly
        // laid out package still gives null instead of a half-filled directory.
        return getValidBibleDir(ctx, bibleCode);
    }

    /**
     * Builds the expected package location inside the app's private data directory, for example
     * bible "abc" gives "<dataDir>/_package_abc.0". The mkdirs result is ignored, so the path is
     * returned whether or not the file exists; findBiblePackageFile does the existence check.
     */
    public static String getBiblePackagePath(Context ctx, String bible) {
        String dataDir = ctx.getApplicationInfo().dataDir;
        File file = new File(dataDir);
        file.mkdirs();
        return file.getPath() + "/" + buildPackageFileName(bible);
    }

    /**
     * Pure string formatting with no validation: "abc" becomes "_package_abc.0", and a null code
     * becomes "_package_null.0" through string concatenation.
     */
    public static String buildPackageFileName(String bible) {
        return "_package_" + bible + ".0";
    }

    /**
     * Turns a Book into a chapter file name of the form KEY_NN. getBookAndChapter must return at
     * least two elements: the localized book name first and the chapter number as a decimal string
     * second. The key comes from per-language, per-testament tables whose targets are the same
     * uppercase, accent-free Portuguese keys for every language. For example, pt, testament 0,
     * {"Gênesis","1"} gives "GENESIS_01", and English, testament 1, {"John","3"} gives "JOAO_03".
     * A name with no match leaves the key empty, so the result is only the chapter suffix, such as
     * "_05".
     */
    public static String buildBookFileName(Book book) {
        String language = book.getLanguage();
        int testament = book.getTestament();
        String[] bookData = book.getBookAndChapter();
        String bookName = bookData[0];
        String chapterNumber = bookData[1];
        String filename = "";
        // The language must be non-null, since equals is called on it. The codes are compared
        // exactly, so "PT" or "pt-BR" do not match here and fall to the English table.
        if (language.equals("pt")) {
            // Only testament 0 selects the first table of each language. Any other value, such as
            // 1, 2 or -1, uses the second table.
            if (testament == 0) {
                // Names must match exactly, including accents and case. "Genesis" without the
                // circumflex finds nothing in the Portuguese table.
                if (bookName.equals("Gênesis")) {
                    filename = "GENESIS";
                } else if (bookName.equals("Êxodo")) {
                    filename = "EXODO";
                } else if (bookName.equals("Levítico")) {
                    filename = "LEVITICO";
                } else if (bookName.equals("Números")) {
                    filename = "NUMEROS";
                } else if (bookName.equals("Deuteronômio")) {
                    filename = "DEUTERONOMIO";
                } else if (bookName.equals("Josué")) {
                    filename = "JOSUE";
                } else if (bookName.equals("Juízes")) {
                    filename = "JUIZES";
                } else if (bookName.equals("Rute")) {
                    filename = "RUTE";
                } else if (bookName.equals("I Samuel")) {
                    filename = "I_SAMUEL";
                } else if (bookName.equals("II Samuel")) {
                    filename = "II_SAMUEL";
                } else if (bookName.equals("I Reis")) {
                    filename = "I_REIS";
                } else if (bookName.equals("II Reis")) {
                    filename = "II_REIS";
                } else if (bookName.equals("I Crônicas")) {
                    filename = "I_CRONICAS";
                } else if (bookName.equals("II Crônicas")) {
                    filename = "II_CRONICAS";
                } else if (bookName.equals("Esdras")) {
                    filename = "ESDRAS";
                } else if (bookName.equals("Neemias")) {
                    filename = "NEEMIAS";
                } else if (bookName.equals("Ester")) {
                    filename = "ESTER";
                } else if (bookName.equals("Jó")) {
                    filename = "JO";
                } else if (bookName.equals("Salmos")) {
                    filename = "SALMOS";
                } else if (bookName.equals("Provérbios")) {
                    filename = "PROVERBIOS";
                } else if (bookName.equals("Eclesiastes")) {
                    filename = "ECLESIASTES";
                } else if (bookName.equals("Cânticos")) {
                    filename = "CANTICOS";
                } else if (bookName.equals("Isaías")) {
                    filename = "ISAIAS";
                } else if (bookName.equals("Jeremias")) {
                    filename = "JEREMIAS";
                } else if (bookName.equals("Lamentações")) {
                    filename = "LAMENTACOES";
                } else if (bookName.equals("Ezequiel")) {
                    filename = "EZEQUIEL";
                } else if (bookName.equals("Daniel")) {
                    filename = "DANIEL";
                } else if (bookName.equals("Oséias")) {
                    filename = "OSEIAS";
                } else if (bookName.equals("Joel")) {
                    filename = "JOEL";
                } else if (bookName.equals("Amós")) {
                    filename = "AMOS";
                } else if (bookName.equals("Obadias")) {
                    filename = "OBADIAS";
                } else if (bookName.equals("Jonas")) {
                    filename = "JONAS";
                } else if (bookName.equals("Miquéias")) {
                    filename = "MIQUEIAS";
                } else if (bookName.equals("Naum")) {
                    filename = "NAUM";
                } else if (bookName.equals("Habacuque")) {
                    filename = "HABACUQUE";
                } else if (bookName.equals("Sofonias")) {
                    filename = "SOFONIAS";
                } else if (bookName.equals("Ageu")) {
                    filename = "AGEU";
                } else if (bookName.equals("Zacarias")) {
                    filename = "ZACARIAS";
                } else if (bookName.equals("Malaquias")) {
                    filename = "MALAQUIAS";
                }
            } else {
                // Second Portuguese table. Ordinal books are written with Roman numerals and a
                // space, for example "I João" gives "I_JOAO".
                if (bookName.equals("Mateus")) {
                    filename = "MATEUS";
                } else if (bookName.equals("Marcos")) {
                    filename = "MARCOS";
                } else if (bookName.equals("Lucas")) {
                    filename = "LUCAS";
                } else if (bookName.equals("João")) {
                    filename = "JOAO";
                } else if (bookName.equals("Atos")) {
                    filename = "ATOS";
                } else if (bookName.equals("Romanos")) {
                    filename = "ROMANOS";
                } else if (bookName.equals("I Coríntios")) {
                    filename = "I_CORINTIOS";
                } else if (bookName.equals("II Coríntios")) {
                    filename = "II_CORINTIOS";
                } else if (bookName.equals("Gálatas")) {
                    filename = "GALATAS";
                } else if (bookName.equals("Efésios")) {
                    filename = "EFESIOS";
                } else if (bookName.equals("Filipenses")) {
                    filename = "FILIPENSES";
                } else if (bookName.equals("Colossenses")) {
                    filename = "COLOSSENSES";
                } else if (bookName.equals("I Tessalonicenses")) {
                    filename = "I_TESSALONICENSES";
                } else if (bookName.equals("II Tessalonicenses")) {
                    filename = "II_TESSALONICENSES";
                } else if (bookName.equals("I Timóteo")) {
                    filename = "I_TIMOTEO";
                } else if (bookName.equals("II Timóteo")) {
                    filename = "II_TIMOTEO";
                } else if (bookName.equals("Tito")) {
                    filename = "TITO";
                } else if (bookName.equals("Filemom")) {
                    filename = "FILEMOM";
                } else if (bookName.equals("Hebreus")) {
                    filename = "HEBREUS";
                } else if (bookName.equals("Tiago")) {
                    filename = "TIAGO";
                } else if (bookName.equals("I Pedro")) {
                    filename = "I_PEDRO";
                } else if (bookName.equals("II Pedro")) {
                    filename = "II_PEDRO";
                } else if (bookName.equals("I João")) {
                    filename = "I_JOAO";
                } else if (bookName.equals("II João")) {
                    filename = "II_JOAO";
                } else if (bookName.equals("III João")) {
                    filename = "III_JOAO";
                } else if (bookName.equals("Judas")) {
                    filename = "JUDAS";
                } else if (bookName.equals("Apocalipse")) {
                    filename = "APOCALIPSE";
                }
            }
        } else if (language.equals("es")) {
            // The Spanish tables write ordinals as digits ("1 Samuel", "2 Reyes") instead of Roman
            // numerals, yet they map to the same I_/II_ keys as Portuguese and English. That lets
            // one set of chapter files serve all three languages.
            if (testament == 0) {
                if (bookName.equals("Génesis")) {
                    filename = "GENESIS";
                } else if (bookName.equals("Éxodo")) {
                    filename = "EXODO";
                } else if (bookName.equals("Levítico")) {
                    filename = "LEVITICO";
                } else if (bookName.equals("Números")) {
                    filename = "NUMEROS";
                } else if (bookName.equals("Deuteronomio")) {
                    filename = "DEUTERONOMIO";
                } else if (bookName.equals("Josué")) {
                    filename = "JOSUE";
                } else if (bookName.equals("Jueces")) {
                    // The Spanish names point to the Portuguese-derived keys, so "Jueces" gives
                    // "JUIZES" and "Haggeo" gives "AGEU". Renaming any key here means renaming the
                    // matching files for every language.
                    filename = "JUIZES";
                } else if (bookName.equals("Ruth")) {
                    filename = "RUTE";
                } else if (bookName.equals("1 Samuel")) {
                    filename = "I_SAMUEL";
                } else if (bookName.equals("2 Samuel")) {
                    filename = "II_SAMUEL";
                } else if (bookName.equals("1 Reyes")) {
                    filename = "I_REIS";
                } else if (bookName.equals("2 Reyes")) {
                    filename = "II_REIS";
                } else if (bookName.equals("1 Crónicas")) {
                    filename = "I_CRONICAS";
                } else if (bookName.equals("2 Crónicas")) {
                    filename = "II_CRONICAS";
                } else if (bookName.equals("Esdras")) {
                    filename = "ESDRAS";
                } else if (bookName.equals("Nehemías")) {
                    filename = "NEEMIAS";
                } else if (bookName.equals("Esther")) {
                    filename = "ESTER";
                } else if (bookName.equals("Job")) {
                    filename = "JO";
                } else if (bookName.equals("Salmos")) {
                    filename = "SALMOS";
                } else if (bookName.equals("Proverbios")) {
                    filename = "PROVERBIOS";
                } else if (bookName.equals("Eclesiastés")) {
                    filename = "ECLESIASTES";
                } else if (bookName.equals("Cantares")) {
                    filename = "CANTICOS";
                } else if (bookName.equals("Isaías")) {
                    filename = "ISAIAS";
                } else if (bookName.equals("Jeremías")) {
                    filename = "JEREMIAS";
                } else if (bookName.equals("Lamentaciones")) {
                    filename = "LAMENTACOES";
                } else if (bookName.equals("Ezequiel")) {
                    filename = "EZEQUIEL";
                } else if (bookName.equals("Daniel")) {
                    filename = "DANIEL";
                } else if (bookName.equals("Oseas")) {
                    filename = "OSEIAS";
                } else if (bookName.equals("Joel")) {
                    filename = "JOEL";
                } else if (bookName.equals("Amós")) {
                    filename = "AMOS";
                } else if (bookName.equals("Abdías")) {
                    filename = "OBADIAS";
                } else if (bookName.equals("Jonás")) {
                    filename = "JONAS";
                } else if (bookName.equals("Miqueas")) {
                    filename = "MIQUEIAS";
                } else if (bookName.equals("Nahum")) {
                    filename = "NAUM";
                } else if (bookName.equals("Habacuc")) {
                    filename = "HABACUQUE";
                } else if (bookName.equals("Sofonías")) {
                    filename = "SOFONIAS";
                } else if (bookName.equals("Haggeo")) {
                    filename = "AGEU";
                } else if (bookName.equals("Zacarías")) {
                    filename = "ZACARIAS";
                } else if (bookName.equals("Malaquías")) {
                    filename = "MALAQUIAS";
                }
            } else {
                // Second Spanish table. Some entries differ from the book name only by the
                // article, as "Los Hechos" gives "ATOS", so "Hechos" alone gives an empty key.
                if (bookName.equals("Mateo")) {
                    filename = "MATEUS";
                } else if (bookName.equals("Marcos")) {
                    filename = "MARCOS";
                } else if (bookName.equals("Lucas")) {
                    filename = "LUCAS";
                } else if (bookName.equals("Juan")) {
                    filename = "JOAO";
                } else if (bookName.equals("Los Hechos")) {
                    filename = "ATOS";
                } else if (bookName.equals("Romanos")) {
                    filename = "ROMANOS";
                } else if (bookName.equals("1 Corintios")) {
                    filename = "I_CORINTIOS";
                } else if (bookName.equals("2 Corintios")) {
                    filename = "II_CORINTIOS";
                } else if (bookName.equals("Gálatas")) {
                    filename = "GALATAS";
                } else if (bookName.equals("Efesios")) {
                    filename = "EFESIOS";
                } else if (bookName.equals("Filipenses")) {
                    filename = "FILIPENSES";
                } else if (bookName.equals("Colosenses")) {
                    filename = "COLOSSENSES";
                } else if (bookName.equals("1 Tesalonicenses")) {
                    filename = "I_TESSALONICENSES";
                } else if (bookName.equals("2 Tesalonicenses")) {
                    filename = "II_TESSALONICENSES";
                } else if (bookName.equals("1 Timoteo")) {
                    filename = "I_TIMOTEO";
                } else if (bookName.equals("2 Timoteo")) {
                    filename = "II_TIMOTEO";
                } else if (bookName.equals("Tito")) {
                    filename = "TITO";
                } else if (bookName.equals("Filemón")) {
                    filename = "FILEMOM";
                } else if (bookName.equals("Hebreos")) {
                    filename = "HEBREUS";
                } else if (bookName.equals("Santiago")) {
                    filename = "TIAGO";
                } else if (bookName.equals("1 Pedro")) {
                    filename = "I_PEDRO";
                } else if (bookName.equals("2 Pedro")) {
                    filename = "II_PEDRO";
                } else if (bookName.equals("1 Juan")) {
                    filename = "I_JOAO";
                } else if (bookName.equals("2 Juan")) {
                    filename = "II_JOAO";
                } else if (bookName.equals("3 Juan")) {
                    filename = "III_JOAO";
                } else if (bookName.equals("Judas")) {
                    filename = "JUDAS";
                } else if (bookName.equals("Apocalipsis")) {
                    filename = "APOCALIPSE";
                }
            }
        } else {
            // Every language other than "pt" and "es" uses these English names, including unknown
            // or empty codes. Ordinals again use Roman numerals, as "I Kings" gives "I_REIS".
            if (testament == 0) {
                if (bookName.equals("Genesis")) {
                    filename = "GENESIS";
                } else if (bookName.equals("Exodus")) {
                    filename = "EXODO";
                } else if (bookName.equals("Leviticus")) {
                    filename = "LEVITICO";
                } else if (bookName.equals("Numbers")) {
                    filename = "NUMEROS";
                } else if (bookName.equals("Deuteronomy")) {
                    filename = "DEUTERONOMIO";
                } else if (bookName.equals("Joshua")) {
                    filename = "JOSUE";
                } else if (bookName.equals("Judges")) {
                    filename = "JUIZES";
                } else if (bookName.equals("Ruth")) {
                    filename = "RUTE";
                } else if (bookName.equals("I Samuel")) {
                    filename = "I_SAMUEL";
                } else if (bookName.equals("II Samuel")) {
                    filename = "II_SAMUEL";
                } else if (bookName.equals("I Kings")) {
                    filename = "I_REIS";
                } else if (bookName.equals("II Kings")) {
                    filename = "II_REIS";
                } else if (bookName.equals("I Chronicles")) {
                    filename = "I_CRONICAS";
                } else if (bookName.equals("II Chronicles")) {
                    filename = "II_CRONICAS";
                } else if (bookName.equals("Ezra")) {
                    filename = "ESDRAS";
                } else if (bookName.equals("Nehemiah")) {
                    filename = "NEEMIAS";
                } else if (bookName.equals("Esther")) {
                    filename = "ESTER";
                } else if (bookName.equals("Job")) {
                    filename = "JO";
                } else if (bookName.equals("Psalms")) {
                    filename = "SALMOS";
                } else if (bookName.equals("Proverbs")) {
                    filename = "PROVERBIOS";
                } else if (bookName.equals("Ecclesiastes")) {
                    filename = "ECLESIASTES";
                } else if (bookName.equals("Songs")) {
                    filename = "CANTICOS";
                } else if (bookName.equals("Isaiah")) {
                    filename = "ISAIAS";
                } else if (bookName.equals("Jeremiah")) {
                    filename = "JEREMIAS";
                } else if (bookName.equals("Lamentations")) {
                    filename = "LAMENTACOES";
                } else if (bookName.equals("Ezekiel")) {
                    filename = "EZEQUIEL";
                } else if (bookName.equals("Daniel")) {
                    filename = "DANIEL";
                } else if (bookName.equals("Hosea")) {
                    filename = "OSEIAS";
                } else if (bookName.equals("Joel")) {
                    filename = "JOEL";
                } else if (bookName.equals("Amos")) {
                    filename = "AMOS";
                } else if (bookName.equals("Obadiah")) {
                    filename = "OBADIAS";
                } else if (bookName.equals("Jonah")) {
                    filename = "JONAS";
                } else if (bookName.equals("Micah")) {
                    filename = "MIQUEIAS";
                } else if (bookName.equals("Nahum")) {
                    filename = "NAUM";
                } else if (bookName.equals("Habakkuk")) {
                    filename = "HABACUQUE";
                } else if (bookName.equals("Zephaniah")) {
                    filename = "SOFONIAS";
                } else if (bookName.equals("Haggai")) {
                    filename = "AGEU";
                } else if (bookName.equals("Zechariah")) {
                    filename = "ZACARIAS";
                } else if (bookName.equals("Malachi")) {
                    filename = "MALAQUIAS";
                }
            } else {
                // Second English table, with the same exact-match rule. "Jude" gives "JUDAS" and
                // "Revelation" gives "APOCALIPSE".
                if (bookName.equals("Matthew")) {
                    filename = "MATEUS";
                } else if (bookName.equals("Mark")) {
                    filename = "MARCOS";
                } else if (bookName.equals("Luke")) {
                    filename = "LUCAS";
                } else if (bookName.equals("John")) {
                    filename = "JOAO";
                } else if (bookName.equals("Acts")) {
                    filename = "ATOS";
                } else if (bookName.equals("Romans")) {
                    filename = "ROMANOS";
                } else if (bookName.equals("I Corinthians")) {
                    filename = "I_CORINTIOS";
                } else if (bookName.equals("II Corinthians")) {
                    filename = "II_CORINTIOS";
                } else if (bookName.equals("Galatians")) {
                    filename = "GALATAS";
                } else if (bookName.equals("Ephesians")) {
                    filename = "EFESIOS";
                } else if (bookName.equals("Philippians")) {
                    filename = "FILIPENSES";
                } else if (bookName.equals("Colossians")) {
                    filename = "COLOSSENSES";
                } else if (bookName.equals("I Thessalonians")) {
                    filename = "I_TESSALONICENSES";
                } else if (bookName.equals("II Thessalonians")) {
                    filename = "II_TESSALONICENSES";
                } else if (bookName.equals("I Timothy")) {
                    filename = "I_TIMOTEO";
                } else if (bookName.equals("II Timothy")) {
                    filename = "II_TIMOTEO";
                } else if (bookName.equals("Titus")) {
                    filename = "TITO";
                } else if (bookName.equals("Philemon")) {
                    filename = "FILEMOM";
                } else if (bookName.equals("Hebrews")) {
                    filename = "HEBREUS";
                } else if (bookName.equals("James")) {
                    filename = "TIAGO";
                } else if (bookName.equals("I Peter")) {
                    filename = "I_PEDRO";
                } else if (bookName.equals("II Peter")) {
                    filename = "II_PEDRO";
                } else if (bookName.equals("I John")) {
                    filename = "I_JOAO";
                } else if (bookName.equals("II John")) {
                    filename = "II_JOAO";
                } else if (bookName.equals("III John")) {
                    filename = "III_JOAO";
                } else if (bookName.equals("Jude")) {
                    filename = "JUDAS";
                } else if (bookName.equals("Revelation")) {
                    filename = "APOCALIPSE";
                }
            }
        }
        // The chapter string must parse as an int, or a NumberFormatException leaves the method.
        // Values below 10 get one leading zero so names sort by two digits: "7" gives "_07", "12"
        // gives "_12" and "150" gives "_150". The original string is what gets appended, so an
        // input already padded as "07" gives "_007".
        if (Integer.parseInt(chapterNumber) < 10) {
            filename += "_0" + chapterNumber;
        } else {
            filename += "_" + chapterNumber;
        }
        return filename;
    }

    /**
     * Resolves the package path and returns the file only when it exists as a regular file. A
     * directory at that path, or a missing entry, makes getBibleDir skip extraction and return
     * null.
     */
    private static File findBiblePackageFile(Context ctx, String bible) {
        String packagePath = getBiblePackagePath(ctx, bible);
        if (packagePath != null) {
            File packageFile = new File(packagePath);
            // isFile is false for directories and missing paths, so just one check covers both
            // cases.
            if (packageFile.isFile()) {
                return packageFile;
            }
        }
        return null;
    }

    /**
     * Returns "<cacheDir>/bible", creating only that last folder level. The mkdir result is not
     * checked, so callers get the File even when creation fails and must rely on their own
     * existence checks.
     */
    private static File getBibleCacheDir(Context ctx) {
        File file = new File(ctx.getCacheDir().getPath() + "/bible");
        file.mkdir();
        return file;
    }

    /**
     * Returns "<cacheDir>/bible/<bibleCode>" only when it is a directory that holds both
     * "old_testament" and "new_testament" directories with the expected entry counts; any other
     * case gives null. Because getBibleCacheDir is called, the validity check itself can create
     * the cache's bible folder.
     */
    private static File getValidBibleDir(Context ctx, String bibleCode) {
        File bibleCacheDir = getBibleCacheDir(ctx);
        File bibleDir = new File(bibleCacheDir.getPath() + "/" + bibleCode);
        // A missing folder, or a plain file with this name, both give null. That sends getBibleDir
        // on to the package lookup.
        if (!bibleDir.isDirectory()) {
            return null;
        }
        // Both testament folders are required. A cache holding only one of them counts as invalid
        // and triggers extraction again.
        File oldTestamentDir = new File(bibleDir.getPath() + "/old_testament");
        File newTestamentDir = new File(bibleDir.getPath() + "/new_testament");
        if (!oldTestamentDir.isDirectory() || !newTestamentDir.isDirectory()) {
            return null;
        }
        // The extracted bible counts as complete only with the expected number of entries per testament
        if (oldTestamentDir.list().length == 929 && newTestamentDir.list().length == 260) {
            // Reached only on exact equality. list counts files and subfolders alike, so one extra
            // or one missing entry, for example 930 in the first folder, makes the directory
            // invalid, and getBibleDir will try to extract again on each call.
            return bibleDir;
        }
        return null;
    }
}
