/*
 * An empty class with no fields or methods; it carries no data.
 */
package com.global.toa.fbp12b.Events;

public class DefaultEvent {
}
