/*
 * An exception type with no fields or methods of its own.
 */
package com.fenvolin.youshop.cache;

public class InterrupTaskException extends Exception {
	
}
