/*
 * Holds a mail address as a required local part plus an optional comment and extra text, with
 * value equality over the local part and comment only.
 */
package app.mail;

import java.io.Serializable;

public class EmailAddress implements Serializable {
    private String localPart;
    private String comment;
    private String extra;

    /**
     * Delegates with an empty extra. A null comment still becomes an empty string in the
     * three-argument constructor.
     */
    public EmailAddress(String comment, String localPart) {
        this(comment, localPart, "");
    }
    /**
     * Extra is ignored, so two addresses with the same local part and comment are equal whatever
     * their extra. This matches hashCode, which uses the same two fields.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof EmailAddress)) {
            return false;
        }

        EmailAddress e = (EmailAddress) obj;

        if (localPart.equals(e.localPart) &&
                comment.equals(e.comment)) {
            return true;
        }
        return false;
    }
    @Override
    public final int hashCode() {
        return (comment.hashCode() ^ localPart.hashCode());
    }
    @Override
    public String toString() {
        // An empty comment yields just the local part. Comment "x" with local part "bob" yields
        // "{x}bob".
        if (comment.equals("")) {
            return localPart;
        } else {
            return new StringBuffer().append("{").append(comment).append("}")
                    .append(localPart).toString();
        }
    }
    public EmailAddress(String comment, String localPart, String extra) {
        if (localPart == null)
            throw new IllegalArgumentException(
                    "Local part not allowed to be null");

        if (extra == null) {
            extra = "";
        }
        if (comment == null) {
            comment = "";
        }

        this.comment = comment;
        this.localPart = localPart;
        this.extra = extra;
    }

    public String getComment() {
        return comment;
    }
}
