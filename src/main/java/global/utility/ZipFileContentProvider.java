package global.utility;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Serves content://AUTHORITY/path from the entry path of the main APK expansion file,
 * main.versionCode.package.obb in the OBB folder. A zip entry has no file descriptor, so the entry
 * is copied to the cache folder and that copy is opened.
 */
public class ZipFileContentProvider extends ContentProvider {

    /**
     * VideoDialog's expansion-file URIs use this authority, as VideoDialogTest checks.
     */
    public static final String AUTHORITY = "com.my.evolution.zipfile";

    public String getAuthority() {
        return AUTHORITY;
    }

    @Override
    public boolean onCreate() {
        // There is nothing to prepare; each openFile call opens the zip afresh.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Context context = getContext();
        // Drops the leading slash: "/video/intro.mp4" becomes the entry name "video/intro.mp4".
        String entryName = uri.getPath().substring(1);
        try {
            // Taken from the installed package, so the obb name follows the running version.
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            File obbFile = new File(context.getObbDir(), "main." + versionCode + "." + context.getPackageName() + ".obb");
            ZipFile zip = new ZipFile(obbFile);
            try {
                ZipEntry entry = zip.getEntry(entryName);
                // A name not in the zip is reported as FileNotFoundException, which the content
                // resolver passes to the caller.
                if (entry == null) {
                    throw new FileNotFoundException(entryName + " is not in " + obbFile);
                }
                // The copy keeps the entry's folders under the cache, so those folders are created
                // first. Opening the same entry again overwrites the earlier copy.
                File copy = new File(context.getCacheDir(), entryName);
                copy.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(copy);
                try {
                    byte[] buf = new byte[8192];
                    // read returns -1 at the end of the entry, which ends the loop.
                    for (int read; (read = in.read(buf)) > 0; ) {
                        out.write(buf, 0, read);
                    }
                } finally {
                    out.close();
                }
                // The descriptor is for the cache copy, so closing the zip afterwards does not
                // affect it.
                return ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
            } finally {
                zip.close();
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is itself an IOException, so it is caught first to keep its
            // message instead of wrapping it.
            throw e;
        } catch (IOException | PackageManager.NameNotFoundException e) {
            // openFile may throw only FileNotFoundException, so zip read errors and a missing
            // package info are wrapped in it.
            throw new FileNotFoundException(e.toString());
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
