/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.obdemex.williamxia.fbp12b.Events;

public class DefaultEvent {
}
