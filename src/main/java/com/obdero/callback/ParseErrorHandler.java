/*
 * Callback for error responses, given their code and message, and for data that could not be
 * parsed.
 */
package com.obdero.callback;

public interface ParseErrorHandler
{

    public void onRespError(String code, String message);

    public void onDataParsedError(String data);

}
