/*
 * Wraps the device's Bluetooth adapter in a lazily created singleton that can turn the radio on or
 * off and tell one caller-supplied listener when the requested state is reached. The constructor
 * gets the adapter, through the system BluetoothManager on API 18 and later or the default adapter
 * before that, and registers a broadcast receiver on the application context for adapter and
 * connection state changes. Each enable or disable call stores the listener and a flag saying
 * which state it awaits. The receiver fires that listener once, on the matching on or off state,
 * and then clears it. Discoverability requests and device lookup by address are also exposed.
 */
package com.galtarix.library.communication.transport.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.galtarix.library.android.GlobalContextHolder;
import com.galtarix.library.android.R;
import com.galtarix.library.util.UiUtils;

import java.lang.ref.WeakReference;

/**
 * Import this class in order to utilize a set of useful functionalities of Android native Bluetooth libraries.<br/>
 * <br/>
 * BluetoothManipulator fulfills following requirements:<br/>
 * <br/>
 * 1. Enabling and disabling Bluetooth of Android smartphone / tablet<br/>
 */
public class BluetoothManipulator
{
	/** Log tag */
    private static final String TAG = BluetoothManipulator.class.getSimpleName();
    
    ///////////////// Constants for activities /////////////////////////
    public static final int REQUEST_DISCOVERABLE = 1;
    /**
     * Request codes for startActivityForResult, which the calling activity compares in
     * onActivityResult: enableBluetooth uses REQUEST_ENABLE, and setBluetoothDiscoverable uses
     * REQUEST_DISCOVERABLE and also returns it.
     */
    public static final int REQUEST_ENABLE = 2;
	
	/** Instance of this class */
	private static BluetoothManipulator s_Instance = null;
	
	private static Context s_ApplicationContext = null;
	
	/** Instance of Android built-in Bluetooth adapter class */
    private BluetoothAdapter m_BluetoothAdapter = null;
    
    /** Instance of Bluetooth Manager class provided by Android API (requires API level >= 18) */
    private android.bluetooth.BluetoothManager m_bluetoothManager = null;

    /**
     * True makes the receiver wait for STATE_ON and false for STATE_OFF; every enable or disable
     * request sets it before the change starts.
     */
    private boolean m_WaitingEnableState = true;
    
    /**
     * Holds one pending listener: a new request replaces an earlier one without notifying it, and
     * the receiver clears it after firing, so each request notifies at most once.
     */
    private BluetoothAdapterStateListener m_BluetoothAdapterStateListener = null;

    
    public interface BluetoothAdapterStateListener
    {
        public void onBluetoothActivationStateChanged(boolean enabled);
    }

    @Deprecated
    public static synchronized void initialize(Context applicationContext)
    {
    	s_ApplicationContext = applicationContext;
    }
    
	/**
	 * Method to retrieve a Singleton instance of BluetoothManipulator.
	 * @return a Singleton instance of BluetoothManipulator
	 */
	public static synchronized BluetoothManipulator getInstance()
	{
		// The first call runs the constructor, which reads the context from GlobalContextHolder,
		// so that holder must already hold the application context.
		if(s_Instance == null)
		{
			s_Instance = new BluetoothManipulator();
		}
		
		return s_Instance;
	}

    private BluetoothManipulator()
    {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 )
        {
            m_bluetoothManager = (android.bluetooth.BluetoothManager) GlobalContextHolder.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
            m_BluetoothAdapter = m_bluetoothManager.getAdapter();
        }
        else
        {
            m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if(m_BluetoothAdapter == null)
        {
            // Device does not support Bluetooth
            Log.w(TAG, "No bluetoothAdapter supported !!");
        }
        
        //Registers intent for a BroadcastReceiver.
        IntentFilter connectionFilter = new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        IntentFilter adapterFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        
        // The same receiver is registered under both filters; connection-state broadcasts still
        // reach onReceive but fail its action check there.
        GlobalContextHolder.getApplicationContext().registerReceiver(m_BluetoothOnOffReceiver, connectionFilter);
        GlobalContextHolder.getApplicationContext().registerReceiver(m_BluetoothOnOffReceiver, adapterFilter);
    }

