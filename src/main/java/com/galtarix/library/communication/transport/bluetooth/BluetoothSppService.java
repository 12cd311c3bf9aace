package com.galtarix.library.communication.transport.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.util.ByteArrayConverter;
import com.jraska.console.Console;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.UUID;

/**
 * This class does all the work for setting up and managing Bluetooth connections with other devices. It has a thread that listens for incoming connections, a
 * thread for connecting with a device, and a thread for performing data transmissions when connected.
 */
public class BluetoothSppService 
{
    // Debugging
    private static final String TAG = BluetoothSppService.class.getSimpleName();

    // Constants that indicate the current connection state
    public static final int STATE_NONE = 0;       // we're doing nothing
    public static final int STATE_LISTEN = 1;     // now listening for incoming connections
    public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
    public static final int STATE_CONNECTED = 3;  // now connected to a remote device
    public static final int STATE_CONNECTION_LOST = 4;  // lost connection
    public static final int STATE_CONNECTING_FAILED = 5;  // outgoing connection failed
    public static final int STATE_SHUTTING_DOWN = 6;  // Shutting down

    // Name for the SDP record when creating server socket
    private static final String NAME_SECURE = "BluetoothChatSecure";
    private static final String NAME_INSECURE = "BluetoothChatInsecure";

    // Unique UUID for this application
    private static final UUID MY_UUID_SECURE = UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");
    private static final UUID MY_UUID_INSECURE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // Singleton instance
    private static BluetoothSppService s_Instance = null;

    // Member fields
    private final BluetoothAdapter mAdapter;
    
    private Handler m_ServerEventHandler = null;
    private HashMap<BluetoothSocket, Handler> m_BluetoothSocket_EventHandlerMap = new HashMap<BluetoothSocket, Handler>();
    
    /** Map for storing a set of &lt;connectionId, connectedThread&gt; */
    private HashMap<Integer, ConnectedThread> m_ConnectionId_ConnectedThreadMap = new HashMap<Integer, ConnectedThread>();
    
    /** Map for storing a set of &lt;BluetoothSocket, connectionId&gt; */
    private HashMap<BluetoothSocket, Integer> m_BluetoothSocket_ConnectionIdMap = new HashMap<BluetoothSocket, Integer>();
    
    private AcceptThread mSecureAcceptThread;
    private AcceptThread mInsecureAcceptThread;
    
    private int m_NextConnectionId = 1;

    private int mState;

    private boolean m_DebugOutput = false;
    private boolean m_ConsoleUiOutput = false;

    /**
     * Constructor. Prepares a new BluetoothChat session.
     */
    private BluetoothSppService()
    {
        mState = STATE_NONE;
        mAdapter = BluetoothManipulator.getInstance().getBluetoothAdapter();
    }
    
    /**
     * Return the singleton instance of BluetoothSppService.
     */
    public static synchronized BluetoothSppService getInstance()
    {
        if(s_Instance == null)
            s_Instance = new BluetoothSppService();

        return s_Instance;
    }

    public static synchronized BluetoothSppService getInstance(boolean debugOutput, boolean consoleUiOut)
    {
        if(s_Instance == null)
            s_Instance = new BluetoothSppService();

        s_Instance.m_DebugOutput = debugOutput;
        s_Instance.m_ConsoleUiOutput = consoleUiOut;

        return s_Instance;
    }

    /**
     * Set the current state of the chat connection.
     *
     * @param state An integer defining the current connection state
     */
    private void setState(Handler eventHandler, int state) 
    {
    	setState(eventHandler, state, -1, null);
    }

    private void setState(BluetoothSocket socket, int state)
    {
        Handler eventHandler = m_BluetoothSocket_EventHandlerMap.get(socket);
        int connectionId = m_BluetoothSocket_ConnectionIdMap.get(socket);
        setState(eventHandler, state, connectionId, null);
    }

