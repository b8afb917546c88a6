/*
 * Single-method callback that receives an integer position on a click.
 */
package de.pelraro.android.mailapp.maillist;

public interface ClickListener {
    public void onClick(int pos);
}
