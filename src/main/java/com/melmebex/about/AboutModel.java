package com.melmebex.about;

/**
 * One About tab: its title, its text and its section (0 about this event, 1 about us, 2 about
 * this app).
 */
public class AboutModel {

    private final String title;
    private final String content;
    private final int section;

    public AboutModel(String title, String content, int section) {
        this.title = title;
        this.content = content;
        this.section = section;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getSection() {
        return section;
    }
}
