/*
 * Empty class with no fields and only the default constructor.
 */
package com.galrafen.beauty.myevent;

public class StartupConfigGetEvent {
}
