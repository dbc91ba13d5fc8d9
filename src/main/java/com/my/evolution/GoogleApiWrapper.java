/*
 * Wraps Google Drive calls made through a GameHelper's API client to list, name and read files in
 * the Drive root folder, reporting each outcome through callback interfaces. Each public method
 * first checks that the helper is signed in, and if not, fails with a "Not connected" error before
 * returning. Otherwise results arrive later in ResultCallback handlers. A read is a chain:
 * openExisting finds the root child with that exact title, then readExisting opens its contents
 * and reads one block.
 */
package com.my.evolution;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.example.games.basegameutils.GameHelper;

public class GoogleApiWrapper 
{	
	static final String TAG = "GoogleApiWrapper";
	
	/**
	 * Source of the signed-in check and of the API client passed to every Drive request.
	 */
	private GameHelper mHelper;
	
	public GoogleApiWrapper( Activity act, DriveChangeCallback driveCallback, GameHelper helper )
	{
		mHelper = helper;
	}
	
	/**
	 * Lists titles of root-folder children whose title contains prefix and passes them to
	 * onSuccess in buffer order; no match gives an empty array.
	 */
	public void query( final String prefix, final QueryCallback result )
	{
		Log.i( TAG, "GoogleApiWrapper.query, prefix: " + prefix );
		
		if( !mHelper.isSignedIn() )
		{
			Log.e( TAG, "GoogleApiWrapper.query: not connected" );
			result.onError( new Exception( "Not connected" ) );
		}
		else
		{
			// Filters.contains matches anywhere in the title, so a prefix of "save" would also
			// match "autosave1".
			Query query = new Query.Builder()
			.addFilter( Filters.contains( SearchableField.TITLE, prefix ) )
			.build();

			getFolder()
			.queryChildren( mHelper.getApiClient(), query )
			.setResultCallback( new ResultCallback<DriveApi.MetadataBufferResult>() {
				@Override
				public void onResult( DriveApi.MetadataBufferResult metaBufferResult ) {
					if( !metaBufferResult.getStatus().isSuccess() )
					{
						Log.e( TAG, "GoogleApiWrapper.query, queryChildren failed: " + metaBufferResult.getStatus().toString() );
						result.onError( new Exception( metaBufferResult.getStatus().toString() ) );
					}
					else
					{
						MetadataBuffer metaBuffer = metaBufferResult.getMetadataBuffer();
						String[] fileNames = new String[metaBuffer.getCount()];
						for( int i = 0; i < metaBuffer.getCount(); ++i )
						{
							fileNames[ i ] = metaBuffer.get( i ).getTitle();
							Log.i( TAG, "GoogleApiWrapper.query succeeded, fileName: " + fileNames[ i ] );
						}
						// The titles are copied into plain strings before the buffer is closed
						// after onSuccess, so the callback never needs the buffer.
						result.onSuccess( fileNames );
						metaBuffer.close();
					}
				}
			} );
		}
	}

	/**
	 * Passes the title of the file with this Drive id to result, or an error carrying the status
	 * text if the metadata request fails.
	 */
	public void resolve( final DriveId id, final ResolveCallback result )
	{
		Log.i( TAG, "GoogleApiWrapper.resolve, id: " + id.toString() );
		
		if( !mHelper.isSignedIn() )
		{
			Log.e( TAG, "GoogleApiWrapper.resolve: not connected" );
			result.onError( new Exception( "Not connected" ) );
		}
		else
		{
			Drive.DriveApi
			.getFile( mHelper.getApiClient(), id )
			.getMetadata( mHelper.getApiClient() )
			.setResultCallback( new ResultCallback<DriveResource.MetadataResult>() {
				@Override
				public void onResult( DriveResource.MetadataResult metaResult ) {
					if( !metaResult.getStatus().isSuccess() )
					{
						Log.e( TAG, "GoogleApiWrapper.resolve, id: " + id + ", getMetadata failed: " + metaResult.getStatus().toString() );
						result.onError( new Exception( metaResult.getStatus().toString() ) );
					}
					else
					{
						String fileName = metaResult.getMetadata().getTitle();
						Log.i( TAG, "GoogleApiWrapper.resolve succeeded, id: " + id + ", fileName: " + fileName );
						result.onSuccess( fileName );
					}
				}
			});
		}
	}

