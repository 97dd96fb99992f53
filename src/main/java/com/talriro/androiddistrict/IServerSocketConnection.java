/*
 * connect and disconnect manage the link and getConnectionState reports it; messages are sent with
 * sendMessage and polled with isMessageAvailable and getMessage.
 */
package com.talriro.androiddistrict;

/**
 * Socket connection to a game server, exchanging ServerSocketMessages.
 */
public interface IServerSocketConnection
{
	public void connect( String a_host, int a_port );

	public void disconnect();

	public int getConnectionState();

	public boolean sendMessage( ServerSocketMessage a_message );

	public boolean isMessageAvailable();

	public ServerSocketMessage getMessage();
}
