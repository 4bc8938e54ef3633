/*
 * Wraps a single String, a mutual contact's name. The constructor sets it, and a getter and setter
 * read or replace it.
 */
package com.draviza.feedbayk.Model;

public class MutualContact {

    String mutualContactName;

    public MutualContact(String mutualContactName) {
        this.mutualContactName = mutualContactName;
    }

    public String getMutualContactName() {
        return mutualContactName;
    }

    public void setMutualContactName(String mutualContactName) {
        this.mutualContactName = mutualContactName;
    }
}