    /**
     * Set the current state of the chat connection.<br/>
     * This new version of setState is compatible with multiple connection environment. <br/>
     * Following parameters are set aside for this purpose : connectionId and extraInfo.
     * @param state An integer defining the current connection state
     * @param connectionId An integer defining the index of a current connection by which this state is changed
     * @param extraInfo Extra data which is passed to in this call method
     */
    private synchronized void setState(Handler eventHandler, int state, int connectionId, Bundle extraInfo)
    {
        Log.i(TAG, "setState() " + mState + " -> " + state);
        mState = state;

        if(eventHandler != null)
        {
        	Message stateExchangedMsg = eventHandler.obtainMessage(Constants.MESSAGE_STATE_CHANGE, state, connectionId);
        	if(extraInfo != null)
        	{
        		stateExchangedMsg.setData(extraInfo);
        	}
        	stateExchangedMsg.sendToTarget();
        }
        else
        {
        	Log.w(TAG, "eventHandler is null");
        }
    }

    /**
     * Return the current connection state.
     */
    public synchronized int getState() {
        return mState;
    }

    public void restart()
    {
        if(m_ServerEventHandler != null)
        {
            setState(m_ServerEventHandler, STATE_SHUTTING_DOWN);

            startServer(m_ServerEventHandler);
        }
    }

    /**
     * Start the chat service. Specifically start AcceptThread to begin a session in listening (server) mode.
     * 
     * @param eventHandler handler receiving the server events
     */
    public synchronized void startServer(Handler eventHandler)
    {
        Log.i(TAG, "startServer");

        m_ServerEventHandler = eventHandler;

        // Start the thread to listen on a BluetoothServerSocket
        Log.i(TAG, "startServer listening");
        setState(eventHandler, STATE_LISTEN);

        startAcceptThread();
    }

    /**
     * Start the ConnectThread to initiate a connection to a remote device.
     *
     * @param device The BluetoothDevice to connect
     * @param secure Socket Security type - Secure (true) , Insecure (false)
     */
    public synchronized void connect(BluetoothDevice device, boolean secure, Handler clientEventHandler)
    {
        Log.d(TAG, "connect to: " + device);

        // Start the thread to connect with the given device
        ConnectThread connectThread = new ConnectThread(device, secure, clientEventHandler);
        connectThread.start();
        
        setState(clientEventHandler, STATE_CONNECTING);
    }
    
    public synchronized void disconnect(int connectionId)
    {
    	ConnectedThread connectedThread = m_ConnectionId_ConnectedThreadMap.get(connectionId);
    	
    	if(connectedThread != null)
    	{
    		connectedThread.cancel();
    	}
    }

    /**
     * Start the ConnectedThread to begin managing a Bluetooth connection
     * @param socket The BluetoothSocket on which the connection was made
     * @param device The BluetoothDevice that has been connected
     */
    public synchronized void connected(BluetoothSocket socket, BluetoothDevice device, final String socketType)
    {
        Log.d(TAG, "connected, Socket Type:" + socketType);

        // Cancel the accept thread because we only want to connect to one device
        stopAcceptThread();

        // Start the thread to manage the connection and perform transmissions
        ConnectedThread connectedThread = new ConnectedThread(socket, socketType, m_NextConnectionId);
        m_ConnectionId_ConnectedThreadMap.put(m_NextConnectionId, connectedThread);
        m_BluetoothSocket_ConnectionIdMap.put(socket, m_NextConnectionId);
        connectionSucceeded(socket, device, m_NextConnectionId++);
        connectedThread.start();
    }

    /**
     * Stop the accept threads
     */
    public synchronized void stopServer()
    {
        Log.d(TAG, "stopServer");

        stopAcceptThread();

        setState(m_ServerEventHandler, STATE_NONE);
    }

    /**
     * Write to the ConnectedThread in an unsynchronized manner
     * @param out The bytes to write
     * @see ConnectedThread#write(byte[])
     */
    public int write(int connectionId, byte[] out)
    {
        // Create temporary object
        ConnectedThread connectedThread;
        // Synchronize a copy of the ConnectedThread
        synchronized (this) 
        {
        	connectedThread = m_ConnectionId_ConnectedThreadMap.get(connectionId);
        	if(connectedThread == null)
        	{
        		return ErrorCode.INVALID_PARAMETER.getCode();
        	}
        }
        
        // Perform the write unsynchronized
        connectedThread.write(out);
        return ErrorCode.SUCCESS.getCode();
    }

