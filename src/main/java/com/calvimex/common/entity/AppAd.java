package com.calvimex.common.entity;

/**
 * One app of the wall: its campaign id and package, texts, rating, icon and banner image (size
 * "WIDTHxHEIGHT"), category (1 game, 2 app) and click address.
 */
public class AppAd {
    private final String id;
    private final String packageName;
    private final String title;
    private final String body;
    private final double rating;
    private final String cta;
    private final String iconUrl;
    private final String imageUrl;
    private final String imageSize;
    private final int category;
    private final String clickUrl;

    public AppAd(String id, String packageName, String title, String body, double rating, String cta,
            String iconUrl, String imageUrl, String imageSize, int category, String clickUrl) {
        this.id = id;
        this.packageName = packageName;
        this.title = title;
        this.body = body;
        this.rating = rating;
        this.cta = cta;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.imageSize = imageSize;
        this.category = category;
        this.clickUrl = clickUrl;
    }

    public String getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public double getRating() {
        return rating;
    }

    public String getCta() {
        return cta;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageSize() {
        return imageSize;
    }

    public int getCategory() {
        return category;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
