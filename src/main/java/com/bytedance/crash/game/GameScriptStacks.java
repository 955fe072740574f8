/*
 * Passes a script stack from a registered provider into a crash directory, then back into report
 * JSON, through the file game_script_stack.txt. writeScriptStack must run before attachScriptStack
 * for the same directory. With no provider set or a null stack, no file is written and the JSON
 * gains no key.
 */
package com.bytedance.crash.game;

import android.text.TextUtils;

import com.bytedance.crash.StackProvider;
import com.bytedance.crash.util.FileUtils2;
import com.bytedance.crash.util.JSONUtils;

import java.io.File;

import org.json.JSONObject;

public class GameScriptStacks {

    private static StackProvider stackProvider;

    public static void setStackProvider(StackProvider provider) {
        GameScriptStacks.stackProvider = provider;
    }

    public static void writeScriptStack(File dir) {
        if (null != stackProvider) {
            try {
                // Failures from the provider or from the write are swallowed, so writeScriptStack
                // never throws.
                String stack = stackProvider.getStack();
                if (null != stack) {
                    File file = new File(dir, "game_script_stack.txt");
                    FileUtils2.writeString(file, stack);
                }
            } catch (Throwable throwable) {
            }
        }
    }

    public static void attachScriptStack(JSONObject json, File dir) {
        File file = new File(dir, "game_script_stack.txt");
        if (file.exists()) {
            String stack = FileUtils2.readFileToString(file);
            // An empty file adds no key.
            if (!TextUtils.isEmpty(stack)) {
                JSONUtils.putValue(json, "game_script_stack", (Object) stack);
            }
        }
    }
}
