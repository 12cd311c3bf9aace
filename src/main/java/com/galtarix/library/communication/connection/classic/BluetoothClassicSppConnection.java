/*
 * Client side of a Bluetooth Classic SPP link, built on the instance that
 * BluetoothSppService.getInstance returns. startConnecting looks up the remote device by its
 * stored address and asks the service to connect. The service then reports progress as messages on
 * a main-looper handler. That handler records the latest state and the service-assigned connection
 * id, then fires the base-class callbacks for connect, failure, loss, reads and completed writes.
 * write and startDisconnecting act only on the recorded state and id. The server side also builds
 * these objects directly with an id and STATE_CONNECTED already set, so they can write at once.
 */
package com.galtarix.library.communication.connection.classic;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.galtarix.library.communication.connection.ClientConnection;
import com.galtarix.library.communication.connection.ConnectionDataEventHandler;
import com.galtarix.library.communication.connection.ConnectionInfo;
import com.galtarix.library.communication.connection.ConnectionStateEventHandler;
import com.galtarix.library.communication.devicefinder.ErrorCode;
import com.galtarix.library.communication.transport.bluetooth.BluetoothManipulator;
import com.galtarix.library.communication.transport.bluetooth.BluetoothSppService;
import com.galtarix.library.communication.transport.bluetooth.Constants;

import java.lang.ref.WeakReference;

public class BluetoothClassicSppConnection extends ClientConnection {
   //////////////////////////////////////////////////////////////////////////////////
   /// Static Variables
   //////////////////////////////////////////////////////////////////////////////////
   private static final String TAG = BluetoothClassicSppConnection.class.getSimpleName();
   /**
    * Read only when a connection is constructed, by the service field initializer, so set it
    * before creating a connection for it to reach getInstance.
    */
   public static boolean COMM_DEBUG_OUTPUT = false;

   /**
    * Same as the debug flag: passed to getInstance only while a connection is being constructed.
    */
   public static boolean COMM_CONSOLE_OUTPUT = false;
   //////////////////////////////////////////////////////////////////////////////////
   /// Instance Objects
   //////////////////////////////////////////////////////////////////////////////////
   private boolean m_IsSecure = false;

   /**
    * Service-assigned id used by write and disconnect. It is 0 until a STATE_CONNECTED message
    * supplies it in arg2, and it goes back to 0 on STATE_CONNECTION_LOST.
    */
   private int m_ConnectionId = 0;
   /**
    * The handler keeps only a weak reference to this connection, so once the connection is
    * collected its pending service messages are dropped.
    */
   private final BluetoothClassicEventHandler m_EventHandler = new BluetoothClassicEventHandler(this);
   private final BluetoothSppService m_BluetoothClassicSppService = BluetoothSppService.getInstance(COMM_DEBUG_OUTPUT, COMM_CONSOLE_OUTPUT);
   /**
    * Last known service state, from MESSAGE_STATE_CHANGE or setState. Only STATE_CONNECTED allows
    * write, and only CONNECTED or CONNECTING lets startDisconnecting call the service.
    */
   private int m_State;

   //////////////////////////////////////////////////////////////////////////////////
   /// Constructor
   //////////////////////////////////////////////////////////////////////////////////
   public BluetoothClassicSppConnection(ConnectionInfo info
           , ConnectionStateEventHandler connStateEvtHandler
           , ConnectionDataEventHandler connDataEvtHandler
           , int connectionId, boolean isSecure, int state) {
      super(info, connStateEvtHandler, connDataEvtHandler);
      m_ConnectionId = connectionId;
      m_IsSecure = isSecure;
      m_State = state;
   }

   public BluetoothClassicSppConnection(ConnectionInfo info
           , ConnectionStateEventHandler connStateEvtHandler
           , ConnectionDataEventHandler connDataEvtHandler) {
      // Defaults to id 0, an insecure link and STATE_NONE, so write refuses until the service
      // reports STATE_CONNECTED.
      this(info, connStateEvtHandler, connDataEvtHandler, 0, false, BluetoothSppService.STATE_NONE);
   }

   public BluetoothClassicSppConnection(ConnectionInfo info
           , ConnectionStateEventHandler connStateEvtHandler
           , ConnectionDataEventHandler connDataEvtHandler
           , boolean isSecure) {
      this(info, connStateEvtHandler, connDataEvtHandler, 0, isSecure, BluetoothSppService.STATE_NONE);
   }

   public BluetoothClassicSppConnection(ConnectionInfo info
           , ConnectionStateEventHandler connStateEvtHandler
           , ConnectionDataEventHandler connDataEvtHandler
           , int state) {
      this(info, connStateEvtHandler, connDataEvtHandler, 0, false, state);
   }

