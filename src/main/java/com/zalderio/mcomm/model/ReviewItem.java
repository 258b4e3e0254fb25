package com.zalderio.mcomm.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped review with title, detail, author, date and rating. Every field is a String, so the
 * rating and date arrive as text exactly as the server sends them. A key absent from the JSON
 * leaves the field null.
 */
public class ReviewItem {
    /**
     * Title
     */
    @SerializedName("title")
    private String title;
    /**
     * Detail
     */
    @SerializedName("detail")
    private String detail;
    /**
     * Author
     */
    @SerializedName("author")
    private String author;
    /**
     * Date
     */
    @SerializedName("date")
    private String date;
    /**
     * Rating
     */
    @SerializedName("rating")
    private String rating;

    /**
     * @return The detail
     */
    public String getDetail() {
        // Returns null when the response had no "detail" key.
        return detail;
    }

    /**
     * @param detail The detail
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return The author
     */
    public String getAuthor() {
        return author;
    }

    /**
     * @param author The author
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * @return The date
     */
    public String getDate() {
        return date;
    }

    /**
     * @param date The date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * @return The rating
     */
    public String getRating() {
        // The rating is text and is not parsed here, so callers must convert it and handle a null
        // or non-numeric value.
        return rating;
    }

    /**
     * @param rating The rating
     */
    public void setRating(String rating) {
        this.rating = rating;
    }

}
