/*
 * Stores values sent over the "bd_shared_preferences" channel in one private SharedPreferences
 * file named "FlutterSharedPreferences". Booleans, floats, longs and strings are stored natively.
 * A BigInteger becomes BIG_INTEGER_PREFIX plus its base-36 digits, a string list becomes
 * LIST_IDENTIFIER plus Base64 of the Java-serialized list, and getAllPrefs reverses both on read.
 * Because a prefixed string is read back as the encoded type, plain strings starting with either
 * prefix are refused on write. Single-key setters commit right away, commit and apply write a
 * whole map through doEdit, and getAll and clear only touch keys beginning with "flutter.".
 */
package com.bytedance.flutter.plugin.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of the shared_preferences plugin.
 */
public class SharePreferencePlugin implements MethodChannel.MethodCallHandler {
    private static final String CHANNEL_NAME = "bd_shared_preferences";
    private static final String SHARED_PREFERENCES_NAME = "FlutterSharedPreferences";
    /**
     * Both markers are matched with startsWith against stored strings, so changing either text
     * makes previously stored values read back as plain strings.
     */
    private static final String BIG_INTEGER_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBCaWdJbnRlZ2Vy";
    private static final String LIST_IDENTIFIER = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu";

    public static void registerWith(PluginRegistry.Registrar registrar) {
        final MethodChannel channel =
            new MethodChannel(registrar.messenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(new SharePreferencePlugin(
            registrar
                .context()));
    }

    /**
     * The only state; opened once in the constructor and shared by all channel methods.
     */
    private final SharedPreferences preferences;

    private SharePreferencePlugin(Context context) {
        this.preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Inverse of encodeList: Base64-decodes the text after the marker and deserializes it.
     * ClassNotFoundException is rewrapped so callers handle only IOException, and the stream
     * closes in finally.
     */
    @SuppressWarnings("unchecked")
    private List<String> decodeList(String encodedList) throws IOException {
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encodedList, Base64.DEFAULT)));
            return (List) ois.readObject();
        } catch (ClassNotFoundException cnfe) {
            throw new IOException(cnfe);
        } finally {
            if (ois != null)
                ois.close();
        }
    }

    /**
     * Serializes the whole list with Java serialization and Base64-encodes the bytes; the caller
     * prepends LIST_IDENTIFIER.
     */
    private String encodeList(List<String> list) throws IOException {
        ObjectOutputStream oos = null;
        final String encodedList;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(list);
            // Flush pushes the stream's buffered block data into baos; without it toByteArray
            // could return truncated bytes that fail to deserialize.
            oos.flush();
            encodedList = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } finally {
            if (oos != null)
                oos.close();
        }

        return encodedList;
    }

    // Filter preferences to only those set by the flutter app.
    private Map<String, Object> getAllPrefs() throws IOException {
        final Map<String, ?> allPrefs = preferences.getAll();
        final Map<String, Object> filteredPrefs = new HashMap<>();
        for (String key : allPrefs.keySet()) {
            // Keys without the "flutter." prefix are neither returned here nor, through clear,
            // removed.
            if (key.startsWith("flutter.")) {
                Object value = allPrefs.get(key);
                if (value instanceof String) {
                    final String encodedValue = (String) value;
                    // The list marker is tested first. For a big integer, BIG_INTEGER_PREFIX
                    // followed by "2n9c" parses in base 36 as 2·46656 + 23·1296 + 9·36 + 12 =
                    // 123456. Strings with neither marker are returned unchanged.
                    if (encodedValue.startsWith(LIST_IDENTIFIER)) {
                        value = decodeList(encodedValue.substring(LIST_IDENTIFIER.length()));
                    } else if (encodedValue.startsWith(BIG_INTEGER_PREFIX)) {
                        final String bigIntegerString = encodedValue.substring(BIG_INTEGER_PREFIX.length());
                        value = new BigInteger(bigIntegerString, Character.MAX_RADIX);
                    }
                } else if (value instanceof Set) {
                    final List<String> listValue = new ArrayList<>((Set) value);
                    value = listValue;
                    // Migrate stored sets to the list encoding.
                    if (!preferences.edit().remove(key).putString(key, LIST_IDENTIFIER + encodeList(listValue)).commit()) {
                        throw new IOException("Could not migrate set to list");
                    }
                }
                filteredPrefs.put(key, value);
            }
        }
        return filteredPrefs;
    }

    /**
     * Writes a map of changes through one editor. Double is tested before Number, so 2.5 goes to
     * putFloat while Integer 7 becomes putLong(7). BigInteger is split off before the long branch
     * to keep its full value.
     */
    private void doEdit(Map<String, Object> changes, boolean clear, MethodChannel.Result result) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, Object> entry : changes.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                // Narrowing to float loses precision: 0.1 is stored as 0.1f and reads back as
                // about 0.10000000149.
                editor.putFloat(key, ((Double) value).floatValue());
            } else if (value instanceof Number) {
                Number numberValue = (Number) value;
                if (numberValue instanceof BigInteger) {
                    final String encoded = BIG_INTEGER_PREFIX + ((BigInteger) numberValue).toString(Character.MAX_RADIX);
                    editor.putString(key, encoded);
                } else {
                    editor.putLong(key, numberValue.longValue());
                }
            } else if (value instanceof String) {
                final String stringValue = (String) value;
                if (stringValue.startsWith(LIST_IDENTIFIER) || stringValue.startsWith(BIG_INTEGER_PREFIX)) {
                    // Returning here skips commit and apply, so none of the batch's earlier
                    // entries are written either.
                    result.error("StorageError", "This string cannot be stored as it clashes with special identifier prefixes.", null);
                    return;
                }
                editor.putString(key, stringValue);
            } else if (value instanceof List) {
                try {
                    final List<String> listValue = (List<String>) value;
                    editor.putString(key, LIST_IDENTIFIER + encodeList(listValue));
                } catch (IOException ioe) {
                    // Lists that cannot be encoded are skipped.
                }
            } else if (value == null) {
                // A null value deletes the key; value types matching no branch are ignored.
                editor.remove(key);
            }
        }
        // apply writes to disk asynchronously while commit waits; either way Flutter receives
        // null, not the write outcome.
        if (clear) {
            editor.apply();
        } else {
            editor.commit();
        }
        result.success(null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Read for every method; commit, apply, getAll and clear ignore it.
        String key = call.argument("key");
        try {
            boolean success = false;
            switch (call.method) {
                case "setBool":
                    success = preferences.edit().putBoolean(key, (Boolean) call.argument("value")).commit();
                    break;
                case "setDouble":
                    final float floatValue = ((Number) call.argument("value")).floatValue();
                    success = preferences.edit().putFloat(key, floatValue).commit();
                    break;
                case "setInt":
                    final Number integerValue = call.argument("value");
                    final SharedPreferences.Editor editor = preferences.edit();
                    // Same encoding as doEdit: BigInteger 123456 would be stored as
                    // BIG_INTEGER_PREFIX + "2n9c", and any other Number goes through putLong.
                    if (integerValue instanceof BigInteger) {
                        final String encoded = BIG_INTEGER_PREFIX + ((BigInteger) integerValue).toString(Character.MAX_RADIX);
                        editor.putString(key, encoded);
                    } else {
                        editor.putLong(key, integerValue.longValue());
                    }
                    success = editor.commit();
                    break;
                case "setString":
                    final String stringValue = call.argument("value");
                    // Same prefix-clash rule as doEdit, reported before anything is written.
                    if (stringValue.startsWith(LIST_IDENTIFIER) || stringValue.startsWith(BIG_INTEGER_PREFIX)) {
                        result.error("StorageError", "This string cannot be stored as it clashes with special identifier prefixes.", null);
                        return;
                    }
                    success = preferences.edit().putString(key, stringValue).commit();
                    break;
                case "setStringList": {
                    final List<String> listValue = (List<String>) call.argument("value");
                    // Lists never use putStringSet; an encoding failure jumps to the IOException
                    // handler.
                    success = preferences.edit().putString(key, LIST_IDENTIFIER + encodeList(listValue)).commit();
                    break;
                }
                case "commit":
                    // doEdit answers the result itself, so these branches return instead of
                    // falling through to result.success(success).
                    doEdit((Map<String, Object>) call.arguments, false, result);
                    return;
                case "apply":
                    doEdit((Map<String, Object>) call.arguments, true, result);
                    return;
                case "getAll":
                    // Failures in decoding or set migration surface through the IOException catch
                    // below.
                    result.success(getAllPrefs());
                    return;
                case "remove":
                    success = preferences.edit().remove(key).commit();
                    break;
                case "clear":
                    // Removes only the flutter.-prefixed keys found by getAllPrefs, which may
                    // first migrate stored sets; other keys in the file survive.
                    final Set<String> keySet = getAllPrefs().keySet();
                    final SharedPreferences.Editor clearEditor = preferences.edit();
                    for (String keyToDelete : keySet) {
                        clearEditor.remove(keyToDelete);
                    }
                    success = clearEditor.commit();
                    break;
                default:
                    result.notImplemented();
                    return;
            }
            result.success(success);
        } catch (IOException e) {
            // The error code is a fixed string, the message is the method name, and the details
            // carry the exception.
            result.error("IOException encountered", call.method, e);
        }
    }
}