   public BluetoothClassicSppConnection(ConnectionInfo info
           , int connectionId, int state) {
      // No state or data handlers are attached; the caller supplies an id that is already known,
      // as the server does for an accepted client.
      this(info, null, null, connectionId, false, state);
   }
   //////////////////////////////////////////////////////////////////////////////////
   /// Override Methods
   //////////////////////////////////////////////////////////////////////////////////
   @Override
   protected int startConnecting(int timeout) {
      BluetoothDevice device = BluetoothManipulator.getInstance().getBluetoothAdapter().getRemoteDevice(getInfo().address);
      if (device == null) {
         return ErrorCode.FAILURE.getCode();
      }
      // Connecting is asynchronous: the outcome arrives later as MESSAGE_STATE_CHANGE on
      // m_EventHandler, so SUCCESS here only means the request was handed to the service.
      m_BluetoothClassicSppService.connect(device, m_IsSecure, m_EventHandler);
      return ErrorCode.SUCCESS.getCode();
   }

   @Override
   protected int prepareTransmission(int timeout) {
      // SPP needs no extra setup, so completion is signalled synchronously, before this method
      // returns.
      onTransmissionPrepareCompleted();
      return ErrorCode.SUCCESS.getCode();
   }

   @Override
   protected int startDisconnecting(int timeout) {
      // only disconnect when connected or connecting
      if (m_State == BluetoothSppService.STATE_CONNECTED
              || m_State == BluetoothSppService.STATE_CONNECTING) {
         // While connecting, m_ConnectionId is still 0 because the id is only assigned on
         // STATE_CONNECTED.
         m_BluetoothClassicSppService.disconnect(m_ConnectionId);
      }

      // SUCCESS is returned even when the state was neither connected nor connecting and nothing
      // was sent to the service.
      return ErrorCode.SUCCESS.getCode();
   }

   @Override
   public int write(int id, Object data) {
      if (m_State != BluetoothSppService.STATE_CONNECTED) {
         // Writes are accepted only in STATE_CONNECTED. Connecting, disconnected or failed all return
         // DEVICE_IS_NOT_CONNECTED.
         return ErrorCode.DEVICE_IS_NOT_CONNECTED.getCode();
      }

      // data must be a byte[], or the cast throws ClassCastException. onDataSent fires later, from
      // MESSAGE_WRITE.
      m_BluetoothClassicSppService.write(m_ConnectionId, (byte[])data);

      // SUCCESS means the bytes were handed to the service; the service's own write result is not
      // checked here.
      return ErrorCode.SUCCESS.getCode();
   }
   //////////////////////////////////////////////////////////////////////////////////
   /// New Methods
   //////////////////////////////////////////////////////////////////////////////////
   public void setState(int state) {
      // Sets the state directly, without fire any callback; this alone can open or close the write
      // path.
      m_State = state;
   }
   //////////////////////////////////////////////////////////////////////////////////
   /// Inner Classes
   //////////////////////////////////////////////////////////////////////////////////
   private static class BluetoothClassicEventHandler extends Handler {
      /**
       * Weak reference, so pending messages do not keep a closed connection alive.
       */
      private final WeakReference<BluetoothClassicSppConnection> m_Outer;
      private BluetoothClassicEventHandler(BluetoothClassicSppConnection connection) {
         // Bound to the main looper, so every callback below runs on the main thread whatever
         // thread the service posts from.
         super(Looper.getMainLooper());
         m_Outer = new WeakReference<>(connection);
      }
      @Override
      public void handleMessage(Message msg) {
         BluetoothClassicSppConnection connection = m_Outer.get();
         if (connection == null) {
            return;
         }

         switch (msg.what) {
            case Constants.MESSAGE_WRITE:
               connection.onDataSent(ErrorCode.SUCCESS.getCode());
               break;
            case Constants.MESSAGE_READ:
               Log.d(TAG, "BluetoothClassicEventHandler MESSAGE_READ " + msg.arg2);
               // msg.obj is cast to byte[]; any other payload throws ClassCastException.
               connection.onDataReceived((byte[])msg.obj);
               break;
            case Constants.MESSAGE_STATE_CHANGE:
               Log.i(TAG, "BluetoothClassicEventHandler MESSAGE_STATE_CHANGE=" + msg.arg1);
               // The state is stored before any callback runs. For example, write already succeeds
               // inside onConnectedToServer.
               connection.m_State = msg.arg1;
               // Other states, such as STATE_CONNECTING, only update m_State and fire no callback.
               switch (msg.arg1) {
                  case BluetoothSppService.STATE_CONNECTED:
                     // The id from arg2 is stored before onConnectedToServer, so a write made from
                     // that callback goes to the right channel.
                     connection.m_ConnectionId = msg.arg2;
                     connection.onConnectedToServer();
                     break;
                  case BluetoothSppService.STATE_CONNECTING_FAILED:
                     connection.onConnectionFailed();
                     break;
                  case BluetoothSppService.STATE_CONNECTION_LOST:
                     // Clearing the id after a loss means a later disconnect or write uses 0, not
                     // a stale channel id.
                     connection.m_ConnectionId = 0;
                     connection.onDisconnectedToServer();
                     break;
               }
               break;
            default:
               // Unknown message types are only logged.
               Log.e(TAG, "BluetoothClassicEventHandler Invalid event=" + msg.what);
               break;
         }
      }
   }
}
