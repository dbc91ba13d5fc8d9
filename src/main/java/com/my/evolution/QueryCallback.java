/*
 * Answer to a file query: the matching file names, or the error.
 */
package com.my.evolution;

public interface QueryCallback
{
	void onSuccess( String[] fileNames );

	void onError( Exception error );
}
