/*
 * Holds one bookshelf record with an id, a sample flag, a book type and a read percentage. Because
 * every field is a String or int, Java serialization can write it, and toString renders all four
 * fields on one line.
 */
package com.bit.yotepya.objects;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookShelfInfoObj implements Serializable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("is_sample")
    private int is_sample;
    @Expose
    @SerializedName("book_type")
    private String book_type;
    /**
     * Stored as given; nothing here keeps the value within 0 to 100.
     */
    @Expose
    @SerializedName("read_percent")
    private int read_percent;

    public BookShelfInfoObj() {
    }

    public String getBook_type() {
        return this.book_type;
    }

    public String getId() {
        return this.id;
    }

    public int getIs_sample() {
        return this.is_sample;
    }

    public int getRead_percent() {
        return this.read_percent;
    }

    public void setBook_type(String book_type) {
        this.book_type = book_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_sample(int is_sample) {
        this.is_sample = is_sample;
    }

    public void setRead_percent(int read_percent) {
        this.read_percent = read_percent;
    }

    @Override
    public String toString() {
        // Produces text such as BookShelfInfoObj{id='7', is_sample=0, book_type='x',
        // read_percent=40}; a null id or book_type prints as 'null' inside the quotes.
        return "BookShelfInfoObj{" +
                "id='" + id + '\'' +
                ", is_sample=" + is_sample +
                ", book_type='" + book_type + '\'' +
                ", read_percent=" + read_percent +
                '}';
    }
}