    private synchronized void connectionSucceeded(BluetoothSocket socket, BluetoothDevice device, int connectionId)
    {
        // Send the name of the connected device back to the UI Activity
        Bundle extraInfo = new Bundle();
        extraInfo.putParcelable(Constants.DEVICE, device);

        Handler eventHandler = m_BluetoothSocket_EventHandlerMap.get(socket);
        
        setState(eventHandler, STATE_CONNECTED, connectionId, extraInfo);
    }

    private synchronized void connectionFailed(BluetoothSocket socket)
    {
        Handler eventHandler = m_BluetoothSocket_EventHandlerMap.get(socket);
        
        setState(eventHandler, STATE_CONNECTING_FAILED);
        
        if(m_BluetoothSocket_EventHandlerMap.remove(socket) == null)
        {
        	Log.w(TAG, "No matching event handler found");
        }
    }

    /**
     * Indicate that the connection was lost and notify the UI Activity.
     */
    private synchronized void connectionLost(BluetoothSocket socket)
    {
    	Handler eventHandler = m_BluetoothSocket_EventHandlerMap.get(socket);
    	Integer connectionId = m_BluetoothSocket_ConnectionIdMap.get(socket);
    	
    	setState(eventHandler, STATE_CONNECTION_LOST, connectionId.intValue(), null);
        
        removeMaps(socket, connectionId);
    }
    
    private void removeMaps(BluetoothSocket socket, Integer connectionId)
    {
    	m_BluetoothSocket_EventHandlerMap.remove(socket);
        m_BluetoothSocket_ConnectionIdMap.remove(socket);
        m_ConnectionId_ConnectedThreadMap.remove(connectionId);
    }

    /**
     * This thread runs while listening for incoming connections. It behaves like a server-side client. It runs until a connection is accepted (or until
     * cancelled).
     */
    private class AcceptThread extends Thread 
    {
        // The local server socket
        private final BluetoothServerSocket mmServerSocket;
        private String mSocketType;

        public AcceptThread(boolean secure) 
        {
            BluetoothServerSocket tmp = null;
            mSocketType = secure ? "Secure":"Insecure";

            // Create a new listening server socket
            try 
            {
                if (secure) 
                {
                    tmp = mAdapter.listenUsingRfcommWithServiceRecord(NAME_SECURE, MY_UUID_SECURE);
                } 
                else 
                {
                    tmp = mAdapter.listenUsingInsecureRfcommWithServiceRecord(NAME_INSECURE, MY_UUID_INSECURE);
                }
            } catch (IOException e) {
                Log.w(TAG, "Socket Type: " + mSocketType + " listen() failed", e);
            }
            mmServerSocket = tmp;
        }

        public void run() 
        {
            Log.i(TAG, " BEGIN mAcceptThread Socket Type: " + mSocketType);
            setName("AcceptThread " + mSocketType);

            BluetoothSocket socket = null;

            // Listen to the server socket if we're not connected
            while (mState != STATE_CONNECTED)
            {
            	if(Thread.currentThread().isInterrupted())
            	{
            		break;
            	}
            	
                try 
                {
                    // This is a blocking call and will only return on a successful connection or an exception
                    socket = mmServerSocket.accept();
                } 
                catch (IOException e) 
                {
                	socket = null;
                    Log.w(TAG, "Socket Type: " + mSocketType + " accept() failed", e);
                    break;
                } 
                catch (NullPointerException e) 
                {
                	socket = null;
                    Log.w(TAG, "Internal ServerSocket is not created ", e);
                    break;
                }

                // If a connection was accepted
                if (socket != null) 
                {
                	synchronized (BluetoothSppService.this) 
                	{
                		switch (mState) 
                		{
	                		case STATE_LISTEN:
	                		case STATE_CONNECTING:
	                			m_BluetoothSocket_EventHandlerMap.put(socket, m_ServerEventHandler);
	                			// Situation normal. Start the connected thread.
	                			connected(socket, socket.getRemoteDevice(), mSocketType);
	                			break;
	                		case STATE_NONE:
	                		case STATE_CONNECTED:
	                			// Either not ready or already connected. Terminate new socket.
	                			try 
	                			{
	                				Log.w(TAG, "Not ready to connect. Invalid state: " + mState + ", type:" + mSocketType);
	                				socket.close();
	                			} 
	                			catch (IOException e) 
	                			{
	                				Log.w(TAG, "Could not close unwanted socket", e);
	                			}
	                			break;
                		}
                	}
                }
            }
            
            Log.i(TAG, "END mAcceptThread, socket Type: " + mSocketType);
        }

