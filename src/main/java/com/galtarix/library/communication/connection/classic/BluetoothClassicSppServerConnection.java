/*
 * Server side of Bluetooth Classic SPP: it starts the listening server on the BluetoothSppService
 * instance and receives that server's events on a main-looper handler. Each STATE_CONNECTED
 * message carries a connection id in arg2 and the remote device in the message bundle. From these
 * the code builds a Session that wraps a BluetoothClassicSppConnection, stores it in a map by id
 * and reports it through onConnected. Later reads, completed writes and losses look the session up
 * by the same id before calling the ServerConnection callbacks. write passes bytes straight to the
 * service by connection id.
 */
package com.galtarix.library.communication.connection.classic;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.galtarix.library.communication.connection.CommunicationType;
import com.galtarix.library.communication.connection.ConnectionDataEventHandler;
import com.galtarix.library.communication.connection.ConnectionInfo;
import com.galtarix.library.communication.connection.ConnectionStateEventHandler;
import com.galtarix.library.communication.connection.ConnectionType;
import com.galtarix.library.communication.connection.ServerConnection;
import com.galtarix.library.communication.connection.Session;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.transport.bluetooth.BluetoothSppService;
import com.galtarix.library.communication.transport.bluetooth.Constants;

import java.util.HashMap;

public class BluetoothClassicSppServerConnection extends ServerConnection {
   //////////////////////////////////////////////////////////////////////////////////
   /// Static Variables
   //////////////////////////////////////////////////////////////////////////////////
   private static final String TAG = BluetoothClassicSppServerConnection.class.getSimpleName();
   /**
    * Passed to getInstance only in startListening; the other methods use the no-argument
    * getInstance.
    */
   public static boolean COMM_DEBUG_OUTPUT = false;

   public static boolean COMM_CONSOLE_OUTPUT = false;
   //////////////////////////////////////////////////////////////////////////////////
   /// Instance Variables
   //////////////////////////////////////////////////////////////////////////////////
   private boolean m_Secure = false;
   /**
    * Maps service-assigned connection ids to sessions. Entries are added on STATE_CONNECTED and
    * removed on STATE_CONNECTION_LOST, and the map is touched only from the main-looper handler
    * below.
    */
   private HashMap<Integer, Session> m_ConnectionId_SessionMap = new HashMap<>();
   /**
    * Anonymous main-looper handler; it holds an implicit reference to this server connection for
    * the callbacks it calls.
    */
   private Handler m_EventHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            case Constants.MESSAGE_STATE_CHANGE: {
               Log.d(TAG, "BluetoothEventHandler MESSAGE_STATE_CHANGE=" + msg.arg1);
               switch (msg.arg1) {
                  case BluetoothSppService.STATE_CONNECTING_FAILED:
                     onConnectionFailed();
                     break;
                  case BluetoothSppService.STATE_CONNECTED: {
                     // Inside the anonymous class, this is the Handler itself, so the lock is the
                     // handler object, not the server connection.
                     synchronized (this) {
                        int connectionId = msg.arg2;
                        Log.d(TAG, "connectionId=" + connectionId);

                        // The remote device is carried in the message bundle.
                        BluetoothDevice device = (BluetoothDevice) msg.getData().get(Constants.DEVICE);
                        // Each accepted client gets its own connection object that already holds
                        // the id and STATE_CONNECTED, so its write path is open at once.
                        Session session = createClientSession(connectionId, device, BluetoothSppService.STATE_CONNECTED);
                        m_ConnectionId_SessionMap.put(connectionId, session);
                        onConnected(session, device);
                     }
                     break;
                  }
                  case BluetoothSppService.STATE_CONNECTION_LOST: {
                     int connectionId = msg.arg2;
                     Log.d(TAG, "connectionId=" + connectionId);
                     // The lookup runs before the removal so onDisconnected still gets the
                     // session; an id that was never added gives null.
                     onDisconnected(m_ConnectionId_SessionMap.get(connectionId));
                     m_ConnectionId_SessionMap.remove(connectionId);
                     break;
                  }
               }
               break;
            }
            case Constants.MESSAGE_WRITE: {
               int connectionId = msg.arg2;
               Log.d(TAG, "BluetoothEventHandler MESSAGE_WRITE " + connectionId);
               // An id with no map entry passes a null session to onDataSent.
               onDataSent(m_ConnectionId_SessionMap.get(connectionId), ErrorCode.SUCCESS.getCode());
               break;
            }
            case Constants.MESSAGE_READ: {
               int connectionId = msg.arg2;
               Log.d(TAG, "BluetoothEventHandler MESSAGE_READ " + connectionId);
               // msg.obj must be a byte[]; an unknown id gives a null session.
               onDataReceived(m_ConnectionId_SessionMap.get(connectionId), (byte[]) msg.obj);
               break;
            }
            default:
               Log.e(TAG, "BluetoothEventHandler Invalid event=" + msg.what);
               break;
         }
      }
   };

   //////////////////////////////////////////////////////////////////////////////////
   /// Constructor
   //////////////////////////////////////////////////////////////////////////////////
   public BluetoothClassicSppServerConnection(ConnectionInfo info
           , ConnectionStateEventHandler connStateEvtHandler
           , ConnectionDataEventHandler connDataEvtHandler, boolean isSecure) {
      super(info, connStateEvtHandler, connDataEvtHandler);
      m_Secure = isSecure;
   }
   //////////////////////////////////////////////////////////////////////////////////
   /// Override Methods
   //////////////////////////////////////////////////////////////////////////////////
   @Override
   public int startListening() {
      // Delegates to the overload with false.
      return startListening(false);
   }

   public int startListening(boolean isSecured) {
      BluetoothSppService service = BluetoothSppService.getInstance(COMM_DEBUG_OUTPUT, COMM_CONSOLE_OUTPUT);
      // The server reports accepted clients, reads and writes as messages to m_EventHandler.
      // SUCCESS is returned without checking whether the server started.
      service.startServer(m_EventHandler);
      return ErrorCode.SUCCESS.getCode();
   }

   @Override
   public int stopListening() {
      BluetoothSppService service = BluetoothSppService.getInstance();
      service.stopServer();
      return ErrorCode.SUCCESS.getCode();
   }

   public boolean isListening() {
      BluetoothSppService service = BluetoothSppService.getInstance();
      return service.isListening();
   }

   @Override
   public int write(int connectionId, Object data) {
      BluetoothSppService service = BluetoothSppService.getInstance();
      // Unlike the client connection, this returns the service's own write result. data must be a
      // byte[], or the cast throws.
      return service.write(connectionId, (byte[]) data);
   }
   //////////////////////////////////////////////////////////////////////////////////
   /// Private Methods
   //////////////////////////////////////////////////////////////////////////////////
   private Session createClientSession(int connectionId, BluetoothDevice device, int state) {
      // A fresh ConnectionInfo is built from the device address with fixed type values, because
      // the accepted socket supplies only the device.
      ConnectionInfo info = new ConnectionInfo();

      info.address = device.getAddress();
      info.communicationType = CommunicationType.SPP_INSECURE;
      info.connectionType = ConnectionType.BLUETOOTH_CLASSIC;

      // The session and its connection share the service-assigned id, so writes from either path
      // reach the same channel.
      return new Session(connectionId
              , new BluetoothClassicSppConnection(info, connectionId, state));
   }
}
