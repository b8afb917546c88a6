/*
 * Event naming which mail status property changed: seen, flag, answered or forwarded, fixed at
 * construction.
 */
package de.pelraro.android.mailapp.events;

public class MailDataChangedEvent {
    private Property property;
    public MailDataChangedEvent(Property property) {
        this.property = property;
    }
    public Property getProperty() {
        return property;
    }

    public enum Property {
        SEEN, FLAG, ANSWERED, FORWARDED
    }
}
