/*
 * News article record: id, title, content, author, summary, add date and source.
 */
package com.evrovan.preciousmetal.model;

public class NewsArticle {
    public String id;
    public String title;
    public String content;
    public String author;
    public String summary;
    public String adddate;
    public String source;
}
