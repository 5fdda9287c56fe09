package app.service;

/**
 * The order server's answer to an order: its count (summary), state (comment), pay type (footer), return
 * URL (raw text) and title (author), each as text.
 */
public class PageSummary {

    private final String summary;
    private final String comment;
    private final String footer;
    private final String rawText;
    private final String author;

    public PageSummary(String summary, String comment, String footer, String rawText, String author) {
        this.summary = summary;
        this.comment = comment;
        this.footer = footer;
        this.rawText = rawText;
        this.author = author;
    }

    public String getSummary() {
        return summary;
    }

    public String getComment() {
        return comment;
    }

    public String getFooter() {
        return footer;
    }

    public String getRawText() {
        return rawText;
    }

    public String getAuthor() {
        return author;
    }
}