        public void cancel() 
        {
        	if(mmServerSocket == null)
        	{
        		return;
        	}
        	
            Log.d(TAG, "Socket Type " + mSocketType + " cancel()");
            
            try 
            {
                mmServerSocket.close();
            } catch (IOException e) {
                Log.w(TAG, "Socket Type " + mSocketType + " close() of server failed", e);
            }
        }
    }


    /**
     * This thread runs while attempting to make an outgoing connection with a device. It runs straight through; the connection either succeeds or fails.
     */
    private class ConnectThread extends Thread 
    {
        private final BluetoothSocket mmSocket;
        private final BluetoothDevice mmDevice;
        private String mSocketType;

        public ConnectThread(BluetoothDevice device, boolean secure, Handler eventHandler)
        {
            mmDevice = device;
            BluetoothSocket tmp = null;
            mSocketType = secure ? "Secure":"Insecure";

            // Get a BluetoothSocket for a connection with the given BluetoothDevice
            try 
            {
                if (secure) 
                {
                    tmp = device.createRfcommSocketToServiceRecord(MY_UUID_SECURE);
                } else {
                    tmp = device.createInsecureRfcommSocketToServiceRecord(MY_UUID_INSECURE);
                }
            } catch (IOException e) {
                Log.w(TAG, "Socket Type: " + mSocketType + "create() failed", e);
            }
            mmSocket = tmp;
            
            m_BluetoothSocket_EventHandlerMap.put(mmSocket, eventHandler);
        }

        public void run()
        {
            Log.i(TAG, "BEGIN connect thread SocketType:" + mSocketType);
            setName("ConnectThread" + mSocketType);

            // Always cancel discovery because it will slow down a connection
            mAdapter.cancelDiscovery();

            if (mmSocket == null)
            {
                connectionFailed(mmSocket);
                return;
            }

            // Make a connection to the BluetoothSocket
            try 
            {
                // This is a blocking call and will only return on a successful connection or an exception
                mmSocket.connect();
            } catch (IOException e) {
                Log.w(TAG, "Connect thread " + mSocketType + " " + e);
                
                try 
                {
                    mmSocket.close();
                } 
                catch (IOException e2) 
                {
                    Log.w(TAG, "unable to close() " + mSocketType + " socket during connection failure", e2);
                } finally {
                	connectionFailed(mmSocket);
                }
                
                return;
            }

            // Start the connected thread
            connected(mmSocket, mmDevice, mSocketType);
            Log.i(TAG, "END connect thread");
        }

