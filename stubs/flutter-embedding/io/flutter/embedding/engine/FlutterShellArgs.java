// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterShellArgs: engine switches
// read from a launch Intent's extras.
package io.flutter.embedding.engine;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads only five boolean extras, while the engine's fromIntent also reads others, such as Dart
 * flags.
 */
public class FlutterShellArgs {
    private static final String[][] SWITCHES = {
            {"trace-startup", "--trace-startup"},
            {"start-paused", "--start-paused"},
            {"enable-dart-profiling", "--enable-dart-profiling"},
            {"enable-software-rendering", "--enable-software-rendering"},
            {"verbose-logging", "--verbose-logging"},
    };

    private final List<String> args;

    public FlutterShellArgs(List<String> args) {
        this.args = new ArrayList<>(args);
    }

    public FlutterShellArgs(String[] args) {
        this(Arrays.asList(args));
    }

    public static FlutterShellArgs fromIntent(Intent intent) {
        List<String> args = new ArrayList<>();
        for (String[] flag : SWITCHES) {
            if (intent.getBooleanExtra(flag[0], false)) {
                args.add(flag[1]);
            }
        }
        return new FlutterShellArgs(args);
    }

    public String[] toArray() {
        return args.toArray(new String[0]);
    }
}
