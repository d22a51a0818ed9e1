/*
 * Plain mutable holder for one news article, whose constructor stores its eight values as given.
 * id is the number screens and tests look articles up by. The other fields are kept as text,
 * pubDate included, with no parsing or checks.
 */
package yjc.iranappsazan.ir.model;

public class NewsItem {
    public int id;
    public String title;
    public String body;
    public String pubDate;
    public String image;
    public String video;
    public String url;
    public String subtitle;

    public NewsItem(int id, String title, String body, String pubDate, String image, String video,
                    String url, String subtitle) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.pubDate = pubDate;
        this.image = image;
        this.video = video;
        this.url = url;
        this.subtitle = subtitle;
    }
}
