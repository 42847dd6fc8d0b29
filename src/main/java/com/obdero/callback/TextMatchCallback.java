/*
 * Callback reporting one text match by its start index and length.
 */
package com.obdero.callback;

public interface TextMatchCallback
{

    public void find(int start, int length);

}