    private BroadcastReceiver m_BluetoothOnOffReceiver = new BroadcastReceiver() 
    {
        @Override
        public void onReceive(Context context, Intent intent) 
        {
            // ACTION_STATE_CHANGED is a sticky broadcast, so registration delivers the last known
            // state at once; skipping it keeps a stale STATE_ON from firing a fresh listener.
            if( isInitialStickyBroadcast() )
            {
                return;
            }

            if( m_BluetoothAdapterStateListener != null
            && intent.getAction().equals( BluetoothAdapter.ACTION_STATE_CHANGED ) )
            {
                // Current state of the local Bluetooth adapter
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

                // -1 is the default given above, meaning the broadcast carried no state extra.
                if( state == -1 )
                {
                    return;
                }

                // For example, after enableBluetoothForce the flag is true: STATE_TURNING_ON
                // matches neither branch and is ignored, STATE_ON fires the listener with true,
                // and a STATE_OFF in the meantime leaves it pending.
                if( state == BluetoothAdapter.STATE_ON
                &&  m_WaitingEnableState == true)
                {
                    m_BluetoothAdapterStateListener.onBluetoothActivationStateChanged( true );
                    m_BluetoothAdapterStateListener = null;
                }
                else if( state == BluetoothAdapter.STATE_OFF
                     &&  m_WaitingEnableState == false )
                {
                    m_BluetoothAdapterStateListener.onBluetoothActivationStateChanged( false );
                    m_BluetoothAdapterStateListener = null;
                }
            }
        }
    };

    public boolean enableBluetooth( BluetoothAdapterStateListener listener, WeakReference<Activity> activityWeakReference )
    {
        // If the activity has been collected, the listener is not stored and false is returned.
        Activity activity = activityWeakReference.get();

        if ( activity == null )
        {
            Log.w(TAG, "enableBluetooth activity is null");
            return false;
        }

        String permission = Manifest.permission.BLUETOOTH_CONNECT;
        // The BLUETOOTH_CONNECT runtime permission exists only from API 31 (S), so on older
        // versions the check is skipped.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        &&  ActivityCompat.checkSelfPermission( activity, permission ) != PackageManager.PERMISSION_GRANTED )
        {
            String message = activity.getString(R.string.request_permission_denied);
            UiUtils.showToast( activity, message + " : BLUETOOTH_CONNECT" );
            return false;
        }

        m_BluetoothAdapterStateListener = listener;
        m_WaitingEnableState = true;

        // The listener is fired only by the broadcast, so if the user declines the system dialog
        // it stays stored and silent until the next request replaces it.
        activity.startActivityForResult(new Intent( BluetoothAdapter.ACTION_REQUEST_ENABLE ), REQUEST_ENABLE);

        // True means the request was started, not that Bluetooth is already on.
        return true;
    }

    public boolean enableBluetoothForce( BluetoothAdapterStateListener listener )
    {
        m_BluetoothAdapterStateListener = listener;
        m_WaitingEnableState = true;

        // The listener and flag are set before the thread starts, so a broadcast cannot arrive
        // before they are in place; the method returns at once, even when the adapter is null.
        new Thread()
        {
            @Override
            public void run()
            {
                if( m_BluetoothAdapter != null )
                {
                    m_BluetoothAdapter.enable();
                }
            }
        }.start();

        return true;
    }

    public boolean disableBluetoothForce( BluetoothAdapterStateListener listener )
    {
        m_BluetoothAdapterStateListener = listener;
        m_WaitingEnableState = false;

        new Thread()
        {
            @Override
            public void run()
            {
                if (m_BluetoothAdapter != null)
                {
                    m_BluetoothAdapter.disable();
                }
            }
        }.start();

        return true;
    }
    
    public BluetoothAdapter getBluetoothAdapter()
    {
    	return m_BluetoothAdapter;
    }
    
    public BluetoothManager getBluetoothManager()
    {
        return m_bluetoothManager;
    }
    
    public boolean isBluetoothEnabled()
    {
    	// Returns false when the device has no Bluetooth adapter.
    	return m_BluetoothAdapter != null && m_BluetoothAdapter.isEnabled();
    }
    
    public BluetoothDevice retrieveBluetoothDevice(String address)
    {
        return m_BluetoothAdapter.getRemoteDevice(address);
    }

    public int setBluetoothDiscoverable(Activity activity, int duration)
    {
        //Device discoverable enabling
        Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, duration);

        // The duration goes in EXTRA_DISCOVERABLE_DURATION in seconds, and the user's answer
        // arrives in onActivityResult under REQUEST_DISCOVERABLE.
        activity.startActivityForResult(discoverableIntent, REQUEST_DISCOVERABLE);

        return REQUEST_DISCOVERABLE;
    }

    public boolean stopBluetoothDiscoverable()
    {
        // Returns false when there is no adapter, otherwise the result of cancelDiscovery.
        return m_BluetoothAdapter != null && m_BluetoothAdapter.cancelDiscovery();
    }
}
