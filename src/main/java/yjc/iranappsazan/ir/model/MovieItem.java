/*
 * Plain mutable holder of a movie address, an image address and a description, stored exactly as
 * passed to the constructor.
 */
package yjc.iranappsazan.ir.model;

public class MovieItem {
    public String movie;
    public String image;
    public String description;

    public MovieItem(String movie, String image, String description) {
        this.movie = movie;
        this.image = image;
        this.description = description;
    }
}
