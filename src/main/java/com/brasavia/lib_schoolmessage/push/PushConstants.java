/*
 * The class body is empty: it declares no fields or methods.
 */
package com.brasavia.lib_schoolmessage.push;

public class PushConstants {
}
