/*
 * Answer to a file-open request: the opened DriveFile, or the error.
 */
package com.my.evolution;

import com.google.android.gms.drive.DriveFile;

public interface OpenFileCallback
{
	void onSuccess( DriveFile file );

	void onError( Exception error );
}
