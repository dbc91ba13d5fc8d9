/*
 * Answer to resolving a Drive id: the file's name, or the error.
 */
package com.my.evolution;

public interface ResolveCallback
{
	void onSuccess( String fileName );

	void onError( Exception error );
}