	/**
	 * Reads up to bufSize bytes of the root-folder file titled fileName; a missing file becomes a
	 * "File not found" error.
	 */
	public void read( final String fileName, final int bufSize, final ReadCallback result )
	{		
		Log.i( TAG, "GoogleApiWrapper.read, fileName: " + fileName + ", bufSize: " + bufSize );
		
		if( !mHelper.isSignedIn() )
		{
			Log.e( TAG, "GoogleApiWrapper.read: not connected" );
			result.onError( new Exception( "Not connected" ) );
		}
		else
		{
			// openExisting signals absence with onSuccess(null), and this null check turns that
			// into an error.
			openExisting( fileName, new OpenFileCallback() {
				@Override
				public void onSuccess( DriveFile file ) {
					if( file == null ) {
						Log.e( TAG, "GoogleApiWrapper.read file not found, fileName: " + fileName );
						result.onError( new Exception( "File not found" ) );
					}
					else {
						readExisting( file, bufSize, result );
					}
				}

				@Override
				public void onError( Exception error ) {
					result.onError( error );
				}
			});
		}
	}

	/**
	 * Passes a DriveFile for the root child whose title equals fileName exactly, or null when none
	 * matches; with several such files, only the first in the buffer is used.
	 */
	private void openExisting( final String fileName, final OpenFileCallback callback )
	{
		Log.i( TAG, "GoogleApiWrapper.openExisting, fileName: " + fileName );
		
		Query query = new Query.Builder()
			.addFilter( Filters.eq( SearchableField.TITLE, fileName ) )
			.build();

		getFolder()
			.queryChildren( mHelper.getApiClient(), query )
			.setResultCallback( new ResultCallback<DriveApi.MetadataBufferResult>() {
				@Override
				public void onResult( DriveApi.MetadataBufferResult metaBufferResult ) {
					if( !metaBufferResult.getStatus().isSuccess() )
					{
						Log.e( TAG, "GoogleApiWrapper.openExisting, queryChildren failed: " + metaBufferResult.getStatus().toString() );
						callback.onError( new Exception( metaBufferResult.getStatus().toString() ) );
					}
					else
					{
						MetadataBuffer metaBuffer = metaBufferResult.getMetadataBuffer();
						if( metaBuffer == null )
						{
							Log.e( TAG, "GoogleApiWrapper.openExisting: null MetadataBuffer" );
							callback.onError( new Exception( "null MetadataBuffer" ) );
						}
						else if( metaBuffer.getCount() == 0 )
						{
							Log.i( TAG, "GoogleApiWrapper.openExisting not found, fileName: " + fileName );
							// Absence counts as success with null, which lets read tell a missing
							// file apart from a failed query.
							callback.onSuccess( null );
							metaBuffer.close();
						}
						else
						{
							Metadata meta = metaBuffer.get( 0 );
							DriveId id = meta.getDriveId();
							Log.i( TAG, "GoogleApiWrapper.openExisting succeeded, fileName: " + fileName + ", id: " + id );
							callback.onSuccess( Drive.DriveApi.getFile( mHelper.getApiClient(), id ) );
							metaBuffer.close();
						}
					}
				}
			});
	}

	/**
	 * Opens the file read-only and makes one read of at most bufSize bytes into a new buffer, then
	 * passes the buffer and the count read to result.
	 */
	private void readExisting( final DriveFile file, final int bufSize, final ReadCallback result )
	{
		Log.i( TAG, "GoogleApiWrapper.readExisting, id: " + file.getDriveId() );
		
		file.open( mHelper.getApiClient(), DriveFile.MODE_READ_ONLY, null )
			.setResultCallback( new ResultCallback<DriveApi.DriveContentsResult>() {
				@Override
				public void onResult( DriveApi.DriveContentsResult drvContRes ) {
					if( !drvContRes.getStatus().isSuccess() ) 
					{
						Log.e( TAG, "GoogleApiWrapper.readExisting, id: " + file.getDriveId() + ", openContents failed: " + drvContRes.getStatus().toString( ) );
						result.onError( new Exception( drvContRes.getStatus().toString() ) );
					}
					else
					{
						DriveContents contents = drvContRes.getDriveContents();
						byte [] buf = new byte[ bufSize ];
						int read = 0;
						try {
							// A single read can fill fewer than bufSize bytes, or return -1 for an
							// empty stream, so callers must use the returned count rather than
							// buf.length.
							read = contents.getInputStream().read( buf, 0, bufSize );
						}
						catch( Exception e ) {
							Log.e( TAG, "GoogleApiWrapper.readExisting, id: " + file.getDriveId() + ", exception: " + e.toString() );
							result.onError( e );
							// Returning here keeps onSuccess from also firing after onError.
							return;
						}
						Log.i( TAG, "GoogleApiWrapper.readExisting succeeded, id: " + file.getDriveId() + ", read: " + read );
						result.onSuccess( buf, read );
					}
				}
			});
	}

	/**
	 * Every query searches only the direct children of the Drive root folder.
	 */
	private DriveFolder getFolder()
	{
		return Drive.DriveApi.getRootFolder( mHelper.getApiClient() );
	}

}
