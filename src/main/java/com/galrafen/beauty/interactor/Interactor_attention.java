/*
 * Declares an empty class with no fields or methods.
 */
package com.galrafen.beauty.interactor;

public class Interactor_attention {
}