        public void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
                Log.w(TAG, "close() of connect " + mSocketType + " socket failed", e);
            }
        }
    }

    /**
     * This thread runs during a connection with a remote device. It handles all incoming and outgoing transmissions.
     */
    private class ConnectedThread extends Thread 
    {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;
        private final int mm_ConnectionId;

        public ConnectedThread(BluetoothSocket socket, String socketType, int connectionId)
        {
            Log.d(TAG, "create ConnectedThread: " + socketType + " ConnectionId=" + connectionId);
            
            this.mm_ConnectionId = connectionId;
            mmSocket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // Get the BluetoothSocket input and output streams
            try 
            {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } 
            catch (IOException e) 
            {
                Log.w(TAG, "temp sockets not created " + mm_ConnectionId, e);
            }

            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        public void run() 
        {
            Log.i(TAG, "BEGIN connected thread " + mm_ConnectionId);
            byte[] buffer = new byte[1024];
            byte[] realBuffer;
            int bytes;

            // Keep listening to the InputStream while connected
            while (true) {
                try {
                    // Read from the InputStream
                    bytes = mmInStream.read(buffer);

                    if( m_DebugOutput )
                    {
                        Log.d(TAG, mm_ConnectionId + " -> SPP read " + bytes + ByteArrayConverter.byteArrayToHex(buffer, bytes, 10, true));
                    }
                    if( m_ConsoleUiOutput )
                    {
                        Console.writeLine( mm_ConnectionId + " -> SPP read " + bytes + ByteArrayConverter.byteArrayToHex(buffer, bytes, 10, true));
                    }
                    
                    realBuffer = new byte[bytes];
                    System.arraycopy(buffer, 0, realBuffer, 0, bytes);
                    
                    synchronized (BluetoothSppService.this)
                    {
                        Handler eventHandler = m_BluetoothSocket_EventHandlerMap.get(mmSocket);
                        int connectionId = m_BluetoothSocket_ConnectionIdMap.get(mmSocket);
                        eventHandler.obtainMessage(Constants.MESSAGE_READ, bytes, connectionId, realBuffer).sendToTarget();
                    }
                    
                } catch (IOException e) {
                    Log.w(TAG, "disconnected " + mm_ConnectionId, e);
                    cancel();
                    connectionLost(mmSocket);
                    break;
                }
            }
            
            Log.i(TAG, "END connected thread " + mm_ConnectionId);
        }

        /**
         * Write to the connected OutStream.
         * @param buffer The bytes to write
         */
        public void write(byte[] buffer) 
        {
            try 
            {
            	if( m_DebugOutput )
                {
                    Log.d(TAG, mm_ConnectionId + " SPP write -> " + buffer.length + ByteArrayConverter.byteArrayToHex(buffer, 10, true));
                }
                if( m_ConsoleUiOutput )
                {
                    Console.writeLine( mm_ConnectionId + " SPP write -> " + buffer.length + ByteArrayConverter.byteArrayToHex(buffer, 10, true));
                }

                mmOutStream.write(buffer);
                Handler eventHandler;
                synchronized (BluetoothSppService.this)
                {
                    eventHandler = m_BluetoothSocket_EventHandlerMap.get(mmSocket);
                }
                if (eventHandler != null)
                {
                    eventHandler.obtainMessage(Constants.MESSAGE_WRITE, -1, mm_ConnectionId, buffer).sendToTarget();
                }
                
            }
            catch (IOException e)
            {
                Log.e(TAG, "Exception during write " + mm_ConnectionId, e);
            }
        }

        public void cancel() 
        {
            try 
            {
                mmSocket.close();
            } 
            catch (IOException e) 
            {
                Log.w(TAG, "close() of connect socket failed " + mm_ConnectionId, e);
            }
        }
    }
    
    private void startAcceptThread()
    {
    	if (mSecureAcceptThread == null)
        {
            mSecureAcceptThread = new AcceptThread(true);
            mSecureAcceptThread.start();
        }
        if (mInsecureAcceptThread == null)
        {
            mInsecureAcceptThread = new AcceptThread(false);
            mInsecureAcceptThread.start();
        }
    }
    
    private void stopAcceptThread()
    {
    	Log.i(TAG, "stopAcceptThread");
    	
    	if (mSecureAcceptThread != null)
    	{
    		mSecureAcceptThread.cancel();
    		mSecureAcceptThread = null;
    	}

    	if (mInsecureAcceptThread != null)
    	{
    		mInsecureAcceptThread.cancel();
    		mInsecureAcceptThread = null;
    	}
    }
    
    /**
     * Indicates whether current state is listening or not.
     * @return true if current state is listening
     */
    public boolean isListening()
    {
    	return (getState() == STATE_LISTEN);
    }
}
