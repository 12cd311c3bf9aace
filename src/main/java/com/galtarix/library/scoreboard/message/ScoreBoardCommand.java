/*
 * Holds one scoreboard command with its payload bytes. A command can start out as raw bytes tagged
 * UNKNOWN_COMMAND, and createActualCommand later turns a command into an instance of the class
 * that its Command value names, by passing the same bytes to that class's byte[] constructor.
 */
package com.galtarix.library.scoreboard.message;

import android.util.Log;

import com.galtarix.library.scoreboard.message.ScoreBoardProtocolMessage.Command;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ScoreBoardCommand {

    private static final String TAG = ScoreBoardCommand.class.getSimpleName();

    private Command m_Command;

    private byte[] m_Data = null;

    public ScoreBoardCommand(Command command, byte[] data) throws IllegalArgumentException {
        // The payload may not be longer than the command allows, and a null array throws a
        // NullPointerException here.
        if (data.length > command.getDataSize()) throw new IllegalArgumentException();

        m_Command = command;
        m_Data = data;
    }

    public ScoreBoardCommand(Command command) {
        m_Command = command;
        m_Data = new byte[0];
    }

    /**
     * Used for raw payloads whose command is not yet known, and also as the byte[] constructor
     * that createActualCommand looks up on subclasses.
     */
    public ScoreBoardCommand(byte[] data) {
        m_Command = Command.UNKNOWN_COMMAND;
        m_Data = data;
    }

    public ScoreBoardCommand(ScoreBoardCommand obj) {
        m_Command = obj.m_Command;
        // The copy shares the same byte array, so a change to one array's contents shows in both
        // objects.
        m_Data = obj.m_Data;
    }

    /**
     * Uses reflection to find a public byte[] constructor on the Command's class and calls it with
     * this object's data; reflective failures are logged and give null, and any other exception,
     * such as a failed cast, goes back to the caller.
     */
    public ScoreBoardCommand createActualCommand() {
        try {
            Class<?> clazz = m_Command.getClazz();
            Constructor<?> ctor = clazz.getConstructor(byte[].class);
            Object object = ctor.newInstance(new Object[] { m_Data });
            return (ScoreBoardCommand)object;
        } catch (InstantiationException e) {
            Log.w(TAG, "command "+m_Command.getClazz(), e);
        } catch (IllegalAccessException e) {
            Log.w(TAG, "command "+m_Command.getClazz(), e);
        } catch (NoSuchMethodException e) {
            Log.w(TAG, "command "+m_Command.getClazz(), e);
        } catch (InvocationTargetException e) {
            Log.w(TAG, "command "+m_Command.getClazz(), e);
        }
        return null;
    }

    public Command getCommand() {
        return m_Command;
    }

    protected void setCommand(Command command) {
        m_Command = command;
    }

    /**
     * Counts one byte beyond the payload, so a 3-byte payload gives a total of 4.
     */
    public int getTotalSize() { return 1 + m_Data.length; }


    public int getDataSize() { return m_Data.length; }

    public byte[] getData() {
        return m_Data;
    }

    public void setData(byte[] data) { m_Data = data; }

}
