/*
 * Answer to a read: the buffer and its count of bytes read, or the error.
 */
package com.my.evolution;

public interface ReadCallback
{
	void onSuccess( byte[] buf, int read );

	void onError( Exception error );
}
