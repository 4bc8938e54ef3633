package com.draviza.feedbayk.Model;

/**
 * One wallet transaction, filled by Gson from an element of response_data, so the field names
 * are the reply's keys.
 */
public class Account {
    String amount;
    String transaction_type;
    String description;
    String date;
    String time;

    public String getAmount() {
        return amount;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
