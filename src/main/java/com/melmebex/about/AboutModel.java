package com.melmebex.about;

/**
 * One About tab: its title and its text. The section (0 about this event, 1 about us, 2 about
 * this app) is given by the DAO but not kept, as nothing reads it.
 */
public class AboutModel {

    private final String title;
    private final String content;

    public AboutModel(String title, String content, int section) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
