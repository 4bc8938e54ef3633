package com.draviza.feedbayk.Model;

/**
 * One leader board entry, filled by Gson from an element of response_data, so the field names are
 * the reply's keys. rank is a String so that TextView.setText shows it as text.
 */
public class TopTen {
    String rank;
    String user_name;
    String category_name;
    String category_image;

    public String getRank() {
        return rank;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_image() {
        return category_image;
    }
}
