package de.pelraro.android.mailapp.mail;

import java.io.Serializable;

/**
 * Holds one address with its display name; both fields are compared in equals, a null name
 * is allowed, and a null email in the compared object throws.
 */
public class EmailNamePair implements Serializable {
    private static final long serialVersionUID = -1; // needed for Serializable

    public final String email;
    public final String name;

    public EmailNamePair(String email, String name) {
        this.email = email;
        this.name = name;
    }

    public boolean equals(Object o)
    {
        if (o instanceof EmailNamePair)
        {
            EmailNamePair e = (EmailNamePair) o;
            return (e.name == null ? name == null : e.name.equals(name)) && e.email.equals(email);
        }

        return false;
    }
}
