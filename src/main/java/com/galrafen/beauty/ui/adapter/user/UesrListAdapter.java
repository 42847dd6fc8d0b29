/*
 * An empty public class in the user adapter package; it declares no fields or methods.
 */
package com.galrafen.beauty.ui.adapter.user;

public class UesrListAdapter {
}
