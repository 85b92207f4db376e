/*
 * Immutable promise record loaded by PromiseLoader. toString gives the "id|testament" form that a
 * notification carries and parsePromise reads back, and getBookAndChapter pulls the reference out
 * of the text.
 */
package model;

/**
 * One promise: its asset id, testament (0 old, 1 new), language and text. The text ends with its
 * reference in parentheses, for example "... (Salmos 23:1)".
 */
public class Book {
    private final int id;
    private final int testament;
    private final String language;
    private final String text;

    public Book(int id, int testament, String language, String text) {
        this.id = id;
        this.testament = testament;
        this.language = language;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getLanguage() {
        return language;
    }

    public int getTestament() {
        return testament;
    }

    /**
     * The book name and chapter of the reference: "(I Samuel 2:1)" gives {"I Samuel", "2"}.
     */
    public String[] getBookAndChapter() {
        // lastIndexOf takes the final pair of parentheses, so earlier parentheses in the text are
        // ignored; both must be present.
        String reference = text.substring(text.lastIndexOf('(') + 1, text.lastIndexOf(')'));
        // Splitting at the last space keeps multi-word names whole: "I Samuel 2:1" splits at index
        // 8 into "I Samuel" and "2:1", and the part of "2:1" before the colon is the chapter.
        int space = reference.lastIndexOf(' ');
        String chapterAndVerse = reference.substring(space + 1);
        return new String[]{reference.substring(0, space), chapterAndVerse.split(":")[0]};
    }

    /**
     * "id|testament", as PromiseLoader.parsePromise reads it back.
     */
    @Override
    public String toString() {
        return id + "|" + testament;
    }
}
