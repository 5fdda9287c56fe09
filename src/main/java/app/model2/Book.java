/*
 * Holds a book's title and author, with setters, an author getter, and a toString that joins
 * decoded text pieces around both fields.
 */
package app.model2;

import app.text.decode.StringDecoder;

public class Book {
    public String author;
    public String title;

    @Override
    public String toString() {
        // Each field is followed by a quote and the text ends with a brace; a null field prints as
        // null.
        return StringDecoder.decode(new byte[] {}, 194) + title + '\'' +
                StringDecoder.decode(new byte[] {}, 217) + author + '\'' +
                '}';
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }
}
