package okio.library.promo;

/**
 * Promoted app entry parsed from the fetched JSON.
 */
class FeaturedApp {
    String name;
    String iconUrl;
    String link;// package name or web link
    String text;
    /**
     * Other values fall back to opening link as a URL with the store package.
     */
    int linkType;// 0 Play Store package name, 1 direct link

    FeaturedApp(String name, String link, String iconUrl, String text, int linkType) {
        this.name = name;
        this.link = link;
        this.iconUrl = iconUrl;
        this.text = text;
        this.linkType = linkType;
    }
}
