/*
 * Client side of the IPreferences binder interface. Each method obtains a request Parcel and a
 * reply Parcel, writes the interface token and then its arguments, and calls transact with a
 * PreferencesStubBase transaction code. readException rethrows any exception the service reported,
 * the result is read, and both parcels are recycled in finally. Arguments are positional, so the
 * write order here must match the order in which the stub reads them. Booleans travel as ints and
 * are read back as true for any nonzero value.
 */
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

	/**
	 * Token-only request; the reply carries a single int after its exception header.
	 */
	@Override
	public int getVersion() throws RemoteException
	{
		int nVal = 0;
		// Parcels come from a shared pool; recycle in finally returns them even when transact
		// throws, and neither may be touched afterwards.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			// This token is repeated in every method and must equal PreferencesStubBase's DESCRIPTOR.
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			remote.transact(PreferencesStubBase.TRANSACTION_getVersion, data, reply, 0);
			// readException must come before reading the result: it consumes the reply's exception
			// header and throws if the service failed, so nVal is only assigned on success.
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
	public void setRedirectUrl(String redirectUrl) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			// A single string argument; nothing is returned, but readException still surfaces a
			// failure reported by the service.
			data.writeString(redirectUrl);
			remote.transact(PreferencesStubBase.TRANSACTION_setRedirectUrl, data, reply, 0);
			reply.readException();
		} finally
		{
			reply.recycle();
			data.recycle();
		}
	}
	
	@Override
	public void copyJAFiles(final String sourceDir, final String packageName) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			data.writeString(sourceDir);
			// sourceDir goes first and packageName second, matching the stub's read order.
			data.writeString(packageName);
			remote.transact(PreferencesStubBase.TRANSACTION_copyJAFiles, data, reply, 0);
			reply.readException();
		} finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void saveCommandLineOptions(final Map commandLineOptions) throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			// writeMap flattens keys and values with Parcel.writeValue, which throws for types it
			// cannot write, before transact is reached.
			data.writeMap(commandLineOptions);
			remote.transact(PreferencesStubBase.TRANSACTION_saveCommandLineOptions, data, reply, 0);
			reply.readException();
		} finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public boolean installJAFiles(final String sourceDir, final String packageName, final boolean copyFiles) throws RemoteException
	{
		// Sends sourceDir, packageName and the copy flag in that order, and returns the service's
		// answer decoded from an int.
		boolean nVal = true;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			data.writeString(sourceDir);
			data.writeString(packageName);
			data.writeInt(copyFiles ? 1 : 0);

			remote.transact(PreferencesStubBase.TRANSACTION_installJAFiles, data, reply, 0);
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
	public IBinder asBinder()
	{
		// Returns the remote binder itself rather than a local object, as a proxy's IInterface
		// implementation must.
		return remote;
	}

	@Override
	public int getVersionCode() throws RemoteException
	{
		int nVal = 0;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			remote.transact(PreferencesStubBase.TRANSACTION_getVersionCode, data, reply, 0);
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
	public String getOptionsFilePath(String name) throws RemoteException	
	{
		String sValue = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			data.writeString(name);
			remote.transact(PreferencesStubBase.TRANSACTION_getOptionsFilePath, data, reply, 0);
			reply.readException();
			// readString can yield null if the service wrote a null string.
			sValue = reply.readString();
		} finally
		{
			reply.recycle();
			data.recycle();
		}
		return sValue;
	}

	@Override
	public boolean copyFile(String source, String dest) throws RemoteException
	{
		boolean nVal = false;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			data.writeString(source);
			// Source goes before destination; the two are positional, so swapping the writes would
			// reverse the copy.
			data.writeString(dest);
			remote.transact(PreferencesStubBase.TRANSACTION_copyFile, data, reply, 0);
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
	public String getVersionName() throws RemoteException
	{
		String sValue = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			remote.transact(PreferencesStubBase.TRANSACTION_getVersionName, data, reply, 0);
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
	public boolean deleteData(String path) throws RemoteException
	{
		boolean nVal = false;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			data.writeString(path);
			remote.transact(PreferencesStubBase.TRANSACTION_deleteData, data, reply, 0);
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
	public int getInstalledVersion() throws RemoteException
	{
		int nVal = 0;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			remote.transact(PreferencesStubBase.TRANSACTION_getInstalledVersion, data, reply, 0);
			reply.readException();
			// Token-only request whose reply is one int, read the same way as in getVersion.
			nVal = reply.readInt();
		} finally
		{
			reply.recycle();
			data.recycle();
		}
		return nVal;
	}
	
	@Override
	public boolean deletePreferences(String name) throws RemoteException
	{
		boolean nVal = false;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			data.writeString(name);
			remote.transact(PreferencesStubBase.TRANSACTION_deletePreferences, data, reply, 0);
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
	public int getCheckedVersion() throws RemoteException	
	{
		int nVal = 0;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			remote.transact(PreferencesStubBase.TRANSACTION_getCheckedVersion, data, reply, 0);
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
	public String getDataDir() throws RemoteException	
	{
		String sValue = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			// Takes no arguments; the result is the reply's only string.
			remote.transact(PreferencesStubBase.TRANSACTION_getDataDir, data, reply, 0);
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
	public String getRedirectUrl() throws RemoteException	
	{
		String sValue = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			remote.transact(PreferencesStubBase.TRANSACTION_getRedirectUrl, data, reply, 0);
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
	public Map getSavedCommandLineOptions() throws RemoteException
	{
		Map ret = null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			remote.transact(PreferencesStubBase.TRANSACTION_getSavedCommandLineOptions, data, reply, 0);
			reply.readException();
			// Parcel rebuilds the values with this class's loader, so any custom Parcelable or
			// Serializable value types must be loadable from it.
			ret = reply.readHashMap(getClass().getClassLoader());
		} finally
		{
			reply.recycle();
			data.recycle();
		}

		return ret;
	}

	@Override
	public void terminateApp() throws RemoteException
	{
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try
		{
			data.writeInterfaceToken("com.talvitia.android.jnilib.N3vIPreferences");
			remote.transact(PreferencesStubBase.TRANSACTION_terminateApp, data, reply, 0);
			// The call is synchronous, so it returns only after the service replies; if the
			// service process dies first, transact throws a RemoteException.
			reply.readException();
		} finally
		{
			reply.recycle();
			data.recycle();
		}
	}

	public String getInterfaceDescriptor()
	{
		// A plain method, not declared by IPreferences, that returns the same token string each
		// call writes.
		return "com.talvitia.android.jnilib.N3vIPreferences";
	}
	
	

};

//--------------------------------------------------------------------------------------------
