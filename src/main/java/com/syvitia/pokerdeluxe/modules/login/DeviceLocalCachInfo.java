/*
 * Keeps the device's uuid and advertising id in a small JSON file inside the app-private "device"
 * directory, and gathers IMEI, Android id and MAC address into public fields. initCachInfo picks
 * the starting values. An existing internal file is read and mirrored into the external fields.
 * Otherwise the file in a package-named folder on shared storage is read and written back
 * internally. The collect and set methods change fields only, and writeDeviceInfoToCach persists
 * them through the context that initCachInfo stored, so it must be called after initCachInfo.
 */
package com.syvitia.pokerdeluxe.modules.login;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.util.JsonReader;
import android.util.JsonWriter;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.syvitia.pokerdeluxe.util.DeviceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class DeviceLocalCachInfo{

    /**
     * JSON keys. The internal file uses only the two _intenal keys, while readExternalCachInfo
     * expects the two _external ones.
     */
    private static String UUID_INTENAL = "uuid_intenal";
    private static String UUID_EXTERNAL = "uuid_external";
    private static String ADID_INTENAL = "adid_intenal";
    private static String ADID_EXTERNAL = "adid_external";
    /**
     * Appended to a directory path, so the file always sits directly inside that directory.
     */
    private static final String FILENAME = "/gameinfo.json";
    /**
     * Each id has an internal and an external copy. initCachInfo and the collect and set methods
     * copy one side into the other, so after them each pair holds the same value.
     */
    public String uuid_intenal = "";
    public String adid_intenal = "";
    public String uuid_external = "";
    public String adid_external = "";
    /**
     * Set only by the collect methods, which store "" rather than null when a value is unavailable
     * or a permission is denied.
     */
    public String imei_id = "";
    public String mac_address = "";
    public String android_id = "";
    /**
     * Saved by initCachInfo for writeDeviceInfoToCach; null until then.
     */
    private Context contextObj = null;

    /**
     * Returns true only when the chosen read and its matching write both succeed.
     */
    public  boolean initCachInfo(Context context) {
        contextObj = context;
        boolean result = false;
        String interaldir = getInteralPath(contextObj);
        File dir1 = new File(interaldir);
        File json1 = new File(interaldir + FILENAME);
        // The internal cache wins when present; otherwise the external cache is copied into it
        if (dir1.exists() && json1.exists()) {
            // A failed internal read returns false at once; the external file is not tried as a
            // fallback.
            result = readInteralCachInfo(contextObj);
            if (result == false) {
                return false;
            }
            // Mirrors internal into external, so the result of this branch depends on the
            // write-storage permission.
            uuid_external = uuid_intenal;
            adid_external = adid_intenal;
            result = writeExternalCachInfo(contextObj);
            if (result == false) {
                return false;
            }
            return true;
        }
        else{
            // With no internal file, the values must come from the external one; if it is missing
            // or unreadable, the method returns false and nothing is written.
            result = readExternalCachInfo(contextObj);
            if (result == false) {
                return false;
            }
            uuid_intenal = uuid_external;
            adid_intenal = adid_external;
            // Copies the external values into the internal file, so the next call takes the first
            // branch.
            result = writeInteralCachInfo(contextObj);
            if (result == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null or empty uuid falls back to DeviceUtil.getUUID();
     * both fields always end up equal.
     */
    public void collectUUId(String uuid) {
        if (null != uuid && !uuid.isEmpty()) {
            uuid_intenal = uuid;
        } else {
            uuid_intenal = DeviceUtil.getUUID();
        }
        uuid_external = uuid_intenal;
    }

    /**
     * Gated on READ_PHONE_STATE; a denied permission or a null from DeviceUtil leaves imei_id
     * empty.
     */
    public void collectIMEI(Context context) {
        int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE);
        if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            imei_id = "";
        } else {
            String imeitmp = DeviceUtil.getIMEI(context);
            imei_id = imeitmp == null ? "" : imeitmp;
        }
    }

    /**
     * Also checks READ_PHONE_STATE before reading Settings.Secure.ANDROID_ID; a denied permission
     * or a null result gives an empty string.
     */
    public void collectAndroidId(Context context) {
        int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE);
        if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            android_id = "";
        } else {
            String atmp = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            android_id = atmp == null ? "" : atmp;
        }
    }

    /**
     * No permission check here; a null address becomes an empty string.
     */
    public void collectMac(Context context) {
        String mtmp = DeviceUtil.getLocalMacAddress(context);
        mac_address = mtmp == null ? "": mtmp;
    }

    /**
     * Returns false unless READ_EXTERNAL_STORAGE is granted and both the internal directory and
     * the file exist.
     */
    public boolean readInteralCachInfo(Context context) {
        int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        String path = getInteralPath(context);
        File dir = new File(path);
        if (!dir.exists()) {
            return false;
        }
        File json = new File(path + FILENAME);
        if (!json.exists()) {
            return false;
        }
        try{
            FileInputStream inStream = new FileInputStream(json);
            JsonReader reader = new JsonReader(new InputStreamReader(inStream, "UTF-8"));
            reader.beginObject();
            // Each pass reads two names in a fixed order, uuid first and then adid, matching what
            // writeInteralCachInfo produces. Any other key order or count makes JsonReader throw,
            // which ends as false.
            while(reader.hasNext()){
                String strname = reader.nextName();
                if(strname.equals(UUID_INTENAL)){
                    uuid_intenal = reader.nextString();
                }
                strname = reader.nextName();
                if(strname.equals(ADID_INTENAL)){
                    adid_intenal = reader.nextString();
                }
            }
            reader.endObject();
            reader.close();
        }catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Needs WRITE_EXTERNAL_STORAGE granted; otherwise returns false without writing.
     */
    public boolean writeInteralCachInfo(Context context) {
        int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            return false;
         }
        String path = getInteralPath(context);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        try {
            // Truncates any existing file and writes {"uuid_intenal": ..., "adid_intenal": ...} in
            // that order, which the reader depends on.
            FileOutputStream outStream = new FileOutputStream(path + FILENAME);
            JsonWriter writer = new JsonWriter(new OutputStreamWriter(outStream, "UTF-8"));
            writer.beginObject();{
                writer.name(UUID_INTENAL).value(uuid_intenal);
                writer.name(ADID_INTENAL).value(adid_intenal);
            }
            writer.endObject();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public String getInteralPath(Context context) {
        // Context.getDir places the folder as "app_device" in the app's data directory and creates
        // it when absent.
        File dir = context.getDir("device", Context.MODE_PRIVATE);
        String jsondirectory = dir.getAbsolutePath();
        return jsondirectory;
    }

    /**
     * Shared-storage root plus the package name; the JSON file goes directly under this folder.
     */
    public String getExternalPath(Context context) {
        Log.i("UUIDUtil", "sdcard path:" + Environment.getExternalStorageDirectory() + "/");
        return Environment.getExternalStorageDirectory().getPath() + "/" + context.getApplicationInfo().packageName;
    }

    /**
     * Same checks and pairwise parsing as readInteralCachInfo, but it reads the shared-storage
     * folder with the _external keys and fills only uuid_external and adid_external.
     */
    public boolean readExternalCachInfo(Context context) {
        int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        String path = getExternalPath(context);
        File dir = new File(path);
        if (!dir.exists()) {
            return false;
        }
        File json = new File(path + FILENAME);
        if (!json.exists()) {
            return false;
        }
        try{
            FileInputStream inStream = new FileInputStream(json);
            JsonReader reader = new JsonReader(new InputStreamReader(inStream, "UTF-8"));
            reader.beginObject();
            while(reader.hasNext()){
                String strname = reader.nextName();
                if(strname.equals(UUID_EXTERNAL)){
                    uuid_external = reader.nextString();
                }
                strname = reader.nextName();
                if(strname.equals(ADID_EXTERNAL)){
                    adid_external = reader.nextString();
                }
            }
            reader.endObject();
            reader.close();
        }catch (Exception e) {
            return false;
        }
        return true;
    }

    // Only checks the permission; nothing is written to external storage
    public boolean writeExternalCachInfo(Context context) {
        int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return hasReadPhoneStatePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Clears both advertising ids on a new thread, then persists them through the same two calls
     * that writeDeviceInfoToCach makes.
     */
    private void getAdidBackground(Context context) {
        final Context contexttmp = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                adid_intenal = "";
                adid_external = adid_intenal;
                writeInteralCachInfo(contexttmp);
                writeExternalCachInfo(contexttmp);
            }
        }).start();
    }

    /**
     * A null ADID keeps the previous internal value; either way the external field is set equal to
     * it. Nothing is written to disk here.
     */
    public void setADIDInCach(String ADID) {
        if (null != ADID) {
            adid_intenal = ADID;
        }
        adid_external = adid_intenal;
    }

    /**
     * Uses the context saved by initCachInfo, so it must run after initCachInfo.
     */
    public void writeDeviceInfoToCach() {
        writeInteralCachInfo(contextObj);
        writeExternalCachInfo(contextObj);
    }
}
