/*
 * IServerSocketConnection that never connects: connect and disconnect do nothing,
 * getConnectionState always returns -1, sendMessage reports failure, and no message ever becomes
 * available, so getMessage yields null.
 */
package com.talriro.androiddistrict;

public class EmptyServerSocketConnection
    implements IServerSocketConnection
{

    public EmptyServerSocketConnection()
    {
    }

    public void connect(String a_host, int a_port)
    {
    }

    public void disconnect()
    {
    }

    public int getConnectionState()
    {
        return -1;
    }

    public boolean sendMessage(ServerSocketMessage a_msg)
    {
        return false;
    }

    public boolean isMessageAvailable()
    {
        return false;
    }

    public ServerSocketMessage getMessage()
    {
        return null;
    }

    /**
     * The factory returns null, not an instance of this class.
     */
    public static IServerSocketConnection getServerSocketConnection()
    {
        return null;
    }
}
