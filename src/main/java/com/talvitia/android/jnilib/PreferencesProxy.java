package com.talvitia.android.jnilib;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

// --------------------------------------------------------------------------------------------
class PreferencesProxy implements IPreferences
{
	/**
	 * Binder of the remote PreferencesStubBase. Every method calls transact on it synchronously with
	 * flags 0 and blocks until the reply arrives.
	 */
	private IBinder remote;

	PreferencesProxy(IBinder remote)
	{
		this.remote = remote;
	}

	@Override
	public int getVersion() throws RemoteException
	{
		int nVal = 0;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			// This token is repeated in every method and must equal PreferencesStubBase's DESCRIPTOR.
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			remote.transact(PreferencesStubBase.TRANSACTION_getVersion, data, reply, 0);
			// readException rethrows any failure reported by the remote side, and it must come
			// before the result is read.
			reply.readException();
			nVal = reply.readInt();
		} finally
		{
			// Both parcels are recycled even when transact or readException throws.
			reply.recycle();
			data.recycle();
		}
		return nVal;
	}

	
	@Override
	public void remove(String key) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			data.writeString(key);
			remote.transact(PreferencesStubBase.TRANSACTION_remove, data, reply, 0);
			reply.readException();
		} finally
		{
			reply.recycle();
			data.recycle();
		}
	}
	
	@Override
	public void putString(final String sKey, final String newValue) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			data.writeString(sKey);
			data.writeString(newValue);
			remote.transact(PreferencesStubBase.TRANSACTION_putString, data, reply, 0);
			reply.readException();
		} finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void putAll(final Map newValues) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			// Written with writeMap and read by the stub with readHashMap, so the two calls must
			// stay paired.
			data.writeMap(newValues);
			remote.transact(PreferencesStubBase.TRANSACTION_putAll, data, reply, 0);
			reply.readException();
		} finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean setValue(final String sKey, final String value, final boolean bBlockUpdate) throws RemoteException
	{
		boolean nVal = true;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			data.writeString(sKey);
			data.writeString(value);
			// The flag is sent as 1 or 0.
			data.writeInt(bBlockUpdate ? 1 : 0);

			remote.transact(PreferencesStubBase.TRANSACTION_setValue, data, reply, 0);
			reply.readException();
			// Any non-zero reply counts as true.
			nVal = reply.readInt() != 0;
		} finally
		{
			reply.recycle();
			data.recycle();
		}

		return nVal;
	}

	@Override
	public IBinder asBinder()
	{
		// Returns the remote binder rather than this proxy.
		return remote;
	}

	@Override
	public int size() throws RemoteException
	{
		int nVal = 0;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			remote.transact(PreferencesStubBase.TRANSACTION_size, data, reply, 0);
			reply.readException();
			nVal = reply.readInt();
		} finally
		{
			reply.recycle();
			data.recycle();
		}
		return nVal;
	}

	@Override
	public String getString(String sKey) throws RemoteException	
	{
		String sValue = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			data.writeString(sKey);
			remote.transact(PreferencesStubBase.TRANSACTION_getString, data, reply, 0);
			reply.readException();
			sValue = reply.readString();
		} finally
		{
			reply.recycle();
			data.recycle();
		}
		return sValue;
	}

	@Override
	public boolean replace(String sKey, String value) throws RemoteException
	{
		boolean nVal = false;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			data.writeString(sKey);
			data.writeString(value);
			remote.transact(PreferencesStubBase.TRANSACTION_replace, data, reply, 0);
			reply.readException();
			nVal = reply.readInt() != 0;
		} finally
		{
			reply.recycle();
			data.recycle();
		}

		return nVal;
	}

	@Override
	public String getFilePath() throws RemoteException
	{
		String sValue = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			remote.transact(PreferencesStubBase.TRANSACTION_getFilePath, data, reply, 0);
			reply.readException();
			sValue = reply.readString();
		} finally
		{
			reply.recycle();
			data.recycle();
		}
		return sValue;
	}

	@Override
	public boolean containsKey(String sKey) throws RemoteException
	{
		boolean nVal = false;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			data.writeString(sKey);
			remote.transact(PreferencesStubBase.TRANSACTION_containsKey, data, reply, 0);
			reply.readException();
			nVal = reply.readInt() != 0;
		} finally
		{
			reply.recycle();
			data.recycle();
		}

		return nVal;
	}

	
	@Override
	public int getMode() throws RemoteException
	{
		int nVal = 0;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			remote.transact(PreferencesStubBase.TRANSACTION_getMode, data, reply, 0);
			reply.readException();
			nVal = reply.readInt();
		} finally
		{
			reply.recycle();
			data.recycle();
		}
		return nVal;
	}
	
	@Override
	public boolean removeKey(String sKey) throws RemoteException
	{
		boolean nVal = false;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			data.writeString(sKey);
			remote.transact(PreferencesStubBase.TRANSACTION_removeKey, data, reply, 0);
			reply.readException();
			nVal = reply.readInt() != 0;
		} finally
		{
			reply.recycle();
			data.recycle();
		}

		return nVal;
	}


	
	
	@Override
	public int getFlags() throws RemoteException	
	{
		int nVal = 0;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			remote.transact(PreferencesStubBase.TRANSACTION_getFlags, data, reply, 0);
			reply.readException();
			nVal = reply.readInt();
		} finally
		{
			reply.recycle();
			data.recycle();
		}
		return nVal;
	}
	
	
	@Override
	public String getToken() throws RemoteException	
	{
		String sValue = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			remote.transact(PreferencesStubBase.TRANSACTION_getToken, data, reply, 0);
			reply.readException();
			sValue = reply.readString();
		} finally
		{
			reply.recycle();
			data.recycle();
		}
		return sValue;
	}
	
	@Override
	public String getLabel() throws RemoteException	
	{
		String sValue = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			remote.transact(PreferencesStubBase.TRANSACTION_getLabel, data, reply, 0);
			reply.readException();
			sValue = reply.readString();
		} finally
		{
			reply.recycle();
			data.recycle();
		}
		return sValue;
	}
	
	
	@Override
	public Map getAll() throws RemoteException
	{
		Map ret = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			remote.transact(PreferencesStubBase.TRANSACTION_getAll, data, reply, 0);
			reply.readException();
			// Values are rebuilt with this class's loader. The result is null when the remote side
			// wrote a null map.
			ret = reply.readHashMap(getClass().getClassLoader());
		} finally
		{
			reply.recycle();
			data.recycle();
		}

		return ret;
	}

	@Override
	public void clear() throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			remote.transact(PreferencesStubBase.TRANSACTION_clear, data, reply, 0);
			reply.readException();
		} finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * The same token that every call writes and that the stub checks.
	 */
	public String getInterfaceDescriptor()
	{
		return "com.talvitia.android.jnilib.N3vIPreferences";
	}
	
	

};

//--------------------------------------------------------------------------------------------
