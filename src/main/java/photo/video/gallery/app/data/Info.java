/*
 * A mutable bean of three strings with paired getters and setters; the fields are package-private,
 * so classes in this package can also set them directly. All start null.
 */
package photo.video.gallery.app.data;

/**
 * One promoted app of the publisher's config: title is its name, subtitle its store link and url
 * its icon link.
 */
public class Info {
    String title;
    String subtitle;
    String url;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
