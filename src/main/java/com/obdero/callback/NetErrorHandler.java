/*
 * Callback taking the Throwable raised when a network operation fails.
 */
package com.obdero.callback;

public interface NetErrorHandler
{

    public void onNetError(Throwable errorInfo);

}
