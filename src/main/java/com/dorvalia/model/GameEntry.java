/*
 * Holds one game's fields as parsed from a platform's JSON list. Each field is set once in the
 * constructor and only read through getters. Being Serializable, an entry can be passed in an
 * Intent or Bundle extra.
 */
package com.dorvalia.model;

import java.io.Serializable;

/**
 * One game of a platform's list: links are absolute once GameCacheManager has loaded them.
 */
public class GameEntry implements Serializable {
    private int id;
    private String title;
    /**
     * Kept as the text from the list, not parsed as a number.
     */
    private String size;
    private String content;
    private String link;
    private String image;
    /**
     * Its last path segment becomes the stored game file's name in GameCacheManager.getGamePath.
     */
    private String downloadLink;

    public GameEntry(int id, String title, String size, String content, String link, String image, String downloadLink) {
        this.id = id;
        this.title = title;
        this.size = size;
        this.content = content;
        this.link = link;
        this.image = image;
        this.downloadLink = downloadLink;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSize() {
        return size;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getImage() {
        return image;
    }

    public String getDownloadLink() {
        return downloadLink;
    }
}
