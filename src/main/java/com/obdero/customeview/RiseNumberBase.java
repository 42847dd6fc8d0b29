package com.obdero.customeview;

interface RiseNumberBase
{
    /**
     * withNumber and setDuration return the view, so calls can be chained before start().
     */
    RiseNumberTextView withNumber(float number);
    RiseNumberTextView withNumber(long number);
    RiseNumberTextView setDuration(long duration);
    void setOnEnd(RiseNumberTextView.EndListener endListener);
    void start();
}
