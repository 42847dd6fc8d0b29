/*
 * Empty class, so an instance carries no data beyond its type.
 */
package com.galrafen.beauty.myevent;

public class OrderCreatedEvent {
}
