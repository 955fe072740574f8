package com.ss.android.videoshop.a;

/**
 * Stand-in for the player library's command (the maker's videoshop is not published): a command
 * number for the media view (207 play, 208 pause) with its optional parameters; the play listeners
 * read it as a {@link d}.
 */
public class a_2 implements d {
    private final int command;
    private final Object params;

    public a_2(int command) {
        this(command, null);
    }

    public a_2(int command, Object params) {
        this.command = command;
        this.params = params;
    }

    public int getCommand() {
        return command;
    }

    public Object getParams() {
        return params;
    }

    /** The command number, as the play listeners read it ({@link d}). */
    @Override
    public int a() {
        return command;
    }

    /** The parameters, as the play listeners read them ({@link d}). */
    @Override
    public Object b() {
        return params;
    }
}
