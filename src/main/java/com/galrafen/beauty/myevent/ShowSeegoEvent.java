/*
 * Empty class with no fields, so only its type holds meaning.
 */
package com.galrafen.beauty.myevent;

public class ShowSeegoEvent {
}
