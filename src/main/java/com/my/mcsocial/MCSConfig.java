/*
 * Holds process-wide settings read from the MCSocial.xml asset: a debug flag and per-SDK sections
 * handled by registered ExternalSDK objects. instance() creates the single object on first use.
 * Callers register SDKs, then call loadFromFile, which expects the root MCSocial element, then
 * Options, then ExternalSDK, in that order. Inside ExternalSDK, a child whose tag matches a
 * registered SDK name is handed to that SDK's readSettings. Failures are logged, not thrown, and
 * anything already read stays in place.
 */
package com.my.mcsocial;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Config entry SDK class for consuming settings from xml
 */
public class MCSConfig {

    // ========================================================
    // Constants
    // ========================================================
    public static final String CONFIG_FILE_NAME = "MCSocial.xml";

    private static final String NS = "";

    /**
     * Created on the first call to instance(); the synchronized method keeps two threads from
     * creating separate objects.
     */
    private static MCSConfig mInstance;
    /**
     * Keyed by getSdkName(): a second SDK with the same name replaces the first, and a null name
     * makes Hashtable throw NullPointerException.
     */
    private Map<String, ExternalSDK> mExternalSDKs = new Hashtable<String, ExternalSDK>();
    /**
     * Defaults to true and keeps that value when the file is missing or has no Debug element.
     */
    private boolean mDebug = true;

    // ========================================================
    // Constructors
    // ========================================================

    private MCSConfig() {
    }

    public static synchronized MCSConfig instance() {
        if (mInstance == null) {
            mInstance = new MCSConfig();
        }
        return mInstance;
    }

    public boolean debug() {
        return mDebug;
    }

    public void setDebug(boolean value) {
        mDebug = value;
    }

    public void registerExternalSDK(ExternalSDK sdk) {
        mExternalSDKs.put(sdk.getSdkName(), sdk);
    }

    /**
     * Loads SDK settings from MCSocial.xml in assets folder
     * 
     * @param context
     *            - a context to open the assets with
     */
    public void loadFromFile(Context context) {
        try {
            // SDK sections are matched against the SDKs registered at this point, so registration
            // must come first.
            InputStream inputStream = context.getAssets().open(CONFIG_FILE_NAME);
            loadFromInputStream(inputStream);
        } catch (XmlPullParserException ex) {
            MCSLog.error(CONFIG_FILE_NAME + " parsing error - " + ex.getMessage(), ex);
        } catch (IOException ex) {
            MCSLog.error(CONFIG_FILE_NAME + " read file error - " + ex.getMessage(), ex);
        } catch (Exception ex) {
            MCSLog.error(CONFIG_FILE_NAME + " other error - " + ex.getMessage(), ex);
        }
    }

    private void loadFromInputStream(InputStream is) throws XmlPullParserException, IOException {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(is, "UTF-8");
            // nextTag skips whitespace to the root start tag; require throws
            // XmlPullParserException unless it is MCSocial with no namespace.
            xpp.nextTag();

            xpp.require(XmlPullParser.START_TAG, NS, "MCSocial");

            xpp.nextTag();
            // Options must be the first child; readOptions ends by moving the parser to the
            // ExternalSDK start tag.
            readOptions(xpp);

            readSDKs(xpp);

            xpp.nextTag();
            xpp.require(XmlPullParser.END_TAG, NS, "MCSocial");
        } finally {
            is.close();
        }
    }

    private void readOptions(XmlPullParser xpp) throws IOException, XmlPullParserException {
        xpp.require(XmlPullParser.START_TAG, NS, "Options");
        // The loop stops at the first end tag it meets, so each child element has to be consumed
        // through its own end tag, as readBoolean does for Debug.
        while (xpp.next() != XmlPullParser.END_TAG
                && !"Options".equals(xpp.getName())
                && xpp.getEventType() != XmlPullParser.END_DOCUMENT) {

            if (xpp.getEventType() == XmlPullParser.START_TAG) {
                if (xpp.getName().equals("Debug")) {
                    mDebug = readBoolean(xpp, "Debug");
                }
            }
        }
        xpp.require(XmlPullParser.END_TAG, NS, "Options");
        xpp.nextTag();
    }

    private void readSDKs(XmlPullParser xpp) throws XmlPullParserException, IOException {

        xpp.require(XmlPullParser.START_TAG, NS, "ExternalSDK");
        while (xpp.next() != XmlPullParser.END_TAG
                && !"ExternalSDK".equals(xpp.getName())
                && xpp.getEventType() != XmlPullParser.END_DOCUMENT) {

            if (xpp.getEventType() == XmlPullParser.START_TAG) {
                // readSettings receives the parser on the SDK's start tag and should leave it on
                // the matching end tag so this loop continues.
                if (mExternalSDKs.containsKey(xpp.getName())) {
                    ExternalSDK sdk = mExternalSDKs.get(xpp.getName());
                    sdk.readSettings(xpp);
                }
            }
        }
        xpp.require(XmlPullParser.END_TAG, NS, "ExternalSDK");
    }

    private boolean readBoolean(XmlPullParser xpp, String key) throws XmlPullParserException, IOException {

        xpp.require(XmlPullParser.START_TAG, NS, key);
        String res = readText(xpp);
        xpp.require(XmlPullParser.END_TAG, NS, key);

        // Only the exact text true gives true; True, 1 or an empty Debug element give false.
        return res.equals("true");
    }

    private String readText(XmlPullParser xpp) throws IOException, XmlPullParserException {
        String result = "";

        // For an empty element next() already returns the end tag, so the parser stays there and
        // the caller's require still passes.
        if (xpp.next() == XmlPullParser.TEXT) {
            result = xpp.getText();
            xpp.nextTag();
        }

        return result;
    }

    public interface ExternalSDK {
        void readSettings(XmlPullParser xpp) throws XmlPullParserException, IOException;

        String getSdkName();
    }

}
