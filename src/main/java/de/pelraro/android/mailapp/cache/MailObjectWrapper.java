/*
 * Pairs a mail object with a state telling whether it came from memory, the on-disk cache or the
 * network.
 */
package de.pelraro.android.mailapp.cache;

import de.pelraro.android.mailapp.mail.MailObject;

public class MailObjectWrapper
{
    public MailObject object;
    public MailObjectState state;

    MailObjectWrapper(MailObject mail, MailObjectState state)
    {
        this.object = mail;
        this.state = state;
    }


    public enum MailObjectState
    {
        MailFromMemory,
        MailFromCache,
        MailFromNetwork
    }
}
